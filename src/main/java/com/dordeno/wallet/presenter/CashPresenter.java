/*
 * Drives the withdrawal screen through CashView. loadCash fetches the cashable balance and
 * transfer info. requestWithdrawCode calls the withdrawCode endpoint. requestWithdrawAuth sends a
 * method and code and, on success, reports the method back through onAccountChanged.
 * submitWithdraw sends the withdrawal itself. The auth and submit calls serialize their fields to
 * JSON and send the map from SecurityTools.buildEncryptedParams instead of plain fields. Every
 * request runs on the IO scheduler, reports back on the main thread, and turns messages into
 * toasts only while a view is attached.
 */
package com.dordeno.wallet.presenter;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.security.SecurityTools;
import com.dordeno.base_library.util.JsonUtils;
import com.dordeno.base_library.util.LogUtil;
import com.dordeno.wallet.entity.CodeEntity;
import com.dordeno.wallet.entity.JCashEntity;
import com.dordeno.wallet.entity.JWithdrawSuccessEntity;
import com.dordeno.wallet.network.JMyWalletService;
import com.dordeno.wallet.view.CashView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashPresenter extends BasePresenter<CashView> {
    private final Context context;

    public CashPresenter(Context context) {
        this.context=context;
    }

    public void loadCash(){
        RetrofitClient.Companion.createService(JMyWalletService.class)
                .getCash(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<JCashEntity>>(context) {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void showMessage(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    public void handleResult(ResultObject<JCashEntity> result) {
                        if (getView() != null) {
                            JCashEntity jCashEntity=result.getData();
                            // A missing payload is ignored. Otherwise, the driver's cashable
                            // balance and then the transfer info are shown.
                            if (jCashEntity!=null){
                                getView().showBalance(jCashEntity.getDriver().getCashable_balance());
                                getView().showTransferInfo(jCashEntity.getTransfer());
                            }
                        }
                    }
                });
    }

    public void requestWithdrawAuth(int method, String code) {
        // Values keep their types in this map, so method goes in as an Integer here, whereas
        // submitWithdraw puts it in as a string.
        HashMap<String,Object> params = new HashMap<>();
        params.put("code", code);
        params.put("method", method);
        String jsonParams = JsonUtils.getInstance().toJson(params);
        // Only this map from buildEncryptedParams is sent to withdrawAuth; the plain JSON is not
        // sent separately.
        Map<String, String> requestParams = SecurityTools.buildEncryptedParams(jsonParams);

        RetrofitClient.Companion.createService(JMyWalletService.class)
                .withdrawAuth(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(context) {
                    @Override
                    public void showLoading() {}

                    @Override
                    public void hideLoading() {}

                    @Override
                    public void showMessage(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    public void handleResult(BaseResult result) {
                        if (getView() != null) {
                            // The method passed in is echoed back, so the view learns which
                            // account the code was for without another request.
                            getView().onAccountChanged(method);
                        }
                    }
                });
    }

    public void requestWithdrawCode() {
        RetrofitClient.Companion.createService(JMyWalletService.class)
                .withdrawCode(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<CodeEntity>>(context) {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void showMessage(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    public void handleResult(ResultObject<CodeEntity> result) {
                        if (getView() != null) {
                            // Only checks that data is present: a null payload throws inside
                            // handleResult. The code itself is never passed to the view; it is
                            // only logged as received.
                            Objects.requireNonNull(result.getData());
                            LogUtil.log("JCashPresenter","withdraw code received");
                        }
                    }
                });
    }

    public void submitWithdraw(double price, int method, String code) {
        HashMap<String,Object> params = new HashMap<>();
        // price + "" uses Double.toString, so 100 becomes "100.0" and 0.1 stays "0.1"; method 3
        // becomes "3".
        params.put("price", price + "");
        params.put("method", method + "");
        params.put("code", code);
        String jsonParams = JsonUtils.getInstance().toJson(params);
        // As in requestWithdrawAuth, the fields go out only through the map from
        // buildEncryptedParams.
        Map<String, String> requestParams = SecurityTools.buildEncryptedParams(jsonParams);

        RetrofitClient.Companion.createService(JMyWalletService.class)
                .withdrawSubmit(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(context) {
                    @Override
                    public void showLoading() {}

                    @Override
                    public void hideLoading() {}

                    @Override
                    public void showMessage(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    public void handleResult(BaseResult result) {
                        if (getView() != null) {
                            // The success screen is built from the price and method that were
                            // sent, since this handler reads nothing from the response.
                            getView().showWithdrawSuccess(new JWithdrawSuccessEntity(price, method));
                        }
                    }
                });
    }
}
