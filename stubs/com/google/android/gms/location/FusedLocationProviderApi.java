// Stand-in for Google Play services: the real client talks only to the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The fused provider, handed on to Android's LocationManager of the client's context: the GPS
 * provider, with the request's interval as the minimum time. Fixes reach the listener on the main
 * thread, up to the request's number of updates.
 */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registered =
            new HashMap<>();

    /**
     * There is no check that the client is connected, whereas the real API throws
     * IllegalStateException when it is not, and nothing is returned where the real call gives a
     * PendingResult.
     */
    public void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request,
                                       final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            private int count = 0;

            @Override
            public void onLocationChanged(Location location) {
                if (++count >= request.numUpdates) {
                    removeLocationUpdates(client, listener);
                }
                listener.onLocationChanged(location);
            }
        };
        registered.put(listener, forward);
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.interval, 0, forward, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
