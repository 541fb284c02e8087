// Stand-in for the navigation SDK's voice guidance item: the text to be spoken.
package com.tencent.map.navi.data;

public class NaviTts {
    private final String text;

    public NaviTts(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
