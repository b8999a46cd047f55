/*
 * Stand-in for Google Play services (not served to this host): only the members that
 * LocationFetcher calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
