/*
 * Hands a driving destination to an installed map app through an intent, and converts a point
 * between two Amap coordinate types. Each navigate method first checks the installed packages
 * through isAppInstalled. When the app is missing, it casts the context to BaseFragmentActivity to
 * show a toast, so callers are expected to pass such an activity. The lat and lng strings go into
 * the URI exactly as given.
 */
package com.dordeno.base_library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.dordeno.base_library.base.BaseFragmentActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapNavigator {

    public static void navigateToBaidu(Context context, String lat, String lng) {
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            Intent intent = null;
            try {
                // Intent.getIntent parses the intent: URI, including the scheme and package after
                // #Intent. A malformed URI throws URISyntaxException, which is only logged.
                intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" +
                        lat + "," +
                        lng +
                        "|name:我的目的地" +         //终点
                        "&mode=driving&" +          //导航路线方式
                        "&coord_type=gcj02&" +      //经纬度为国测局坐标
                        "&" +
                        "src=appname#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            ((BaseFragmentActivity) context).showToast("您尚未安装百度地图");
        }
    }

    /**
     * 转换经纬度
     *
     * @param latLonPoint
     * @return
     */
    public static LatLng toAmapLatLng(LatLonPoint latLonPoint) {
        // Copies the latitude and longitude from the search-service point type into the map-model
        // type, without converting the coordinates.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static void navigateToAutonavi(Context context, String lat, String lng) {
        // 启动高德App进行导航
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // lat and lng are placed unchanged into the dlat and dlon parameters.
            intent.setData(Uri.parse("androidamap://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0"));
            context.startActivity(intent);
        } else {
            ((BaseFragmentActivity) context).showToast("您尚未安装高德地图");
        }
    }


    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only. The names are collected into a list and then
        // searched linearly.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // An exact, case-sensitive comparison of package names.
        return pName.contains(packageName);
    }
}
