/*
 * Fills the bill screen once from the record passed in the intent; nothing is loaded from the
 * network, and the back arrow closes it.
 */
package com.dordeno.wallet.ui;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.dordeno.wallet.R;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.wallet.entity.BalanceInfoEntity;

/**
 * 账单详情: one balance record (extra "balanceInfo"): amount, income (type 1) or expense (type 2), what for, how
 * paid, when, and the order it belongs to.
 */
public class BillActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        BalanceInfoEntity entity = (BalanceInfoEntity) getIntent().getSerializableExtra("balanceInfo");
        // Without the extra, no field is filled.
        if (entity == null) return;
        // Pay methods "0", "1" and "2" map to offline, WeChat and Alipay; any other value leaves
        // the pay-way line blank. Below, type 2 prefixes the amount with "-" and any other type
        // with "+", and an order id of 0 or less leaves its line empty.
        String way = entity.getPay_method().equals("0") ? "线下" : entity.getPay_method().equals("1") ? "微信"
                : entity.getPay_method().equals("2") ? "支付宝" : "";
        ((TextView) findViewById(R.id.tv_price)).setText((entity.getType() == 2 ? "-" : "+") + entity.getPrice());
        ((TextView) findViewById(R.id.tv_note)).setText(entity.getNote());
        ((TextView) findViewById(R.id.tv_pay_way)).setText(way.isEmpty() ? "" : "支付方式：" + way);
        ((TextView) findViewById(R.id.tv_time)).setText("时间：" + entity.getCtime());
        ((TextView) findViewById(R.id.tv_order_id)).setText(entity.getOrder_id() > 0 ? "订单号：" + entity.getOrder_id() : "");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_arrow).setOnClickListener(v -> finish());
    }
}
