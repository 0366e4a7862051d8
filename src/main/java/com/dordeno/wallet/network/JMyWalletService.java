package com.dordeno.wallet.network;

import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.wallet.entity.BalanceListEntity;
import com.dordeno.wallet.entity.CodeEntity;
import com.dordeno.wallet.entity.JCashDetailEntity;
import com.dordeno.wallet.entity.JCashEntity;
import com.dordeno.wallet.entity.JCashInfoEntity;

import h.d_2;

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
   d_2<ResultObject<JCashEntity>> getCash(@FieldMap Map<String, String> map);

   // 明细
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/list")
   d_2<ResultArray<JCashInfoEntity>> getCashInfo(@FieldMap Map<String, String> map);

   // 提现明细
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/detail")
   d_2<ResultObject<JCashDetailEntity>>  getCashDetail(@FieldMap Map<String, String> map);

   /**
    * Every call here is a form-encoded POST. Each map entry becomes one form field, and Retrofit
    * rejects null keys or values. Paths are relative to the client's base URL.
    */
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/auth")
   d_2<BaseResult> withdrawAuth(@FieldMap Map<String, String> params);

   /**
    * This call returns a CodeEntity, while auth and submit return only a BaseResult status.
    */
   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/code")
   d_2<ResultObject<CodeEntity>> withdrawCode(@FieldMap Map<String, String> params);

   @FormUrlEncoded
   @POST("driver/v10.DriverWithdraw/submit")
   d_2<BaseResult> withdrawSubmit(@FieldMap Map<String, String> params);

   @FormUrlEncoded
   @POST("driver/v10.Purse/balance_list")
   d_2<ResultArray<BalanceListEntity>> balanceList(@FieldMap Map<String, String> params);
   
}
