/*
 * Declares the wallet endpoints as a Retrofit interface. Each method posts its map as form-encoded
 * fields to a driver path and returns an RxJava 1 Observable that emits the parsed response.
 * ResultObject wraps a single payload, ResultArray wraps a list, and BaseResult is used where only
 * the status matters. Field names and paging keys come entirely from the map the caller supplies,
 * so nothing here checks that they are complete.
 */
package com.dordeno.wallet.network;

import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.wallet.entity.BalanceListEntity;
import com.dordeno.wallet.entity.CodeEntity;
import com.dordeno.wallet.entity.JCashDetailEntity;
import com.dordeno.wallet.entity.JCashEntity;
import com.dordeno.wallet.entity.JCashInfoEntity;

import rx.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 钱包相关接口
 */
public interface JMyWalletService {

   // 获取我的余额信息
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/apply")
   Observable<ResultObject<JCashEntity>> getCash(@FieldMap Map<String, String> map);

   // 明细
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/list")
   Observable<ResultArray<JCashInfoEntity>> getCashInfo(@FieldMap Map<String, String> map);

   // 提现明细
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/detail")
   Observable<ResultObject<JCashDetailEntity>>  getCashDetail(@FieldMap Map<String, String> map);

   /**
    * Links a payout account and returns only the base status, so callers learn whether it
    * succeeded but get no account data back.
    */
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/auth")
   Observable<BaseResult> withdrawAuth(@FieldMap Map<String, String> params);

   /**
    * Asks for a verification code, and the reply payload is read as a CodeEntity.
    */
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/code")
   Observable<ResultObject<CodeEntity>> withdrawCode(@FieldMap Map<String, String> params);

   /**
    * Submits the withdrawal itself, and, like auth, the caller sees only success or failure.
    */
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/submit")
   Observable<BaseResult> withdrawSubmit(@FieldMap Map<String, String> params);

   /**
    * Returns one page of balance history, where the page number and size are whatever keys the
    * caller places in params.
    */
   @FormUrlEncoded
   @POST("driver/v10.Purse/balance_list")
   Observable<ResultArray<BalanceListEntity>> balanceList(@FieldMap Map<String, String> params);
   
}
