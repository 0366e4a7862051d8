/*
 * Shows the user's vehicles in a single list. initData requests the vehicle list once with no
 * parameters and puts the reply into carAdapter through carList; an empty or null reply clears the
 * adapter instead. The back button closes the screen. initView creates the adapter, so it must run
 * before initData and initListener use it.
 */
package com.dordeno.logistics.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.entity.CarAuthInfoHuoYunEntity;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.CarHuoYunListAdapter;
import com.dordeno.logistics.api.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//我的车辆
@Route(path = "/logistics/LogisticsMyCarActivity")
public class LogisticsMyCarActivity extends BaseActivity {
    private TextView titleText;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private CarHuoYunListAdapter carAdapter;
    /**
     * Collects the fetched vehicles and is the list handed to the adapter. Entries are only
     * appended, never cleared here.
     */
    private List<CarAuthInfoHuoYunEntity> carList=new ArrayList<>();


protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        }

@Override
public void initView() {

        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ib_arrow);
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        titleText.setText("我的车辆");

        recyclerView= findViewById(R.id.recycler1);
        initRecyclerView();

        }
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        carAdapter = new CarHuoYunListAdapter(R.layout.item_car_huoyun_adress);
        recyclerView.setAdapter(carAdapter);

    }

@Override
public int getLayoutId() {
        return  R.layout.activity_mycar_logistics;
        }

@Override
public void initData() {
    // The request is sent with an empty parameter map, so it carries no filter or page number.
    Map<String, String> parms = new HashMap<>();
    RetrofitClient.Companion.createService(ApiService.class)
            .getVehicleList(parms)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<ResultArray<CarAuthInfoHuoYunEntity>>(this) {

                @Override
                public void handleResult(ResultArray<CarAuthInfoHuoYunEntity> result) {
                    // A reply with at least one vehicle appends to carList and gives that list to
                    // the adapter. A null or empty reply instead clears the adapter's current data
                    // and redraws it.
                    if (result.getData()!=null&&result.getData().size()>0){
                        carList.addAll(result.getData());
                        // Ends the adapter's load-more state before new data is set. No load-more
                        // listener is registered on this screen.
                        carAdapter.loadMoreComplete();
                        carAdapter.setNewData(carList);

                    }else {
                        carAdapter.getData().clear();
                        carAdapter.notifyDataSetChanged();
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

@Override
public void initListener() {
        // The debounced listener means quick repeated taps trigger at most one finish() through
        // onSingleClick.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    });
        }

}
