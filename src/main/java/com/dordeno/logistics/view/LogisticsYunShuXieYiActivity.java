/*
 * Shows the transport agreement for one order. It loads the order detail by the order_id passed in
 * the intent, fills in the route, cargo and vehicle fields, and shows a party panel that switches
 * between shipper and carrier. The accept and view buttons ask the server for a contract page URL
 * and open it, either in an in-app web screen or in an external browser. The reject button sends
 * the current location with data_type 0 and then closes. When the user comes back to this screen,
 * onResume reloads the order, posts an event and sets the result, so both this screen and the
 * screen that opened it pick up a newly signed state.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.JsonResponseHandler;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.entity.ModelHuoYunOrderAll;
import com.dordeno.base_library.model.ValueHolder;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ClickListener;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.OkHttpManager;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsYunShuXieYiActivity extends BaseActivity {
    private TextView tvTitle, tvZhuangAdress, tvXieAdress, tvXieTime, tvZhuangTime, tvBianhao, tvHuowu,
            tvCarXinxi, tvZhuangxieFangshi, tvBeizhu, tvName, tvLianxiFangshi, tvType1,
            tvAdress, tvType2, tvXieyi, tvTime, tvTuoyun, tvChengyun;
    private Button btnNo, btnOk ,btnL;
    private ModelHuoYunOrderAll order;
    private ImageView ivSuccess;

    /**
     * Contract page URL from the last successful contract request. openProtocolPage reads it.
     */
    private String pageUrl;

    /**
     * Lets onResume skip the first resume after creation, when initData has already started the
     * load.
     */
    private boolean firstResume=true;

    /**
     * False while a contract request is in flight, which blocks a second request from the accept
     * or view buttons. Both callbacks of requestContract set it back to true.
     */
    private boolean canSign=true;
    //获取跳转页面的传值
    public int orderId=0;

    private ImageButton ivArrow;

    private LinearLayout llBottom, llTime;//底部按钮的显示控制
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Does nothing beyond the base class. Coming back from the web or browser page is handled in
     * onResume instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every later resume, for example returning from the signing page, reloads the order so
        // the buttons and the success mark match the new protocol status.
        if(!firstResume){
            EventBus.getDefault().post(new ValueHolder(2));
            setResult(RESULT_OK);
            initData();
        }
        firstResume=false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_yunshuxieyi;
    }
    @Override
    public void initData() {
        loadOrder();

    }

    @Override
    public void initListener() {
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The flag is cleared before the request is sent, so a second tap that arrives
                // before the reply is ignored.
                if(canSign){
                    canSign=false;
                    requestContract();
                }
            }
        });
        btnNo.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //拒绝提交接口
                submitLocation(0);
            }
        });
        // The view button appears only once the agreement is signed. It requests a fresh contract
        // URL in the same way as the accept button.
        btnL.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(canSign){
                    canSign=false;
                    requestContract();
                }
            }
        });
        tvTuoyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // order stays null until loadOrder returns, so taps before that do nothing. This
                // tab shows the same shipper fields that fillOrderDetail sets first.
                if (order != null) {
                    tvTuoyun.setTextColor(getResources().getColor(R.color.colorMain));
                    tvChengyun.setTextColor(getResources().getColor(R.color.color_222));
                    tvName.setText(order.getShipper().getAdmin_name());
                    tvLianxiFangshi.setText(order.getShipper().getAdmin_mobile());
                    tvType1.setText("公司地址");
                    tvAdress.setText(order.getShipper().getRegister_address());
                    tvType2.setText("签署时间");
                    tvTime.setText(DateUtil.formatDotDateTime(order.getOrder_detail().getProtocol_shipper_time()));
                    llTime.setVisibility(View.VISIBLE);
                }
            }
        });
        tvChengyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order != null) {
                    tvTuoyun.setTextColor(getResources().getColor(R.color.color_222));
                    tvChengyun.setTextColor(getResources().getColor(R.color.colorMain));
                    tvName.setText(order.getCarrier_name());
                    tvLianxiFangshi.setText(order.getCarrier_mobile());
                    tvType1.setText("车牌号    ");
                    tvAdress.setText(order.getVehicle_number());
                    tvType2.setText("签署时间");
                    tvTime.setText(DateUtil.formatDotDateTime(order.getOrder_detail().getProtocol_carrier_time()));
                    // The carrier's signing time row is shown only when protocol_status is 2,
                    // while the shipper's row is always shown.
                    if (order.getProtocol_status() == 2) {
                        llTime.setVisibility(View.VISIBLE);
                    } else {
                        llTime.setVisibility(View.GONE);
                    }

                }
            }
        });

    }
    @Override
    public void initView() {
        // Falls back to 0 when the extra is missing, and that value is then sent as the order_id
        // in every request.
        this.orderId = getIntent().getIntExtra("order_id", 0);
        tvTitle = findViewById(R.id.tv_title);
        tvZhuangAdress = findViewById(R.id.tv_zhuang_adress);
        tvXieAdress = findViewById(R.id.tv_xie_adress);
        tvZhuangTime = findViewById(R.id.tv_zhuang_time);
        tvXieTime = findViewById(R.id.tv_xie_time);
        tvBianhao = findViewById(R.id.tv_bianhao);
        tvHuowu = findViewById(R.id.tv_huowu_xinxi);
        tvCarXinxi = findViewById(R.id.tv_car_xinxi);
        tvZhuangxieFangshi = findViewById(R.id.tv_zhuangxie_fangshi);
        tvBeizhu = findViewById(R.id.tv_beizhu);
        tvName = findViewById(R.id.tv_name);
        tvLianxiFangshi = findViewById(R.id.tv_lianxi_fangshi);
        tvAdress = findViewById(R.id.tv_gongsi_adress_or_chepai);
        tvType1 = findViewById(R.id.tv_type1);
        tvType2 = findViewById(R.id.tv_type2);
        tvXieyi = findViewById(R.id.tv_xieyi_word);
        tvTime = findViewById(R.id.tv_time);
        tvTuoyun = findViewById(R.id.tv_tuoyun);
        tvChengyun = findViewById(R.id.tv_chengyun);
        ivSuccess = findViewById(R.id.iv_success);
        llBottom = findViewById(R.id.ll_bottom);
        llTime = findViewById(R.id.ll_time);
        btnNo = findViewById(R.id.btn_no);
        btnOk = findViewById(R.id.btn_ok);
        btnL = findViewById(R.id.btn_look);
        ivArrow = findViewById(R.id.ib_arrow);
        ivArrow.setImageResource(R.mipmap.icon_left_arrow_rwq);
        tvTitle.setText("货物运输协议");
    }
    public void loadOrder() {
        Map<String, String> datas = new HashMap<>();
        datas.put("order_id", orderId + "");

        // Fully qualified because the imported ApiService is the logistics module's. The order
        // detail call lives on the base library's service.
        RetrofitClient.Companion.createService(com.dordeno.base_library.network.ApiService.class).getOrderDetail(datas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<ModelHuoYunOrderAll>>(this) {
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
                    public void handleResult(ResultObject<ModelHuoYunOrderAll> result) {
                        // Stores the order for the shipper and carrier tab handlers, then fills
                        // the screen from it.
                        order = result.getData();
                        fillOrderDetail();
                    }
                });
    }
    public void fillOrderDetail() {

        // Joins the three area names and the street location with no separator between them.
        tvZhuangAdress.setText(order.getOrder_detail().getShipper_area1_name() + order.getOrder_detail().getShipper_area2_name() + order.getOrder_detail().getShipper_area3_name()
                + order.getOrder_detail().getShipper_location());
        // Shows the range as a short start date and time, a dash, and just the end time.
        tvZhuangTime.setText(DateUtil.formatShortDateTime(order.getOrder_detail().getLoad_stime()) + "-" + DateUtil.formatTime(order.getOrder_detail().getLoad_etime()));
        tvXieAdress.setText(order.getOrder_detail().getConsignee_area1_name() + order.getOrder_detail().getConsignee_area2_name() +
                order.getOrder_detail().getConsignee_area3_name() + order.getOrder_detail().getConsignee_location());
        tvXieTime.setText(DateUtil.formatShortDateTime(order.getOrder_detail().getUnload_stime()) + "-" + DateUtil.formatTime(order.getOrder_detail().getUnload_etime()));
        tvBianhao.setText("运单编号：" + order.getOrder_sn());
        tvHuowu.setText(order.getOrder_detail().getProduct_show());
        // Builds the vehicle text. For example, a length named L with types A and B gives "L
        // A/B". The trailing slash is cut off only when there is at least one type, so with no
        // types the text ends in the two spaces after L.
        String vehicle = "";
        if (order.getVehicle_length_id_format() != null) {
            vehicle += order.getVehicle_length_id_format().getName() + "  ";
        }
        if (order.getVehicle_type_ids_format() != null) {
            for (int i = 0; i < order.getVehicle_type_ids_format().size(); i++) {
                vehicle += order.getVehicle_type_ids_format().get(i).getName() + "/";
            }
            if (order.getVehicle_type_ids_format().size() > 0) {
                vehicle = vehicle.substring(0, vehicle.length() - 1);
            }
        }
        tvCarXinxi.setText(vehicle);
        tvZhuangxieFangshi.setText(order.getLoad_way_id_format().getName());
        // Empty remarks are shown as a fixed placeholder text, so the row is never blank.
        if (!order.getOrder_detail().getFreight_remarks().isEmpty()) {
            tvBeizhu.setText(order.getOrder_detail().getFreight_remarks());
        } else {
            tvBeizhu.setText("无");
        }
        tvName.setText(order.getShipper().getAdmin_name());
        tvLianxiFangshi.setText(order.getShipper().getAdmin_mobile());
        tvType1.setText("公司地址");
        tvAdress.setText(order.getShipper().getRegister_address());
        tvType2.setText("签署时间");
        tvTime.setText(DateUtil.formatDotDateTime(order.getOrder_detail().getProtocol_shipper_time()));
        tvXieyi.setText(order.getProtocol_content());

        // Default state: the reject and accept buttons show and the view button is hidden. Status
        // 2 switches to the success mark and the view button only. Every reload runs this again,
        // so the buttons always follow the latest status.
        llBottom.setVisibility(View.VISIBLE);
        this.btnNo.setVisibility(View.VISIBLE);
        this.btnOk.setVisibility(View.VISIBLE);
        this.btnL.setVisibility(View.GONE);
        if (order.getProtocol_status() == 2) {
            ivSuccess.setVisibility(View.VISIBLE);
            this.btnNo.setVisibility(View.GONE);
            this.btnOk.setVisibility(View.GONE);
            this.btnL.setVisibility(View.VISIBLE);
        }
    }
    public void openProtocolPage(){
        // API levels above 23 open the URL in the shared in-app web activity, with sharing off and
        // no token. Level 23 and below go through a confirmation dialog to an external browser
        // instead.
        if (Build.VERSION.SDK_INT>23)
        {
            //打开webview
            ARouter.getInstance().build("/base_library/CommonWebActivity").withString("url", pageUrl).withInt("is_share", 0).withString("title", "网页").withString("body", "p.body").withString("share_img", "p.share_img").withBoolean("haveToken", false).navigation();
        }
        else
        {
            //打开浏览器 签署协议
            openInBrowser(LogisticsYunShuXieYiActivity.this,pageUrl);
        }
    }
    public void submitLocation( int status) {
        // Uses the location the application already holds, with no new fix taken. The
        // carrier_location field is the province, city and district joined together.
        AMapLocation location = BaseApplication.Companion.getAmapLocation();
        Map<String,String> datas=new HashMap<>();
        datas.put("order_id",orderId+"");
        datas.put("data_type",status+"");
        datas.put("carrier_location",location.getProvince()+location.getCity()+location.getDistrict());
        datas.put("latitude",location.getLatitude()+"");
        datas.put("longitude",location.getLongitude()+"");

        RetrofitClient.Companion.createService(ApiService.class).submitProtocol(datas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(this){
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
                    public void handleResult(BaseResult result) {
                        // On success it notifies listeners, returns RESULT_OK to the caller and
                        // closes, so the user does not return to the agreement.
                        EventBus.getDefault().post(new ValueHolder(2));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    public void openInBrowser(Context context, String url) {
        // Asks for confirmation before leaving the app. The view intent is started only when the
        // confirm tag comes back.
        CommonTipWithLineDialog textTipDialog = new CommonTipWithLineDialog(this,"即将跳转至手机浏览器签署协议","确认","取消");
        textTipDialog.setListener(new ClickListener() {
            @Override
            public void setOnClickListener(String tag) {
                if(tag=="ok"){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Checks that some app can handle the URL before starting it, so a device with
                    // no browser does nothing instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    }
                }
            }
        });
        textTipDialog.show();
    }
    public void requestContract(){
        Map<String,String> map = new HashMap<>();
        map.put("order_id",orderId+"");
        // Posts only the order id. A usable reply carries data.pageUrl.
        OkHttpManager.getInstance().postRequest(this, "FreightProtocol/contract", map, true, new JsonResponseHandler() {
            @Override
            public void onSuccess(int status, JSONObject responseObj) {
                // The guard is released first, so any reply, with or without a URL, lets the user
                // try again.
                canSign=true;
                // pageUrl is updated and the page opened only when both data and pageUrl are
                // present. Otherwise the tap has no visible effect.
                if(responseObj.has("data")){
                    try {
                        JSONObject jsonObject = responseObj.getJSONObject("data");
                        if (jsonObject.has("pageUrl")){
                            pageUrl=jsonObject.optString("pageUrl");
                            openProtocolPage();
                        }
                    } catch (JSONException e) {
                        // A data field that is not a JSON object is only logged, and no page is
                        // opened.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {
                // A failed request only releases the guard; no message is shown.
                canSign=true;
            }
        });
    }
}
