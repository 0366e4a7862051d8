/*
 * Shows the withdrawal history page by page through CashInfoPresenter, and a single withdrawal
 * through CashDetailPresenter. Both presenters are attached in initView and detached in onDestroy.
 * Pull-to-refresh restarts at page 1, scrolling to the end asks for the next page, and initData
 * starts the first refresh. Tapping a row asks for that withdrawal by id, and the reply opens a
 * dialog built from its method and status codes.
 */
package com.dordeno.wallet.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.wallet.R;
import com.dordeno.wallet.adapter.CashInfoAdapter;
import com.dordeno.wallet.entity.JCashDetailEntity;
import com.dordeno.wallet.entity.JCashInfoListEntity;
import com.dordeno.wallet.presenter.CashDetailPresenter;
import com.dordeno.wallet.presenter.CashInfoPresenter;
import com.dordeno.wallet.view.CashDetailView;
import com.dordeno.wallet.view.CashInfoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 提现明细: the driver's withdrawals grouped by month, ten a page; tapping one shows it in full.
 */
public class JCashInfoActivity extends BaseActivity implements CashInfoView, CashDetailView {
    /** Records a page of DriverWithdraw/list carries. */
    private static final int PAGE_SIZE = 10;
    /**
     * Indexed by the method code: 1 bank card, 2 WeChat, 3 Alipay; index 0 holds an empty label.
     */
    private static final String[] METHODS = {"", "银行卡", "微信", "支付宝"};

    private CashInfoPresenter presenter;
    private CashDetailPresenter detailPresenter;
    private CashInfoAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The page last asked for; the refresh listener resets it, and load-more advances it before
     * each request.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_j_cash_info;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        presenter = new CashInfoPresenter(this);
        presenter.attachView(this);
        detailPresenter = new CashDetailPresenter(this);
        detailPresenter.attachView(this);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        ((ImageView) emptyView.findViewById(R.id.ivEmpty)).setImageResource(R.mipmap.public_no_have_detailed);
        // Only the image shows in the empty state; the tip text is hidden.
        emptyView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        adapter = new CashInfoAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_arrow).setOnClickListener(v -> onBackPressed());
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            presenter.loadCashInfo(page);
        });
        // ++page raises the counter before the call, so after a refresh the first load-more asks
        // for page 2.
        adapter.setOnLoadMoreListener(() -> presenter.loadCashInfo(++page), recyclerView);
        adapter.setOnCashInfoClickListener(entity -> detailPresenter.loadCashDetail(entity.getId()));
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showCashInfoList(List<JCashInfoListEntity> list, int direction) {
        adapter.setNewData(list);
        // A direction under PAGE_SIZE ends load-more: 7 stops further loading, while 10 lets the
        // next page be asked for.
        if (direction < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showCashDetail(JCashDetailEntity detail) {
        // A null detail opens no dialog.
        if (detail == null) return;
        // Codes outside the array, such as -1 or 4, and code 0 all give an empty method label.
        String method = detail.getMethod() >= 0 && detail.getMethod() < METHODS.length ? METHODS[detail.getMethod()] : "";
        // Status 2, 1 and 0 read as success, in review and deleted; -1 and any other code read as
        // failed.
        String status = detail.getStatus() == 2 ? "成功" : detail.getStatus() == 1 ? "审核中" : detail.getStatus() == 0 ? "删除" : "失败";
        new AlertDialog.Builder(this)
                .setTitle("提现详情")
                .setMessage("提现金额：" + detail.getPrice() + "元\n"
                        + "提现到：" + method + " " + detail.getAccount_name() + "\n"
                        + "状态：" + status + "\n"
                        + "申请时间：" + DateUtil.formatDateTime(detail.getCreate_time()) + "\n"
                        + "单号：" + detail.getWithdraw_sn())
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        detailPresenter.detachView();
    }
}
