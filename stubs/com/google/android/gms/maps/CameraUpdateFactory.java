// Stand-in for Google Play services: the real map renderer lives in the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * Target and zoom are ignored, unlike the real factory.
     */
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate();
    }
}
