/*
 * Loads withdrawal records page by page and folds them into month groups kept in cashInfoList.
 * That list lives across calls, so later pages extend the groups built by earlier ones. Loading
 * page 1 clears the groups first. The view then receives the whole grouped list plus the number of
 * records in the page just loaded, and hideLoading calls finishRefresh.
 */
package com.dordeno.wallet.presenter;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.wallet.entity.JCashInfoEntity;
import com.dordeno.wallet.entity.JCashInfoListEntity;
import com.dordeno.wallet.network.JMyWalletService;
import com.dordeno.wallet.view.CashInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashInfoPresenter extends BasePresenter<CashInfoView> {
    private final Context context;
    /**
     * Shared by every loadCashInfo response and handed to the view by reference. Its order is the
     * order in which groups were created, since groups are only ever appended after the current
     * last one.
     */
    private final List<JCashInfoListEntity> cashInfoList=new ArrayList<>();

    public CashInfoPresenter(Context context) {
        this.context=context;
    }

    public void loadCashInfo(int page){
        Map<String,String> params=new HashMap<>();
        params.put("page",String.valueOf(page));
        RetrofitClient.Companion.createService(JMyWalletService.class)
                .getCashInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultArray<JCashInfoEntity>>(context) {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                        if (getView() != null) {
                            // Called from hideLoading, so the refresh indicator ends through
                            // BaseObserver's loading lifecycle rather than from handleResult.
                            getView().finishRefresh();
                        }
                    }

                    @Override
                    public void showMessage(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    public void handleResult(ResultArray<JCashInfoEntity> result) {
                        if (getView() != null) {
                            List<JCashInfoEntity> list=result.getData();
                            // A null list leaves the groups unchanged and skips showCashInfoList
                            // entirely.
                            if (list==null){
                                return;
                            }
                            if (page==1) {
                                cashInfoList.clear();
                            }
                            // records are grouped by month; a new group starts whenever year_month changes
                            int position=0;
                            // The first group is seeded from the first record only when no groups
                            // exist. Otherwise, position points at the last group, so records from
                            // the same month as the previous page's tail join that group.
                            if (cashInfoList.size()==0 && !list.isEmpty()){
                                String date=list.get(0).getYear_month();
                                // The month is the text after the first four characters; for
                                // example, "202403" gives 3 and the label 3月.
                                int month=Integer.parseInt(date.substring(4));
                                cashInfoList.add(position,new JCashInfoListEntity(month+"月",new ArrayList<>(),date));
                            }else {
                                position=cashInfoList.size()-1;
                            }
                            for (JCashInfoEntity cashInfoEntity : list) {
                                // Records are compared only with the current group, so a sequence
                                // 202403, 202402, 202403 yields three groups, not two; records are
                                // expected in year_month order.
                                if (!cashInfoList.get(position).getYear_month().equals(cashInfoEntity.getYear_month())) {
                                    position++;
                                    String date=cashInfoEntity.getYear_month();
                                    int month=Integer.parseInt(date.substring(4));
                                    cashInfoList.add(position,new JCashInfoListEntity(month+"月",new ArrayList<>(),date));
                                }
                                cashInfoList.get(position).getList().add(cashInfoEntity);
                            }
                            // The second argument is the size of this page alone, not the total
                            // number of records held.
                            getView().showCashInfoList(cashInfoList,list.size());
                        }
                    }
                });
    }
}
