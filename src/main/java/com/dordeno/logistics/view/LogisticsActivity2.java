/*
 * Sends two network requests on startup and, on a tap of its single text view, opens the same
 * two-column 10 by 20 demo picker as LogisticsActivity. Both requests create ApiService through
 * RetrofitClient, run on the IO scheduler and deliver their callbacks on the main thread through
 * BaseObserver subclasses. The picker data and the picker itself are rebuilt inside the click
 * handler on each tap.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.entity.UserInfoEntity;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ModelPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/logistics/LogisticsActivity2")
public class LogisticsActivity2 extends BaseActivity{

    /**
     * This is the only view the screen binds. initView finds it and initListener attaches its
     * handler, so initView must run first.
     */
    TextView pickerTextView;

    @Override
    public int getLayoutId() {
        // Reuses LogisticsActivity's layout, but binds only its tv view here.
        return R.layout.activity_logistics;
    }

    @Override
    public void initData() {
        // Form values for cancelReport are fixed strings for address and handover_driver_id.
        Map<String,String> map = new HashMap<>();
        map.put("address","32e2");
        map.put("handover_driver_id","666");

        // subscribeOn moves the request onto the IO scheduler, and observeOn returns the callbacks
        // to the main thread, where views may be touched. This raw BaseObserver overrides onNext
        // as well as handleResult, and both bodies are empty.
        RetrofitClient.Companion.createService(ApiService.class).cancelReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void showLoading() {

                    }
                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showMessage(String msg) {

                    }

                    @Override
                    public void onNext(Object result) {
                    }

                    @Override
                    public void handleResult(BaseResult baseResult) {

                    }


                });

        // getDriverInfo is sent with an empty map. The observer is typed
        // ResultObject<UserInfoEntity>, so that is what handleResult receives.
        HashMap<String,String> map2 = new HashMap<>();

        RetrofitClient.Companion.createService(ApiService.class).getDriverInfo(map2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<UserInfoEntity>>(this)
                {
                    @Override
                    public void handleResult(ResultObject<UserInfoEntity> result) {
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showMessage(String msg) {

                    }
                });
    }

    @Override
    public void initListener() {
        pickerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are local and final so the anonymous select listener below can read
                // them, and each tap gets new ones.
                final ArrayList<ModelPicker> options1Items = new ArrayList<>();
                final ArrayList<ArrayList<ModelPicker>> options2Items = new ArrayList<>();

                for (int i = 0; i < 10; i++) {
                    ModelPicker modelPicker = new ModelPicker();
                    modelPicker.setTitle("羊羊" + (i + 1));
                    options1Items.add(modelPicker);
                }

                // Each parent gets 20 children titled from its own title. For example, "羊羊1" gets
                // "羊羊1二级1" to "羊羊1二级20".
                for (int i = 0; i < options1Items.size(); i++) {
                    List<ModelPicker> list = new ArrayList<>();
                    for (int j = 0; j < 20; j++) {
                        ModelPicker modelPicker = new ModelPicker();
                        modelPicker.setTitle(options1Items.get(i).getTitle() + "二级" + (j + 1));
                        list.add(modelPicker);
                    }
                    options1Items.get(i).setChildren(list);
                }

                // Copies the children into an ArrayList per parent, so options2Items keeps the
                // same order as options1Items.
                for (int i = 0; i < options1Items.size(); i++) {
                    ArrayList<ModelPicker> list = new ArrayList<>();
                    for (int j = 0; j < options1Items.get(i).getChildren().size(); j++) {
                        ModelPicker modelPicker = options1Items.get(i).getChildren().get(j);
                        list.add(modelPicker);
                    }
                    options2Items.add(list);
                }

                OnOptionsSelectListener listener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 picks the parent and options2 picks the child within
                        // options2Items.get(options1). The two getPickerViewText values are joined
                        // by "----".
                        ToastUtils2.showShort(options1Items.get(options1).getPickerViewText()
                                + "----" + options2Items.get(options1).get(options2).getPickerViewText());
                    }
                };
                // The Activity is named explicitly because inside the anonymous click listener
                // this refers to the listener. Styling matches LogisticsActivity except the wheel
                // text size, which is 20 instead of 16.
                OptionsPickerBuilder builder = new OptionsPickerBuilder(LogisticsActivity2.this, listener);
                builder.setTitleText("车长");
                builder.setSubCalSize(16);
                builder.setTitleSize(16);
                builder.setTitleColor(getResources().getColor(R.color.colorTextDeep));
                builder.setSubmitColor(getResources().getColor(R.color.color_fe6500));
                builder.setCancelColor(getResources().getColor(R.color.colorTextSmall));
                builder.setTitleBgColor(getResources().getColor(R.color.white));
                builder.setBgColor(getResources().getColor(R.color.white));
                builder.setContentTextSize(20);
                builder.setDividerColor(getResources().getColor(R.color.color_tran));
                builder.setTextColorCenter(getResources().getColor(R.color.color_fe6500));
                builder.isCenterLabel(false);
                builder.setCyclic(false,false,false);
                builder.setOutSideCancelable(true);
                builder.isDialog(true);
                OptionsPickerView pva = builder.build();
                // The data is set between build() and show(), so the wheels are filled when the
                // dialog opens.
                pva.setPicker(options1Items,options2Items);
                pva.show();
            }
        });
    }

    @Override
    public void initView() {
        pickerTextView = (TextView) findViewById(R.id.tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
