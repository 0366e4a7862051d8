/*
 * Shows a dialog for one freight order, known only by its id string. onCreate binds the views and
 * wires the clicks, then loadOrder fetches the order detail on the io scheduler. Back on the main
 * thread, loadOrder stores the result in the shared order field and fills the views through
 * bindOrder. The call control needs that field. Accept and reject both go through submitAction,
 * which sends the id together with the carrier's current location taken from BaseApplication.
 */
package com.dordeno.base_library.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.dordeno.base_library.R;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.entity.ModelHuoYunOrderAll;
import com.dordeno.base_library.model.ValueHolder;
import com.dordeno.base_library.network.ApiService;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ClickListener;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.ToastUtils2;

import org.greenrobot.eventbus.EventBus;


import java.util.HashMap;
import java.util.Map;

public class HuoYunJumpDialog extends Dialog {

    /**
     * Sent as a string in every request map, and parsed with Integer.parseInt when accepting, so
     * it must hold a plain integer for that path.
     */
    private String orderId;
    /**
     * Stays null until the detail request succeeds; onCallClick checks for this, and the body
     * click passes whatever value it holds at that moment.
     */
    private ModelHuoYunOrderAll order;
    private TextView priceTxt, startTxt, endTxt, carTypeTxt, okBn, rejectBn, phoneTxt;
    private ImageView callBn;

    /**
     * Context for the detail request's observer; the submit requests use getContext() instead.
     */
    private Activity activity;

    private RelativeLayout llAll;

    public HuoYunJumpDialog(String orderId, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.orderId = orderId;
        this.activity = activity;
    }

    private void onCallClick(View view) {
        // The shipper's number only exists once loadOrder has filled order, so taps before that do
        // nothing.
        if (order == null) {
            return;
        }
        CommonTipWithLineDialog commonTipWithLineDialog = new CommonTipWithLineDialog(getContext(), "联系电话" + order.getShipper_mobile(), "拨打", "取消");
        commonTipWithLineDialog.setListener(new ClickListener() {
            @Override
            public void setOnClickListener(String mark) {
                if (mark == "ok") {
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getShipper_mobile()));
                    getContext().startActivity(intent);
                }
            }
        });
        commonTipWithLineDialog.show();
    }

    private void onAcceptClick(View view) {
        submitAction(1);
    }

    private void onRejectClick(View view) {
        submitAction(2);
    }

    // status_id 为 1 时接单，否则拒单
    public void submitAction(int status_id) {
        if (status_id == 1) {
            AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();
            Map map = new HashMap();
            map.put("order_id", "" + orderId);
            map.put("carrier_location", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict());
            map.put("latitude", "" + aMapLocation.getLatitude());
            map.put("longitude", "" + aMapLocation.getLongitude());

            // The request runs on the io scheduler and its result is handled on the main thread,
            // so the toasts and navigation below run on the UI thread.
            RetrofitClient.Companion.createService(ApiService.class)
                    .receiveOrder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResult>(getContext()) {
                        @Override
                        public void handleResult(BaseResult value) {
                            ToastUtils2.showSystemToast(value.getMsg());
                            // On success an EventBus event carrying value 3 is posted, then the
                            // app moves to the logistics detail route, with the order id passed as
                            // an int.
                            EventBus.getDefault().post(new ValueHolder(3));
                            ARouter.getInstance().build("/logistics/LogisticsDingDanDetail")
                                    .withInt("order_id", Integer.parseInt(orderId))
                                    .navigation();
                        }

                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void hideLoading() {

                        }

                        @Override
                        public void showMessage(String msg) {
                            // Failure messages from the observer are shown as a toast.
                            ToastUtils2.showSystemToast(msg);
                        }
                    });
        } else {
            AMapLocation aMapLocation = BaseApplication.Companion.getAmapLocation();
            Map map = new HashMap();
            map.put("order_id", "" + orderId);
            map.put("carrier_location", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict());
            map.put("latitude", "" + aMapLocation.getLatitude());
            map.put("longitude", "" + aMapLocation.getLongitude());

            // A reject goes to the cancel endpoint; on success it only toasts and posts the same
            // event, with no navigation.
            RetrofitClient.Companion.createService(ApiService.class)
                    .cancelOrder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResult>(getContext()) {
                        @Override
                        public void handleResult(BaseResult value) {
                            ToastUtils2.showSystemToast(value.getMsg());
                            EventBus.getDefault().post(new ValueHolder(3));
                        }

                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void hideLoading() {

                        }

                        @Override
                        public void showMessage(String msg) {
                            ToastUtils2.showSystemToast(msg);
                        }
                    });
        }
    }

    /**
     * Must run after onCreate has bound the views and after order is set; loadOrder's success
     * handler calls it in that order.
     */
    public void bindOrder() {
        priceTxt.setText("¥" + order.getFreight_total_format());
        startTxt.setText(order.getOrder_detail().getShipper_area1_name() + order.getOrder_detail().getShipper_area2_name() + order.getOrder_detail().getShipper_area3_name());
        endTxt.setText(order.getOrder_detail().getConsignee_area1_name() + order.getOrder_detail().getConsignee_area2_name() + order.getOrder_detail().getConsignee_area3_name());
        // Example: length name L, types A and B, product P. This gives "L  " then "L  A/B/"; the
        // trailing slash is cut to "L  A/B", and the product is appended to give "L  A/B  P".
        String carType = "";
        if (order.getVehicle_length_id_format() != null) {
            carType += order.getVehicle_length_id_format().getName() + "  ";
        }

        if (order.getVehicle_type_ids_format() != null) {
            for (int i = 0; i < order.getVehicle_type_ids_format().size(); i++) {
                carType += order.getVehicle_type_ids_format().get(i).getName() + "/";
            }
            // Drops the trailing slash only when at least one type name was appended; otherwise it
            // would cut a character from the length part.
            if (order.getVehicle_type_ids_format().size() > 0) {
                carType = carType.substring(0, carType.length() - 1);
            }
        }

        carType += "  " + order.getOrder_detail().getProduct_show();
        carTypeTxt.setText(carType);

        // Masks the middle digits: characters 3 to 6 become four asterisks, so 12345678901 is
        // shown as 123****8901.
        if (!order.getShipper_mobile().isEmpty()) {
            String middleNum = order.getShipper_mobile().substring(0, 3)
                    + "****"
                    + order.getShipper_mobile().substring(7, order.getShipper_mobile().length());

            phoneTxt.setText(middleNum);
        } else {
            phoneTxt.setText("");
        }
    }

    /**
     * Fetches the detail for orderId. On success it replaces order and redraws the views.
     */
    public void loadOrder() {
        Log.e("AliPushIntentService", "initData");
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // 调用网络请求获取订单数据
        RetrofitClient.Companion.createService(ApiService.class)
                .getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<ModelHuoYunOrderAll>>(activity) {
                    @Override
                    public void handleResult(ResultObject<ModelHuoYunOrderAll> value) {
                        order = value.getData();
                        bindOrder();
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    // Left empty, so an error message from this request is not shown to the user.
                    @Override
                    public void showMessage(String msg) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jump_huoyun);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        callBn = (ImageView) findViewById(R.id.iv_call);
        okBn = (TextView) findViewById(R.id.tv_ok);
        rejectBn = (TextView) findViewById(R.id.tv_jvjue);
        phoneTxt = (TextView) findViewById(R.id.tv_phone);
        priceTxt = (TextView) findViewById(R.id.tv_price);
        startTxt = (TextView) findViewById(R.id.tv_start);
        endTxt = (TextView) findViewById(R.id.tv_end);
        carTypeTxt = (TextView) findViewById(R.id.tv_car_type);
        llAll = (RelativeLayout) findViewById(R.id.rl_all);

        // The click handlers are wired before loadOrder runs, so they can fire while order is
        // still null.
        callBn.setOnClickListener((view) -> {
            onCallClick(view);
        });

        okBn.setOnClickListener((view) -> {
            onAcceptClick(view);
        });

        rejectBn.setOnClickListener((view) -> {
            onRejectClick(view);
        });

        // DebouncedClickListener routes clicks through onSingleClick; tapping the body opens the
        // dispatch detail route with the order object as a serializable extra.
        llAll.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ARouter.getInstance().build("/logistics/LogisticsPaiDanDetail")
                        .withSerializable("modelHuoYunOrderAll", order)
                        .navigation();
            }
        });
        // Called last, because the success path writes into the views bound above.
        loadOrder();
    }

}
