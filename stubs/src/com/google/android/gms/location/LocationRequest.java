/*
 * Stand-in for Google Play services (not served to this host): only the members that
 * LocationFetcher calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager takes only the interval; the other settings are accepted and left. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
