/*
 * Stand-in for play-services-maps (a map renderer, not rebuilt here): a camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "camera " + target + " zoom " + zoom;
    }
}
