/*
 * Stand-in for Google Play services (not served to this host): only the members that
 * LocationFetcher calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
