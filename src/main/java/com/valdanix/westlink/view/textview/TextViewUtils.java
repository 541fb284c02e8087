package com.valdanix.westlink.view.textview;

import android.widget.TextView;

public class TextViewUtils {
    /**
     * Turns taps on or off; the disabled state also greys the text (its colour state list).
     */
    public static void setClickable(TextView textView, boolean clickable) {
        textView.setClickable(clickable);
        textView.setEnabled(clickable);
    }
}
