/*
 * Shows the result of a withdrawal request passed as the intent extra "success": the amount with
 * two decimals and the account it goes to, waiting for review. The user can close the page or go
 * on to the cash records, and this page finishes in every case.
 */
package com.dordeno.wallet.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.TextView;

import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.wallet.R;
import com.dordeno.wallet.entity.JWithdrawSuccessEntity;

import java.text.DecimalFormat;

/**
 * 提现结果: the amount and the account of the withdrawal just applied for (extra "success"), with the way on to
 * the cash records.
 */
public class JWithdrawSuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_j_withdraw_success;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // A way of 2 shows 微信 and any other value shows 支付宝; a price of 12.5 shows as ￥12.50.
        // Without the extra, the early return only skips filling the texts.
        JWithdrawSuccessEntity entity = (JWithdrawSuccessEntity) getIntent().getSerializableExtra("success");
        if (entity == null) return;
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + new DecimalFormat("0.00").format(entity.getPrice()));
        ((TextView) findViewById(R.id.tv_way)).setText("提现到" + (entity.getWay() == 2 ? "微信" : "支付宝") + "，等待审核");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_arrow).setOnClickListener(v -> finish());
        findViewById(R.id.btn_finish).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cash_info).setOnClickListener(v -> {
            startActivity(new Intent(this, JCashInfoActivity.class));
            // Finishing after the start takes this page off the stack, so going back from the cash
            // records skips it.
            finish();
        });
    }
}
