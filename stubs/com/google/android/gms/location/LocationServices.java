// Stand-in for Google Play services: the real client talks only to the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
