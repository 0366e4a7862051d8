/*
 * Fetches one page of balance records and hands the list to the attached BalanceListView. Requests
 * run on the IO scheduler and results arrive on the main thread. BaseObserver routes messages to
 * showMessage and data to handleResult, and both first check that a view is still attached, since
 * the response may arrive after it is gone.
 */
package com.dordeno.wallet.presenter;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.wallet.entity.BalanceListEntity;
import com.dordeno.wallet.network.JMyWalletService;
import com.dordeno.wallet.view.BalanceListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceListPresenter extends BasePresenter<BalanceListView> {
    private final Context context;

    public BalanceListPresenter(Context context) {
        this.context=context;
    }

    public void loadBalanceList(int page,int size){
        Map<String,String> params=new HashMap<>();
        // Page and size are sent as strings under the keys page and limit; for example, page 2
        // with size 20 sends page "2" and limit "20".
        params.put("page",String.valueOf(page));
        params.put("limit",String.valueOf(size));
        RetrofitClient.Companion.createService(JMyWalletService.class)
                .balanceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultArray<BalanceListEntity>>(context) {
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
                    public void handleResult(ResultArray<BalanceListEntity> result) {
                        if (getView() != null) {
                            // requireNonNull throws if the response has no data, so
                            // showBalanceList never receives null.
                            getView().showBalanceList(Objects.requireNonNull(result.getData()));
                        }
                    }
                });
    }
}
