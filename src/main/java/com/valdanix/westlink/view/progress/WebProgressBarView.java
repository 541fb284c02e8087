package com.valdanix.westlink.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin loading bar above a web page (a horizontal ProgressBar styled in the layout).
 */
public class WebProgressBarView extends ProgressBar {
    public WebProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
