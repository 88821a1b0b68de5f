// Stand-in for FirebaseUI Auth's error codes, as IdpResponse.getErrorCode reports them.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int NO_NETWORK = 10;
    public static final int UNKNOWN_ERROR = 20;

    private ErrorCodes() {
    }
}
