/*
 * Screen that lists income entries for one chosen day, with the day's total and count above the
 * list. Pull-to-refresh or picking a new date resets to page 1 and asks RunningWaterPresenter for
 * data; scrolling to the end asks for the next page. The RunningWaterView callbacks showTotal and
 * showIncomeList fill the header and the list, and currentPage decides whether rows are replaced
 * or appended. initListener and initData use the views, adapter and presenter that initView
 * creates, so initView must run first.
 */
package com.dordeno.mine.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.auth.dialog.DateTimePickerDialog;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.mine.R;
import com.dordeno.mine.adapter.JSlipAdapter;
import com.dordeno.mine.entity.RunningWaterEntity;
import com.dordeno.mine.presenter.RunningWaterPresenter;
import com.dordeno.mine.view.RunningWaterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 流水明细
 */
public class JMineSlipActivity extends BaseActivity implements RunningWaterView {

    private TextView dateText;
    private View chooseDateLayout;

    private ImageButton backButton;
    private TextView totalPriceText;
    private TextView totalNumText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private JSlipAdapter adapter;
    private RunningWaterPresenter presenter;

    /**
     * Date string sent with every request and shown as month and day. It is set to today in
     * initView and replaced when a date is picked.
     */
    private String selectedDate = "";
    /**
     * One-based page number. It is reset to 1 by a refresh or a date change and raised by one on
     * each load-more; showIncomeList reads it to choose between replace and append.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activit_mine_slip;
    }

    @Override
    public void initData() {
        //设置刷新加载
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                JMineSlipActivity.this.onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> JMineSlipActivity.this.onRefresh(refreshLayout));
        chooseDateLayout.setOnClickListener(v -> JMineSlipActivity.this.onChooseDateClick(v));
        // The listener is attached through the adapter, with recyclerView passed in so the adapter
        // can watch scrolling.
        adapter.setOnLoadMoreListener(() -> JMineSlipActivity.this.loadNextPage(), recyclerView);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        currentPage = 1;
        loadData();
        // Load-more stays off while page 1 is in flight, so a scroll cannot request page 2 in
        // parallel; showIncomeList turns it back on when page 1 arrives.
        adapter.setEnableLoadMore(false);
    }

    private void onChooseDateClick(View v) {
        showDateDialog();
    }

    private void loadNextPage() {
        // The page is raised before the request, so showIncomeList sees a value above 1 and
        // appends the result.
        currentPage++;
        loadData();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        presenter = new RunningWaterPresenter(this);
        // The presenter is built with this screen and attached to it here; loadData only sends
        // requests while this attachment holds.
        presenter.attachView(this);
        dateText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageButton) findViewById(R.id.ib_arrow);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        chooseDateLayout = findViewById(R.id.layout_choose_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JSlipAdapter();
        recyclerView.setAdapter(adapter);

        // The empty-state view comes from the wallet module's resources, with its image swapped
        // for the no-details picture.
        View emptyView = LayoutInflater.from(this).inflate(com.dordeno.wallet.R.layout.layout_empty, null, false);
        ImageView imageView = (ImageView) emptyView.findViewById(com.dordeno.wallet.R.id.ivEmpty);
        imageView.setImageResource(com.dordeno.wallet.R.mipmap.public_no_have_detailed);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        selectedDate = DateUtil.getCurrentDate();
        // Characters 5–6 and 8–9 of the date become month and day, so the string must be at least
        // 10 characters long in a yyyy-MM-dd layout, or substring throws.
        dateText.setText(selectedDate.substring(5, 7) + "月" + selectedDate.substring(8, 10) + "日");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after destroy makes isViewAttached false, so a load-more fired late sends no
        // request.
        presenter.detachView();
    }

    private void loadData() {
        if (presenter.isViewAttached()) {
            presenter.loadRunningWater(currentPage, selectedDate);
        }
    }

    private void showDateDialog() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateSelectListener() {
            @Override
            public void onCancel() {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSelected(String date) {
                selectedDate = date;
                // A picked date must have the same layout as today's date, because the same
                // substrings are taken.
                dateText.setText(selectedDate.substring(5, 7) + "月" + selectedDate.substring(8, 10) + "日");
                currentPage = 1;
                // initData starts an auto-refresh, which resets the page and reloads the list for
                // the new date.
                initData();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showTotal(double amount, int count) {
        totalPriceText.setText("" + amount);
        // An exact zero is written as "0.00". Any other value is formatted with two decimals, for
        // example 12.5 becomes "12.50".
        if(amount==0.00){
            totalPriceText.setText("0.00");
        }else {
            DecimalFormat df = new DecimalFormat("0.00");
            totalPriceText.setText(df.format(amount));
        }

        // The count is shown in the header label, for example 7 gives "流水明细 (7)".
        totalNumText.setText("流水明细 (" + count + ")");
    }

    @Override
    public void showIncomeList(List<RunningWaterEntity> list) {
        if (adapter == null) {
            return;
        }
        // Page 1 ends the refresh animation, re-enables load-more and replaces all rows; later
        // pages append to what is already shown.
        if (currentPage == 1) {
            refreshLayout.finishRefresh();
            adapter.setEnableLoadMore(true);
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // a full page of 10 means more data may follow
        if (list.size() == 10) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

}
