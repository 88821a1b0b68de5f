// Stand-in for FirebaseUI Auth's sign-in screen: a form built in code that signs in through the Firebase Auth
// stand-in and finishes with RESULT_OK, or RESULT_CANCELED and an IdpResponse error (no network: NO_NETWORK).
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.List;

public class SignInActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.action.SIGN_IN";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";
    static final String EXTRA_THEME = "com.firebase.ui.auth.theme";

    /** Ids of the form's views: the address field, the password field and the two sign-in buttons. */
    public static final int EMAIL_ID = 0x00f00001;
    public static final int PASSWORD_ID = 0x00f00002;
    public static final int SIGN_IN_ID = 0x00f00003;
    public static final int GOOGLE_ID = 0x00f00004;

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        if (!isOnline()) {
            finish(RESULT_CANCELED, ErrorCodes.NO_NETWORK);
            return;
        }
        List<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        boolean google = providers != null && providers.contains("google.com");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = field(layout, EMAIL_ID, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // With no provider listed, email and password is offered, as the library does.
        if (!google || providers.contains("password")) {
            password = field(layout, PASSWORD_ID, "Password", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            button(layout, SIGN_IN_ID, "Sign in with email", v -> signInWithPassword());
        }
        if (google) {
            // The Google button takes the typed address as the account and shows no Google account
            // picker, unlike FirebaseUI, which runs Google Sign-In.
            button(layout, GOOGLE_ID, "Sign in with Google", v -> auth.signInWithCredential(
                    GoogleAuthProvider.getCredential(text(email), null)).addOnCompleteListener(this::finishWith));
        }
        setContentView(layout);
    }

    /** Creates the account, or signs in when the address already has one. */
    private void signInWithPassword() {
        String address = text(email);
        String secret = password.getText().toString();
        // FirebaseUI first asks whether the address has an account and then for its password or a
        // new one; here creating is tried first, then signing in after any failure.
        auth.createUserWithEmailAndPassword(address, secret).addOnCompleteListener(created -> {
            if (created.isSuccessful()) {
                finishWith(created);
            } else {
                auth.signInWithEmailAndPassword(address, secret).addOnCompleteListener(this::finishWith);
            }
        });
    }

    private void finishWith(Task<AuthResult> task) {
        if (task.isSuccessful()) finish(RESULT_OK, 0); else finish(RESULT_CANCELED, ErrorCodes.UNKNOWN_ERROR);
    }

    private void finish(int resultCode, int errorCode) {
        // On success the result carries only error code 0, without the address and provider that
        // FirebaseUI's response holds.
        setResult(resultCode, new IdpResponse(errorCode).toIntent());
        finish();
    }

    private boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    private EditText field(LinearLayout layout, int id, String hint, int variation) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        layout.addView(field);
        return field;
    }

    private void button(LinearLayout layout, int id, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
