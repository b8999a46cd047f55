/*
 * Stand-in for Google Play services (not served to this host): only the members that
 * LocationFetcher calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
