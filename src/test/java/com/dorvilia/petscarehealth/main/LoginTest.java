/*
 * Covers LoginActivity: the redirect from a signed-out MainActivity, email sign-in with wrong and
 * empty passwords, sign-in through SignInActivity both offline and with a new account, the
 * password-reset feedback, and sign-out from the drawer. Accounts are created in FirebaseAuth with
 * addresses made unique by nanoTime, and login() signs out first so every screen starts signed
 * out. runScreen replays the start-for-result round trip by hand: it builds the requested screen
 * from the captured intent, fills it if asked, and passes its result back to LoginActivity.
 */
package com.dorvilia.petscarehealth.main;

import static com.dorvilia.petscarehealth.PetCareResources.ResourceIds.*;
import static com.dorvilia.petscarehealth.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.EditText;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.activities.*;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static String account() {
        String email = "login" + System.nanoTime() + "@example.com";
        // Creating the account signs it in; login() signs out again before the screen is built.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        idle();
        return email;
    }

    private static LoginActivity login() {
        FirebaseAuth.getInstance().signOut();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports a later start, or
     * null when none is left.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private static void logIn(Activity activity, String email, String password) {
        type(activity, emailEditText, email);
        type(activity, passwordEditText, password);
        view(activity, loginButton).performClick();
        idle();
    }

    @Test
    public void signedOutStartOpensLogin() {
        FirebaseAuth.getInstance().signOut();
        // No idle follows, so the redirect must already have happened during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void emailSignInOpensMainWrongOrEmptyToasts() {
        String email = account();
        LoginActivity login = login();
        // Wrong and empty passwords both give the wrong-credentials toast and hide the progress
        // bar; the reset at the end of each round keeps one round's toast from satisfying the
        // next.
        for (String password : new String[] {"wrong1", ""}) {
            logIn(login, email, password);
            assertEquals(login.getString(R.string.login_activity_wrong_credentials), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, view(login, progressBar).getVisibility());
            ShadowToast.reset();
        }
        // Neither failed attempt started an activity.
        assertNull(next(login));
        logIn(login, email, "secret1");
        assertEquals(MainActivity.class.getName(), next(login));
    }

    private static void runScreen(LoginActivity login, String email) {
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // A fresh copy of the captured request is handed to the screen, which is built as its own
        // activity.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, new Intent(request)).setup().get();
        // With no email the screen is left untouched, so it reports whatever result it holds by
        // default.
        if (email != null) {
            type(screen, SignInActivity.EMAIL_ID, email);
            type(screen, SignInActivity.PASSWORD_ID, "secret1");
            view(screen, SignInActivity.SIGN_IN_ID).performClick();
            idle();
        }
        // receiveResult delivers the screen's result code and data to LoginActivity as the answer
        // to that request.
        shadowOf(login).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void googleOfflineToastsNewAccountOpensMain() {
        LoginActivity login = login();
        ConnectivityManager network = login.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline; the saved info restores it
        // later in the test.
        shadowOf(network).setActiveNetworkInfo(null);
        ((ViewGroup) view(login, signInWithGoogleButton)).getChildAt(0).performClick();
        // The click on the Google button's first child just above opened this screen; with the
        // device offline it ends in the connection-problem toast and a hidden progress bar.
        runScreen(login, null);
        assertEquals(login.getString(R.string.login_activity_connection_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(login, progressBar).getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        view(login, createAccountButton).performClick();
        // Creating an account with a new unique address through the screen signs in and opens the
        // main screen.
        runScreen(login, "new" + System.nanoTime() + "@example.com");
        assertEquals(MainActivity.class.getName(), next(login));
    }

    private static String reset(LoginActivity login, String address) {
        view(login, forgotPasswordButton).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(address);
        // The text was put in the first child of the dialog's custom panel just above.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordResetToastsItsResult() {
        String email = account();
        LoginActivity login = login();
        // An address padded with spaces still succeeds.
        assertEquals(login.getString(R.string.login_activity_password_reset_toast_success), reset(login, " " + email + " "));
        String fail = login.getString(R.string.login_activity_password_reset_toast_fail);
        // An address with no account gives the fail toast.
        assertEquals(fail, reset(login, "nobody" + System.nanoTime() + "@example.com"));
        // Cleared first, so the check after the blank input sees a toast raised by that attempt.
        ShadowToast.reset();
        assertEquals(fail, reset(login, " "));
    }

    @Test
    public void signOutFromDrawerOpensLogin() {
        signIn();
        MainActivity main = startMain();
        ((NavigationView) view(main, navigationView)).getMenu().performIdentifierAction(R.id.menu_nav_sign_out, 0);
        // The sign-out menu action just above signs out at once and starts LoginActivity.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), next(main));
    }
}
