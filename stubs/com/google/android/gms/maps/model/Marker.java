// Stand-in for Google Play services: the real map renderer lives in the Play services app on a
// phone, which no machine here has. Only what MainActivity uses.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A marker on a map; remove() takes it off that map. The getters let a test see it. */
public class Marker {
    private final Collection<Marker> map;
    private final LatLng position;
    private final String title;

    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        map.remove(this);
    }
}
