/*
 * Shows the carrier's credit score header and a paged list of score records, with pull-to-refresh
 * and load-more. initData calls autoRefresh, so the first load goes through the refresh listener
 * like any later pull. A refresh resets pageNumber to 1 and bumps refreshCount. A load-more
 * requests the current pageNumber. loadCreditScore records refreshCount when it sends a request
 * and drops any reply from before the latest refresh. Page 1 fills the header and replaces the
 * list, later pages append, and an empty page ends load-more. The help button opens an intro
 * dialog.
 */
package com.dordeno.logistics.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.ListUtil;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.CarHuoYunCreditScoreAdapter;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ModelCreditScoreHome;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//物流-货运-信用分
@Route(path = "/logistics/LogisticsCreditScoreActivity")
public class LogisticsCreditScoreActivity extends BaseActivity {
    private TextView titleText,scoreText,scoreDescText;
    private ImageButton backButton,helpButton;
    private RelativeLayout topLayout;
    private RecyclerView recyclerView;
    private CarHuoYunCreditScoreAdapter scoreAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, goes back to 1 on each refresh, and grows only after a
     * page that returned items.
     */
    private int pageNumber=1;
    /**
     * Counts pull-to-refresh runs, so a reply to a request sent before the latest refresh is
     * ignored.
     */
    private int refreshCount;


protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        }

@Override
public void initView() {
        scoreText= findViewById(R.id.tv_score);
        scoreDescText = findViewById(R.id.tv_score_desc);
        topLayout = findViewById(R.id.rl_top);
        titleText = findViewById(R.id.tv_title);
        helpButton = findViewById(R.id.ib_right);
        backButton = findViewById(R.id.ib_arrow);
    backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
    helpButton.setBackgroundColor(getResources().getColor(R.color.white));
    helpButton.setImageResource(R.mipmap.icon_question);
        helpButton.setVisibility(View.VISIBLE);
    titleText.setText("信用分");

    recyclerView = findViewById(R.id.recycler);
    refreshLayout = findViewById(R.id.smartRefreshLayout);
    refreshLayout.setEnableRefresh(true);
    initRecyclerView();
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The page is reset before the request is built, so the refresh always asks for
            // page=1.
            pageNumber=1;
            refreshCount++;
            loadCreditScore();
        }
    });
    // Load-more sends the current pageNumber unchanged. After a refresh whose page 1 held items,
    // pageNumber is 2, so the next load-more requests page=2.
    scoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
    {
        @Override
        public void onLoadMoreRequested() {
            loadCreditScore();
        }
    },recyclerView);

}
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        scoreAdapter = new CarHuoYunCreditScoreAdapter(R.layout.item_car_huoyun_credit_score);
        recyclerView.setAdapter(scoreAdapter);

    }

@Override
public int getLayoutId() {
        return  R.layout.activity_credit_score_logistics;
        }

@Override
public void initData() {
    // Starting the refresh programmatically runs the OnRefreshListener set in initView, so this
    // needs refreshLayout and its listener to be set up first.
    refreshLayout.autoRefresh();
}

@Override
public void initListener() {
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });
        helpButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showIntroDialog();
            }
        });
        scoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    });
        }

    /**
     * The layout is inflated without a parent and added at full width and height. The dialog
     * closes on a touch outside it or on the OK text.
     */
    private void showIntroDialog() {
        View view = LayoutInflater.from(LogisticsCreditScoreActivity.this).inflate(R.layout.credit_score_intro_dialog, null);
        final Dialog dialog = new Dialog(LogisticsCreditScoreActivity.this, R.style.Theme_Transparent);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow();

        dialog.setCanceledOnTouchOutside(true);
        TextView okText = view.findViewById(R.id.tv_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void loadCreditScore() {
        Map<String, String> parms = new HashMap<>();
        parms.put("page",""+pageNumber);
        // Snapshot of refreshCount for this request. If a request goes out at count 1 and the user
        // pulls again (count 2) before its reply arrives, the reply sees 1 != 2 and is dropped.
        final int requestRefreshCount = refreshCount;
        RetrofitClient.Companion.createService(ApiService.class)
                .getCreditScore(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<ModelCreditScoreHome>>(this) {

                    @Override
                    public void handleResult(ResultObject<ModelCreditScoreHome> result) {
                        // A dropped reply returns before finishRefresh and before pageNumber
                        // changes, so the newer request alone ends the refresh and advances the
                        // page.
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        // This runs on every current reply, empty or not, before any data is applied.
                        scoreAdapter.loadMoreComplete();
                        // The header is updated only from page 1. This expects getData() and
                        // getFreight_carrier() to be non-null in that reply; a null either throws
                        // NullPointerException here.
                        if (pageNumber==1) {
                            // Only background codes 1, 2 and 3 change the header image; any other
                            // value leaves the current background in place.
                            switch (result.getData().getFreight_carrier().getCredit_score_bg()) {
                                case 1://灰色
                                    topLayout.setBackgroundResource(R.mipmap.bg_credit_score_gray);
                                    break;
                                case 2://橙色
                                    topLayout.setBackgroundResource(R.mipmap.bg_credit_score_orange);
                                    break;
                                case 3://蓝色
                                    topLayout.setBackgroundResource(R.mipmap.bg_credit_score_blue);
                                    break;
                            }
                            scoreText.setText(""+result.getData().getFreight_carrier().getCredit_score());
                            scoreDescText.setText(result.getData().getFreight_carrier().getCredit_score_format());
                        }

                        // A page of 20 items on page 1 replaces the list and sets pageNumber to 2.
                        // If page 2 then comes back empty, load-more is ended and pageNumber stays
                        // 2.
                        if (!ListUtil.isEmpty(result.getData().getList())) {
                            if (pageNumber==1){
                                scoreAdapter.setNewData(result.getData().getList());
                            }else {
                                scoreAdapter.addData(result.getData().getList());
                            }
                            pageNumber++;
                        } else {
                            //没有数据
                            if (pageNumber==1){
                                // An empty first page also empties what is already shown, so a
                                // refresh that returns nothing clears old rows.
                                scoreAdapter.getData().clear();
                                scoreAdapter.notifyDataSetChanged();
                            }
                            scoreAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showMessage(String msg) {

                    }
                });
    }
}
