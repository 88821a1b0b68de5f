/*
 * Robolectric tests for the vet and shop lists, answered by a local PlacesServer that starts once
 * per class and whose URL is put in the places.base.url system property. The open helper signs in,
 * grants fine location, plants a last known GPS position and then selects a drawer item in a new
 * MainActivity. Because results come back on another thread, each test polls with await before
 * asserting on the fixed answers the server gives for the chosen coordinates.
 */
package com.dorvilia.petscarehealth.places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.TestSupport;
import com.dorvilia.petscarehealth.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Shared by all tests in the class: created and started before the first test and stopped
     * after the last.
     */
    private static PlacesServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlacesServer();
        server.start();
        // Set before any activity is built, and never cleared in stopServer, so the property stays
        // in place for anything later in the same JVM.
        System.setProperty("places.base.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new user at the given place, location permission granted, opens a drawer item. */
    private static MainActivity open(int item, double lat, double lng) {
        TestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before the activity starts, so permission checks made at
        // startup already see it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Only the GPS provider gets a last known location; other providers are left as they are.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity main = TestSupport.startMain();
        ((NavigationView) TestSupport.view(main, R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        TestSupport.idle();
        return main;
    }

    /** The answer comes from another thread: idles the main looper until it has arrived. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds; on timeout it returns without error, so
        // the assertions that follow are what report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void vetsAreListedAndOpenInMaps() throws Exception {
        MainActivity main = open(R.id.menu_nav_vets, 52.2297, 21.0122);
        RecyclerView list = TestSupport.view(main, R.id.vetsRV);
        await(() -> list.getChildCount() > 0);
        // The total comes from the adapter because only some rows may be laid out; the server's
        // answer here is 3 vets, the first rated 4.2 with its rating row visible.
        assertEquals(3, list.getAdapter().getItemCount());
        View nearest = list.getChildAt(0);
        assertEquals("Klinika Weterynaryjna Śródmieście", text(nearest, R.id.titleTextView));
        assertEquals("Marszałkowska 80, Warszawa", text(nearest, R.id.addressTextView));
        assertEquals("4.2", text(nearest, R.id.ratingTextView));
        assertEquals(View.VISIBLE, nearest.findViewById(R.id.ratingLinear).getVisibility());
        // getChildAt indexes laid-out views only, so the third row is scrolled into place and
        // fetched by adapter position; having no rating, it must hide its rating row.
        list.scrollToPosition(2);
        TestSupport.idle();
        View unrated = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Gabinet Weterynaryjny Praga", text(unrated, R.id.titleTextView));
        assertEquals(View.GONE, unrated.findViewById(R.id.ratingLinear).getVisibility());

        // Scrolls back first, since after scrolling to position 2 position 0 may have no view
        // holder to click.
        list.scrollToPosition(0);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The click must start an ACTION_VIEW geo: intent holding the place's own coordinates, not
        // the user's, with the place name as the label in q.
        assertEquals("geo:52.2276,21.011?q=52.2276,21.011(Klinika Weterynaryjna Śródmieście)", intent.getDataString());
    }

    @Test
    public void noShopsFarAway() throws Exception {
        // Coordinates in the southern hemisphere, far from the places the server knows, so the
        // empty text must appear and the shop list must be GONE.
        MainActivity main = open(R.id.menu_nav_shops, -33.87, 151.21);
        View empty = TestSupport.view(main, R.id.noShopsTextView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, TestSupport.view(main, R.id.shopsRV).getVisibility());
    }
}
