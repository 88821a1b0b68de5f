// Stand-in for FirebaseUI Auth's sign-in response, carried in the extras of SignInActivity's result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public final class IdpResponse {
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.IdpResponse.errorCode";

    private final int errorCode;

    IdpResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The response in a result intent, or null when there is none (e.g. the user backed out). */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ERROR_CODE)) return null;
        return new IdpResponse(data.getIntExtra(EXTRA_ERROR_CODE, ErrorCodes.UNKNOWN_ERROR));
    }

    /** One of ErrorCodes, or 0 after a successful sign-in. */
    public int getErrorCode() {
        return errorCode;
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }
}
