/*
 * Shows the driver's balance history as a paged list with pull-to-refresh and load-more.
 * initListener uses the adapter, recyclerView and refreshLayout created in initView, so it depends
 * on initView running first. A refresh resets page to 1, and loadData asks the presenter for that
 * page at two items per page. Results come back through showBalanceList, which replaces the data
 * on page 1 and appends it on later pages. A full page of two keeps load-more on, while a shorter
 * page ends it.
 */
package com.dordeno.wallet.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.wallet.R;
import com.dordeno.wallet.adapter.BalanceInfoAdapter;
import com.dordeno.wallet.entity.BalanceInfoEntity;
import com.dordeno.wallet.entity.BalanceListEntity;
import com.dordeno.wallet.presenter.BalanceListPresenter;
import com.dordeno.wallet.view.BalanceListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细
 */
public class JBalanceInfoActivity extends BaseActivity implements BalanceListView {

   private BalanceListPresenter presenter;

   /**
    * Holds the 1-based page number. onRefresh sets it to 1, and each load-more increments it
    * before fetching.
    */
   private int page;

   private final List<BalanceListEntity> balanceList = new ArrayList<>();
   private BalanceInfoAdapter adapter;
   private RecyclerView recyclerView;
   private ImageButton backButton;
   private SmartRefreshLayout refreshLayout;

   @Override
   public int getLayoutId() {
      return R.layout.activity_j_balance_info;
   }

   @Override
   public void initData() {
      // Fires the refresh listener, which sets page to 1 and makes the first request.
      refreshLayout.autoRefresh();
   }

   @Override
   public void initListener() {
      backButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         protected void onSingleClick(View v) {
            onBackPressed();
         }
      });

      // Tapping an entry opens its bill screen.
      adapter.setListener(entity -> openBill(entity));

      adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);

      refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
   }

   @Override
   public void initView() {
      recyclerView = findViewById(R.id.recycler_view);
      backButton = findViewById(R.id.ib_arrow);
      refreshLayout = findViewById(R.id.refreshLayout);

      presenter = new BalanceListPresenter(this);
      presenter.attachView(this);

      // The empty view is inflated with no parent and shown by the adapter when the list holds
      // nothing.
      View noDetailedView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
      ImageView imageView = noDetailedView.findViewById(R.id.ivEmpty);
      imageView.setImageResource(R.mipmap.public_no_have_detailed);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      recyclerView.setLayoutManager(manager);

      adapter = new BalanceInfoAdapter(balanceList);
      adapter.setEmptyView(noDetailedView);
      adapter.setHeaderAndEmpty(true);
      recyclerView.setAdapter(adapter);
   }

//==============================================================================

   private void openBill(BalanceInfoEntity entity) {
      Intent intent = new Intent(this, BillActivity.class);
      intent.putExtra("balanceInfo", entity);
     startActivity(intent);
   }

   private void loadNextPage() {
      // page is incremented before loadData, so the request asks for the next page rather than the
      // one already shown.
      page++;
      loadData();
   }

   private void onRefresh(RefreshLayout refreshLayout) {
      page = 1;
      loadData();
      // Load-more is turned off during a refresh so a scroll cannot start a later-page request
      // while page 1 is loading, and showBalanceList turns it back on when page 1 arrives.
      adapter.setEnableLoadMore(false);
   }

   @Override
   public void onBalanceRefresh() {
      // Only a first-page request is tied to the pull-to-refresh spinner, so later pages leave it
      // alone.
      if (page == 1) {
         refreshLayout.finishRefresh();
      }
   }

   @Override
   public void showBalanceList(List<BalanceListEntity> list) {
      if (adapter == null) return;
      // On page 1 the list is replaced, and on later pages it is appended.
      if (page == 1) {
         refreshLayout.finishRefresh();
         adapter.setEnableLoadMore(true);
         adapter.setNewData(list);
      } else {
         adapter.addData(list);
      }
      // The value 2 must match the page size in loadData. For example, 2 items call
      // loadMoreComplete so more can load, while 1 or 0 items call loadMoreEnd. Changing one
      // number without the other breaks paging.
      if (list.size() == 2) {
         adapter.loadMoreComplete();
      } else {
         adapter.loadMoreEnd();
      }
   }

   public void loadData() {
      if (null == presenter) {
         return;
      }
      // Asks for page number page with two items per page, and the results arrive asynchronously
      // through showBalanceList or onBalanceRefresh.
      presenter.loadBalanceList(page, 2);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      presenter.detachView();
   }
}
