/*
 * Shows the privacy agreement dialog. Its body text contains a clickable link span that opens a
 * flavor-specific privacy page. The agree and decline buttons each dismiss the dialog and report
 * true or false to the callback.
 */
package com.valdanix.westlink.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdanix.westlink.R;
import com.valdanix.westlink.TheApp;
import com.valdanix.westlink.callback.RequestCallback;
import com.valdanix.westlink.config.AppConfig;
import com.valdanix.westlink.view.textview.BlueClickableSpan;

public class GeekPrivacyAgreementDialog {
    public void create(Activity activity, RequestCallback callback) {
        // With no usable activity the method returns without calling the callback, so callers get
        // no answer in that case.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        final SecCustomDialogEmptyViewBg.Builder builder = new SecCustomDialogEmptyViewBg.Builder(activity);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_agreement_geek, null);
        builder.setContentView(view);
        final Dialog dialog = builder.create();
        final TextView content = view.findViewById(R.id.tv_content);

        content.setText(TheApp.getAppResources().getString(R.string.app_agreement_geek));
        SpannableString privacyLink = new SpannableString("《隐私协议》");

        // 通过flavor判断跳转链接
        String privateFileName = "xiangyang".equals(AppConfig.getFlavor()) ? "private_xiangyang.html" : "private_geek.html";
        // The span runs from 0 to 6, covering all six characters of "《隐私协议》" so the whole
        // bracketed title is clickable.
        privacyLink.setSpan(new BlueClickableSpan(activity, privateFileName), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(privacyLink);
        content.append(TheApp.getAppResources().getString(R.string.app_agreement_geek2));
        // Without LinkMovementMethod the TextView would not dispatch touches to the clickable
        // span, and the link would do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another screen or dialog does not find this one still showing.
                dialog.dismiss();
                callback.onResponse(true);
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResponse(false);
            }
        });
        // Back presses and touches outside are disabled, so the dialog closes only through the two
        // buttons, each of which reports a result.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
