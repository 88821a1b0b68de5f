/*
 * Hosts the signed-in main screen, with a drawer that swaps content fragments, a spinner of the
 * user's animals, a floating menu of add dialogs, a units dialog and an ad banner. onCreate sends
 * a signed-out user to login and stops; otherwise it sets up the toolbar and drawer, adds Glide's
 * storage loader, and wires animals, fabs and ad. The animal list flows from AnimalViewModel's
 * animals LiveData into showAnimals, which fills the spinner and pushes the chosen animal back
 * through selectAnimal. The add dialogs read that choice through selectedAnimal. galleryDialog is
 * kept so permission and image-pick results reach the last opened image dialog.
 */
package com.dorvilia.petscarehealth.activities

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.auth.AuthManager
import com.dorvilia.petscarehealth.dialog.AddGalleryItemDialog
import com.dorvilia.petscarehealth.dialog.AnimalPickerDialog
import com.dorvilia.petscarehealth.dialog.MedicalEditDialog
import com.dorvilia.petscarehealth.dialog.NoteDialog
import com.dorvilia.petscarehealth.dialog.ReminderDialog
import com.dorvilia.petscarehealth.gallery.GalleryFragment
import com.dorvilia.petscarehealth.gallery.InfoFragment
import com.dorvilia.petscarehealth.gallery.MedicalsFragment
import com.dorvilia.petscarehealth.gallery.NotesFragment
import com.dorvilia.petscarehealth.gallery.PlacesFragment
import com.dorvilia.petscarehealth.gallery.RemindersFragment
import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.utils.AdManager
import com.dorvilia.petscarehealth.utils.NotificationHelper
import com.dorvilia.petscarehealth.utils.PreferenceHelper
import com.dorvilia.petscarehealth.viewmodels.AnimalViewModel
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.storage.StorageReference
import java.io.InputStream

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in setupAnimals, which runs only when onCreate passes the sign-in check.
     */
    private lateinit var viewModel: AnimalViewModel
    /**
     * The list last shown, so spinner positions map back to Animal objects.
     */
    private var animals: List<Animal> = emptyList()
    /** The open image dialog, which receives the permission and image-pick results. */
    private var galleryDialog: AddGalleryItemDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When signed out, login opens and this activity finishes before any layout or view model
        // is set up.
        if (!AuthManager().isSignedIn()) {
            openLogin()
            return
        }
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(PetCareResources.ResourceIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val drawer = findViewById<DrawerLayout>(PetCareResources.ResourceIds.layoutDrawer)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.main_nav_open, R.string.main_nav_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(PetCareResources.ResourceIds.navigationView).setNavigationItemSelectedListener(this)

        val glide = Glide.get(this)
        // Glide.get returns the shared instance, and the StorageReference loader is appended only
        // when that instance differs from the one already handled, so a recreated activity does
        // not append it twice.
        if (glide !== glideWithStorageLoader) {
            glide.registry.append(StorageReference::class.java, InputStream::class.java, FirebaseImageLoader.Factory())
            glideWithStorageLoader = glide
        }
        NotificationHelper.INSTANCE.createChannel(this)
        setupAnimals()
        setupFabs()
        setupAd()
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself.
        if (savedInstanceState == null) {
            showFragment(InfoFragment())
            findViewById<NavigationView>(PetCareResources.ResourceIds.navigationView).setCheckedItem(R.id.menu_nav_info)
        }
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Null until the view model holds a selection.
     */
    private fun selectedAnimal(): Animal? = viewModel.selectedAnimal().value

    private fun setupAnimals() {
        viewModel = ViewModelProviders.of(this).get(AnimalViewModel::class.java)
        viewModel.observeAnimals()
        // A null list is shown as empty.
        viewModel.animals().observe(this, Observer<List<Animal>> { showAnimals(it ?: emptyList()) })
        findViewById<Spinner>(PetCareResources.ResourceIds.spinnerAnimals).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // getOrNull guards a position outside the current list.
                        val animal = animals.getOrNull(position)
                        // The identity check skips the object just selected by showAnimals, so the
                        // spinner callback that follows its setSelection does not select it again.
                        if (animal != null && animal !== selectedAnimal()) viewModel.selectAnimal(animal)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
    }

    /** Keeps the selected animal by key, so the fragments get its fresh data; else the first is selected. */
    private fun showAnimals(list: List<Animal>) {
        animals = list
        // Unnamed animals appear as blank rows, so spinner positions stay aligned with list.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list.map { it.name ?: "" })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(PetCareResources.ResourceIds.spinnerAnimals)
        spinner.adapter = adapter
        findViewById<View>(PetCareResources.ResourceIds.noAnimalTextView).visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE
        // With no animals the hint shows and the previous selection is left untouched.
        if (list.isEmpty()) return
        // indexOfFirst gives -1 when no animal matches the selected key, and maxOf lifts that to
        // 0. For example, with a selected key b in [a, b, c] the index is 1, and with a missing
        // key it is 0.
        val index = maxOf(0, list.indexOfFirst { it.key == selectedAnimal()?.key })
        spinner.setSelection(index)
        // The fresh object is selected even for the same key, which replaces the stale one in the
        // view model.
        viewModel.selectAnimal(list[index])
    }

    private fun setupFabs() {
        val menu = findViewById<FloatingActionMenu>(PetCareResources.ResourceIds.fabMenu)
        // Each fab closes the menu with animation before running its action.
        fun onFab(id: Int, action: () -> Unit) =
                findViewById<View>(id).setOnClickListener { menu.close(true); action() }
        onFab(PetCareResources.ResourceIds.fabAnimal) { AnimalPickerDialog(this, R.style.AnimalOtherDialog).show() }
        onFab(PetCareResources.ResourceIds.fabGallery_item) {
            val dialog = AddGalleryItemDialog(this, R.style.NoteDialog)
            // Stored before showing so the result callbacks below can reach this dialog.
            galleryDialog = dialog
            dialog.show()
            // With no animal selected, the dialog gets an empty key.
            dialog.setAnimalKey(selectedAnimal()?.key ?: "")
        }
        onFab(PetCareResources.ResourceIds.fabMedical) {
            showAddDialog { MedicalEditDialog(this, R.style.NoteDialog).apply { setAnimal(it) } }
        }
        onFab(PetCareResources.ResourceIds.fabNote) {
            showAddDialog { NoteDialog(this, R.style.NoteDialog).apply { setAnimal(it) } }
        }
        onFab(PetCareResources.ResourceIds.fabReminder) {
            showAddDialog { ReminderDialog(this, R.style.NoteDialog).apply { setAnimal(it) } }
        }
    }

    private fun showAddDialog(create: (Animal) -> Dialog) {
        // With no animal selected, no dialog opens.
        val animal = selectedAnimal() ?: return
        val dialog = create(animal)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun setupAd() {
        val adView = findViewById<AdView>(PetCareResources.ResourceIds.adView)
        // The view and listener are registered before loadAd, so the first load result is
        // reported.
        AdManager.INSTANCE.setAdView(adView)
        adView.setAdListener(AdManager.AdVisibilityListener.INSTANCE)
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun showFragment(fragment: Fragment) {
        // replace removes whatever fragment the container held, so only one content fragment shows
        // at a time.
        supportFragmentManager.beginTransaction()
                .replace(PetCareResources.ResourceIds.fragmentContainer, fragment)
                .commit()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any other item, including the info item, shows InfoFragment.
        val fragment = when (item.itemId) {
            R.id.menu_nav_gallery -> GalleryFragment()
            R.id.menu_nav_medical -> MedicalsFragment()
            R.id.menu_nav_notes -> NotesFragment()
            R.id.menu_nav_reminders -> RemindersFragment()
            R.id.menu_nav_vets -> PlacesFragment.newInstance("vets")
            R.id.menu_nav_shops -> PlacesFragment.newInstance("shops")
            // Sign-out skips the fragment swap because openLogin finishes this activity.
            R.id.menu_nav_sign_out -> {
                AuthManager().signOut()
                openLogin()
                return true
            }
            else -> InfoFragment()
        }
        showFragment(fragment)
        findViewById<DrawerLayout>(PetCareResources.ResourceIds.layoutDrawer).closeDrawers()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is handled here, and the rest goes to the default handling.
        if (item.itemId != R.id.menu_main_settings) return super.onOptionsItemSelected(item)
        showUnitsDialog()
        return true
    }

    /** Each spinner is tagged with the preference key it sets. */
    private fun showUnitsDialog() {
        val prefs = PreferenceHelper.INSTANCE.getDefaultPreferences(this)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // setPadding takes pixels, not density-independent units.
        layout.setPadding(48, 24, 48, 0)
        // Each triple is a preference key, a label and a unit array, and becomes a labelled
        // spinner added to the layout.
        val spinners = listOf(
                Triple("pref_weightUnitType", R.string.main_units_weight, R.array.main_weight_units),
                Triple("pref_heightUnitType", R.string.main_units_height, R.array.main_height_units)
        ).map { (key, label, array) ->
            val units = resources.getStringArray(array)
            val spinner = Spinner(this)
            spinner.tag = key
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, units)
            // A stored value missing from the array gives indexOf -1, which is lifted to position
            // 0. An unset key defaults to the first unit.
            spinner.setSelection(maxOf(0, units.indexOf(prefs.getString(key, units[0]))))
            layout.addView(TextView(this).apply { setText(label) })
            layout.addView(spinner)
            spinner
        }
        AlertDialog.Builder(this, R.style.AnimalOtherDialog)
                .setTitle(R.string.main_units_title)
                .setView(layout)
                .setPositiveButton(R.string.dialog_ok_button) { _, _ ->
                    spinners.forEach { PreferenceHelper.INSTANCE.putValue(prefs, it.tag as String, it.selectedItem) }
                    // Selecting the animal again rebinds the shown values with the new units.
                    selectedAnimal()?.let { viewModel.selectAnimal(it) }
                }
                .setNegativeButton(R.string.dialog_cancel_button, null)
                .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The gallery opens only when the first result for request 123 is granted. A denial, or an
        // empty result from a cancelled request, does nothing.
        if (requestCode == 123 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            galleryDialog?.openGallery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 12345 reaches the dialog, and a null intent passes a null
        // uri.
        if (requestCode == 12345 && resultCode == RESULT_OK) galleryDialog?.setImageUri(data?.data)
    }

    companion object {
        /** Glide keeps one registry per instance; the storage loader is added once to each. */
        private var glideWithStorageLoader: Glide? = null
    }
}
