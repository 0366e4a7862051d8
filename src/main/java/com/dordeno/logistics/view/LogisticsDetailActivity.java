/*
 * Shows one carrier line's load and unload area names and lets the user delete it. The line comes
 * from the serialized "carrierLineBean" extra. Deletion asks for confirmation in a dialog, then
 * calls deleteLine with the line id. A handled reply shows the server message, posts a Pending
 * event on the default EventBus, and closes the screen.
 */
package com.dordeno.logistics.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.model.Pending;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.ClickListener;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.CarrierLineList;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//线路详情页
@Route(path = "/logistics/LogisticsDetailActivity")
public class LogisticsDetailActivity extends BaseActivity {
    TextView startText,endText,deleteButton;
    ImageButton backButton;
    private CarrierLineList.CarrierLineBean carrierLineBean;


    @Override
    public void initView() {
       String fromCity = getIntent().hasExtra("from_city")?getIntent().getStringExtra("from_city"):"";
        String toCity = getIntent().hasExtra("to_city")?getIntent().getStringExtra("to_city"):"";
        // Without this extra, carrierLineBean stays null: initData then leaves both texts as the
        // layout sets them.
        if (getIntent().hasExtra("carrierLineBean")){
            carrierLineBean=(CarrierLineList.CarrierLineBean)getIntent().getSerializableExtra("carrierLineBean");
        }
        startText=findViewById(R.id.tv_start);
        endText=findViewById(R.id.tv_end);
        deleteButton = findViewById(R.id.tv_right);
        backButton = findViewById(R.id.ib_arrow);

    }

    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_detail;
    }

    @Override
    public void initData() {
        // Only the third-level area names are shown for the start and end points.
        if (carrierLineBean!=null) {
            startText.setText(carrierLineBean.getLoad_area3_name());
            endText.setText(carrierLineBean.getUnload_area3_name());
        }
    }

    @Override
    public void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonTipWithLineDialog dialog = new CommonTipWithLineDialog(LogisticsDetailActivity.this, "是否删除该条线路", "确认", "取消");
                dialog.setListener(new ClickListener() {
                    @Override
                    public void setOnClickListener(String text) {
                        // Only the "ok" text from the dialog starts a delete; any other callback
                        // text does nothing.
                        if (text=="ok"){
                            Map<String, String> parms = new HashMap<>();
                            // Requires carrierLineBean to be non-null, so this screen must be
                            // opened with the "carrierLineBean" extra for delete to work.
                            parms.put("carrier_line_id",carrierLineBean.getCarrier_line_id()+"");
                            RetrofitClient.Companion.createService(ApiService.class)
                                    .deleteLine(parms)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseResult>(LogisticsDetailActivity.this) {

                                        @Override
                                        public void handleResult(BaseResult baseResult) {
                                                // The server message is shown as is. The Pending
                                                // event is posted before finish(), so any subscriber
                                                // registered on the default EventBus receives it
                                                // while this screen is closing.
                                                ToastUtils2.showSystemToast(baseResult.getMsg());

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

                                        }
                                    });
                        }
                    }
                });
                dialog.show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
