package com.valdanix.westlink.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {
    /**
     * Opens cls with the bundle's extras (none when null); finish closes the calling screen.
     */
    public static void redirect(Activity activity, Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
