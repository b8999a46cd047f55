package com.bradetra.assessment.service;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fetches one location per request and reports it once through the callback, either on the first
 * fresh, accurate fix or when the timeout fires, whichever comes first.
 */
public class LocationFetcher implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final long LOCATION_REQUEST_TIMEOUT = 12000; // milliseconds
	/**
	 * 10*60*1000 = 600000 ms. A fix is accepted only if its timestamp is less than this far behind
	 * the device clock.
	 */
	private static final long LOCATION_THRESHOLD = 10*60*1000;     // Only consider locations updated in last 10 mins

	private Activity activity;
    private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	/**
	 * Set after the first report so that onRequestTimeout delivers at most once, even if a fix and
	 * the timer both arrive.
	 */
	private boolean resultReturned = false;
    private Location mLastLocation;
    private Location mCurrentLocation;
	private Timer timeOutTimer;
	private LocationResultCallback callback;
	private FusedLocationProviderClient fusedLocationProviderClient;

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Every fix in the batch is checked, and the last one within 100 m accuracy and the
            // age limit is kept.
            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    if (location.getAccuracy() <= 100.0f) {
                        //Current time (when the location was received) minus location time (maintained by the GPS device)
						// = Difference between GPS/Network timing vs local timing
						long timeDifference    = System.currentTimeMillis() - location.getTime();
						if (timeDifference < LOCATION_THRESHOLD) {
							mCurrentLocation = location;
							mLastLocation    = location;
						}
                    }
                }
            }

			// Also returns when an earlier batch or getLastLocation already set mCurrentLocation,
			// even if this batch added nothing.
			if (mCurrentLocation != null) {
				returnResult();
			}
        }
    };

	public LocationFetcher(LocationResultCallback callback) {
		this.callback = callback;
	}

    /**
     * The activity builds the client and runs the timeout on its UI thread. Each call starts a new
     * 12000 ms timer in place of the last one.
     */
    public void createAndConnectLocationClient(final Activity activity) {
        this.activity = activity;
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

		// Each call is a new request: the last one's result and timer are dropped.
		resultReturned = false;
		mCurrentLocation = null;
		if (timeOutTimer != null)
			timeOutTimer.cancel();
		timeOutTimer = new Timer();
		timeOutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
                // Timer tasks run on a background thread. Posting to the UI thread puts the
                // timeout on the same thread as location updates, which use the main looper.
                activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRequestTimeout();
					}
				});
			}
		}, LOCATION_REQUEST_TIMEOUT);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The last known location is kept as a fallback even if it is stale or inaccurate. It
        // becomes mCurrentLocation only if it passes the same checks. It never reports by itself,
        // so delivery waits for an update or the timer.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            mLastLocation = location;
                            if(mLastLocation.getAccuracy() <= 100.0f) {
                                //Current time (when the location was received) minus location time (maintained by the GPS device)
                                // = Difference between GPS/Network timing vs local timing
                                long timeDifference = System.currentTimeMillis() - mLastLocation.getTime();
                                if (timeDifference < LOCATION_THRESHOLD) {
                                    mCurrentLocation = mLastLocation;
                                }
                            }
                        }
                    }
                });

        createLocationRequest();
        if(mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
            } else if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
            }
        }
    }

	@Override
	public void onConnectionSuspended(int i) {
		// The timer is not cancelled here, so onRequestTimeout can still report a location or
		// failure after this.
		callback.onConnectionFailure("Connection Suspended, Please try again");
		removeLocationUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if(connectionResult!= null && connectionResult.getErrorMessage() != null) {
			callback.onConnectionFailure(connectionResult.getErrorMessage());
		} else {
			callback.onConnectionFailure("Unknown error occured while getting location...");
		}
        removeLocationUpdates();
	}

    /**
     * Asks for updates every 1000 ms, accepting them as often as every 500 ms.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Create request for location updates every second
        mLocationRequest.setInterval(1000);           // 1 second

        // Set the fastest update interval to handle cases where other applications are using location data.
        mLocationRequest.setFastestInterval(500);

        // Set priority to high accuracy for best possible location
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

	/**
	 * Reports first, then cancels the timer. A timer that already fired is harmless because
	 * resultReturned blocks a second report.
	 */
	private void returnResult() {
		onRequestTimeout();
		timeOutTimer.cancel();
		timeOutTimer.purge();
	}

	/**
	 * Reached from the timer and from returnResult, both on the UI thread. If no fix passed the
	 * checks, the fallback may be the unfiltered last known location.
	 */
	private void onRequestTimeout() {
		if (resultReturned) {
			return;
		}

		if (mCurrentLocation == null && mLastLocation != null) {
			mCurrentLocation = mLastLocation;
		}

		if (mCurrentLocation != null)
			callback.onLocationObtained(mCurrentLocation);
		else
			callback.onLocationUpdateFailure();

		// Stops updates, and disconnects while the client is connected.
		removeLocationUpdates();
		resultReturned = true;
		timeOutTimer.cancel();
	}

	private void removeLocationUpdates() {
        // Updates are removed even after the connection was suspended.
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        if(mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

	private void getNotAvailable() {
	    if(mLastLocation != null) {
	        mCurrentLocation = mLastLocation;
        }else {
            mCurrentLocation = new Location("");
            mCurrentLocation.setLatitude(1.0d);
            mCurrentLocation.setLongitude(1.0d);
        }

    }

	/**
	 * Per request, onRequestTimeout calls exactly one of the first two methods.
	 * onConnectionFailure can arrive as well.
	 */
	public interface LocationResultCallback {
        void onLocationObtained(Location loc);
        void onLocationUpdateFailure();
        void onConnectionFailure(String error);
    }
}
