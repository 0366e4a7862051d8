/*
 * Lists the withdrawal accounts bound to the wallet. initView sets up the list with an empty view,
 * and initData fetches the wallet's cash info once and turns its transfer block into rows. Each
 * row reuses BankEntity, carrying the provider plus nickname as the bank name and the avatar as
 * the logo. With no bound account, the adapter gets an empty list and shows the empty view.
 */
package com.dordeno.wallet.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.wallet.R;
import com.dordeno.wallet.adapter.BankAdapter;
import com.dordeno.wallet.entity.BankEntity;
import com.dordeno.wallet.entity.JCashEntity;
import com.dordeno.wallet.network.JMyWalletService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The accounts withdrawals can go to: the WeChat and Alipay accounts bound to the wallet (DriverWithdraw/apply),
 * one row each.
 */
@Route(path = "/wallet/CardListActivity")
public class CardListActivity extends BaseActivity {
    private BankAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Inflated without a parent; its tip text is replaced to say no account is bound.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        ((TextView) emptyView.findViewById(R.id.tv_tip)).setText(R.string.wallet_lbl_no_account);
        adapter = new BankAdapter(new ArrayList<>());
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        RetrofitClient.Companion.createService(JMyWalletService.class)
                .getCash(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<JCashEntity>>(this) {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void showMessage(String msg) {
                        // Server messages only show a toast; the list stays as it was.
                        showToast(msg);
                    }

                    @Override
                    public void handleResult(ResultObject<JCashEntity> result) {
                        // A reply without data or without a transfer block leaves t null, and the
                        // two checks below then add nothing.
                        JCashEntity.Transfer t = result.getData() == null ? null : result.getData().getTransfer();
                        List<BankEntity> cards = new ArrayList<>();
                        // An account counts as bound when its id is non-empty: with both bound
                        // there are two rows, WeChat first; with only Alipay bound there is one.
                        if (t != null && !t.getWx_openid().isEmpty()) cards.add(card("微信 " + t.getWx_nickname(), t.getWx_headimgurl()));
                        if (t != null && !t.getAli_user_id().isEmpty()) cards.add(card("支付宝 " + t.getAli_nick_name(), t.getAli_avatar()));
                        adapter.setNewData(cards);
                    }
                });
    }

    /**
     * Builds a row from a label and an image url; other BankEntity fields stay unset.
     */
    private static BankEntity card(String name, String logo) {
        BankEntity card = new BankEntity();
        card.setBank_name(name);
        card.setBank_logo(logo);
        return card;
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_arrow).setOnClickListener(v -> finish());
    }
}
