/*
 * Loads the detail of one withdrawal by its id and passes it to the attached CashDetailView,
 * showing as toasts any messages BaseObserver reports through showMessage. The call is made on the
 * IO scheduler and delivered on the main thread, and each callback checks getView so nothing
 * reaches a detached view.
 */
package com.dordeno.wallet.presenter;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.wallet.entity.JCashDetailEntity;
import com.dordeno.wallet.network.JMyWalletService;
import com.dordeno.wallet.view.CashDetailView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashDetailPresenter extends BasePresenter<CashDetailView> {
    private final Context context;

    public CashDetailPresenter(Context context) {
        this.context=context;
    }

    public void loadCashDetail(int id){
        Map<String,String> params=new HashMap<>();
        // The numeric id is sent as its decimal string, so 42 becomes "42".
        params.put("id",String.valueOf(id));
        RetrofitClient.Companion.createService(JMyWalletService.class)
                .getCashDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<JCashDetailEntity>>(context) {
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
                    public void handleResult(ResultObject<JCashDetailEntity> result) {
                        if (getView() != null) {
                            // The data is passed through without a null check, unlike the balance
                            // list, so showCashDetail has to cope with a missing payload.
                            getView().showCashDetail(result.getData());
                        }
                    }
                });
    }
}
