/*
 * Exercises the gallery screen end to end: add an image with a title and see its card and the
 * image loaded back, edit the title, delete the item together with its stored file, and refuse to
 * add without an image. Uploaded files land in a local folder whose path is built from the user id
 * and animal key. Glide loads images on its own threads, so waits combine looper idling with short
 * real sleeps. openAddDialog sets main and stored, which the other helpers read, so each test
 * calls it first, directly or through addImage.
 */
package com.dorvilia.petscarehealth.gallery;

import static com.dorvilia.petscarehealth.TestSupport.addAnimal;
import static com.dorvilia.petscarehealth.TestSupport.idle;
import static com.dorvilia.petscarehealth.TestSupport.latestDialog;
import static com.dorvilia.petscarehealth.TestSupport.signIn;
import static com.dorvilia.petscarehealth.TestSupport.startMain;
import static com.dorvilia.petscarehealth.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvilia.petscarehealth.PetCareResources.ResourceIds;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.dialog.AddGalleryItemDialog;
import com.dorvilia.petscarehealth.dialog.GalleryItemDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Set by openAddDialog; every helper that reads views depends on it.
     */
    private MainActivity main;
    /**
     * The folder expected to hold the animal's uploaded images.
     */
    private File stored;

    @After
    public void tearDown() {
        // Resets Glide's shared instance so no loads or caches carry over into the next test.
        Glide.tearDown();
    }

    /** Glide decodes on its own threads: idle the main looper with short real sleeps. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 10 ms sleep, about two seconds plus idling time, before the
        // final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private View card() {
        RecyclerView list = view(main, ResourceIds.galleryRV);
        // Null unless the list is shown and holds exactly one child, so waiting for a card also
        // waits for the list to become visible.
        return list.getChildCount() == 1 && list.isShown() ? list.getChildAt(0) : null;
    }

    private String cardTitle() {
        // Requires a card; with none this throws NullPointerException.
        return ((TextView) card().findViewById(ResourceIds.titleTextView)).getText().toString();
    }

    /** A new user's animal, its gallery open, the add dialog shown; notes the animal's storage folder. */
    private AddGalleryItemDialog openAddDialog() throws Exception {
        String uid = signIn();
        String animalKey = addAnimal("Rex").getKey();
        main = startMain();
        ((NavigationView) view(main, ResourceIds.navigationView)).getMenu().performIdentifierAction(R.id.menu_nav_gallery, 0);
        // The menu action above switches the main screen to the gallery; idling lets that switch
        // finish before the add button is looked up.
        idle();
        view(main, ResourceIds.fabGallery_item).performClick();
        // The root comes from the firebase.storage.root system property, falling back to a
        // firebase-storage folder in the temp directory.
        String root = System.getProperty("firebase.storage.root",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        // Below the root, files are kept in the bucket folder, then users, the user id and the
        // animal key.
        stored = new File(root, "petscarehealth.appspot.com/users/" + uid + "/" + animalKey);
        return (AddGalleryItemDialog) latestDialog();
    }

    /** Adds an image file the way MainActivity hands on the chooser's result, then drops the local copy once uploaded. */
    private void addImage(String title) throws Exception {
        AddGalleryItemDialog add = openAddDialog();
        File image = File.createTempFile("pet", ".png");
        // An 8 by 8 RGB PNG whose pixels are all zero, small enough to decode quickly.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        add.setImageUri(Uri.fromFile(image));
        ((EditText) add.findViewById(ResourceIds.titleEditText)).setText(title);
        add.findViewById(ResourceIds.addGalleryItemButton).performClick();
        // Runs one queued task at a time, at most 50, until the folder exists; list() returns null
        // while it is missing. This makes sure the upload has read the temp file before it is
        // deleted.
        for (int i = 0; i < 50 && stored.list() == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // With the local file gone, any image shown later must come from the stored copy.
        assertTrue(image.delete());
        waitFor(() -> card() != null);
    }

    /** Taps the card, then the detail's edit button. */
    private GalleryItemDialog openEditDialog() {
        card().findViewById(ResourceIds.mainCardView).performClick();
        latestDialog().findViewById(ResourceIds.imageEdit).performClick();
        // Each latestDialog call follows a click, so it returns the dialog that click just opened.
        return (GalleryItemDialog) latestDialog();
    }

    @Test
    public void addedImageShowsLoadedFromStorage() throws Exception {
        addImage("Beach");
        assertEquals("Beach", cardTitle());
        // The drawable is set only after Glide finishes its load off the main thread.
        waitFor(() -> ((ImageView) card().findViewById(ResourceIds.itemImage)).getDrawable() != null);
    }

    @Test
    public void editSavesTitle() throws Exception {
        addImage("Beach");
        GalleryItemDialog edit = openEditDialog();
        ((EditText) edit.findViewById(ResourceIds.titleEditText)).setText("Park");
        edit.findViewById(ResourceIds.editImageButton).performClick();
        // The card is fetched again on each check, since the list may rebind after the save.
        waitFor(() -> card() != null && cardTitle().equals("Park"));
        assertFalse(edit.isShowing());
    }

    @Test
    public void confirmedDeleteRemovesItemAndStoredImage() throws Exception {
        addImage("Beach");
        openEditDialog().findViewById(ResourceIds.deleteGalleryItemButton).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty-state text shows once the list no longer holds the item.
        waitFor(() -> view(main, ResourceIds.noImagesTextView).isShown());
        // The folder itself remains, but the image file inside it is gone.
        assertEquals(0, stored.list().length);
    }

    @Test
    public void addWithoutImageToasts() throws Exception {
        AddGalleryItemDialog add = openAddDialog();
        // The chooser may answer with no Uri.
        add.setImageUri(null);
        add.findViewById(ResourceIds.addGalleryItemButton).performClick();
        assertEquals(main.getString(R.string.add_image_dialog_toast_form_invalid), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refused add.
        assertTrue(add.isShowing());
    }
}
