/*
 * Stand-in for play-services-maps (a map renderer, not rebuilt here): what the app's map
 * callbacks implement.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
