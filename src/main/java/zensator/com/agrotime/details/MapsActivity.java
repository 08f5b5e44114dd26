/*
 * Reads the place and its labels from the launching intent, finds the map fragment in the
 * activity_maps layout and hands it the callback built by setMap, which adds the marker and
 * centres the camera once the map is ready. setMap is static and takes every value as an argument,
 * so any screen holding a SupportMapFragment can reuse it with its own place.
 */
package zensator.com.agrotime.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyActivity;

/**
 * Full-screen map with one marker at the "lat" and "lon" extras, labelled with the "title" and
 * "subtitle" extras.
 */
public class MapsActivity extends MyActivity {

    /**
     * Zoom level handed to newLatLngZoom; moveCamera jumps there at once, without animating.
     */
    private static final float ZOOM = 15f;

    @Override
    public ActivityData setActivityData() {
        return new ActivityData(R.layout.activity_maps);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        Intent i = getIntent();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // A missing lat or lon extra becomes 0.0, the value Address uses for unknown coordinates,
        // so the marker then sits at 0,0.
        mapFragment.getMapAsync(setMap(this,
                new LatLng(i.getDoubleExtra("lat", 0.0), i.getDoubleExtra("lon", 0.0)),
                i.getStringExtra("title"),
                i.getStringExtra("subtitle")));
    }

    /**
     * Declared by the parent class; left empty because this screen shows no item counts.
     */
    @Override
    public void onItemNumber(int type, int numberOfItems) {
    }

    /**
     * The returned callback puts one marker at latLng and moves the camera to it.
     */
    public static OnMapReadyCallback setMap(Context context, final LatLng latLng, final String title,
                                            final String subtitle) {
        return new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(subtitle));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
            }
        };
    }
}
