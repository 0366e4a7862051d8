/*
 * Shows a dispatched freight order passed in the intent and lets the carrier accept or refuse it.
 * initView binds the views and reads the serialized order, initData fills in the addresses, times,
 * vehicle, fees and a masked shipper phone number, and initListener wires up the decision,
 * navigation and call buttons. submitDecision sends the carrier's stored location to the accept or
 * the refuse endpoint. The shared isOK flag decides whether the back button and the system back
 * key may close the screen or must show a prompt to choose first. If there is no order extra, the
 * model stays null, and initData, every button handler and submitDecision return without acting.
 */
package com.dordeno.logistics.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.model.ValueHolder;
import com.dordeno.base_library.network.ApiService;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.entity.ModelHuoYunOrderAll;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.base_library.util.DecimalUtil;
import com.dordeno.base_library.util.ClickListener;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//物流-派单详情
@Route(path = "/logistics/LogisticsPaiDanDetail")
public class LogisticsPaiDanDetail extends BaseActivity {

    /**
     * Read from the intent in initView. When it is null, the screen shows only the layout's
     * default text.
     */
    private ModelHuoYunOrderAll modelHuoYunOrderAll;
    /**
     * Set to true after either decision request returns with a success or an error. Until then,
     * back navigation only shows a prompt.
     */
    private boolean isOK;//是否触发过决策
    private ImageButton backButton;
    private TextView titleView;

    private TextView refuseButton;//拒绝
    private TextView acceptButton;//确定
    private TextView loadAddressView;
    private TextView loadAddressDetailView;
    private TextView unloadAddressView;
    private TextView unloadAddressDetailView;
    private TextView phoneView;//货主电话
    private TextView creditScoreView;//货主信用评分
    private TextView loadTimeView;
    private TextView unloadTimeView;
    private TextView navigateToLoadButton;//导航-装货地址
    private TextView navigateToUnloadButton;//导航-卸货地址
    private TextView cargoView;
    private TextView vehicleView;
    private TextView loadMethodView;//装卸方式
    private TextView remarksView;//备注
    private TextView totalFreightView;//总运费
    private TextView netFreightView;//净得运费
    private ImageView callButton;//联系货主



    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_paidan_detail;
    }

    @Override
    public void initData() {
        // Without an order, every view keeps its layout text.
        if (modelHuoYunOrderAll == null) {
            return;
        }
        //备注
        if (!modelHuoYunOrderAll.getOrder_detail().getFreight_remarks().isEmpty()) {
            remarksView.setText(modelHuoYunOrderAll.getOrder_detail().getFreight_remarks());
        } else {
            remarksView.setText("无");
        }
        //联系货主,电话号码中间四位隐藏
        if (!modelHuoYunOrderAll.getShipper_mobile().isEmpty()) {
            // Keeps the first three characters and everything from index 7 onward, replacing
            // indexes 3 to 6 with four asterisks; for example, "12345678901" is shown as
            // "123****8901".
            String startPart = modelHuoYunOrderAll.getShipper_mobile().substring(0, 3);
            String endPart = modelHuoYunOrderAll.getShipper_mobile().substring(7, modelHuoYunOrderAll.getShipper_mobile().length());
            String middlePart = "****";

            // 拼接各部分得到最终结果
            String result = startPart + middlePart + endPart;
            phoneView.setText(result);
        } else {
            phoneView.setText("");
        }
        //信任评分
        creditScoreView.setText(modelHuoYunOrderAll.getShipper().getCredit_score());

        //装货地址
        loadAddressView.setText(modelHuoYunOrderAll.getOrder_detail().getShipper_area1_name() +
                modelHuoYunOrderAll.getOrder_detail().getShipper_area2_name() +
                modelHuoYunOrderAll.getOrder_detail().getShipper_area3_name());
        //装货地址-详情
        loadAddressDetailView.setText(modelHuoYunOrderAll.getOrder_detail().getShipper_location());

        //计划装货时间
        String loadTimeStapStart = DateUtil.formatShortDateTime(modelHuoYunOrderAll.getOrder_detail().getLoad_stime());
        String loadTimeStapEnd = DateUtil.formatTime(modelHuoYunOrderAll.getOrder_detail().getLoad_etime());
        loadTimeView.setText(loadTimeStapStart + "-" + loadTimeStapEnd);

        //卸货地址
        unloadAddressView.setText(modelHuoYunOrderAll.getOrder_detail().getConsignee_area1_name() +
                modelHuoYunOrderAll.getOrder_detail().getConsignee_area2_name() +
                modelHuoYunOrderAll.getOrder_detail().getConsignee_area3_name());
        //卸货地址-详情
        unloadAddressDetailView.setText(modelHuoYunOrderAll.getOrder_detail().getConsignee_location());
        //计划卸货时间
        String unloadTimeStapStart = DateUtil.formatShortDateTime(modelHuoYunOrderAll.getOrder_detail().getUnload_stime());
        String unloadTimeStapEnd = DateUtil.formatTime(modelHuoYunOrderAll.getOrder_detail().getUnload_etime());
        unloadTimeView.setText(unloadTimeStapStart + "-" + unloadTimeStapEnd);

        //货物名称、数量
        cargoView.setText(modelHuoYunOrderAll.getOrder_detail().getProduct_show());

        //车辆长度、类型、要求
        String vehiclemsg = "";

        // Builds the vehicle text from the length name plus two spaces, followed by the type names
        // separated by "/"; for example, length L and types A and B give "L  A/B".
        if (modelHuoYunOrderAll.getVehicle_length_id_format() != null) {
            vehiclemsg = modelHuoYunOrderAll.getVehicle_length_id_format().getName() + "  ";
        }
        if (modelHuoYunOrderAll.getVehicle_type_ids_format() != null) {
            for (int i = 0; i < modelHuoYunOrderAll.getVehicle_type_ids_format().size(); i++) {
                vehiclemsg += modelHuoYunOrderAll.getVehicle_type_ids_format().get(i).getName() + "/";
            }
            //去掉末尾的分隔符
            if (modelHuoYunOrderAll.getVehicle_type_ids_format().size() > 0) {
                vehiclemsg = vehiclemsg.substring(0, vehiclemsg.length() - 1);
            }
        }
        vehicleView.setText(vehiclemsg);
        //装卸方式
        loadMethodView.setText(modelHuoYunOrderAll.getLoad_way_id_format().getName());
        //总运费
        totalFreightView.setText("¥" + modelHuoYunOrderAll.getFreight_total_format());
        //净得运费
        try {
            // The net freight is the result of DecimalUtil.subtract2 on the total and the service
            // price. Any exception is swallowed, and the view keeps its previous text.
            netFreightView.setText("¥" + DecimalUtil.subtract2(modelHuoYunOrderAll.getFreight_total_format(), modelHuoYunOrderAll.getServer_price_format()));
        } catch (Exception e) {
        }

    }

    @Override
    public void initListener() {
        // The on-screen back arrow follows the same rule as the system back key in onKeyUp.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOK) {
                    finish();
                } else {
                    showSelectHintDialog();
                }
            }
        });

        // Refuse sends code 2. The debounced listener keeps rapid repeat taps from sending the
        // request twice.
        refuseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                submitDecision(2);
            }
        });

        // Accept sends code 1 through the same debounced path.
        acceptButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                submitDecision(1);
            }
        });

        //导航-装货地址
        navigateToLoadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (modelHuoYunOrderAll == null) {
                    return;
                }
                // Navigation starts only when both shipper coordinate strings are non-empty; if
                // either is empty, the tap does nothing.
                if (!modelHuoYunOrderAll.getOrder_detail().getShipper_latitude().isEmpty() && !modelHuoYunOrderAll.getOrder_detail().getShipper_longitude().isEmpty()) {
                    LatLng endLatLng = new LatLng(Double.parseDouble(modelHuoYunOrderAll.getOrder_detail().getShipper_latitude())
                            ,Double.parseDouble(modelHuoYunOrderAll.getOrder_detail().getShipper_longitude()));

                    // The destination is labelled with the city-level area name, and the
                    // coordinates are parsed from the model's strings.
                    Poi destinationPoi = new Poi(modelHuoYunOrderAll.getOrder_detail().getShipper_area2_name(),endLatLng,"");
                    // The start point is null, so AMap supplies the current location, and the
                    // route is computed for driving.
                    AmapNaviPage.getInstance().showRouteActivity(LogisticsPaiDanDetail.this,
                            new AmapNaviParams(null,  //Amap自带定位
                                    null,
                                    destinationPoi,
                                    AmapNaviType.DRIVER),null);
                }
            }
        });

        //导航-卸货地址
        navigateToUnloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (modelHuoYunOrderAll == null) {
                    return;
                }
                // The same flow as the loading-address navigation, using the consignee's
                // coordinates and area name.
                if (!modelHuoYunOrderAll.getOrder_detail().getConsignee_latitude().isEmpty() &&
                        !modelHuoYunOrderAll.getOrder_detail().getConsignee_longitude().isEmpty()
                ) {
                    LatLng endLatLng = new LatLng(Double.parseDouble(modelHuoYunOrderAll.getOrder_detail().getConsignee_latitude())
                            ,Double.parseDouble(modelHuoYunOrderAll.getOrder_detail().getConsignee_longitude()));

                    Poi destinationPoi = new Poi(modelHuoYunOrderAll.getOrder_detail().getConsignee_area2_name(),endLatLng,"");
                    AmapNaviPage.getInstance().showRouteActivity(LogisticsPaiDanDetail.this,
                            new AmapNaviParams(null,  //Amap自带定位
                                    null,
                                    destinationPoi,
                                    AmapNaviType.DRIVER),null);
                }
            }
        });

        //联系货主
        callButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (modelHuoYunOrderAll == null) {
                    return;
                }
                // The confirmation dialog shows the full, unmasked number, while phoneView shows
                // the masked form.
                CommonTipWithLineDialog exitDialog = new CommonTipWithLineDialog(LogisticsPaiDanDetail.this,
                        "联系电话"+modelHuoYunOrderAll.getShipper_mobile(), "拨打","取消");
                exitDialog.setListener(new ClickListener() {
                    @Override
                    public void setOnClickListener(String arg) {
                        // Only the "ok" result acts. ACTION_DIAL opens the dialer with the number
                        // filled in and leaves the actual call to the user.
                        if ("ok".equals(arg)) {
                            //去拨打电话
                            Intent intent= new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + modelHuoYunOrderAll.getShipper_mobile() ));
                            startActivity(intent);
                        }
                    }
                });
                exitDialog.show();

            }
        });
    }

    @Override
    public void initView() {
        // The order arrives as a Serializable extra; if it is absent, the model stays null.
        if (getIntent().hasExtra("modelHuoYunOrderAll")) {
            modelHuoYunOrderAll = (ModelHuoYunOrderAll) getIntent().getSerializableExtra("modelHuoYunOrderAll");
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton  = (ImageButton) findViewById(R.id.ib_arrow);
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        titleView.setText("详情");
        //拒绝，确定
        refuseButton = (TextView) findViewById(R.id.tv_jvjue);
        acceptButton = (TextView) findViewById(R.id.tv_ok);

        //装货地址、卸货地址
        loadAddressView = (TextView) findViewById(R.id.tv_zhuang_address);
        loadAddressDetailView = (TextView) findViewById(R.id.tv_zhuang_address_detail);
        navigateToLoadButton = (TextView) findViewById(R.id.tv_nav_zhuang);

        loadTimeView = (TextView) findViewById(R.id.tv_zhuang_time);
        unloadAddressView = (TextView) findViewById(R.id.tv_xie_address);
        unloadAddressDetailView = (TextView) findViewById(R.id.tv_xie_address_detail);
        unloadTimeView = (TextView) findViewById(R.id.tv_xie_time);
        navigateToUnloadButton = (TextView) findViewById(R.id.tv_nav_xie);

        //货物、车辆、装卸方式、备注
        cargoView = (TextView) findViewById(R.id.tv_huowu);
        vehicleView = (TextView) findViewById(R.id.tv_cheliang);
        loadMethodView = (TextView) findViewById(R.id.tv_zhuangxiefanshi);
        remarksView = (TextView) findViewById(R.id.tv_beizhu);
        //总运费，净得运费
        totalFreightView = (TextView) findViewById(R.id.tv_zongyunfei);
        netFreightView = (TextView) findViewById(R.id.tv_jingdeyunfei);

        //货主
        phoneView = (TextView) findViewById(R.id.tv_phonenum);
        creditScoreView = (TextView) findViewById(R.id.tv_credit_score);//信任评分
        callButton = (ImageView) findViewById(R.id.iv_call);//联系

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    //点击系统返回处理
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Handles back only on key release and consumes it by returning true, so the default back
        // behaviour runs only for other keys.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if (isOK) {
                finish();
            } else {
                showSelectHintDialog();
            }
            return true;
        }

        // Every other key goes to the default handling.
        return super.onKeyUp(keyCode,event);
    }

    //弹出对话框提示还没选择
    private void showSelectHintDialog() {
        // A single "确认" button with an empty cancel label. The listener does nothing, so the
        // dialog only informs and leaves the screen open.
        CommonTipWithLineDialog exitDialog = new CommonTipWithLineDialog(LogisticsPaiDanDetail.this,
                "请先选择", "确认","");
        exitDialog.setListener(new ClickListener() {
            @Override
            public void setOnClickListener(String arg) {

            }
        });
        exitDialog.show();
    }



    //拒绝：2、同意：1
    public void submitDecision(int isSure) {
        // Without an order there is no order_id, so no request is sent.
        if (modelHuoYunOrderAll == null) {
            return;
        }
        // Only 1 goes to receiveOrder; 2, and any other value, goes to cancelOrder.
        if (isSure == 1) {
            // The carrier's position comes from the location stored on the application. Province,
            // city and district are joined into carrier_location, and the coordinates are sent as
            // strings.
            AMapLocation myLocation = BaseApplication.Companion.getAmapLocation();
            Map<String, String> buyMap = new HashMap<>();
            buyMap.put("order_id", modelHuoYunOrderAll.getOrder_id()+"");
            buyMap.put("carrier_location", myLocation.getProvince() +myLocation.getCity()+myLocation.getDistrict());
            buyMap.put("latitude", myLocation.getLatitude()+"");
            buyMap.put("longitude", myLocation.getLongitude()+"");
            RetrofitClient.Companion.createService(ApiService.class).receiveOrder(buyMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult>(this) {
                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void handleResult(BaseResult model) {
                    // Marks the decision as made, shows the server message and posts
                    // ValueHolder(3) on the EventBus before closing the screen.
                    isOK = true;
                    ToastUtils2.showSystemToast(model.getMsg());
                    EventBus.getDefault().post(new ValueHolder(3));
                    finish();
                }

                @Override
                public void showMessage(String errorMsg) {
                    // On error, isOK is still set and the message is shown, but the screen stays
                    // open, so the user can leave with back without seeing the prompt.
                    isOK = true;
                    ToastUtils2.showSystemToast(errorMsg);
                }
            });
        } else {
            //拒绝逻辑
            AMapLocation myLocation = BaseApplication.Companion.getAmapLocation();
            // The refuse request carries the same four fields as the accept request.
            Map<String, String> buyMap = new HashMap<>();
            buyMap.put("order_id", modelHuoYunOrderAll.getOrder_id()+"");
            buyMap.put("carrier_location", myLocation.getProvince()+  myLocation.getCity()+ myLocation.getDistrict());
            buyMap.put("latitude", myLocation.getLatitude()+"");
            buyMap.put("longitude", myLocation.getLongitude()+"");
            // Sent to cancelOrder. The success and error handling below matches the accept path,
            // including the ValueHolder(3) event.
            RetrofitClient.Companion.createService(ApiService.class).cancelOrder(buyMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult>(this) {
                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void handleResult(BaseResult model) {
                    isOK = true;
                    ToastUtils2.showSystemToast(model.getMsg());
                    EventBus.getDefault().post(new ValueHolder(3));
                    finish();
                }

                @Override
                public void showMessage(String errorMsg) {
                    // As in the accept path, an error still unlocks back navigation without
                    // closing the screen.
                    isOK = true;
                    ToastUtils2.showSystemToast(errorMsg);
                }
            });
        }
    }
}
