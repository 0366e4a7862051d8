/*
 * Runs as a started service that keeps the device location fresh and regularly uploads it as this
 * driver's position for nearby search. onCreate puts the service in the foreground on Android O
 * and later. It then starts an AMap client that reports a fix every 20 seconds, and starts
 * automatic nearby uploads every 10 seconds. The location callback writes each good fix into
 * BaseApplication's companion fields, and the upload callback reads lat, lon and driver_id back
 * from there, so the two loops share state only through BaseApplication. onDestroy stops location
 * and uploads and unregisters the nearby listener.
 */
package com.dordeno.base_library.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.nearby.UploadInfo
import com.amap.api.services.nearby.UploadInfoCallback
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.util.UserPrefs
import org.greenrobot.eventbus.EventBus

/**描述说明:
 * Desc:发送附近司机上报位置
 */

class LocationService : Service(),NearbySearch.NearbyListener {

    // 声明AMapLocationClient类对象
    private var locationClient : AMapLocationClient ?= null
    // 声明定位回调监听器
    private var locationListener : AMapLocationListener ?= null
    // 声明AMapLocationClientOption对象
    private var locationOption : AMapLocationClientOption ?= null
    private var mNearbySearch: NearbySearch? = null

    /**
     * Holds the last point handed to the uploader. Each new point is compared with it, so two
     * uploads in a row never carry identical coordinates.
     */
    private var lastPoint: LatLonPoint = LatLonPoint(0.000001, 0.000001)

    companion object {
        private val TAG = "LocationService"
    }


    /**
     * Returning null means clients cannot bind; the service only runs through startService.
     */
    override fun onBind(intent: Intent): IBinder? {
        return  null
    }

    override fun onCreate() {
        super.onCreate()

        LogUtil. log(TAG, "长连接服务启动")
        EventBus.getDefault().post("长连接服务启动")



         // Foreground notifications need a channel from API 26 on, and the channel id here must
         // match the one given to Notification.Builder below. The channel has no sound, so the
         // lasting notification stays silent.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channelId = "2"
            val channelName = "server"
            val channel =  NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            manager.createNotificationChannel(channel)

            // 把服务设置在前台
            startForeground(1, Notification.Builder(applicationContext,"2").build())
        }


        /*初始化定位 */
        UserPrefs.getInstance()
        locationClient  = AMapLocationClient(applicationContext)
        // 初始化定位回调监听器
        locationListener = LocationCallback()
        // 设置定位回调监听器
        locationClient!!.setLocationListener(locationListener)

        /*初始化AMapLocationClientOption对象 */
        locationOption = AMapLocationClientOption()
        locationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)   //设置精确度最高。
        // Fixes come every 20000 ms while uploads run every 10000 ms. About every second upload
        // therefore sees an unchanged position, which the nudge in the upload callback handles.
        locationOption!!.setInterval(20 * 1000L)           //设置多长时间回调一次

        locationOption!!.setNeedAddress(true)               //是否需要区县信息
        locationClient!!.setLocationOption(locationOption)  //给定位客户端对象设置定位参数
        locationClient!!.startLocation()


        //----------------附近被摄司机信息上报-----------------
        mNearbySearch = NearbySearch.getInstance(applicationContext)
        mNearbySearch!!.startUploadNearbyInfoAuto(object :UploadInfoCallback{

            // The SDK calls this on each upload cycle; it builds the payload from the shared
            // BaseApplication coordinates and driver id.
            override fun OnUploadInfoCallback(): UploadInfo {
                val uploadInfo = UploadInfo()
                uploadInfo.setCoordType(1)
                val point = LatLonPoint(BaseApplication.lat, BaseApplication.Companion.lon)
                // 与上次位置相同时微调坐标
                if(lastPoint.getLatitude() == point.getLatitude() && lastPoint.getLongitude() == point.getLongitude()) {
                    point.setLatitude(point.getLatitude() + 0.000001)
                    point.setLongitude(point.getLongitude() + 0.000001 )
                }
                lastPoint = point
                uploadInfo.setPoint(lastPoint)
                uploadInfo.setUserID(BaseApplication.driver_id)             //司机id
                ToastUtils2.showSystemToast("附近位置上报：drierId:"+uploadInfo.getUserID()+",lat:"+uploadInfo.getPoint().getLatitude()+",lon:"+uploadInfo.getPoint().getLongitude() + " ")
                Log.e("附近","附近位置上报：drierId:"+uploadInfo.getUserID()+",lat:"+uploadInfo.getPoint().getLatitude()+",lon:"+uploadInfo.getPoint().getLongitude() + " ")

                return uploadInfo
            }

        },10000)          //上传频率
        // Only the upload status is used; the search and clear callbacks below are left empty.
        mNearbySearch!!.addNearbyListener(this)


    }
    /**
     * locationClient is assigned in onCreate, so the final call relies on onCreate having run; the
     * client's own onDestroy comes after super.onDestroy.
     */
    override fun onDestroy() {
        if (null != locationClient) {
            locationClient!!.stopLocation()
        }
        mNearbySearch?.stopUploadNearbyInfoAuto()
        mNearbySearch?.removeNearbyListener(this)
        super.onDestroy()

        locationClient!!.onDestroy()
    }


    override fun onNearbyInfoUploaded(status: Int) {
        Log.e("附近","status$status")
    }

    override fun onNearbyInfoSearched(result: NearbySearchResult?, resultCode: Int) {

    }
    override fun onUserInfoCleared(resultCode: Int) {

    }



    //定位回调接口
    private inner class LocationCallback : AMapLocationListener{

        override fun onLocationChanged(location: AMapLocation?) {
            // Only fixes with error code 0 are published. Failures are logged with their code and
            // message and leave the previous BaseApplication values in place.
            if (null != location) {
                //错误码
                if (location!!.getErrorCode() == 0) {                 //返回成功

                    BaseApplication.Companion.lat = location.latitude
                    BaseApplication.Companion.lon = location.longitude
                    BaseApplication.Companion.location = location.street.toString()
                    BaseApplication.Companion.amapLocation =  location

                    // Posts a plain String on EventBus, so only subscribers taking a String
                    // receive it, as with the startup message in onCreate.
                    EventBus.getDefault().post("长连接获取位置"+location.latitude.toString()+","+location.longitude+","+location.street)

                    BaseApplication.lat = location.latitude
                    BaseApplication.lon = location.longitude
                    BaseApplication.amapLocation = location

                    LogUtil. log("长连接获取位置2", location.latitude.toString()+","+location.longitude+","+location.street)
                } else {
                    Log.e(TAG, "定位失败" + location.getErrorCode() + "," + location.getErrorInfo())
                }
            }
        }
    }
}
