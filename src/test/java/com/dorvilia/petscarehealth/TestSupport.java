/*
 * Steps shared by the Robolectric tests. Most helpers idle the main looper after acting, so
 * callbacks queued by the app have run before the caller asserts.
 */
package com.dorvilia.petscarehealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.model.Animal;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: a new signed-in user, an animal, the launcher, the main looper. */
public final class TestSupport {
    /**
     * Static, so it keeps counting across every test in the same JVM.
     */
    private static int users;

    private TestSupport() {
    }

    /** Makes a new account on the sign-in stand-in, so each test has its own data. */
    public static String signIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The counter separates calls within one run and nanoTime separates runs, so each call
        // asks for a new address.
        auth.createUserWithEmailAndPassword("user" + (++users) + "." + System.nanoTime() + "@example.com", "secret1");
        idle();
        // Reading the current user only after idling relies on account creation having signed the
        // new user in.
        return auth.getCurrentUser().getUid();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Animal addAnimal(String name) {
        Animal animal = new Animal();
        animal.setName(name);
        animal.setType("Dog");
        // The animal is handed to AnimalSource for the signed-in user; idling afterwards lets the
        // write finish before callers continue.
        new AnimalSource().addAnimal(animal);
        idle();
        return animal;
    }

    public static <T extends View> T view(Activity activity, int id) {
        // The generic return lets callers assign without a cast, so a wrong view type only fails
        // as a ClassCastException at the caller.
        return activity.findViewById(id);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
