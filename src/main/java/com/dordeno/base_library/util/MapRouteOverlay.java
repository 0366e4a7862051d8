/*
 * Acts as the base for route overlays drawn on an AMap. It keeps every marker and polyline added
 * through addMarker and addPolyline, so that clear can remove them, and it recycles the bitmaps it
 * holds. The constructor does nothing, and map is not assigned in this class, so a subclass must
 * set map before it adds anything or calls zoomToBounds. getBounds and getIconDescriptor give no
 * usable value here and are meant to be overridden.
 */
package com.dordeno.base_library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapRouteOverlay {
    protected AMap map;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    private Bitmap startIcon;
    private Bitmap endIcon;
    private Bitmap carIcon;
    private Bitmap driverIcon;
    private Bitmap passIcon;

    protected List<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylines = new ArrayList<>();
    protected boolean visible = true;

    protected int getRouteColor() {
        return Color.parseColor("#0FC200");
    }

    public MapRouteOverlay(Context context) {
    }

    protected LatLngBounds getBounds() {
        // The base overlay has no bounds of its own.
        throw null;
    }

    /**
     * Null options are ignored. Only polylines the map actually returns are tracked, so clear
     * removes exactly what was drawn.
     */
    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = map.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = map.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }


    protected BitmapDescriptor getIconDescriptor() {
        return null;
    }

    /**
     * Each bitmap is set to null after it is recycled, so calling clear again never recycles the
     * same bitmap twice.
     */
    private void recycleBitmaps() {
        if (startIcon != null) {
            startIcon.recycle();
            startIcon = null;
        }

        if (endIcon != null) {
            endIcon.recycle();
            endIcon = null;
        }

        if (carIcon != null) {
            carIcon.recycle();
            carIcon = null;
        }
        if (passIcon != null) {
            passIcon.recycle();
            passIcon = null;
        }
        if (driverIcon != null) {
            driverIcon.recycle();
            driverIcon = null;
        }
    }


    /**
     * 清理资源
     */

    public void clear() {
        // startMarker and endMarker are fields kept apart from the markers list, so they are
        // removed one by one. The lists keep their entries after removal.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        //回收
        recycleBitmaps();
    }

    /**
     * Only the tracked markers change visibility; polylines and the start and end markers are not
     * touched. Any exception thrown by a marker is caught and printed.
     */
    public void setVisible2(boolean visble) {
        try {

            visible = visble;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(visble);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void zoomToBounds() {
        if (startPoint == null) return;
        if (map == null) return;
        try {
            // In this class getBounds runs "throw null", which raises a NullPointerException. The
            // catch turns that into a printed stack trace with no camera move, so only a subclass
            // that overrides getBounds gets zooming. The 50 is the padding in pixels around the
            // bounds.
            LatLngBounds bounds = getBounds();
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
