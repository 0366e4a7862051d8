package com.dordeno.message.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.message.entity.MessageListEntity
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/** 消息相关接口 */
interface MessageService {

    /** page, page_count, type (1 service, 2 activity) */
    @FormUrlEncoded
    @POST("driver/v10.Message/getNotifyMessageList")
    fun getNotifyMessageList(@FieldMap params: Map<String, String>): Observable<ResultObject<MessageListEntity>>

    /** Marks every activity notification read. */
    @FormUrlEncoded
    @POST("driver/v10.Message/readActivityNotifyMessage")
    fun readActivityNotifyMessage(@FieldMap params: Map<String, String>): Observable<BaseResult>
}
