/*
 * Stand-in for play-services-maps (a map renderer, not rebuilt here): a map that keeps the
 * markers and the camera it is given and lists the markers as text in place of map tiles.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private TextView view;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    void setView(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker).append('\n');
        }
        if (camera != null) {
            text.append(camera);
        }
        view.setText(text.toString());
    }
}
