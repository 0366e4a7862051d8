/*
 * Binds each freight order to a card showing the masked shipper phone, loading and unloading
 * addresses, goods, freight total, and a status label with a bottom action bar. The order status
 * picks which of the two bottom views shows and what the right-hand one does. It either opens the
 * agreement or evaluation screen directly, or calls the registered OrderActionListener to report
 * loading, unloading or a payment reminder. Navigation and whole-card taps are only registered as
 * child clicks for the library's item child click listener.
 */
package com.dordeno.logistics.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.logistics.R;
import com.dordeno.logistics.model.ModelHuoYunOrderAll;
import com.dordeno.logistics.view.LogisticsPingJiaActivity;
import com.dordeno.logistics.view.LogisticsYunShuXieYiActivity;

public class MyOrderListAdapter extends BaseQuickAdapter<ModelHuoYunOrderAll, BaseViewHolder> {
    /**
     * Receives status and payment actions. Every call site checks it for null, so those taps do
     * nothing until one is set.
     */
    OrderActionListener actionListener;

    public interface OrderActionListener {
        void onRemindPay(int orderId);
        /**
         * The status is 1 after loading and 2 after unloading, as sent by the 20 and 30 cases
         * below. amapTrid comes from the order detail.
         */
        void onStatusUpdate(int status, int orderId, long amapTrid);
    }

    public void setActionListener(OrderActionListener listener) {
        this.actionListener = listener;
    }


    public MyOrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelHuoYunOrderAll item) {
        TextView left = (TextView) helper.getView(R.id.tv_bottom1);
        TextView right = (TextView) helper.getView(R.id.tv_bottom2);
        RelativeLayout bottom = (RelativeLayout) helper.getView(R.id.rl_bottom);

        // For a non-empty number, characters 3 to 6 are replaced by four asterisks, so an 11-digit
        // abcdefghijk shows as abc****hijk. The substring calls need the number to have at least 7
        // characters.
        if (!item.getShipper_mobile().isEmpty()) {
            String tel = item.getShipper_mobile().substring(0, 3) + "****" + item.getShipper_mobile().substring(7, item.getShipper_mobile().length());
            helper.setText(R.id.tv_tel, tel);
        } else
            helper.setText(R.id.tv_tel, "");
        // The three area names are joined with no separator, and the detailed location goes to its
        // own view.
        helper.setText(R.id.tv_zhuang_address, item.getOrder_detail().getShipper_area1_name() + item.getOrder_detail().getShipper_area2_name() + item.getOrder_detail().getShipper_area3_name());
        helper.setText(R.id.tv_zhuang_address_detail, item.getOrder_detail().getShipper_location());
        helper.setText(R.id.tv_xie_address, item.getOrder_detail().getConsignee_area1_name() + item.getOrder_detail().getConsignee_area2_name() + item.getOrder_detail().getConsignee_area3_name());
        helper.setText(R.id.tv_xie_address_detail, item.getOrder_detail().getConsignee_location());
        helper.setText(R.id.tv_huowu, item.getOrder_detail().getProduct_show());
        // The freight total is shown as formatted by the model, prefixed with a full-width yuan
        // sign.
        helper.setText(R.id.tv_yunfei, "￥" + item.getFreight_total_format());


        // Statuses 0, 9 and 10 are awaiting confirmation, 1 to 3 cancelled, 20 awaiting loading,
        // 30 in transit, 40 and 50 awaiting payment, and 60 completed.
        switch (item.getOrder_status()) {
            case 0:
                helper.setText(R.id.tv_type, "待确认");
                // While waiting on the shipper, only the left view shows, as plain text with no
                // click handler.
                bottom.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                left.setVisibility(View.VISIBLE);
                left.setText("待托运人发起");
                break;
            case 1:
                // Cancelled orders hide the whole bottom bar.
                helper.setText(R.id.tv_type, "已取消");
                bottom.setVisibility(View.GONE);
                break;
            case 2:
                helper.setText(R.id.tv_type, "已取消");
                bottom.setVisibility(View.GONE);
                break;
            case 3:
                helper.setText(R.id.tv_type, "已取消");
                bottom.setVisibility(View.GONE);
                break;
            case 9:
                helper.setText(R.id.tv_type, "待确认");
                bottom.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                left.setVisibility(View.VISIBLE);
                left.setText("待托运人签署");
                break;
            case 10:
                helper.setText(R.id.tv_type, "待确认");
                bottom.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText("签署协议");
                // Signing is handled on the agreement screen, which receives the order id.
                right.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        Intent mIntent = new Intent(mContext, LogisticsYunShuXieYiActivity.class);
                        mIntent.putExtra("order_id", item.getOrder_id());
                        mContext.startActivity(mIntent);
                    }
                });
                break;
            case 20:
                helper.setText(R.id.tv_type, "待装货");
                bottom.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText("已装货");
                right.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (actionListener != null) {
                            // Marks the order loaded by passing status 1 with the order id and the
                            // track id.
                            actionListener.onStatusUpdate(1, item.getOrder_id(), item.getOrder_detail().getAmap_trid());
                        }
                    }
                });
                break;
            case 30:
                helper.setText(R.id.tv_type, "运输中");
                bottom.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText("已卸货");
                right.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (actionListener != null) {
                            // Status 2 reports unloading for the same order and track.
                            actionListener.onStatusUpdate(2, item.getOrder_id(), item.getOrder_detail().getAmap_trid());
                        }
                    }
                });
                break;
            case 40:
                helper.setText(R.id.tv_type, "待支付");
                bottom.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText("提醒支付");
                // Statuses 40 and 50 share the same reminder action, which passes only the order
                // id.
                right.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (actionListener != null) {
                            actionListener.onRemindPay(item.getOrder_id());
                        }
                    }
                });
                break;
            case 50:
                helper.setText(R.id.tv_type, "待支付");
                bottom.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText("提醒支付");
                right.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (actionListener != null) {
                            actionListener.onRemindPay(item.getOrder_id());
                        }
                    }
                });
                break;
            case 60:
                helper.setText(R.id.tv_type, "已完成");
                // An eval_carrier_confirm of 1 means no evaluation button is offered; any other
                // value shows it.
                if (item.getEval_carrier_confirm() == 1) {
                    bottom.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);
                } else {
                    bottom.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.GONE);
                    right.setText("评价");
                    right.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            Intent mIntent = new Intent(mContext, LogisticsPingJiaActivity.class);
                            mIntent.putExtra("order_id", item.getOrder_id());
                            mContext.startActivity(mIntent);

                        }
                    });
                }
                break;
            // Any other status changes neither the status label nor the bottom views.
            default:
                break;
        }

        // These child views are only registered with the library's child click dispatch; their
        // actions live in whatever item child click listener is attached.
        helper.addOnClickListener(R.id.tv_nav_zhuang);
        helper.addOnClickListener(R.id.tv_nav_xie);
        helper.addOnClickListener(R.id.layout_item);
    }
}
