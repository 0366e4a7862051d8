/*
 * The constructor keeps the drive path and converts start and target into the inherited startPoint
 * and endPoint. The setters only change fields that addToMap reads, so they take effect on the
 * next addToMap call. addToMap builds one polyline from parallel point and colour lists plus
 * markers, all through the MapRouteOverlay helpers; show, zoom and removal also delegate to those
 * helpers, and getBounds supplies the box for zooming.
 */
package com.dordeno.base_library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving path of an AMap route search: the line from start to target (in one colour, or coloured by traffic
 * per stretch), optionally a marker at each step's start and at each through point, and zooms the map to it.
 */
public class RouteDrawer extends MapRouteOverlay {
    private final DrivePath path;
    /**
     * Never null: a null list from the caller becomes empty.
     */
    private final List<LatLonPoint> throughPoints;
    /**
     * Defaults: 18px width, and every flag below on.
     */
    private float lineWidth = 18f;
    private boolean nodeIconVisible = true;
    private boolean throughPointIconVisible = true;
    private boolean colorfulLine = true;
    private boolean arrowVisible = true;

    public RouteDrawer(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target,
                       List<LatLonPoint> throughPoints) {
        super(context);
        this.map = map;
        this.path = path;
        this.startPoint = MapNavigator.toAmapLatLng(start);
        this.endPoint = MapNavigator.toAmapLatLng(target);
        this.throughPoints = throughPoints == null ? new ArrayList<>() : throughPoints;
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * Same as setNodeIconVisible.
     */
    public void setNodeMarkerVisible(boolean visible) {
        setNodeIconVisible(visible);
    }

    public void setThroughPointIconVisible(boolean visible) {
        throughPointIconVisible = visible;
    }

    /** True: each stretch coloured by its traffic state; false: the whole line in the route colour. */
    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * Same as setLineWidth.
     */
    public void setRouteWidth(float width) {
        setLineWidth(width);
    }

    /** Direction arrows drawn along the line. */
    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
    }

    /** Puts the line and the markers on the map. */
    public void addToMap() {
        // Parallel lists: colors.get(i) is the colour of points.get(i); start and end take the
        // route colour.
        List<LatLng> points = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        points.add(startPoint);
        colors.add(getRouteColor());
        for (DriveStep step : path.getSteps()) {
            // A step marker sits centred on the step's first polyline point, titled with its
            // instruction; steps with an empty polyline get none.
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                addMarker(new MarkerOptions().position(MapNavigator.toAmapLatLng(step.getPolyline().get(0)))
                        .title(step.getInstruction()).anchor(0.5f, 0.5f));
            }
            // Traffic pieces replace the step's own polyline only when colouring is on and the
            // step has them; e.g. two pieces of 3 and 2 points add 5 points, each in its piece's
            // colour.
            if (colorfulLine && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    for (LatLonPoint p : tmc.getPolyline()) {
                        points.add(MapNavigator.toAmapLatLng(p));
                        colors.add(trafficColor(tmc.getStatus()));
                    }
                }
            } else {
                for (LatLonPoint p : step.getPolyline()) {
                    points.add(MapNavigator.toAmapLatLng(p));
                    colors.add(getRouteColor());
                }
            }
        }
        points.add(endPoint);
        colors.add(getRouteColor());
        PolylineOptions line = new PolylineOptions().addAll(points).width(lineWidth);
        // Per-point colours from the parallel list, blended as a gradient; otherwise one route
        // colour for the whole line.
        if (colorfulLine) line.colorValues(colors).useGradient(true);
        else line.color(getRouteColor());
        // The arrow texture is drawn along the line on top of the colour settings.
        if (arrowVisible) line.setUseTexture(true).setCustomTexture(BitmapDescriptorFactory.fromBitmap(arrowTexture()));
        addPolyline(line);
        if (throughPointIconVisible) {
            // Through points get markers with the default icon and no title.
            for (LatLonPoint p : throughPoints) {
                addMarker(new MarkerOptions().position(MapNavigator.toAmapLatLng(p)));
            }
        }
    }

    public void show() {
        setVisible2(true);
    }

    public void removeFromMap() {
        // Removes the drawn items through the base, then empties the inherited markers and
        // polylines lists.
        clear();
        markers.clear();
        polylines.clear();
    }

    public void zoomToSpan() {
        zoomToBounds();
    }

    /**
     * Same as zoomToSpan, which calls zoomToBounds.
     */
    public void zoomToFit() {
        zoomToSpan();
    }

    @Override
    protected LatLngBounds getBounds() {
        // The box covers start, target and every step polyline point; traffic pieces and through
        // points are not added.
        LatLngBounds.Builder b = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) b.include(MapNavigator.toAmapLatLng(p));
        }
        return b.build();
    }

    /**
     * The four named traffic states (smooth, slow, congested, severely congested) get fixed
     * colours; any other status, null included, falls back to the route colour.
     */
    private int trafficColor(String status) {
        if ("畅通".equals(status)) return Color.parseColor("#0FC200");
        if ("缓行".equals(status)) return Color.parseColor("#FFB400");
        if ("拥堵".equals(status)) return Color.parseColor("#E6372E");
        if ("严重拥堵".equals(status)) return Color.parseColor("#990033");
        return getRouteColor();
    }

    /** A line-coloured strip with a white chevron pointing along the line. */
    private Bitmap arrowTexture() {
        // 32x32 pixels filled with the route colour; the white 4px chevron runs from (8,20) up to
        // (16,12) and down to (24,20), so its tip points to the top of the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getRouteColor());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        Path chevron = new Path();
        chevron.moveTo(8, 20);
        chevron.lineTo(16, 12);
        chevron.lineTo(24, 20);
        canvas.drawPath(chevron, paint);
        return bitmap;
    }
}
