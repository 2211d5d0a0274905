// Stand-in for Google Play services: the real client talks only to the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.common.api;

/** Names a service that a GoogleApiClient is built for. */
public class Api {
}
