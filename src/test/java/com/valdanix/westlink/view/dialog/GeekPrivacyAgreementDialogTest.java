/*
 * Checks the privacy agreement dialog from AboutActivity. The test taps the first link in the
 * dialog's text and expects it to start AgreementActivity with a bundled asset page and its title.
 * It then checks that the agree button reports true to the callback and closes the dialog.
 */
package com.valdanix.westlink.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valdanix.westlink.R;
import com.valdanix.westlink.activity.AboutActivity;
import com.valdanix.westlink.activity.AgreementActivity;
import com.valdanix.westlink.callback.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeekPrivacyAgreementDialogTest {

    @Test
    public void linkOpensTheFlavoursLocalPageAndAgreeAnswersTrue() throws Exception {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        List<Boolean> answers = new ArrayList<>();
        new GeekPrivacyAgreementDialog().create(activity, new RequestCallback() {
            @Override
            public void onResponse(boolean isAgreement) {
                answers.add(isAgreement);
            }
        });
        // create shows the dialog itself, so the test finds it as the latest dialog rather than
        // through a returned reference.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Only the first clickable span is tapped, so the privacy link must stay the first link in
        // the content text. It gets the TextView as its widget, as a real tap would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        // The link only starts the activity; the shadow records the intent instead of launching
        // it.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/pages/private_xiangyang.html", page.getStringExtra("url"));
        assertEquals("《隐私协议》", page.getStringExtra("title"));
        // open throws if the asset is missing, so this line proves the URL points at a page that
        // ships in the assets.
        activity.getAssets().open("pages/private_xiangyang.html").close();

        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(List.of(true), answers);
        assertFalse(dialog.isShowing());
    }
}
