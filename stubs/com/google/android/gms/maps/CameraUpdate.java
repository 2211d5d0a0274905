// Stand-in for Google Play services: the real map renderer lives in the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.maps;

/** A camera move; with no drawn map there is no camera for it to move. */
public class CameraUpdate {
}
