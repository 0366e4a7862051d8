package com.dordeno.stub;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Field;

/**
 * Stand-in for the device's position (no GPS and no network positioning here, so the AMap location client gives no
 * fix): hands the position that the setting `stub.device.location` ("lat,lon"; default central Beijing) names to the
 * app's own location listener in a running LocationService, as the client does on a device.
 */
public final class StubDevice {
    private StubDevice() {
    }

    public static AMapLocation position() {
        String[] latLon = System.getProperty("stub.device.location", "39.9087,116.3975").split(",");
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(latLon[0].trim()));
        location.setLongitude(Double.parseDouble(latLon[1].trim()));
        location.setErrorCode(0);
        location.setProvince("北京市");
        location.setCity("北京市");
        location.setDistrict("东城区");
        location.setStreet("东长安街");
        location.setAddress("北京市东城区东长安街");
        return location;
    }

    /** Reports the position to the location listener of a created LocationService. */
    public static void report(Object locationService) throws ReflectiveOperationException {
        Field listener = locationService.getClass().getDeclaredField("locationListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(locationService)).onLocationChanged(position());
    }
}
