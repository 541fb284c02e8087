package com.valdanix.westlink.callback;

/**
 * Answer of a dialog that asks the user to agree; callers override what they need.
 */
public class RequestCallback {
    public void onResponse(boolean isAgreement) {
    }
}
