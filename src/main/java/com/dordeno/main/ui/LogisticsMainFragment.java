/*
 * Shows the carrier's saved routes and switches the carrier between listening and not listening
 * for dispatched orders. initAllMembersView reads the starting status from the fragment arguments,
 * applies it without sound, builds the list, wires the click handlers and loads the routes.
 * Starting or stopping sends the last cached location, serialized to JSON, to a report or cancel
 * endpoint. Once the server replies, the message is toasted and updateWorkingState flips the
 * visible controls and plays a sound.
 */
package com.dordeno.main.ui;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseFragment;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.entity.WebSocketLocationEntity;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.GlideImageLoader;
import com.dordeno.base_library.util.SoundPlayer;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.CarrierLineList;
import com.dordeno.main.R;
import com.dordeno.main.adapter.ChooseReceiptAddressAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 货运 我的线路
 */
public class LogisticsMainFragment extends BaseFragment {


    //线路列表布局
    private RecyclerView recyclerView;
    //上线或下线布局
    private RelativeLayout workingLayout;
    //正在听单图标
    private ImageView workingImage;

    //停止听单按钮
    private Button stopDispatchButton;


    /**
     * Created in setupRecyclerView; bindClickListeners and loadMyLines both depend on it, so it
     * must exist before either runs.
     */
    private ChooseReceiptAddressAdapter lineAdapter;

    /**
     * These two header views are found inside the inflated list header, not the fragment layout,
     * so they stay null until setupRecyclerView runs.
     */
    private TextView lineCountText;
    private TextView addLineText;
    /**
     * Shown only when not listening; updateWorkingState hides it and shows workingLayout and
     * stopDispatchButton instead.
     */
    private Button dispatchButton;
    private Button myOrderButton;

    //我的线路 状态
    private int operateStatus=0;

    //空数据提示布局
    private LinearLayout emptyLayout;


    /**
     * 线路列表适配器及 head footer
     */
    private void setupRecyclerView() {
        // The header and footer are added to the adapter rather than the layout, so they scroll
        // with the route rows.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        lineAdapter = new ChooseReceiptAddressAdapter(R.layout.item_huoyun_xianlu);
        recyclerView.setAdapter(lineAdapter);

        // Inflated with no parent; the adapter attaches it when it adds the header.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.huoyun_xianlu_head, null);
        lineCountText = headView.findViewById(R.id.tv_num);
        addLineText = headView.findViewById(R.id.tv_add);
        lineAdapter.addHeaderView(headView);

        // The empty-state view lives in the footer and starts hidden; loadMyLines shows it only
        // when the server returns no routes.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        emptyLayout = footer.findViewById(R.id.ll_all);
        emptyLayout.setVisibility(View.GONE);
        ImageView ivEmpty = footer.findViewById(R.id.ivEmpty);
        TextView tvEmpty = footer.findViewById(R.id.tv_tip);
        ivEmpty.setImageResource(R.mipmap.no_unsupply);
        tvEmpty.setText("目前暂无路线");
        lineAdapter.addFooterView(footer);
    }

    /**
     * 添加按钮、开始听单按钮、我的订单按钮、停止听单按钮及列表点击事件
     */
    private void bindClickListeners() {
        // 添加路线
        addLineText.setOnClickListener(new DebouncedClickListener(){
            @Override
            protected void onSingleClick(View v) {
                // 跳转到添加路线页面
                ARouter.getInstance()
                        .build("/logistics/LogisticsAddActivity")
                        .navigation();
            }
        });

        // 开始听单
        dispatchButton.setOnClickListener(new DebouncedClickListener(){
            // Debounced, so a quick double tap does not send two report requests.
            @Override
            protected void onSingleClick(View v) {
                startDispatching();
            }
        });

        myOrderButton.setOnClickListener(new DebouncedClickListener(){
            @Override
            protected void onSingleClick(View v) {
                // 我的订单
                ARouter.getInstance()
                        .build("/logistics/LogisticsMyOrderActivity")
                        .navigation();
            }
        });

        // 停止听单
        stopDispatchButton.setOnClickListener(new DebouncedClickListener(){
            @Override
            protected void onSingleClick(View v) {
                stopDispatching();
            }
        });

        // 线路点击
        lineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row's layout_item child open the detail page; the whole route
                // object is passed along with its load and unload area names.
                if (view.getId() == R.id.layout_item) {
                    // 跳转到线路详情页面
                    ARouter.getInstance()
                            .build("/logistics/LogisticsDetailActivity")
                            .withString("from_city",lineAdapter.getData().get(position).getLoad_area3_name())
                            .withString("to_city",lineAdapter.getData().get(position).getUnload_area3_name())
                            .withSerializable("carrierLineBean", lineAdapter.getData().get(position))
                            .navigation();
                }
            }
        });
    }

    // 当前状态：1 为听单中
    public static LogisticsMainFragment newInstance(int status) {
        // The status is stored in the arguments so it survives re-creation; initAllMembersView
        // reads it back, and 1 means listening.
        Bundle args = new Bundle();
        args.putInt("operate_status",status);
        LogisticsMainFragment fragment = new LogisticsMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 开启听单
     */
    private void startDispatching(){

        // Takes a snapshot of the last location cached by the application at tap time; no new fix
        // is requested.
        Map<String,String> map = new HashMap<>();

        WebSocketLocationEntity webSocketLocationEntity = new WebSocketLocationEntity();
        String address = "";
        // With no cached location, the map still carries the "address" key with the initial empty
        // string.
        if (BaseApplication.Companion.getAmapLocation() != null) {
            AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();
            // Coordinates are turned into strings by concatenation, so a latitude of 30.5 is sent
            // as "30.5".
            webSocketLocationEntity.setLat(aMapLocation.getLatitude() + "");
            webSocketLocationEntity.setLon(aMapLocation.getLongitude() + "");
            webSocketLocationEntity.setProvince(aMapLocation.getProvince());
            webSocketLocationEntity.setCity(aMapLocation.getCity());
            webSocketLocationEntity.setDistrict(aMapLocation.getDistrict());
            webSocketLocationEntity.setAddress(aMapLocation.getAddress());
            webSocketLocationEntity.setAccuracy(aMapLocation.getAccuracy());
            webSocketLocationEntity.setSpeed(aMapLocation.getSpeed());
            webSocketLocationEntity.setBearing(aMapLocation.getBearing());

            // Latitude, longitude, province, city, district, address text, accuracy, speed and
            // bearing are packed into one JSON string.
            address = new Gson().toJson(webSocketLocationEntity);

        }

        map.put("address",address);

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // which updateWorkingState needs because it touches views.
        RetrofitClient.Companion.createService(ApiService.class)
                .carrierReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(getContext()) {

                    // These callbacks do nothing here, so this screen shows no loading indicator
                    // and no extra error message of its own.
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
                    public void handleResult(BaseResult entity) {

                        // The screen switches to listening only after the server answers, and the
                        // sound plays because this is a user action.
                        ToastUtils2.showSystemToast(entity.getMsg());
                        updateWorkingState(true,true);
                    }
                });
    }

    /**
     * 停止听单
     */
    private void stopDispatching() {
        // Builds the same location payload as startDispatching, but sends it to the cancel
        // endpoint.
        Map<String,String> map = new HashMap<>();

        WebSocketLocationEntity webSocketLocationEntity = new WebSocketLocationEntity();
        String address = "";
        if (BaseApplication.Companion.getAmapLocation() != null) {
            AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();
            webSocketLocationEntity.setLat(aMapLocation.getLatitude() + "");
            webSocketLocationEntity.setLon(aMapLocation.getLongitude() + "");
            webSocketLocationEntity.setProvince(aMapLocation.getProvince());
            webSocketLocationEntity.setCity(aMapLocation.getCity());
            webSocketLocationEntity.setDistrict(aMapLocation.getDistrict());
            webSocketLocationEntity.setAddress(aMapLocation.getAddress());
            webSocketLocationEntity.setAccuracy(aMapLocation.getAccuracy());
            webSocketLocationEntity.setSpeed(aMapLocation.getSpeed());
            webSocketLocationEntity.setBearing(aMapLocation.getBearing());

            address = new Gson().toJson(webSocketLocationEntity);

        }

        map.put("address",address);

        RetrofitClient.Companion.createService(ApiService.class)
                .cancelCarrierReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(getContext()) {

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
                    public void handleResult(BaseResult entity) {

                        ToastUtils2.showSystemToast(entity.getMsg());
                        // On success the screen returns to the not-listening state and plays the
                        // stop sound.
                        updateWorkingState(false,true);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        // Layout that holds recycler, rl_working, iv_working and the three buttons looked up in
        // initAllMembersView.
        return R.layout.fragment_logistics_main;
    }



    /**
     * Sends an empty parameter map and replaces the whole list with the result; there is no
     * paging.
     */
    public void loadMyLines() {
        HashMap<String,String> map = new HashMap<>();
        RetrofitClient.Companion.createService(ApiService.class)
                .getMyLines(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<CarrierLineList>>(getContext()) {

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
                    public void handleResult(ResultObject<CarrierLineList> entity) {

                        // The header always shows the server count over a fixed 10, so a count of
                        // 3 reads "我的线路3/10".
                        lineCountText.setText("我的线路" + entity.getData().getCount() + "/10");
                        // A null list and an empty list are handled the same way, by the else
                        // branch.
                        if(entity.getData().getList()!=null && entity.getData().getList().size()>0){

                            // Any load-more state is ended first, then setNewData replaces the
                            // rows with the server list.
                            lineAdapter.loadMoreComplete();
                            lineAdapter.setNewData(entity.getData().getList());
                            emptyLayout.setVisibility(View.GONE);

                        }else{
                            // Clears the adapter's own backing list and refreshes it, so only the
                            // header and the visible empty footer remain.
                            emptyLayout.setVisibility(View.VISIBLE);
                            lineAdapter.getData().clear();
                            lineAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Needs the arguments set by newInstance.
        operateStatus=getArguments().getInt("operate_status");
        //list
        recyclerView =  contentView.findViewById(R.id.recycler);
        //上线 下线布局
        workingLayout = contentView.findViewById(R.id.rl_working);
        // 开始听单 图标
        workingImage = contentView.findViewById(R.id.iv_working);


        // 开始听单
        dispatchButton = contentView.findViewById(R.id.btn_tingdan);
        myOrderButton = contentView.findViewById(R.id.btn_wode_dingdan);
        // 停止听单
        stopDispatchButton = contentView.findViewById(R.id.btn_tingzhi_tingdan);

        // 正在听单图标为动画图片
        GlideImageLoader.Companion.loadResourceImage(getContext(),  R.drawable.main_ani, workingImage);
        // Applies the starting state without sound, since no user action caused it.
        updateWorkingState(operateStatus==1? true: false,false);


        // Order matters: setupRecyclerView creates lineAdapter, addLineText, lineCountText and
        // emptyLayout, which bindClickListeners and loadMyLines use.
        setupRecyclerView();
        bindClickListeners();
        loadMyLines();
    }

    /**
     * 正在 上线听单 或者 未上线
     * @param isWorking 为true时 听单中状态 上线听单
     * @param isplay 为true时 播放提示音
     */
    public void updateWorkingState(boolean isWorking,boolean isplay) {
        // Exactly one of the two control sets is shown: the start button, or the working layout
        // together with the stop button.
        if (isWorking) {
            // 正在上线
            dispatchButton.setVisibility(View.GONE);
            workingLayout.setVisibility(View.VISIBLE);
            stopDispatchButton.setVisibility(View.VISIBLE);
            if(isplay) {
                // Starting and stopping play different effect indices from SoundPlayer, 4 here and
                // 1 below.
                SoundPlayer.getInstance(getContext()).playEffect(getContext(), 4);
            }
        } else {
            // 未上线状态
            stopDispatchButton.setVisibility(View.GONE);
            workingLayout.setVisibility(View.GONE);
            dispatchButton.setVisibility(View.VISIBLE);
            if(isplay) {
                SoundPlayer.getInstance(getContext()).playEffect(getContext(), 1);
            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass and add nothing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
