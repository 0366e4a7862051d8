/*
 * OkHttp interceptor that rebuilds form and multipart request bodies, adding common fields (token,
 * cid, device brand and model, app_type, app_ver) ahead of the caller's own fields. Bodyless
 * requests and other body types pass through unchanged. A StringBuilder collects a log line of the
 * token, cid and, for forms only, the caller's fields. Both append methods read
 * BaseApplication.instance, so the application must be initialised before any request is sent.
 */
package com.dordeno.base_library.network

import android.text.TextUtils
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.DeviceInfo
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.NetworkUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class BodyInterceptor : Interceptor {
    private val TAG = "BodyInterceptor"

    init {
        LogUtil.log(TAG, "Common拦截器初始化完成")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取请求对象
        val request = chain.request()
        //添加公共的body参数
        val requestBody = request.body()
        var newRequestBody: RequestBody? = null
        // A GET with no body skips straight to the final proceed call.
        if (requestBody != null) {
            val builder = StringBuilder()
            if (requestBody is FormBody) {
                newRequestBody = appendFormParams(requestBody, builder)
            } else if (requestBody is MultipartBody) {
                newRequestBody = appendMultipartParams(requestBody, builder)
            }
            // Reached for bodies such as JSON, where neither append method ran.
            if (newRequestBody == null) {
                //不是表单或Multipart形式直接放行
                return chain.proceed(request)
            }
            LogUtil.log(TAG, builder.toString())
            val newRequestBuilder = request.newBuilder()
            // Only the body changes; the same URL and method are kept, and the new body replaces
            // the old one.
            newRequestBuilder.url(request.url())
            //拼接新的RequestBody
            newRequestBuilder.method(request.method(), newRequestBody)
            return chain.proceed(newRequestBuilder.build())
        }
        return chain.proceed(request)
    }

    /**
     * 增加Multipart公共参数的方法
     *
     * @param requestBody MultipartBody
     * @param builder     StringBuilder
     * @return MultipartBody
     */
    private fun appendMultipartParams(requestBody: MultipartBody,
                                      builder: StringBuilder): MultipartBody {
        val newFormBodyBuilder = MultipartBody.Builder()
        // The rebuilt body is always multipart/form-data, whatever subtype the original multipart
        // declared.
        newFormBodyBuilder.setType(MultipartBody.FORM)
        val token = BaseApplication.instance!!.token
        val deviceId = BaseApplication.deviceId
        val deviceBrand = DeviceInfo.brand
        val deviceModel = DeviceInfo.model
        // Empty or null values are skipped rather than sent as empty fields, but app_type and
        // app_ver are always added.
        if (!TextUtils.isEmpty(token)) {
            newFormBodyBuilder.addFormDataPart("token", token)
        }
        if (!TextUtils.isEmpty(deviceId)) newFormBodyBuilder.addFormDataPart("cid", deviceId)
        if (deviceBrand != null && !TextUtils.isEmpty(deviceBrand)) {
            newFormBodyBuilder.addFormDataPart("mobile_brand", deviceBrand)
        }
        if (deviceModel != null && !TextUtils.isEmpty(deviceModel)) {
            newFormBodyBuilder.addFormDataPart("mobile_model", deviceModel)
        }
        newFormBodyBuilder.addFormDataPart("app_type", "4")
        newFormBodyBuilder.addFormDataPart("app_ver",
                NetworkUtils.getAppVersion(BaseApplication.instance!!.context))
        //构建日志打印
        builder.append("token=")
        builder.append(BaseApplication.instance!!.token)
        builder.append("&")
        builder.append("cid=")
        builder.append(BaseApplication.deviceId)
        val bodySize = requestBody.size()
        // Caller parts follow the common ones. If the caller also sent a field named token, both
        // copies are sent, the common one first.
        for (i in 0 until bodySize) {
            newFormBodyBuilder.addPart(requestBody.part(i))
        }
        return newFormBodyBuilder.build()
    }

    /**
     * 增加表单公共参数的方法
     *
     * @param requestBody FormBody
     * @param builder     StringBuilder
     * @return FormBody
     */
    private fun appendFormParams(requestBody: FormBody, builder: StringBuilder): FormBody {
        val newFormBodyBuilder = FormBody.Builder()
        val token = BaseApplication.instance!!.token
        val deviceId = BaseApplication.deviceId
        val deviceBrand = DeviceInfo.brand
        val deviceModel = DeviceInfo.model
        if (!TextUtils.isEmpty(token)) {
            // TextUtils.isEmpty gives Kotlin no null guarantee, so this check narrows token to
            // non-null for add(). It cannot fire, because isEmpty already rejected null.
            if (token == null) {
                throw NullPointerException()
            }
            newFormBodyBuilder.add("token", token)
        }
        if (!TextUtils.isEmpty(deviceId)) newFormBodyBuilder.add("cid", deviceId)
        if (deviceBrand != null && !TextUtils.isEmpty(deviceBrand)) {
            newFormBodyBuilder.add("mobile_brand", deviceBrand)
        }
        if (deviceModel != null && !TextUtils.isEmpty(deviceModel)) {
            newFormBodyBuilder.add("mobile_model", deviceModel)
        }
        newFormBodyBuilder.add("app_type", "4")
        newFormBodyBuilder.add("app_ver",
                NetworkUtils.getAppVersion(BaseApplication.instance!!.context))
        //构建日志打印
        builder.append("token=")
        builder.append(BaseApplication.instance!!.token)
        builder.append("&")
        builder.append("cid=")
        builder.append(BaseApplication.deviceId)
        val size = requestBody.size()
        for (i in 0 until size) {
            // Encoded names and values are copied as-is to avoid encoding them twice, while the
            // log shows the decoded forms. Example: caller field page=2 with token abc and cid d1
            // sends token=abc&cid=d1&…&app_type=4&app_ver=…&page=2 and logs
            // token=abc&cid=d1&page=2.
            newFormBodyBuilder.addEncoded(requestBody.encodedName(i),
                    requestBody.encodedValue(i))
            builder.append("&")
            builder.append(requestBody.name(i))
            builder.append("=")
            builder.append(requestBody.value(i))
        }
        return newFormBodyBuilder.build()
    }
}
