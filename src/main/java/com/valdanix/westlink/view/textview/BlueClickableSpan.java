package com.valdanix.westlink.view.textview;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valdanix.westlink.R;
import com.valdanix.westlink.activity.AgreementActivity;

/**
 * A blue link that opens its page in AgreementActivity, titled with the linked text. A url without
 * a scheme names a page in the app's assets/pages.
 */
public class BlueClickableSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public BlueClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("url", url.contains("://") ? url : "file:///android_asset/pages/" + url);
        intent.putExtra("title", text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString());
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.app_link_blue));
        ds.setUnderlineText(false);
    }
}
