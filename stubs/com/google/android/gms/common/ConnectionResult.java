// Stand-in for Google Play services: the real client talks only to the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.common;

/** The outcome of a connection or of the availability check. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
