/*
 * Loads one page of running-water records for a date and passes the results to the attached
 * RunningWaterView. The request runs on the IO scheduler and its result arrives on the main
 * thread. Every view call is guarded, because the view may be detached before the response
 * returns.
 */
package com.dordeno.mine.presenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.mine.entity.RunningWaterData;
import com.dordeno.mine.network.JMineServer;
import com.dordeno.mine.view.RunningWaterView;

import java.util.HashMap;
import java.util.Map;

public class RunningWaterPresenter extends BasePresenter<RunningWaterView> {

    private Context context;

    public RunningWaterPresenter(Context context) {
        this.context = context;
    }

    /**
     * The page size is fixed at 10. The date is sent as given, and a null date is stored in the
     * map as a null value.
     */
    public void loadRunningWater(int page,String date){
        Map<String,String> map = new HashMap<>();
        // The page number is sent as a string, so page 2 becomes "2".
        map.put("page",""+page);
        map.put("page_size","10");
        map.put("date",date);
        RetrofitClient.Companion.createService(JMineServer.class)
                .getSlip(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<RunningWaterData>>(context) {

                    @Override
                    public void showMessage(String msg) {
                        // Server or network messages are toasted only while a view is attached.
                        if(getView()!=null)
                            getView().showToast(msg);
                    }

                    @Override
                    public void handleResult(ResultObject<RunningWaterData> entity) {

                        if(getView()!=null) {
                            // Passes the income list, then today's amount and the record count.
                            // The whole data object is handed over without being filtered.
                            getView().showIncomeList(entity.getData().getIncome_list());
                            getView().showTotal(entity.getData().getToday_amount(),entity.getData().getRecord_count());
                        }

                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }
                });

    }
}
