/*
 * Builds nearby-search request URLs for a location. The two methods differ only in the place type.
 * Both start from a shared base URL that a system property can override.
 */
package com.dorvilia.petscarehealth.utils;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;

public final class NearbyPlacesUrls {
    /**
     * Read once at class initialisation; setting the property later has no effect. The default
     * ends with the location parameter, so the coordinates are appended directly.
     */
    private static String baseUrl = System.getProperty("places.base.url", "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=");
    public static final NearbyPlacesUrls INSTANCE;

    public final String vetClinicsUrl(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        // Latitude, then a comma, then longitude, in Java's double-to-string form, e.g. 52.5,13.4.
        sb.append(location.getLatitude());
        sb.append(",");
        sb.append(location.getLongitude());
        // Radius is fixed at 6000 and the type selects veterinary care; nothing in the string is
        // URL-encoded.
        sb.append("&radius=6000&type=veterinary_care&key=YOUR_PLACES_API_KEY");
        return sb.toString();
    }

    public final String petStoresUrl(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(location.getLatitude());
        sb.append(",");
        sb.append(location.getLongitude());
        sb.append("&radius=6000&type=pet_store&key=YOUR_PLACES_API_KEY");
        return sb.toString();
    }

    static {
        INSTANCE = new NearbyPlacesUrls();
    }

    private NearbyPlacesUrls() {
    }
}
