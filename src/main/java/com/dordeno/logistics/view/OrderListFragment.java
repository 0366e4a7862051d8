/*
 * Shows one category of logistics orders in a paged, pull-to-refresh list and lets the carrier act
 * on each order. The category comes from the data_type argument set by newInstance and is sent
 * with every list request. page holds the next page to fetch: a refresh resets it to 1 and each
 * non-empty result advances it. Item buttons open AMap route navigation to the shipper or
 * consignee point, or open the order detail screen, while adapter callbacks send reminder and
 * status-update requests. A status update reloads the list and posts a ValueHolder on EventBus,
 * and an incoming ValueHolder with value 2 reloads the list.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseFragment;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.model.ValueHolder;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.MyOrderListAdapter;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ModelHuoYunOrderAll;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;


import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment {

    private RecyclerView recyclerView;//RecyclerView
    private SmartRefreshLayout smartRefreshLayout;
    private MyOrderListAdapter orderAdapter;
    /**
     * Inflated once in initRecycler but only handed to the adapter when the first page comes back
     * empty.
     */
    private View emptyView;
    /**
     * Next page number to request: when it is 1 the response replaces the list, and any higher
     * value appends to it.
     */
    private int page = 1;//分页
    /**
     * Category sent as data_type with each list request; read from the fragment arguments in
     * initAllMembersView.
     */
    private int dataType=0;

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);


        //设置适配器
        orderAdapter = new MyOrderListAdapter(R.layout.item_my_order);

        recyclerView.setAdapter(orderAdapter);

        //设置空视图
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);

        // The empty layout is inflated without a parent, so its image and tip text are filled here
        // before it is ever attached.
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_tip);
        iv_empty.setImageResource(R.mipmap.no_have_order);
        tv_empty.setText("暂无订单");

    }


    /**
     * Makes the refresh layout start a refresh, which runs the onRefresh listener set in
     * initListeners and so reloads from page 1; used for the first load, for a value-2 event and
     * after a status update.
     */
    private void autoRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page first makes loadOrders fetch page 1 and makes the success handler
                // replace the list instead of appending to it.
                page = 1;
                loadOrders();
                // The request is asynchronous, so load-more is switched off before any result
                // arrives; the page-1 success or error callback turns it back on.
                orderAdapter.setEnableLoadMore(false);
            }


        });

        // Load-more reuses loadOrders with the current page, which the last non-empty result
        // already advanced; e.g. after page 1 succeeds page is 2, so reaching the end of the list
        // fetches page 2.
        orderAdapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Loading-point button: navigation only opens when both shipper coordinates are
                // non-empty strings; otherwise the click does nothing.
                if (view.getId() == R.id.tv_nav_zhuang) {
                    if (!(orderAdapter.getData().get(position).getOrder_detail().getShipper_latitude().isEmpty())&&!(orderAdapter.getData().get(position).getOrder_detail().getShipper_longitude().isEmpty())) {
                        Poi start = null;
                        if (!(orderAdapter.getData().get(position).getOrder_detail().getShipper_latitude().isEmpty())&&!(orderAdapter.getData().get(position).getOrder_detail().getShipper_longitude().isEmpty())) {
                            // Coordinates arrive as strings and are parsed to doubles; the Poi is
                            // named with the shipper's area2 name.
                            LatLng startLat = new LatLng(Double.parseDouble(orderAdapter.getData().get(position).getOrder_detail().getShipper_latitude()),
                                    Double.parseDouble(orderAdapter.getData().get(position).getOrder_detail().getShipper_longitude()));
                            start = new Poi(orderAdapter.getData().get(position).getOrder_detail().getShipper_area2_name(), startLat, "");
                        }
                        // The shipper point is passed as the third argument of AmapNaviParams,
                        // with null for the first two and no callback.
                        AmapNaviPage.getInstance().showRouteActivity(getContext(), new AmapNaviParams(null, null, start, AmapNaviType.DRIVER),null);
                        return;
                    }
                } else if (view.getId() == R.id.tv_nav_xie) {
                    // Unloading-point button: same flow for the consignee, returning early if
                    // either coordinate is empty.
                    if (orderAdapter.getData().get(position).getOrder_detail().getConsignee_latitude().isEmpty() || orderAdapter.getData().get(position).getOrder_detail().getConsignee_longitude().isEmpty()) {
                        return;
                    }
                    LatLng startLat = new LatLng(Double.parseDouble(orderAdapter.getData().get(position).getOrder_detail().getConsignee_latitude()),
                            Double.parseDouble(orderAdapter.getData().get(position).getOrder_detail().getConsignee_longitude()));
                    Poi start = new Poi(orderAdapter.getData().get(position).getOrder_detail().getConsignee_area2_name(), startLat, "");
                    AmapNaviPage.getInstance().showRouteActivity(getContext(), new AmapNaviParams(null, null, start, AmapNaviType.DRIVER),null);
                } else if (view.getId() == R.id.layout_item) {
                    // Tapping the row opens LogisticsDingDanDetail, passing the order id under the
                    // key order_id.
                    Intent intent = new Intent(getContext(), LogisticsDingDanDetail.class);
                    intent.putExtra("order_id", orderAdapter.getData().get(position).getOrder_id());
                    getContext().startActivity(intent);
                }
            }
        });
        // Row actions from the adapter: a pay reminder goes to submitOrder, and a status change
        // goes to updateOrderStatus with the adapter's request code and start time.
        orderAdapter.setActionListener(new MyOrderListAdapter.OrderActionListener() {
            @Override
            public void onRemindPay(int orderID) {
                submitOrder(orderID);
            }

            @Override
            public void onStatusUpdate(int requestCode, int orderId, final long startTime) {
                updateOrderStatus(requestCode, orderId, startTime);
            }
        });
    }

    /**
     * 执行加载更多
     */
    private void onLoadMore() {
        //启动http请求,发请求数据给后台
        loadOrders();
    }

    /**
     * Stores data_type in the arguments bundle, which initAllMembersView reads back, so the
     * category also survives the system recreating the fragment.
     */
    public static OrderListFragment newInstance(int data_type) {
        Bundle args = new Bundle();
        args.putInt("data_type", data_type);
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setArguments(args);
        return orderListFragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_order_logistics;
    }

    /**
     * 发送请求数据
     */
    public void loadOrders() {
        // Page and dataType are sent as strings; results arrive on the main thread, so the
        // callbacks can touch the views directly.
        Map<String, String> params = new HashMap<>();

        params.put("page", "" + page);
        params.put("data_type", ""+dataType);

        // This is the request that fills the list.
        RetrofitClient.Companion.createService(ApiService.class).getOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultArray<ModelHuoYunOrderAll>>(getContext()) {
                    @Override
                    public void hideLoading() {
                        // Only a first-page load is tied to the pull-to-refresh spinner, so only
                        // then is the spinner stopped.
                        if (page == 1)
                            smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void handleResult(ResultArray<ModelHuoYunOrderAll> modelHuoYunOrderAllResult) {
                        // Non-empty page: the load-more footer is finished, then page 1 replaces
                        // the list and re-enables load-more while later pages append. page
                        // advances only here, so an empty or failed response leaves it on the same
                        // page.
                        if (modelHuoYunOrderAllResult.getData() != null && modelHuoYunOrderAllResult.getData().size() > 0) {
                            orderAdapter.loadMoreComplete();
                            if (page == 1) {
                                smartRefreshLayout.finishRefresh();
                                orderAdapter.setEnableLoadMore(true);
                                orderAdapter.setNewData(modelHuoYunOrderAllResult.getData());
                            } else {
                                orderAdapter.addData(modelHuoYunOrderAllResult.getData());
                            }
                            page++;
                        } else {

                            // Empty result: on page 1 the old rows are cleared and the empty view
                            // shown; on any page loadMoreEnd tells the adapter there is nothing
                            // more to load.
                            if (page == 1) {
                                orderAdapter.getData().clear();
                                orderAdapter.notifyDataSetChanged();
                                orderAdapter.setEmptyView(emptyView);
                            }
                            orderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void showMessage(String e) {
                        ToastUtils2.showSystemToast(e);
                        // On error page stays unchanged: a failed first page just re-enables
                        // load-more, while a failed later page marks the footer as failed so the
                        // same page can be requested again.
                        if (page == 1) {
                            orderAdapter.setEnableLoadMore(true);
                        } else {
                            orderAdapter.loadMoreFail();
                        }
                    }

                });

    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // This order is required: initListeners uses the adapter built in initRecycler, and
        // autoRefresh needs the refresh listener already set to trigger the first load.
        dataType = getArguments().getInt("data_type");

        smartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        initRecycler();
        initListeners();
        autoRefresh();
    }

    /**
     * 提交订单
     */
    public void submitOrder(int orderID) {
        // Sends only the order id to remindOrder; success and error both just show a toast with
        // the server message or the error text.
        Map<String, String> param = new HashMap<>();
        param.put("order_id", orderID + "");

        RetrofitClient.Companion.createService(ApiService.class).remindOrder(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(getContext()) {
                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void handleResult(BaseResult result) {
                        ToastUtils2.showSystemToast(result.getMsg());
                    }

                    @Override
                    public void showLoading() {

                    }


                    @Override
                    public void showMessage(String e) {
                        ToastUtils2.showSystemToast(e);
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two in the same lifecycle pair.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread. Only value 2 reloads the list, so the ValueHolder(4) posted by
     * updateOrderStatus is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolder valueHolder) {
        switch (valueHolder.getValue()) {
            case 2:
                autoRefresh();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateOrderStatus(int requestCode, int orderID, final long startTime) {
        // Builds the update from the last location held by BaseApplication: the request code goes
        // in as data_type, carrier_location is province, city and district joined with no
        // separators, and latitude and longitude are sent as strings.
        AMapLocation location = BaseApplication.Companion.getAmapLocation();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderID + "");
        params.put("data_type", requestCode + "");
        params.put("carrier_location", location.getProvince() + location.getCity() + location.getDistrict());
        params.put("latitude", location.getLatitude() + "");
        params.put("longitude", location.getLongitude() + "");

        RetrofitClient.Companion.createService(ApiService.class).loadOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(getContext()) {
                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void handleResult(BaseResult result) {
                        ToastUtils2.showSystemToast(result.getMsg());
                        // After a successful update the list is reloaded from page 1 through the
                        // refresh listener.
                        smartRefreshLayout.autoRefresh();

                        // Code 1 passes a ValueHolder(4) carrying startTime to EventBus.getDefault().post. Code 2
                        // passes one with timestamp 0. Any other code passes nothing.
                        switch (requestCode) {
                            case 1:
                                ValueHolder holder = new ValueHolder(4);
                                holder.setTimestamp(startTime);
                                EventBus.getDefault().post(holder);
                                break;

                            case 2:
                                ValueHolder holder2 = new ValueHolder(4);
                                holder2.setTimestamp(0);
                                EventBus.getDefault().post(holder2);
                                break;
                        }

                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void showMessage(String e) {
                        ToastUtils2.showSystemToast(e);
                    }
                });
    }
}
