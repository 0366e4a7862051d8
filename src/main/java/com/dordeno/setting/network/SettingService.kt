package com.dordeno.setting.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelMobileEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Setting interface
 */
interface SettingService {

    /**
     * 密码修改
     * @param keyMap
     */
    @FormUrlEncoded
    @POST("driver/v10.Oauth/editPwd")
    fun editPwd(@FieldMap keyMap: Map<String, String>):
            Observable<BaseResult>

    /**
     * 注销账户验证
     * @param keyMap
     */
    @FormUrlEncoded
    @POST("driver/v10.DriverCancelAccount/frontCancel")
    fun cancelCheck(@FieldMap keyMap: Map<String, String>):
            Observable<ResultObject<CancelMobileEntity>>
}
