/*
 * Stand-in for Google Play services' maps model (not served here): a marker on the map, which is
 * the collection it was added to.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private final MarkerOptions options;

    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        map.remove(this);
    }
}
