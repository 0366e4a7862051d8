/*
 * Shows one freight order's details to the carrier and lets them act on it according to its
 * current status. initView reads order_id from the launch intent and binds every view field, so it
 * must run before initData or showOrderInfo touch them. initData requests the order detail, stores
 * it in orderModel and calls showOrderInfo. showOrderInfo fills the texts and, from order_status,
 * sets the title, which sections are visible and what the bottom button does. Actions either
 * report loading and unloading, remind the shipper to pay, or open child screens with request code
 * 666; an OK result from any of them reloads the order.
 */
package com.dordeno.logistics.view;

import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.model.ValueHolder;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ClickListener;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.DecimalUtil;
import com.dordeno.base_library.util.DensityUtils;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ModelHuoYunOrderAll;
import com.dordeno.logistics.model.ModelHuoYunPingJiaDetail;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订单详情
@Route(path = "/logistics/LogisticsDingDanDetail")
public class LogisticsDingDanDetail extends BaseActivity {

    /**
     * Latest order returned by initData; null until the first successful response and replaced on
     * every reload. Click listeners read this field when clicked, not when registered, so they
     * always act on the newest data.
     */
    private ModelHuoYunOrderAll orderModel;
    private ImageButton backButton;
    /**
     * titleText shows the status label once data arrives. rightText is the complaint entry, shown
     * only for statuses 3, 20, 30, 40, 50 and 60.
     */
    private TextView titleText, rightText;//顶部id

    private TextView loadAddressText, loadAddressDetailText, loadNavButton, loadTimeDisplayText;//装货地址信息

    private TextView unloadAddressText, unloadAddressDetailText, unloadTimeDisplayText, unloadNavButton;//卸货地址信息

    private TextView goodsText, vehicleText, loadUnloadWayText, remarkText; //货物信息
    private TextView totalFreightText, certifiedFreightText, onlinePayText; //费用明细
    private TextView phoneText, creditScoreText;//托运人信息
    /**
     * refuseAgreementText shows the cancellation reason. initData hides it before each reload, and
     * only statuses 1 to 3 show it again.
     */
    private TextView refuseAgreementText, agreementStatusText, evaluationText, orderSnText, createTimeText;//底部订单信息
    /**
     * bottomButton1 only carries a waiting label, for statuses 0 and 9. bottomButton2 is given a
     * new text and click action for each status that has an action.
     */
    private TextView cancelTimeText, loadTimeText, unloadTimeText, payTimeText, bottomButton1, bottomButton2;//订单状态
    private FlowLayout tagFlowLayout;//评价标签flow
    private TextView evaluationWordText;//评价文字
    private ImageView callImage, evaluationImage;//电话、评价图标
    private View topView, agreementView, pictureView, evaluationView, bottomView;

    /**
     * These rows are shown or hidden per status in showOrderInfo. A row set VISIBLE for one status
     * is not reset by the other cases, so it stays as the last call left it.
     */
    private LinearLayout agreementLayout, pictureLayout, evaluationLayout, cancelTimeLayout, loadTimeLayout, unloadTimeLayout, payTimeLayout;//协议、图片、评价上传

    private RelativeLayout bottomLayout;

    /**
     * Read from the "order_id" extra in initView and stays 0 when the extra is absent. Every
     * request sends it as a decimal string under "order_id".
     */
    private int orderId;

    /**
     * Reused buffer for the evaluation tags merged from the four tag groups. It is cleared before
     * each rebuild so chips are not duplicated.
     */
    private List<ModelHuoYunPingJiaDetail.TagsBeanList> tagList = new ArrayList<>();

    /**
     * Renders orderModel into every bound view. It is called only from the success handler in
     * initData, so orderModel is non-null here. Texts come first, then one switch on order_status
     * sets the layout and the bottom action.
     */
    public void showOrderInfo() {
        //备注
        if (!orderModel.getOrder_detail().getFreight_remarks().isEmpty()) {
            remarkText.setText(orderModel.getOrder_detail().getFreight_remarks());
        } else {
            remarkText.setText("无");
        }
        //电话
        if (!orderModel.getShipper_mobile().isEmpty()) {
            // Masks the middle of the shipper's mobile by keeping characters 0 to 2 and everything
            // from index 7 on. For example, 13812345678 becomes 138****5678.
            String phone = orderModel.getShipper_mobile().substring(0, 3) + "****" + orderModel.getShipper_mobile().substring(7, orderModel.getShipper_mobile().length());
            phoneText.setText(phone);
        } else {
            phoneText.setText("");
        }
        // The credit score is shown exactly as the server returns it.
        creditScoreText.setText(orderModel.getShipper().getCredit_score());

        //装货
        loadAddressText.setText(orderModel.getOrder_detail().getShipper_area1_name() + orderModel.getOrder_detail().getShipper_area2_name() + orderModel.getOrder_detail().getShipper_area3_name());
        // The first line above is the province, city and district names joined with no separator.
        // This line is the street-level location text.
        loadAddressDetailText.setText(orderModel.getOrder_detail().getShipper_location());
        // The loading window is the start as a short date-time and the end as a time only, joined
        // with "-". The exact formats live in DateUtil.
        loadTimeDisplayText.setText(DateUtil.formatShortDateTime(orderModel.getOrder_detail().getLoad_stime()) + "-" + DateUtil.formatTime(orderModel.getOrder_detail().getLoad_etime()));
        //卸货
        unloadAddressText.setText(orderModel.getOrder_detail().getConsignee_area1_name() + orderModel.getOrder_detail().getConsignee_area2_name() + orderModel.getOrder_detail().getConsignee_area3_name());
        // The unloading address follows the same pattern as loading: joined area names above,
        // detailed location here.
        unloadAddressDetailText.setText(orderModel.getOrder_detail().getConsignee_location());
        // The unloading window uses the same start-date-time and end-time format as the loading
        // window.
        unloadTimeDisplayText.setText(DateUtil.formatShortDateTime(orderModel.getOrder_detail().getUnload_stime()) + "-" + DateUtil.formatTime(orderModel.getOrder_detail().getUnload_etime()));
        //货物信息
        goodsText.setText(orderModel.getOrder_detail().getProduct_show());
        //车辆
        String vehicleString = "";
        // A vehicle length, when present, starts the string followed by two spaces. The type names
        // are appended after it.
        if (orderModel.getVehicle_length_id_format() != null)
            vehicleString = orderModel.getVehicle_length_id_format().getName() + "  ";
        // Joins the vehicle type names with "/" and drops the trailing one. For example, a length
        // name of 4.2 plus types A and B gives "4.2  A/B".
        if (orderModel.getVehicle_type_ids_format() != null) {
            for (int i = 0; i < orderModel.getVehicle_type_ids_format().size(); i++) {
                vehicleString += orderModel.getVehicle_type_ids_format().get(i).getName() + "/";
            }
            // The size guard keeps the strip from eating a character of the length part when the
            // type list is empty. For example, "4.2  " stays unchanged with no types.
            if (orderModel.getVehicle_type_ids_format().size() > 0)
                vehicleString = vehicleString.substring(0, vehicleString.length() - 1);
        }

        vehicleText.setText(vehicleString);
        // Shows the name of the loading and unloading method.
        loadUnloadWayText.setText(orderModel.getLoad_way_id_format().getName());
        //费用
        totalFreightText.setText("¥" + orderModel.getFreight_total_format());
        // The total freight is shown as is. The certified freight is the total minus the server
        // price, computed by DecimalUtil.subtract2. Online pay shows the total again. If the
        // subtraction throws, the exception is swallowed, so certifiedFreightText and
        // onlinePayText keep their previous text.
        try {
            DecimalUtil.subtract2(orderModel.getFreight_total_format(), orderModel.getServer_price_format());
            certifiedFreightText.setText("¥" + DecimalUtil.subtract2(orderModel.getFreight_total_format(), orderModel.getServer_price_format()));
            onlinePayText.setText("¥" + orderModel.getFreight_total_format());
        } catch (Exception e) {

        }
        //底部信息
        orderSnText.setText(orderModel.getOrder_sn());
        // The creation time is shown in the dot-separated date-time format.
        createTimeText.setText(DateUtil.formatDotDateTime(orderModel.getCreate_time()));

        orderModel.getProtocol_status().intValue();
        // order_status selects one of eleven handled values: 0, 1, 2, 3, 9, 10, 20, 30, 40, 50 and
        // 60. Any other value changes no title or visibility, so the screen keeps its initial "详情"
        // title or the state from the previous load.
        int status = orderModel.getOrder_status();

        switch (status) {
            // Status 0 waits for the shipper to start the order. The agreement row is hidden and
            // only the label button bottomButton1 appears, with no action.
            case 0:
                titleText.setText("待确认");
                rightText.setVisibility(View.GONE);
                agreementLayout.setVisibility(View.GONE);
                agreementView.setVisibility(View.GONE);

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                bottomButton2.setVisibility(View.GONE);
                bottomButton1.setVisibility(View.VISIBLE);
                bottomButton1.setText("待托运人发起");
                break;
            // Statuses 1 to 3 share the cancelled layout. They differ only in the reason text and
            // in whether the complaint entry is shown. The bottom bar is hidden and the cancel
            // time is shown.
            case 1://派车失败-指派司机拒绝承运
                titleText.setText("已取消");
                rightText.setVisibility(View.GONE);
                refuseAgreementText.setVisibility(View.VISIBLE);
                refuseAgreementText.setText("指派司机拒绝承运");

                agreementLayout.setVisibility(View.GONE);
                agreementView.setVisibility(View.GONE);

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                cancelTimeLayout.setVisibility(View.VISIBLE);
                // The cancel time uses the same dot date-time format as the other timeline rows.
                cancelTimeText.setText(DateUtil.formatDotDateTime(orderModel.getCancel_time()));
                break;
            case 2://承运人拒绝签署协议
                titleText.setText("已取消");
                rightText.setVisibility(View.GONE);
                refuseAgreementText.setVisibility(View.VISIBLE);
                refuseAgreementText.setText("承运人拒绝签署协议");

                agreementLayout.setVisibility(View.GONE);
                agreementView.setVisibility(View.GONE);

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                cancelTimeLayout.setVisibility(View.VISIBLE);
                cancelTimeText.setText(DateUtil.formatDotDateTime(orderModel.getCancel_time()));

                break;
            case 3://手动取消
                titleText.setText("已取消");
                // Of the cancelled statuses, only 3 keeps the complaint entry visible.
                rightText.setVisibility(View.VISIBLE);
                refuseAgreementText.setVisibility(View.VISIBLE);
                refuseAgreementText.setText("托运人取消托运");

                agreementLayout.setVisibility(View.GONE);
                agreementView.setVisibility(View.GONE);

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                cancelTimeLayout.setVisibility(View.VISIBLE);
                cancelTimeText.setText(DateUtil.formatDotDateTime(orderModel.getCancel_time()));

                break;
            // Status 10 waits for the carrier to sign the transport agreement. The agreement row
            // shows "待确认" and the button opens the agreement screen.
            case 10://待确认
                titleText.setText("待确认");
                rightText.setVisibility(View.GONE);
                agreementLayout.setVisibility(View.VISIBLE);
                agreementView.setVisibility(View.VISIBLE);

                agreementStatusText.setText("待确认");


                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                bottomButton2.setVisibility(View.VISIBLE);
                bottomButton1.setVisibility(View.GONE);
                bottomButton2.setText("签署协议");
                // The listener is replaced on every render, so the button's action always matches
                // the status just drawn. It replaces the placeholder toast set in initListener.
                bottomButton2.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        Intent intent = new Intent(LogisticsDingDanDetail.this, LogisticsYunShuXieYiActivity.class);
                        intent.putExtra("order_id", orderModel.getOrder_id());
                        // Request code 666 routes the result to onActivityResult. There, RESULT_OK
                        // triggers a reload that picks up the new status.
                        startActivityForResult(intent, 666);
                    }
                });
                break;
            // Status 20 waits for loading. The button reports the goods as loaded through
            // updateOrderStatus(1). bottomView is not touched in this case and keeps its earlier
            // visibility.
            case 20://待装货
                titleText.setText("待装货");
                rightText.setVisibility(View.VISIBLE);

                agreementLayout.setVisibility(View.VISIBLE);
                agreementView.setVisibility(View.VISIBLE);
                agreementStatusText.setText("已确认");

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomLayout.setVisibility(View.VISIBLE);

                bottomButton2.setVisibility(View.VISIBLE);
                bottomButton1.setVisibility(View.GONE);
                bottomButton2.setText("已装货");
                bottomButton2.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        updateOrderStatus(1);
                    }
                });
                break;
            // Status 30 is in transit. The load time row appears and the button reports unloading
            // through updateOrderStatus(2).
            case 30://装货--运输中
                titleText.setText("运输中");
                rightText.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                agreementView.setVisibility(View.VISIBLE);
                agreementStatusText.setText("已确认");

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomLayout.setVisibility(View.VISIBLE);

                bottomButton2.setVisibility(View.VISIBLE);
                bottomButton1.setVisibility(View.GONE);
                bottomButton2.setText("已卸货");
                loadTimeLayout.setVisibility(View.VISIBLE);
                loadTimeText.setText(DateUtil.formatDotDateTime(orderModel.getLoad_time()));
                bottomButton2.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        updateOrderStatus(2);
                    }
                });
                break;
            // Statuses 40 and 50 fall through to the same waiting-for-payment layout. Load and
            // unload times are shown, and the button asks the server to remind the shipper to pay.
            case 40://卸货--待支付
            case 50:
                titleText.setText("待支付");
                rightText.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                agreementView.setVisibility(View.VISIBLE);
                agreementStatusText.setText("已确认");

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomLayout.setVisibility(View.VISIBLE);

                bottomButton2.setVisibility(View.VISIBLE);
                bottomButton1.setVisibility(View.GONE);
                bottomButton2.setText("提醒支付");

                loadTimeLayout.setVisibility(View.VISIBLE);
                loadTimeText.setText(DateUtil.formatDotDateTime(orderModel.getLoad_time()));
                unloadTimeLayout.setVisibility(View.VISIBLE);
                unloadTimeText.setText(DateUtil.formatDotDateTime(orderModel.getUnload_time()));

                bottomButton2.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        remindPayment();
                    }
                });
                break;
            // Status 60 is completed and branches on eval_carrier_confirm. A value of 1 shows the
            // finished evaluation. Any other value offers the evaluation button instead.
            case 60://已完成
                titleText.setText("已完成");
                rightText.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                agreementView.setVisibility(View.VISIBLE);
                agreementStatusText.setText("已确认");

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                if (orderModel.getEval_carrier_confirm().intValue() == 1) {//已评价
                    evaluationView.setVisibility(View.VISIBLE);
                    evaluationLayout.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);

                    //评价内容
                    tagFlowLayout.removeAllViews();
                    if (orderModel.getEvaluate_detail() != null) {
                        // Empty evaluation content hides the text view rather than showing a blank
                        // line.
                        if (!orderModel.getEvaluate_detail().getEval_content().isEmpty()) {
                            evaluationWordText.setText(orderModel.getEvaluate_detail().getEval_content());
                        } else {
                            evaluationWordText.setVisibility(View.GONE);
                        }

                        //评价类型
                        if (orderModel.getEvaluate_detail().getEval_scores() == 0) {//好评
                            evaluationText.setText("好评");
                            evaluationImage.setImageResource(R.mipmap.ic_hao);
                        } else if (orderModel.getEvaluate_detail().getEval_scores() == -1) {//中评
                            evaluationText.setText("中评");
                            evaluationImage.setImageResource(R.mipmap.ic_zhong);
                        } else if (orderModel.getEvaluate_detail().getEval_scores() == -2) {//差评
                            evaluationText.setText("差评");
                            evaluationImage.setImageResource(R.mipmap.ic_cha);
                        }

                        //标签
                        if (tagFlowLayout.getChildCount() == 0) {
                            // Tags are merged in group order 1 to 4, and null groups are skipped.
                            // For example, groups of 2, null, 1 and 3 tags give six chips in that
                            // order.
                            tagList.clear();
                            if (orderModel.getEvaluate_detail().getTags_1_format() != null)
                                tagList.addAll(orderModel.getEvaluate_detail().getTags_1_format());
                            if (orderModel.getEvaluate_detail().getTags_2_format() != null)
                                tagList.addAll(orderModel.getEvaluate_detail().getTags_2_format());
                            if (orderModel.getEvaluate_detail().getTags_3_format() != null)
                                tagList.addAll(orderModel.getEvaluate_detail().getTags_3_format());
                            if (orderModel.getEvaluate_detail().getTags_4_format() != null)
                                tagList.addAll(orderModel.getEvaluate_detail().getTags_4_format());

                            // Builds one CheckedTextView chip per tag. Checked tags get bold text,
                            // the main color and the highlighted background. Unchecked tags get
                            // the small-text color and the plain rounded background. Padding is
                            // 12dp horizontally and 6dp vertically, converted to pixels for the
                            // device density.
                            for (int i = 0; i < tagList.size(); i++) {
                                CheckedTextView itemView = new CheckedTextView(this);
                                itemView.setText(tagList.get(i).getTag_name());
                                itemView.setPadding(DensityUtils.dpToPx(this, 12), DensityUtils.dpToPx(this, 6), DensityUtils.dpToPx(this, 12), DensityUtils.dpToPx(this, 6));
                                if (tagList.get(i).is_check()) {
                                    itemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    itemView.setBackgroundResource(R.drawable.roundbackground_pingjia_item);
                                    itemView.setTextColor(androidx.core.content.ContextCompat.getColor(LogisticsDingDanDetail.this, R.color.colorMain));

                                } else {
                                    itemView.setTextColor(androidx.core.content.ContextCompat.getColor(LogisticsDingDanDetail.this, R.color.colorTextSmall));
                                    itemView.setBackgroundResource(R.drawable.roundbackground_custom);
                                }
                                itemView.setTextSize(14);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Only the right and bottom margins are set, to 12dp each. This
                                // spaces chips within a row and spaces the rows the flow layout
                                // wraps into.
                                params.setMargins(0, 0, DensityUtils.dpToPx(this, 12), DensityUtils.dpToPx(this, 12));
                                itemView.setLayoutParams(params);
                                tagFlowLayout.addView(itemView);
                            }
                        }
                    }
                } else {
                    // If not yet evaluated, the evaluation section is hidden and the bottom bar
                    // offers "评价". It opens the evaluation screen with the same 666 request code,
                    // so a submitted evaluation reloads into the evaluated branch.
                    evaluationView.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    bottomButton2.setVisibility(View.VISIBLE);
                    bottomButton1.setVisibility(View.GONE);
                    bottomButton2.setText("评价");
                    bottomButton2.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            Intent intent = new Intent(LogisticsDingDanDetail.this, LogisticsPingJiaActivity.class);
                            intent.putExtra("order_id", orderModel.getOrder_id());
                            startActivityForResult(intent, 666);
                        }
                    });
                }
                // Completed orders show the full timeline: load, unload and pay times. This is set
                // after either evaluation branch, so it applies to both.
                loadTimeLayout.setVisibility(View.VISIBLE);
                loadTimeText.setText(DateUtil.formatDotDateTime(orderModel.getLoad_time()));
                unloadTimeLayout.setVisibility(View.VISIBLE);
                unloadTimeText.setText(DateUtil.formatDotDateTime(orderModel.getUnload_time()));
                payTimeLayout.setVisibility(View.VISIBLE);
                payTimeText.setText(DateUtil.formatDotDateTime(orderModel.getPay_time()));
                break;
            // Status 9 waits for the shipper to sign. The agreement row is hidden even though its
            // status text is set, and only the label button appears.
            case 9://待托运人签署
                titleText.setText("待确认");
                rightText.setVisibility(View.GONE);
                agreementLayout.setVisibility(View.GONE);
                agreementView.setVisibility(View.GONE);
                agreementStatusText.setText("待确认");

                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                bottomButton2.setVisibility(View.GONE);
                bottomButton1.setVisibility(View.VISIBLE);
                bottomButton1.setText("待托运人签署");
                break;

        }
    }

    //提醒托运人支付
    public void remindPayment() {
        // Sends order_id to remindOrder on the io scheduler and handles the response on the main
        // thread. On success it shows the server's message and reloads the order through initData.
        // A failure shows the error text. The loading hooks are empty, so this observer shows no
        // progress indicator.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId + "");
        RetrofitClient.Companion.createService(ApiService.class).remindOrder(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult>(this) {
            @Override
            public void handleResult(BaseResult baseResult) {
                ToastUtils2.showSystemToast(baseResult.getMsg());
                initData();
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void showMessage(String errorMsg) {
                ToastUtils2.showSystemToast(errorMsg);
            }
        });
    }

    //订单状态更新 1已装货 2已卸货
    public void updateOrderStatus(int status) {
        // Reports a status change, where 1 means loaded and 2 means unloaded. It uses the
        // application-wide cached AMapLocation for the carrier's position. carrier_location is the
        // province, city and district joined with no separator. Latitude and longitude are sent as
        // decimal strings.
        AMapLocation Location = BaseApplication.Companion.getAmapLocation();

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId + "");
        params.put("data_type", status + "");
        params.put("carrier_location", Location.getProvince() + Location.getCity() + Location.getDistrict());
        params.put("latitude", Location.getLatitude() + "");
        params.put("longitude", Location.getLongitude() + "");
        // Both loading and unloading go through the same loadOrder endpoint. data_type tells the
        // server which one it is.
        RetrofitClient.Companion.createService(ApiService.class).loadOrder(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult>(this) {
            @Override
            public void handleResult(BaseResult baseResult) {
                ToastUtils2.showSystemToast(baseResult.getMsg());
                initData();
                // After a successful update, it reloads this screen and posts ValueHolder(2) to
                // EventBus subscribers. It then posts ValueHolder(4), whose timestamp field
                // carries the order's amap_trid after loading or 0 after unloading.
                EventBus.getDefault().post(new ValueHolder(2));
                // status is the method parameter captured by the observer, so the handler knows
                // which action succeeded.
                if (status == 1) {
                    ValueHolder value = new ValueHolder(4);
                    value.setTimestamp(orderModel.getOrder_detail().getAmap_trid());
                    EventBus.getDefault().post(value);
                } else if (status == 2) {
                    ValueHolder value = new ValueHolder(4);
                    value.setTimestamp(0L);
                    EventBus.getDefault().post(value);
                }
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void showMessage(String errorMsg) {
                ToastUtils2.showSystemToast(errorMsg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout that initView's findViewById calls resolve against.
        return R.layout.activity_logistics_dingdan_detail;
    }

    @Override
    public void initData() {
        // Resets the views that showOrderInfo does not reset for every status. Hiding the reason
        // text here ensures it only reappears for the cancelled statuses.
        topView.setVisibility(View.VISIBLE);
        refuseAgreementText.setVisibility(View.GONE);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId + "");
        // Fetches the order detail on the io scheduler and delivers it on the main thread.
        // showMessage is empty, so a failed request shows nothing and leaves the previous content
        // in place.
        RetrofitClient.Companion.createService(ApiService.class).getOrderDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResultObject<ModelHuoYunOrderAll>>(this) {
            @Override
            public void handleResult(ResultObject<ModelHuoYunOrderAll> o) {
                // The field is replaced before rendering because showOrderInfo and every click
                // listener read orderModel directly.
                orderModel = o.getData();
                showOrderInfo();
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void showMessage(String s) {

            }
        });
    }

    @Override
    public void initListener() {
        // Listeners are registered once. Those that read orderModel do so only when clicked. Only
        // callImage checks it for null.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The complaint entry opens the feedback screen for this order. A result of OK reloads the
        // detail.
        rightText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(LogisticsDingDanDetail.this, FeedBackHuoYunActivity.class);
                intent.putExtra("order_id", orderModel.getOrder_id());
                startActivityForResult(intent, 666);
            }
        });

        // Navigation starts only when both shipper coordinates are non-empty strings. They are
        // parsed as doubles into the destination point, named after the area2 name with an empty
        // POI id. The start point and waypoints are passed as null, and driving mode is requested.
        loadNavButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (!orderModel.getOrder_detail().getShipper_latitude().isEmpty() && !orderModel.getOrder_detail().getShipper_longitude().isEmpty()) {
                    LatLng latLng = new LatLng(Double.parseDouble(orderModel.getOrder_detail().getShipper_latitude()), Double.parseDouble(orderModel.getOrder_detail().getShipper_longitude()));
                    Poi end = new Poi(orderModel.getOrder_detail().getShipper_area2_name(), latLng, "");
                    AmapNaviPage.getInstance().showRouteActivity(LogisticsDingDanDetail.this, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
                }
            }
        });
        // Same as loading navigation, but for the consignee's coordinates and area2 name.
        unloadNavButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (!orderModel.getOrder_detail().getConsignee_latitude().isEmpty() && !orderModel.getOrder_detail().getConsignee_longitude().isEmpty()) {
                    LatLng latLng = new LatLng(Double.parseDouble(orderModel.getOrder_detail().getConsignee_latitude()), Double.parseDouble(orderModel.getOrder_detail().getConsignee_longitude()));
                    Poi end = new Poi(orderModel.getOrder_detail().getConsignee_area2_name(), latLng, "");
                    AmapNaviPage.getInstance().showRouteActivity(LogisticsDingDanDetail.this, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
                }
            }
        });

        // Shows a confirmation dialog with the shipper's full number. When it reports the "ok"
        // flag, ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        callImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //联系电话
                if (orderModel == null) {
                    return;
                }
                CommonTipWithLineDialog dialog = new CommonTipWithLineDialog(LogisticsDingDanDetail.this, "联系电话" + orderModel.getShipper_mobile(), "拨打", "取消");
                dialog.setListener(new ClickListener() {
                    @Override
                    public void setOnClickListener(String flag) {
                        if (flag == "ok") {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.getShipper_mobile()));
                            startActivity(intent);
                        }
                    }
                });
                dialog.show();
            }
        });

        // Tapping the agreement row opens the agreement screen whenever the row is visible, not
        // only in status 10.
        agreementLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(LogisticsDingDanDetail.this, LogisticsYunShuXieYiActivity.class);
                intent.putExtra("order_id", orderModel.getOrder_id());
                startActivityForResult(intent, 666);
            }
        });

        // Passes the whole order model as the "model" extra, so ModelHuoYunOrderAll must be
        // Serializable or Parcelable. A result of OK reloads the order.
        pictureLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(LogisticsDingDanDetail.this, HunYunOrderUpLoadImgActivity.class);
                intent.putExtra("model", orderModel);
                startActivityForResult(intent, 666);
            }
        });

        // Placeholder action. showOrderInfo replaces it for statuses 10, 20, 30, 40, 50 and
        // unevaluated 60. In the other statuses the button or the bottom bar is set to GONE.
        bottomButton2.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ToastUtils2.showSystemToast("最下面的按钮");
            }
        });
    }

    @Override
    public void initView() {
        // Without the extra, orderId stays at its default of 0.
        if (getIntent().hasExtra("order_id")) {
            orderId = getIntent().getIntExtra("order_id", 0);
        }

        // The title and complaint texts set here are initial values. showOrderInfo overwrites the
        // title once the order arrives.
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageButton) findViewById(R.id.ib_arrow);
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        titleText.setText("详情");
        rightText.setText("投诉");

        //装货
        loadAddressText = (TextView) findViewById(R.id.tv_zhuang_address);
        loadAddressDetailText = (TextView) findViewById(R.id.tv_zhuang_address_detail);
        loadNavButton = (TextView) findViewById(R.id.tv_nav_zhuang);
        loadTimeDisplayText = (TextView) findViewById(R.id.tv_zhuang_time);
        //卸货
        unloadAddressText = (TextView) findViewById(R.id.tv_xie_address);
        unloadAddressDetailText = (TextView) findViewById(R.id.tv_xie_address_detail);
        unloadTimeDisplayText = (TextView) findViewById(R.id.tv_xie_time);
        unloadNavButton = (TextView) findViewById(R.id.tv_nav_xie);
        //货物信息
        goodsText = (TextView) findViewById(R.id.tv_huowu);
        vehicleText = (TextView) findViewById(R.id.tv_cheliang);
        loadUnloadWayText = (TextView) findViewById(R.id.tv_zhuangxiefanshi);
        remarkText = (TextView) findViewById(R.id.tv_beizhu);
        //费用明细
        totalFreightText = (TextView) findViewById(R.id.tv_zongyunfei);
        certifiedFreightText = (TextView) findViewById(R.id.tv_jingdeyunfei);
        onlinePayText = (TextView) findViewById(R.id.tv_zaixianzhifu);

        //托运人
        phoneText = (TextView) findViewById(R.id.tv_phonenum);
        creditScoreText = (TextView) findViewById(R.id.tv_credit_score);
        callImage = (ImageView) findViewById(R.id.iv_call);
        evaluationImage = (ImageView) findViewById(R.id.iv_pingjia_type);

        //底部信息
        refuseAgreementText = (TextView) findViewById(R.id.tv_jujuexaiyi);
        agreementStatusText = (TextView) findViewById(R.id.tv_xieyi_type);
        evaluationText = (TextView) findViewById(R.id.tv_pingjia_type);
        orderSnText = (TextView) findViewById(R.id.tv_dingdanbianhao);
        createTimeText = (TextView) findViewById(R.id.tv_xiadantime);

        //订单状态
        cancelTimeText = (TextView) findViewById(R.id.tv_quxiaotime);
        loadTimeText = (TextView) findViewById(R.id.tv_zhuanghuotime);
        unloadTimeText = (TextView) findViewById(R.id.tv_xiehuotime);
        payTimeText = (TextView) findViewById(R.id.tv_zhifutime);

        //底部按钮
        bottomButton1 = (TextView) findViewById(R.id.tv_bottom1);
        bottomButton2 = (TextView) findViewById(R.id.tv_bottom2);

        //评价文字
        evaluationWordText = (TextView) findViewById(R.id.tv_pingjia_word);

        // Plain views paired with the layouts below, switched on and off together with them per
        // status.
        topView = findViewById(R.id.v_top);
        agreementView = findViewById(R.id.v_xieyi);
        pictureView = findViewById(R.id.v_tupian);
        evaluationView = findViewById(R.id.v_pingjia);
        bottomView = findViewById(R.id.v_bottom);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_xieyi);
        pictureLayout = (LinearLayout) findViewById(R.id.ll_tupian);
        evaluationLayout = (LinearLayout) findViewById(R.id.ll_pingjia);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        //订单状态
        cancelTimeLayout = (LinearLayout) findViewById(R.id.ll_quxiaotime);
        loadTimeLayout = (LinearLayout) findViewById(R.id.ll_zhuanghuotime);
        unloadTimeLayout = (LinearLayout) findViewById(R.id.ll_xiehuotime);
        payTimeLayout = (LinearLayout) findViewById(R.id.ll_zhifutime);

        //flow标签
        tagFlowLayout = findViewById(R.id.fl_pingjia);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen is launched with request code 666, so any of them finishing with
        // RESULT_OK refreshes the order. Canceling a child screen keeps the current display.
        if (resultCode == RESULT_OK && requestCode == 666) {
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass's onCreate.
        super.onCreate(savedInstanceState);
    }
}
