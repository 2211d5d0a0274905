// Stand-in for Google Play services: the real map renderer lives in the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a target, and a zoom that is NaN where the move keeps the zoom. */
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
