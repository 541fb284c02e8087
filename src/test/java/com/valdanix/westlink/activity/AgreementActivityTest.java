/*
 * Checks that AgreementActivity shows the intent's title extra, loads the url extra into the
 * WebView inside the webview container, and finishes when back is tapped.
 */
package com.valdanix.westlink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdanix.westlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheIntentsPageUnderItsTitleAndBackCloses() {
        String url = "file:///android_asset/pages/private_geek.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                .putExtra("url", url).putExtra("title", "《隐私协议》");
        // setup takes the activity through the lifecycle to resumed, so the views and the page
        // load exist before the checks.
        ActivityController<AgreementActivity> controller = Robolectric.buildActivity(AgreementActivity.class, intent).setup();
        AgreementActivity activity = controller.get();

        assertEquals("《隐私协议》", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The WebView is the first child of the container, not the container itself.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
