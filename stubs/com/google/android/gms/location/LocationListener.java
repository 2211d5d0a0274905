// Stand-in for Google Play services: the real client talks only to the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
