package com.dordeno.test;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.NextTurnTipView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The navigation view draws through AMap's native navigation engine, which has no build for this host (its native
 * calls end in UnsatisfiedLinkError and the view is left without a map). Under tests it shows its map on a
 * TextureMapView, which runs here, and leaves turn-by-turn guidance out. Use with
 * {@code @Config(shadows = ShadowAMapNaviView.class, instrumentedPackages = "com.amap.api.navi")}.
 */
@Implements(value = AMapNaviView.class, isInAndroidSdk = false)
public class ShadowAMapNaviView extends ShadowViewGroup {
    @RealObject
    private AMapNaviView real;
    private TextureMapView mapView;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
        mapView = new TextureMapView(context);
        real.addView(mapView);
    }

    @Implementation
    protected AMap getMap() {
        return mapView.getMap();
    }

    @Implementation
    protected void onCreate(Bundle state) {
        mapView.onCreate(state);
    }

    @Implementation
    protected void onResume() {
        mapView.onResume();
    }

    @Implementation
    protected void onPause() {
        mapView.onPause();
    }

    @Implementation
    protected void onDestroy() {
        mapView.onDestroy();
    }

    @Implementation
    protected void onSaveInstanceState(Bundle state) {
        mapView.onSaveInstanceState(state);
    }

    @Implementation
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mapView.layout(0, 0, r - l, b - t);
    }

    @Implementation
    protected AMapNaviViewOptions getViewOptions() {
        return options;
    }

    @Implementation
    protected void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
    }

    @Implementation
    protected void displayOverview() {
    }

    @Implementation
    protected void recoverLockMode() {
    }

    @Implementation
    protected void setRouteMarkerVisible(boolean start, boolean end, boolean via) {
    }

    @Implementation
    protected void setLazyNextTurnTipView(NextTurnTipView view) {
    }
}
