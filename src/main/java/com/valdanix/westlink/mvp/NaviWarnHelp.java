package com.valdanix.westlink.mvp;

/**
 * Warn types are objtype * 10000 + coltype * 100 + orientation. Expressway scenes report their own
 * objtypes (45 to 72); each is shown with the icon of its ordinary-road partner scene.
 */
public class NaviWarnHelp {

    /**
     * {expressway type, type whose icon it is shown with}; the pairs are the objtype partners that
     * collision.SceneBeanFactory gives the same text.
     */
    private static final int[][] HIGH_SPEED_WARN_TYPES = {
            {450001, 210101}, {460001, 100101}, {470001, 200101}, {480001, 250101}, {490001, 260101},
            {500001, 90101}, {510001, 300001}, {520001, 150101}, {530001, 430001}, {540001, 60101},
            {550001, 440001}, {560001, 110001}, {580001, 180001}, {590001, 230101}, {600001, 240101},
            {610001, 330001}, {620001, 220101}, {630001, 310001}, {640001, 340001}, {650001, 350001},
            {660001, 360001}, {670001, 370001}, {700001, 400001}, {710001, 410001}, {720001, 420001}};

    /**
     * Returns the partner type for an expressway type, and any other type unchanged.
     */
    public static int setHighSpeedAppWarmType(int appWarmType) {
        for (int[] pair : HIGH_SPEED_WARN_TYPES) {
            if (pair[0] == appWarmType) {
                return pair[1];
            }
        }
        return appWarmType;
    }
}
