/*
 * Launches MainActivity with no signed-in user and checks that it finishes and starts
 * LoginActivity. It then builds LoginActivity from that same intent and prints the visible text of
 * its view tree to standard output, one line per view that has text or a hint.
 */
package com.dorvilia.petscarehealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.petscarehealth.activities.LoginActivity;
import com.dorvilia.petscarehealth.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher activity the way the host does (`mvn -q test -Dtest=Start`) and prints the
 * screen it ends on: a signed-out user is sent to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launcherShowsSignInForSignedOutUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so a redirect queued after setup has been
        // started before the checks.
        TestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        org.junit.Assert.assertTrue(main.isFinishing());
        org.junit.Assert.assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the sign-in screen the extras the launcher put
        // on it.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("Screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // An empty TextView falls back to its hint, so empty input fields still print a label.
        if ((text == null || text.length() == 0) && view instanceof TextView) text = ((TextView) view).getHint();
        if (text != null && text.length() > 0) System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
        if (view instanceof ViewGroup) {
            // Children are printed with the same indent as their parent, so the output is a flat
            // list in depth-first order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
