/*
 * Shows a paged list of balance records with pull-to-refresh and load-more. The page field holds
 * the next page to ask for: a refresh resets it to 1, and each accepted response adds one to it.
 * loadBalanceList records which page it asked for, so a reply that arrives after a refresh is
 * dropped instead of being mixed into the new list. Page 1 replaces the adapter's data, later
 * pages append to it, and an empty page turns load-more off. Loading starts from initData, which
 * triggers the refresh listener set up in initListener.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ListUtil;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.HuoYunBalanceInfoAdapter;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.HuoYunBalanceListEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticsWalletDetailed extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageButton ivArrow;
    private HuoYunBalanceInfoAdapter adapter;
    private List<HuoYunBalanceListEntity> datas = new ArrayList<>();
    /**
     * Next page to request, 1-based. It only moves forward after a response has been applied.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void loadBalanceList() {
        Map<String, String> datas = new HashMap<>();
        datas.put("page", page + "");
        // Captured so each callback can tell which page its reply belongs to, even if page has
        // changed since the request was sent.
        final int requestPage = page;

        RetrofitClient.Companion.createService(ApiService.class).huoyunBalanceList(datas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultArray<HuoYunBalanceListEntity>>(this) {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {


                    }

                    @Override
                    public void showMessage(String msg) {
                        // On failure the refresh spinner stops in every case. A failed first page
                        // re-enables load-more, which onRefresh had turned off; a failed later
                        // page marks the footer as failed.
                        refreshLayout.finishRefresh();
                        if (requestPage == 1) {
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void handleResult(ResultArray<HuoYunBalanceListEntity> result) {
                        // A response for a page other than the one now expected is outdated.
                        if (requestPage != page) {
                            // For example, a refresh sets page to 1 while the reply for page 3 is
                            // still on its way; that reply carries requestPage 3, which is not 1,
                            // so it is ignored.
                            return;
                        }
                        // Clears the load-more footer state before the data is applied, for both
                        // the first page and later pages.
                        adapter.loadMoreComplete();
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            // Replaces the whole list, then turns load-more back on after
                            // onRefresh disabled it.
                            adapter.setNewData(result.getData());
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData(result.getData());
                        }
                        // Moves page on after the data is in. For example, after a refresh page
                        // goes from 1 to 2, so the next load-more asks for page 2.
                        page++;

                        // An empty page tells the adapter there is nothing more to load. An empty
                        // first page also leaves the list empty, so the empty view appears.
                        if (ListUtil.isEmpty(result.getData())) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }
    /**
     * 加载下一页
     */
    private void loadMore() {
        loadBalanceList();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_huoyun_balance_list;
    }

    @Override
    public void initData() {

        // Starts the first load through the refresh listener, so it takes the same reset-to-page-1
        // path as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset before the request so that requestPage is 1 and the reply replaces
                // the list. Load-more is then disabled so it cannot start a second request while
                // the refresh is running.
                page = 1;
                loadBalanceList();
                adapter.setEnableLoadMore(false);
            }
        });

        // Load-more simply requests the current value of page, which already points past the last
        // page applied.
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void initView() {

        ivArrow = findViewById(R.id.ib_arrow);
        refreshLayout = findViewById(R.id.refresh_balance);
        recyclerView = findViewById(R.id.rv_balance);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Empty-state view inflated with no parent, since the adapter attaches it itself.
        View view = inflater.inflate(R.layout.layout_empty, null);

        ImageView ivEmpty = view.findViewById(R.id.ivEmpty);
        TextView tv = view.findViewById(R.id.tv_tip);
        ivEmpty.setImageResource(R.mipmap.public_no_have_detailed);
        // Only the image is shown in the empty state; the tip text is hidden.
        tv.setVisibility(View.GONE);

        adapter = new HuoYunBalanceInfoAdapter(R.layout.item_huoyun_balance_list);
        adapter.setEmptyView(view);
        // Lets a header and the empty view show at the same time, instead of the empty view
        // replacing the header.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }
}
