/*
 * Lets the user choose a loading area and an unloading area and submits them as a new carrier
 * line. Tapping either area row starts LogisticsAddAdressActivity for a result, with type 1 or 2.
 * onActivityResult stores the returned id in loadAreaId or unloadAreaId and swaps that row's add
 * icon for a close icon. The confirm button sends both ids through addCarrierLine only when both
 * are set. On success it posts a Pending event on EventBus and closes the screen.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.model.Pending;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.AdressList;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/logistics/LogisticsAddActivity")
public class LogisticsAddActivity extends BaseActivity{

    private LinearLayout loadAreaLayout;
    private LinearLayout unloadAreaLayout;
    private TextView loadAreaText;
    private TextView unloadAreaText;
    TextView titleView;
    ImageButton backButton;

    private TextView confirmButton;

    private ImageView loadAddImage;
    private ImageView unloadAddImage;
    private ImageView loadCloseImage;
    private ImageView unloadCloseImage;

    /**
     * Area ids are kept as strings for the request map. They stay null until onActivityResult
     * fills them and are checked for null or empty before submitting.
     */
    private String loadAreaId;
    private String unloadAreaId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_add;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both rows use request code 666, so the type extra sent here and read back in
        // onActivityResult is what tells their results apart.
        loadAreaLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(LogisticsAddActivity.this,LogisticsAddAdressActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,666);
            }
        });

        unloadAreaLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(LogisticsAddActivity.this,LogisticsAddAdressActivity.class);
                intent.putExtra("type",2);
                startActivityForResult(intent,666);
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Both ids must be non-null and non-empty. Otherwise no request is made and a
                // toast asks for an address.
                if(loadAreaId!=null && !"".equals(loadAreaId)&&unloadAreaId!=null && !"".equals(unloadAreaId)){
                    Map<String,String> map = new HashMap<>();
                    map.put("load_area3_id",loadAreaId);
                    map.put("unload_area3_id",unloadAreaId);
                    // The request runs on the IO scheduler and its callbacks arrive on the main
                    // thread, so the handlers below may update the UI and call finish().
                    RetrofitClient.Companion.createService(ApiService.class)
                            .addCarrierLine(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseResult>(LogisticsAddActivity.this) {
                                @Override
                                public void handleResult(BaseResult result) {
                                    // On success, the server message is shown and a Pending event
                                    // is posted on the default EventBus for any subscribers. Only
                                    // then does this screen finish.
                                    ToastUtils2.showSystemToast(result.getMsg());
                                    EventBus.getDefault().post(new Pending());
                                    finish();
                                }

                                @Override
                                public void showLoading() {

                                }

                                @Override
                                public void hideLoading() {

                                }

                                @Override
                                public void showMessage(String msg) {
                                    // Messages that BaseObserver passes to showMessage go to a
                                    // system toast; the loading overrides have empty bodies.
                                    ToastUtils2.showSystemToast(msg);
                                }


                            });
                }else{
                    //未选择地址提示
                    ToastUtils2.showSystemToast("请选择地址");
                }

            }
        });
    }

    @Override
    public void initView() {
        if(getIntent().hasExtra("from_city")){
            getIntent().getStringExtra("from_city");
        }

        if(getIntent().hasExtra("to_city")){
            getIntent().getStringExtra("to_city");
        }

        // initListener and onActivityResult use the views looked up here, so this must run before
        // either of them.
        loadAreaLayout = findViewById(R.id.ll_zhuang);
        unloadAreaLayout = findViewById(R.id.ll_xie);
        loadAreaText = findViewById(R.id.tv_zhuang_word);
        unloadAreaText = findViewById(R.id.tv_xie_word);
        confirmButton = findViewById(R.id.tv_ok);

        loadAddImage = findViewById(R.id.iv_add1);
        unloadAddImage = findViewById(R.id.iv_add2);
        loadCloseImage = findViewById(R.id.iv_close1);
        unloadCloseImage = findViewById(R.id.iv_close2);

        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ib_arrow);
        // Sets the back arrow image and the title text on the header views.
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        titleView.setText("添加线路");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and request code 666 are handled. Type 1 fills the loading
        // side and type 2 the unloading side. Any other value, including 0 when the extra is
        // absent, changes nothing.
        if (resultCode == RESULT_OK && requestCode == 666) {
            int type = data.getIntExtra("type",0);
            AdressList adressList = (AdressList) data.getSerializableExtra("select_address");
            if(type==1){
                // The id becomes a string by concatenation (for example, 15 becomes "15") and the
                // title is shown. The close icon then replaces the add icon to mark the row as
                // set.
                loadAreaId = adressList.getId()+"";
                loadAreaText.setText(adressList.getTitle());
                loadCloseImage.setVisibility(View.VISIBLE);
                loadAddImage.setVisibility(View.GONE);
            }else if(type==2) {
                unloadAreaId = adressList.getId()+"";
                unloadAreaText.setText(adressList.getTitle());
                unloadCloseImage.setVisibility(View.VISIBLE);
                unloadAddImage.setVisibility(View.GONE);
            }
        }
    }
}
