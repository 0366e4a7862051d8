/*
 * Shows a wallet screen with two balance figures and links to a detail list and a bank card list.
 * The view fields bound in initView must be set before initListener wires clicks on them and
 * before the request started by initData delivers its result. loadWallet runs the wallet-info call
 * on an IO thread and switches back to the main thread, where handleResult writes the two amounts
 * straight into the text views.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.view.DinAlternateBoldTextView;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ModelLogisticsWallat;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/logistics/LogisticsWalletActivity")
public class LogisticsWalletActivity extends BaseActivity {
    /**
     * Spacer at the top of the layout. initStatusLy gives it the height of the system status bar
     * so the content starts below it.
     */
    View statusBarView;
    private LinearLayout linearBankCard;
    private DinAlternateBoldTextView tvStay,tvAlready;
    private TextView tvRight;
    private AppCompatImageButton ivArrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void initStatusLy() {
        // getIdentifier returns 0 when no such resource exists, so the guard leaves the spacer at
        // its layout height instead of reading an invalid id.
        int identifier = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(identifier > 0){
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            // Converts the platform dimension to whole pixels, so the spacer matches the real
            // status bar on each screen density.
            layoutParams.height = getApplicationContext().getResources().getDimensionPixelSize(identifier);
            statusBarView.setLayoutParams(layoutParams);
        }
    }
    public void loadWallet(){
        Map<String,String> map = new HashMap<>();
        // The request map holds a single key, so the endpoint receives one form field.
        map.put("order_id","257");
        // Delivery is moved to the main thread because handleResult touches views, which may only
        // be changed on that thread.
        RetrofitClient.Companion.createService(ApiService.class).getWalletInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<ModelLogisticsWallat>>(this){
                    @Override
                    public void handleResult(ResultObject<ModelLogisticsWallat> result) {
                      // tvStay gets the no-settlement price and tvAlready the settlement price,
                      // both set as text exactly as the server sends them.
                      ModelLogisticsWallat wallat = result.getData();
                      tvStay.setText(wallat.getNo_settlement_price());
                      tvAlready.setText(wallat.getSettlement_price());
                    }

                    // The error, loading and hide-loading callbacks are all empty, so a failed
                    // request leaves both amounts at whatever the layout shows.
                    @Override
                    public void showMessage(String msg) {

                    }

                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {

                    }
                });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_wallet;
    }

    @Override
    public void initData() {
        loadWallet();
    }

    @Override
    public void initListener() {
        ivArrow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens the detail list with an explicit intent; the bank card row below uses an ARouter
        // path instead.
        tvRight.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(LogisticsWalletActivity.this,LogisticsWalletDetailed.class);
                startActivity(intent);
            }
        });
        linearBankCard.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Passes isHuoYun as true so the shared card list route knows it was opened from
                // this module.
                ARouter.getInstance().build("/wallet/CardListActivity").withBoolean("isHuoYun",true).navigation();
            }
        });
    }

    @Override
    protected ImmersionBar initStateBar() {
        //初始化沉浸式
        return ImmersionBar.with(this);
    }

    @Override
    public void initView() {
        linearBankCard = findViewById(R.id.ll_bank_card);
        tvStay = findViewById(R.id.tv_wallet_stay);
        tvAlready = findViewById(R.id.tv_wallet_already);
        tvRight = findViewById(R.id.tv_right);
        ivArrow = findViewById(R.id.ib_arrow);
        statusBarView = findViewById(R.id.view_status);
        // Must run after statusBarView is found, since initStatusLy reads and changes its layout
        // params.
        initStatusLy();
    }
}
