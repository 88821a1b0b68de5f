/*
 * Lists vet clinics or pet shops near the device, chosen by the "type" argument. Each start
 * attaches the adapter and calls loadPlaces. loadPlaces asks for fine location when it is not
 * granted, takes the last known GPS or network fix, builds the search URL and fetches it on a new
 * thread. fetchPlaces turns the JSON results into Place objects. The main-thread Handler then
 * passes them to showPlaces, which switches between the list and the empty text.
 */
package com.dorvilia.petscarehealth.gallery;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.adapter.PlaceAdapter;
import com.dorvilia.petscarehealth.model.Place;
import com.dorvilia.petscarehealth.utils.NearbyPlacesUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vet clinics ("vets") or pet shops ("shops") near the last known location, fetched from
 * the Places nearby search off the main thread.
 */
public final class PlacesFragment extends Fragment {

    /**
     * Request code that links the permission answer back to loadPlaces.
     */
    private static final int LOCATION_REQUEST = 321;
    private final PlaceAdapter adapter = new PlaceAdapter();
    /**
     * Results from the worker thread are posted here, because views may only be changed on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PlacesFragment newInstance(String type) {
        PlacesFragment fragment = new PlacesFragment();
        Bundle args = new Bundle();
        // The type is kept in the arguments, so it is still there when the system recreates the
        // fragment.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isVets() {
        // Anything but "shops", including missing arguments or a missing type, selects vets.
        return getArguments() == null || !"shops".equals(getArguments().getString("type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(isVets() ? R.layout.fragment_vets : R.layout.fragment_shops, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the places are fetched again each time the fragment is started.
        RecyclerView recyclerView = getView().findViewById(isVets() ? PetCareResources.ResourceIds.vetsRV : PetCareResources.ResourceIds.shopsRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadPlaces();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because exactly one permission is requested. A denial
        // leaves the list as it is.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadPlaces();
    }

    /**
     * Without the location permission it is requested and loading waits for the answer. Without
     * any known location the empty text shows.
     */
    private void loadPlaces() {
        Context context = getContext();
        if (context == null) return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network fix is the fallback.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            showPlaces(new ArrayList<Place>());
            return;
        }
        final String url = isVets() ? NearbyPlacesUrls.INSTANCE.vetClinicsUrl(location) : NearbyPlacesUrls.INSTANCE.petStoresUrl(location);
        // The HTTP request blocks, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Place> places = fetchPlaces(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() { showPlaces(places); }
                });
            }
        }).start();
    }

    /**
     * A failed request or an unreadable answer counts as no places.
     */
    private static List<Place> fetchPlaces(String url) {
        List<Place> places = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole body before parsing; read returns -1 at the end of the stream,
                // which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                // A body with no "results" array yields an empty list.
                JSONArray results = new JSONObject(out.toString("UTF-8")).optJSONArray("results");
                for (int i = 0; results != null && i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    // An entry lacking geometry, location, lat or lng throws, which empties the
                    // whole list in the catch. A missing name or vicinity becomes an empty string,
                    // and a missing rating becomes 0.0.
                    JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                    places.add(new Place(result.optString("name"), result.optString("vicinity"),
                            result.optDouble("rating", 0.0), location.getDouble("lat"), location.getDouble("lng")));
                }
            } finally {
                // Disconnects even when reading or parsing fails.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Entries parsed before a failure are dropped, so the caller gets either every place
            // or none.
            places.clear();
        }
        return places;
    }

    /**
     * Does nothing once the fragment has lost its view.
     */
    private void showPlaces(List<Place> places) {
        View root = getView();
        if (root == null) return;
        adapter.setItems(places);
        adapter.notifyDataSetChanged();
        root.findViewById(isVets() ? PetCareResources.ResourceIds.vetsRV : PetCareResources.ResourceIds.shopsRV)
                .setVisibility(places.isEmpty() ? View.GONE : View.VISIBLE);
        root.findViewById(isVets() ? PetCareResources.ResourceIds.noVetsTextView : PetCareResources.ResourceIds.noShopsTextView)
                .setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
