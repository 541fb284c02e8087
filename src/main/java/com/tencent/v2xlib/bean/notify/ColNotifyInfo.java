/*
 * Holds one warning notification: a type and level set at construction and changeable through
 * setters, plus the text to speak and two flags for whether to speak it and whether to pop up an
 * alert. All state is plain fields with no validation.
 */
package com.tencent.v2xlib.bean.notify;

/**
 * 预警语音通知播报对象
 */
public class ColNotifyInfo {
    private String text; //通知播报的字符串
    private int type; //通知类型
    private int level; //警告等级
    private boolean needSpeech; //是否需要语音播报
    private boolean needAlert; //是否需要弹出提示

    /**
     * Only type and level are set here, so text stays null and both flags stay false until their
     * setters are called. A caller that reads text before setText gets null.
     */
    public ColNotifyInfo(int type, int level) {
        this.type = type;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public boolean isNeedSpeech() {
        return needSpeech;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public void setNeedSpeech(boolean needSpeech) {
        this.needSpeech = needSpeech;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return
          "ColNotifyInfo{" +
            "text='" + text + '\'' +
            ", type=" + type +
            ", level=" + level +
            ", needSpeech=" + needSpeech +
            ", needAlert=" + needAlert +
            '}';
    }
}
