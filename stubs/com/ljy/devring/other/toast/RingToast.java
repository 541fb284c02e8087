package com.ljy.devring.other.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small working replacement for DevRing's toast: shows the text through android.widget.Toast, drawn
 * in the configured style, one at a time, from any thread.
 */
public class RingToast {
    private static Context sContext;
    private static IToastStyle sStyle;
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, IToastStyle style) {
        sContext = context.getApplicationContext();
        sStyle = style;
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        float density = sContext.getResources().getDisplayMetrics().density;
        TextView view = new TextView(sContext);
        view.setText(text);
        view.setTextColor(sStyle.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sStyle.getTextSize());
        int padding = (int) (sStyle.getPadding() * density);
        view.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(sStyle.getBackgroundColor());
        background.setCornerRadius(sStyle.getCornerRadius() * density);
        view.setBackground(background);
        sToast = Toast.makeText(sContext, text, Toast.LENGTH_SHORT);
        sToast.setView(view);
        sToast.setGravity(sStyle.getGravity(), 0, (int) (sStyle.getYOffset() * density));
        sToast.show();
    }
}
