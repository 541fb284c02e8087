package com.valdanix.westlink.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate runs onInit (set the layout), binds the screen's _ViewBinding,
 * then onFindViews and onInitViews; onDestroy unbinds.
 */
public class RootActivity extends AppCompatActivity {

    protected SystemBarPresenterCompl iSystemBarPresenterCompl;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iSystemBarPresenterCompl = new SystemBarPresenterCompl(this);
        onInit();
        unbinder = ButterKnife.bind(this);
        onFindViews();
        onInitViews();
    }

    protected void onInit() {
    }

    protected void onFindViews() {
    }

    protected void onInitViews() {
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Status bar styles: white with dark text for the account screens, transparent over the map
     * with light text (3, night) or dark text (4, day).
     */
    public static class SystemBarPresenterCompl {
        private final Activity activity;

        SystemBarPresenterCompl(Activity activity) {
            this.activity = activity;
        }

        public void setSysTextGray() {
            setStatusBar(Color.WHITE, true);
        }

        public void setSysTextGray3() {
            setStatusBar(Color.TRANSPARENT, false);
        }

        public void setSysTextGray4() {
            setStatusBar(Color.TRANSPARENT, true);
        }

        private void setStatusBar(int color, boolean darkText) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
            int flags = color == Color.TRANSPARENT
                    ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0;
            window.getDecorView().setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        }
    }
}
