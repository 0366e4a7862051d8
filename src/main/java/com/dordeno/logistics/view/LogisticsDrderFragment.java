/*
 * Shows a paged list of freight orders for one data type, with pull-to-refresh, load-more, route
 * navigation to the loading and unloading points, and per-order actions. initAllMembersView reads
 * the data type that newInstance stored, binds the views, builds the adapter and its listeners,
 * then starts a refresh. A refresh resets page to 1 and calls loadOrders, which replaces the list
 * for page 1, appends for later pages, and advances page after each non-empty result. Adapter
 * callbacks call confirmOrder and updateOrderStatus; a successful status update refreshes the list
 * and posts a type-4 MessageEvent. The fragment stays on the default EventBus from onCreate to
 * onDestroy and refreshes on type-2 events.
 */
package com.dordeno.logistics.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dordeno.base_library.base.JsonResponseHandler;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.event.MessageEvent;
import com.dordeno.base_library.network.BaseSubscriber;
import com.dordeno.base_library.network.ApiClient;
import com.dordeno.base_library.utils.HttpHelper;
import com.dordeno.base_library.utils.ToastUtils;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.MyOrderListAdapter;
import com.dordeno.logistics.api.LogisticsApi;
import com.dordeno.logistics.model.ModelHuoYunOrderAll;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsDrderFragment extends BaseFragment {
    private RecyclerView recycler;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a non-empty
     * page arrives, so a failed or empty load asks for the same page again next time.
     */
    private int page = 1;
    private MyOrderListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Inflated once in initRecycler and attached as the adapter's empty view only when the first
     * page comes back empty.
     */
    private View emptyView;

    /**
     * Taken from the "data_type" argument and sent with every list request, so each instance lists
     * its own category; it stays 0 until initAllMembersView runs.
     */
    private int dataType = 0;

    /**
     * Needs recycler to be bound already, and must run before initListeners, which attaches its
     * listeners to the adapter created here.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(linearLayoutManager);

        adapter = new MyOrderListAdapter(R.layout.item_my_order);
        recycler.setAdapter(adapter);
        // Inflated with no parent, so it takes no layout params from a container.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);

        ImageView ivEmpty = emptyView.findViewById(R.id.ivEmpty);
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        ivEmpty.setImageResource(R.mipmap.no_have_order);
        tvTip.setText("暂无订单");
    }

    /**
     * Starts the refresh layout's animation and fires its OnRefreshListener, so event- and
     * status-triggered reloads follow the same path as a manual pull.
     */
    private void autoRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    private void initListeners() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before loading so the request asks for page 1 and onSuccess replaces the
                // list instead of appending.
                page = 1;
                loadOrders();
                // Load-more stays off while refreshing so it cannot fire against the reset page;
                // onSuccess turns it back on when page 1 has data.
                adapter.setEnableLoadMore(false);
            }
        });

        // Load-more reuses loadOrders with whatever page holds, which the previous successful load
        // has already advanced.
        adapter.setOnLoadMoreListener(() -> loadOrders(),
                recycler);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
                // Loading-point navigation runs only when both shipper coordinate strings are
                // non-empty, and they must be numeric because Double.parseDouble throws otherwise.
                // Only the end point is passed to the AMap route page.
                if (itemView.getId() == R.id.tv_nav_zhuang) {
                    //装货导航
                    if (!((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_latitude().isEmpty()
                            && !((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_longitude().isEmpty()) {
                        Poi poi = null;
                        if (!((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_latitude().isEmpty()
                                && !((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_longitude().isEmpty()) {
                            LatLng latLng = new LatLng(Double.parseDouble(((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_latitude()),
                                    Double.parseDouble(((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_longitude()));
                            poi = new Poi(((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getShipper_area2_name(), latLng, "");
                        }
                        AmapNaviPage.getInstance().showRouteActivity(getContext(),
                                new AmapNaviParams(null, null, poi, AmapNaviType.DRIVER), null);
                    }
                } else if (itemView.getId() == R.id.tv_nav_xie) {
                    //卸货导航
                    if (!((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getConsignee_latitude().isEmpty()
                            && !((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getConsignee_longitude().isEmpty()) {
                        // Same as the loading case, but uses the consignee coordinates and area
                        // name as the destination.
                        LatLng latLng = new LatLng(Double.parseDouble(((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getConsignee_latitude()),
                                Double.parseDouble(((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getConsignee_longitude()));
                        Poi poi = new Poi(((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_detail().getConsignee_area2_name(), latLng, "");
                        AmapNaviPage.getInstance().showRouteActivity(getContext(),
                                new AmapNaviParams(null, null, poi, AmapNaviType.DRIVER), null);
                    }
                } else if (itemView.getId() == R.id.layout_item) {
                    // Tapping the row body opens the order detail screen, keyed by the row's
                    // order_id.
                    Intent intent = new Intent(getContext(), LogisticsDingDanDetail.class);
                    intent.putExtra("order_id", ((ModelHuoYunOrderAll) LogisticsDrderFragment.this.adapter.getData().get(position)).getOrder_id());
                    getContext().startActivity(intent);
                }
            }
        });

        adapter.setOnOrderActionListener(new MyOrderListAdapter.OnOrderActionListener() {
            @Override
            public void onConfirm(int position) {
                confirmOrder(((ModelHuoYunOrderAll) adapter.getData().get(position)).getOrder_id());
            }

            @Override
            public void onUpdateStatus(int dataType, int position, long orderId) {
                // The adapter supplies dataType and a third value called orderId; the row's own
                // order id is looked up by position, and that third value becomes service_id in
                // updateOrderStatus.
                updateOrderStatus(dataType, ((ModelHuoYunOrderAll) adapter.getData().get(position)).getOrder_id(), orderId);
            }
        });
    }


    /**
     * The index is stored under "data_type". initAllMembersView reads getArguments() without a
     * null check, so the fragment has to be created here.
     */
    public static LogisticsDrderFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("data_type", index);
        LogisticsDrderFragment fragment = new LogisticsDrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list result comes from the RxJava call below, which loads on the io scheduler and
     * handles results on the main thread.
     */
    public void loadOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("data_type", "" + dataType);

        HttpHelper.getInstance().request(getContext(), "FreightOrder/list", map, true, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String message) {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {

            }
        });


        // page is sent as a string and data_type as an int.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("page", "" + page);
        map1.put("data_type", dataType);

        ApiClient.INSTANCE.create(LogisticsApi.class)
                .getOrderList(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultArray<ModelHuoYunOrderAll>>(getContext()) {

                    @Override
                    public void onSuccess(ResultArray<ModelHuoYunOrderAll> orderListBeans) {
                        // A null or empty data list counts as "no more orders" and never advances
                        // page.
                        if (null != orderListBeans.getData() && orderListBeans.getData().size() > 0) {
                            adapter.loadMoreComplete();
                            // After a refresh, page 1 replaces the list and page becomes 2. The
                            // next load-more asks for 2, appends the rows and sets page to 3.
                            if (page == 1) {
                                smartRefreshLayout.finishRefresh();
                                adapter.setEnableLoadMore(true);
                                adapter.setNewData(orderListBeans.getData());
                            } else {
                                adapter.addData(orderListBeans.getData());
                            }
                            page++;
                        } else {
                            //显示没有 order
                            if (page == 1) {
                                // Only an empty first page clears the list and shows the empty
                                // view. An empty later page keeps the rows already shown and just
                                // ends load-more.
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                adapter.setEmptyView(emptyView);
                            }
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // page is not advanced, so retrying load-more asks for the same page.
                        adapter.loadMoreFail();
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onFinish() {
                        // A successful first page has already advanced page past 1, so this only
                        // ends the refresh when page 1 failed or came back empty; the success path
                        // calls finishRefresh itself.
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_order_logistics;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Reads the type that newInstance stored, before the first request uses it.
        dataType = getArguments().getInt("data_type");
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recycler = rootView.findViewById(R.id.recycler);

        initRecycler();
        initListeners();
        // Triggers the first load through the refresh listener that initListeners just set.
        autoRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy and is paired with the unregister below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Delivered on the main thread; only type 2 triggers a reload, and other types are ignored
        // here.
        if (event.getType() == 2) {
            autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //确认接单
    public void confirmOrder(final int order_id) {
        // order_id is sent as a string. A result only shows a toast and does not reload the list.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("order_id", "" + order_id);

        ApiClient.INSTANCE.create(LogisticsApi.class)
                .confirmOrder(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult>(getContext()) {

                    @Override
                    public void onSuccess(BaseResult orderListBeans) {
                        ToastUtils.show(orderListBeans.getMsg());
                    }

                    @Override
                    public void onFailure(String s) {
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    //更新订单状态
    public void updateOrderStatus(final int data_type, int order_id, long service_id) {
        // Uses the location cached by the application; the province, city and district are joined
        // without separators into carrier_location.
        AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();

        Map<String, Object> map1 = new HashMap<>();
        map1.put("order_id", "" + order_id);
        map1.put("data_type", "" + data_type);
        map1.put("carrier_location", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict());
        map1.put("latitude", aMapLocation.getLatitude() + "");
        map1.put("longitude", aMapLocation.getLongitude() + "");

        ApiClient.INSTANCE.create(LogisticsApi.class)
                .updateOrderStatus(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult>(getContext()) {

                    @Override
                    public void onSuccess(BaseResult orderListBeans) {
                        ToastUtils.show(orderListBeans.getMsg());
                        // Reloads the list so the changed status appears.
                        smartRefreshLayout.autoRefresh();
                        // data_type 1 posts a type-4 event that carries service_id, and data_type
                        // 2 posts one with service id 0. Other values post nothing.
                        if (data_type == 1) {
                            MessageEvent event = new MessageEvent(4);
                            event.setServiceId(service_id);
                            EventBus.getDefault().post(event);
                        } else if (data_type == 2) {
                            MessageEvent event = new MessageEvent(4);
                            event.setServiceId(0L);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }
}
