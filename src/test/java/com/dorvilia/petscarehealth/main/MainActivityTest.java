/*
 * Robolectric tests drive MainActivity through its navigation drawer, floating add buttons,
 * options menu and ad banner, and check which fragment is shown, how many rows a list holds and
 * which dialog each button opens. The helpers share one pattern: open fires a drawer menu item and
 * idles, shown reads the fragment in the container, and rows counts a RecyclerView adapter's
 * items. Every test signs in first and, where it needs data, adds animals or records before
 * startMain, so the activity is created on top of that data. One test reads LiveData's private
 * observer map by reflection to count who observes the selected animal.
 */
package com.dorvilia.petscarehealth.main;

import static com.dorvilia.petscarehealth.PetCareResources.ResourceIds.*;
import static com.dorvilia.petscarehealth.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.arch.core.internal.SafeIterableMap;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.*;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.auth.*;
import com.dorvilia.petscarehealth.dialog.*;
import com.dorvilia.petscarehealth.gallery.*;
import com.dorvilia.petscarehealth.model.*;
import com.dorvilia.petscarehealth.viewmodels.AnimalViewModel;
import com.google.android.gms.ads.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Performs the menu action on the NavigationView's menu directly, with flag 0, rather than
     * tapping inside the drawer, then idles so that work posted by the selection has run before
     * callers inspect the screen.
     */
    private static void open(MainActivity main, int item) {
        ((NavigationView) view(main, navigationView)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(fragmentContainer);
    }

    /**
     * Counts adapter items, not laid-out children, so rows scrolled off screen are counted too.
     */
    private static int rows(MainActivity main, int list) {
        return ((RecyclerView) view(main, list)).getAdapter().getItemCount();
    }

    @Test
    public void pickedAnimalsRecordsLoadPickKeptByKey() {
        signIn();
        addAnimal("Rex");
        // The record goes only to Mia's key; Mia is the second animal, so the spinner's first
        // entry shows 0 rows and selecting position 1 shows her 1 record.
        Animal mia = addAnimal("Mia");
        MedicalRecord record = new MedicalRecord();
        record.setTitle("Vaccine");
        new MedicalsPresenter().addMedical(mia.getKey(), record);
        MainActivity main = startMain();
        open(main, R.id.menu_nav_medical);
        assertEquals(0, rows(main, medicalsRV));
        Spinner spinner = view(main, spinnerAnimals);
        spinner.setSelection(1);
        idle();
        assertEquals(1, rows(main, medicalsRV));
        // Adding a third animal while the screen is up grows the spinner to 3 entries, and the
        // selection must still be Mia; getSelectedItem is compared with a String, so the spinner
        // items are the animal names.
        addAnimal("Zed");
        assertEquals(3, spinner.getCount());
        assertEquals("Mia", spinner.getSelectedItem());
    }

    /**
     * Returns the size of LiveData's private mObservers map; this relies on that internal field
     * name, and getDeclaredField throws NoSuchFieldException if the library has none by that name.
     */
    private static int observers(LiveData<?> data) throws Exception {
        Field map = LiveData.class.getDeclaredField("mObservers");
        map.setAccessible(true);
        return ((SafeIterableMap<?, ?>) map.get(data)).size();
    }

    /** Only the shown screen follows the picked animal, after a restart and after leaving it. */
    @Test
    public void shownScreenAloneObservesThePick() throws Exception {
        signIn();
        addAnimal("Rex");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // Fetched with the activity as owner, so this is the activity-scoped AnimalViewModel and
        // its selectedAnimal LiveData.
        LiveData<Animal> picked = ViewModelProviders.of(main).get(AnimalViewModel.class).selectedAnimal();
        // Each pass opens one screen, runs the activity through pause, stop, restart, start and
        // resume, and expects exactly 1 observer; a screen that registered again on restart would
        // give 2. Switching to the info screen must still leave 1, so the screen left behind must
        // have removed its observer.
        for (int item : new int[] {R.id.menu_nav_gallery, R.id.menu_nav_medical, R.id.menu_nav_notes, R.id.menu_nav_reminders}) {
            open(main, item);
            controller.pause().stop().restart().start().resume();
            idle();
            assertEquals(1, observers(picked));
            open(main, R.id.menu_nav_info);
            assertEquals(1, observers(picked));
        }
    }

    @Test
    public void drawerItemShowsItsFragment() {
        signIn();
        MainActivity main = startMain();
        // With no animals added, the no-animal text is visible and InfoFragment is the starting
        // screen.
        assertEquals(View.VISIBLE, view(main, noAnimalTextView).getVisibility());
        assertTrue(shown(main) instanceof InfoFragment);
        open(main, R.id.menu_nav_notes);
        assertTrue(shown(main) instanceof NotesFragment);
    }

    @Test
    public void addButtonsOpenTheirDialogs() {
        signIn();
        addAnimal("Rex");
        MainActivity main = startMain();
        // Parallel arrays: button i must open an instance of dialogs[i], for example fabMedical at
        // index 2 pairs with MedicalEditDialog, so reordering one array without the other breaks
        // the test. Earlier dialogs are not closed; each check looks only at the latest dialog.
        int[] buttons = {fabAnimal, fabGallery_item, fabMedical, fabNote, fabReminder};
        Class<?>[] dialogs = {AnimalPickerDialog.class, AddGalleryItemDialog.class, MedicalEditDialog.class,
                NoteDialog.class, ReminderDialog.class};
        for (int i = 0; i < buttons.length; i++) {
            view(main, buttons[i]).performClick();
            idle();
            assertTrue(dialogs[i].isInstance(latestDialog()));
        }
    }

    @Test
    public void pickedImageReachesTheGalleryDialog() throws Exception {
        signIn();
        addAnimal("Rex");
        MainActivity main = startMain();
        view(main, fabGallery_item).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(imageButton).performClick();
        // Tapping the image button must request a permission with code 123; the test answers with
        // an empty permissions array and one granted result, and the next activity started for a
        // result is taken as the image chooser.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(123, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("pet", ".png");
        // The chooser's result carries a file Uri of a freshly created temporary PNG, which the
        // gallery dialog then adds.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        dialog.findViewById(addGalleryItemButton).performClick();
        idle();
        // After adding, the dialog must be closed and the gallery screen must show 1 row.
        assertFalse(dialog.isShowing());
        open(main, R.id.menu_nav_gallery);
        assertEquals(1, rows(main, galleryRV));
    }

    @Test
    public void adBannerShowsOnLoadAndHidesOnFailure() {
        signIn();
        MainActivity main = startMain();
        AdView ad = view(main, adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // With the active network cleared, the new load is expected to fail, and the banner,
        // visible at start, must then be GONE.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ad.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void pickedUnitShowsInMeasurementRow() {
        signIn();
        // One weight entry of 12 is stored for the new animal before the activity starts, so the
        // weight list has a first row to inspect.
        new AnimalSource().addWeight("01/02/2024", 12f, addAnimal("Rex").getKey());
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_main_settings);
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((Spinner) dialog.getWindow().getDecorView().findViewWithTag("pref_weightUnitType")).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View row = ((RecyclerView) view(main, weightRV)).getChildAt(0);
        assertEquals("lb", ((TextView) row.findViewById(unitTextView)).getText().toString());
    }
}
