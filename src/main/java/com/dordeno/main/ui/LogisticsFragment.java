/*
 * Main logistics screen: it lists the carrier's routes under a header with a count and add link,
 * and switches between taking-orders and stopped states. initAllMembersView reads operate_status
 * from the arguments that newInstance stored, binds the views, sets the starting button state
 * without an alert, builds the list and listeners, then loads the routes. The start and stop
 * buttons send the current cached location as a JSON string. On success, they flip the visible
 * state and show an alert. The remaining taps open other screens through ARouter paths.
 */
package com.dordeno.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseFragment;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseSubscriber;
import com.dordeno.base_library.network.ApiClient;
import com.dordeno.base_library.entity.WebSocketLocationEntity;
import com.dordeno.base_library.utils.SafeClickListener;
import com.dordeno.base_library.utils.AlertHelper;
import com.dordeno.base_library.utils.ImageLoader;
import com.dordeno.base_library.utils.ToastUtils;
import com.dordeno.logistics.api.LogisticsApi;
import com.dordeno.logistics.model.CarrierLineList;
import com.dordeno.main.R;
import com.dordeno.main.adapter.ChooseReceiptAddressAdapter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsFragment extends BaseFragment {
    private RecyclerView recycler;
    private ChooseReceiptAddressAdapter adapter;

    private RelativeLayout rlWorking;
    private ImageView iv_working;
    private TextView tvNum, tvAdd;
    private Button btnTingdan, btnWodeDingdan, btnTingzhiTingdan;
    private LinearLayout llAll;

    //operate_status: 0未接单，1已接单
    private int operate_status = 0;

    /**
     * The header view owns tvNum and tvAdd, so this must run before initListeners, which sets
     * tvAdd's click listener.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(linearLayoutManager);

        adapter = new ChooseReceiptAddressAdapter(R.layout.item_huoyun_xianlu);
        recycler.setAdapter(adapter);

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.huoyun_xianlu_head, null);
        tvNum = headView.findViewById(R.id.tv_num);
        tvAdd = headView.findViewById(R.id.tv_add);

        adapter.addHeaderView(headView);

        // The empty message is added as a footer and is never set as the adapter's empty view. Its
        // visibility is switched through llAll: hidden at first, and shown by loadCarrierLines
        // when no routes come back.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        llAll = emptyView.findViewById(R.id.ll_all);
        llAll.setVisibility(View.GONE);
        ImageView ivEmpty = emptyView.findViewById(R.id.ivEmpty);
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        ivEmpty.setImageResource(R.mipmap.no_unsupply);
        tvTip.setText("目前暂无路线");


        adapter.addFooterView(emptyView);
    }

    private void initListeners() {
        tvAdd.setOnClickListener(new com.dordeno.base_library.utils.SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Opens the add-route screen; the route list here is not reloaded when it returns.
                ARouter.getInstance().build("/logistics/LogisticsAddActivity").navigation();
            }
        });

        btnTingdan.setOnClickListener(new com.dordeno.base_library.utils.SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                //开始接单
                startOrdering();
            }
        });

        btnWodeDingdan.setOnClickListener(new com.dordeno.base_library.utils.SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                ARouter.getInstance().build("/logistics/LogisticsMyOrderActivity").navigation();
            }
        });

        btnTingzhiTingdan.setOnClickListener(new com.dordeno.base_library.utils.SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                //停止接单
                stopOrdering();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {

                // Passes the area3 names as from_city and to_city along with the whole row bean.
                // The cast to Serializable requires each row to be serializable.
                if (itemView.getId() == R.id.layout_item) {
                    //查看详情
                    ARouter.getInstance().build("/logistics/LogisticsDetailActivity")
                            .withString("from_city", ((CarrierLineList.CarrierLineBean) LogisticsFragment.this.adapter.getData().get(position)).getLoad_area3_name())
                            .withString("to_city", ((CarrierLineList.CarrierLineBean) LogisticsFragment.this.adapter.getData().get(position)).getUnload_area3_name())
                            .withSerializable("carrierLineBean", (Serializable) LogisticsFragment.this.adapter.getData().get(position))
                            .navigation();
                }
            }
        });
    }

    /**
     * Sends the current location and switches to the working state only on success; a failure
     * changes nothing on screen.
     */
    private void startOrdering() {
        Map<String, String> map = new HashMap<>();
        WebSocketLocationEntity locationEntity = new WebSocketLocationEntity();
        AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();
        String address = "";
        if (null != aMapLocation) {
            AMapLocation aMapLocation1 = BaseApplication.Companion.getAmapLocation();
            locationEntity.setLat(aMapLocation1.getLatitude() + "");
            locationEntity.setLon(aMapLocation1.getLongitude() + "");
            locationEntity.setProvince(aMapLocation1.getProvince());
            locationEntity.setCity(aMapLocation1.getCity());
            locationEntity.setDistrict(aMapLocation1.getDistrict());
            locationEntity.setAddress(aMapLocation1.getAddress());
            locationEntity.setAccuracy(aMapLocation1.getAccuracy());
            locationEntity.setSpeed(aMapLocation1.getSpeed());
            locationEntity.setBearing(aMapLocation1.getBearing());

            // Gson turns the filled entity into the JSON string that is sent as the address value.
            address = new Gson().toJson(locationEntity);
        }
        // The address key is always sent; it holds an empty string when the application has no
        // cached location.
        map.put("address", address);

        ApiClient.INSTANCE.create(LogisticsApi.class)
                .startOrdering(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult>(getContext()) {

                    @Override
                    public void onSuccess(BaseResult userResultBean) {
                        ToastUtils.show(userResultBean.getMsg());
                        // Passing true for isShow makes updateWorkingState show alert 4.
                        updateWorkingState(true, true);
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Mirrors startOrdering with the stop endpoint; on success it shows the idle state and alert
     * 1.
     */
    private void stopOrdering() {
        Map<String, String> map = new HashMap<>();
        WebSocketLocationEntity locationEntity = new WebSocketLocationEntity();
        AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();
        String address = "";
        if (null != aMapLocation) {
            AMapLocation aMapLocation1 = BaseApplication.Companion.getAmapLocation();
            locationEntity.setLat(aMapLocation1.getLatitude() + "");
            locationEntity.setLon(aMapLocation1.getLongitude() + "");
            locationEntity.setProvince(aMapLocation1.getProvince());
            locationEntity.setCity(aMapLocation1.getCity());
            locationEntity.setDistrict(aMapLocation1.getDistrict());
            locationEntity.setAddress(aMapLocation1.getAddress());
            locationEntity.setAccuracy(aMapLocation1.getAccuracy());
            locationEntity.setSpeed(aMapLocation1.getSpeed());
            locationEntity.setBearing(aMapLocation1.getBearing());

            address = new Gson().toJson(locationEntity);
        }
        map.put("address", address);

        ApiClient.INSTANCE.create(LogisticsApi.class)
                .stopOrdering(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult>(getContext()) {

                    @Override
                    public void onSuccess(BaseResult moduleResultBean) {
                        ToastUtils.show(moduleResultBean.getMsg());
                        updateWorkingState(false, true);
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * The index is stored under "operate_status"; 1 starts the screen in the working state.
     */
    public static LogisticsFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("operate_status", index);
        LogisticsFragment fragment = new LogisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends no parameters. A non-empty route list replaces the adapter data and hides the empty
     * block; a null or empty list clears the rows and shows it.
     */
    public void loadCarrierLines() {
        HashMap<String, String> map = new HashMap<>();

        ApiClient.INSTANCE.create(LogisticsApi.class)
                .getCarrierLines(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultObject<CarrierLineList>>(getContext()) {

                    @Override
                    public void onSuccess(ResultObject<CarrierLineList> listBeans) {
                        // The header shows the server's count over a fixed 10, so a count of 3
                        // shows "我的线路3/10" whatever the list size.
                        tvNum.setText("我的线路" + listBeans.getData().getCount() + "/10");
                        if (listBeans.getData().getList() != null && listBeans.getData().getList().size() > 0) {
                            adapter.loadMoreComplete();
                            adapter.setNewData(listBeans.getData().getList());
                            llAll.setVisibility(View.GONE);
                        } else {
                            llAll.setVisibility(View.VISIBLE);
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_logistics_main;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        operate_status = getArguments().getInt("operate_status");
        recycler = rootView.findViewById(R.id.recycler);
        rlWorking = rootView.findViewById(R.id.rl_working);
        iv_working = rootView.findViewById(R.id.iv_working);
        btnTingdan = rootView.findViewById(R.id.btn_tingdan);
        btnWodeDingdan = rootView.findViewById(R.id.btn_wode_dingdan);
        btnTingzhiTingdan = rootView.findViewById(R.id.btn_tingzhi_tingdan);

        // Shows the main_ani drawable in the working indicator.
        ImageLoader.INSTANCE.loadImage(getContext(), R.drawable.main_ani, iv_working);
        // Runs before initRecycler because it touches only the buttons and the working layout
        // bound above. isShow is false so opening the screen shows no alert.
        updateWorkingState(operate_status == 1, false);

        initRecycler();
        initListeners();
        loadCarrierLines();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * working shows the working indicator and stop button and hides start; the reverse hides them
     * and shows start. isShow decides whether alert 4 (working) or 1 (stopped) appears.
     */
    public void updateWorkingState(boolean working, boolean isShow) {
        if (working) {
            btnTingdan.setVisibility(View.GONE);
            rlWorking.setVisibility(View.VISIBLE);
            btnTingzhiTingdan.setVisibility(View.VISIBLE);
            if (isShow) {
                AlertHelper.getInstance(getContext()).showAlert(getContext(), 4);
            }
        } else {
            btnTingzhiTingdan.setVisibility(View.GONE);
            rlWorking.setVisibility(View.GONE);
            btnTingdan.setVisibility(View.VISIBLE);
            if (isShow) {
                AlertHelper.getInstance(getContext()).showAlert(getContext(), 1);
            }
        }
    }
}
