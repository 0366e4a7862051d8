/*
 * Lets the user pick an area in three linked lists and returns the pick to the calling screen.
 * initData loads the area tree once and fills the first list. A first-level click marks that item
 * and fills the second list from its children. A second-level click does the same for the third
 * list, and shows or hides secondLevelLayout depending on whether any children exist. A
 * third-level click puts the chosen entry and addressType into the result intent and closes the
 * screen. initView must run before initListener, because the listeners are attached to adapters
 * that initView creates.
 */
package com.dordeno.logistics.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.AddressListAdapter;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.AdressList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//添加物流线路地址
public class LogisticsAddAdressActivity extends BaseActivity {
    private TextView titleText;
    private ImageButton backButton;
    private RecyclerView firstRecyclerView,secondRecyclerView,thirdRecyclerView;
    private LinearLayout firstLevelLayout,secondLevelLayout;
    private AddressListAdapter firstLevelAdapter,secondLevelAdapter,thirdLevelAdapter;
    private List<AdressList> firstLevelList=new ArrayList<>();
    private List<AdressList> secondLevelList=new ArrayList<>();
    private List<AdressList> thirdLevelList=new ArrayList<>();
    /**
     * Stays 0 when the intent has no "type" extra, and is passed back unchanged in the result
     * intent under the same "type" key.
     */
    private int addressType=0;//1.装货地 2.卸货地

    @Override
    public void initView() {
        // Without the extra, addressType keeps its field default of 0, so the title branch below
        // changes nothing.
        if (getIntent().hasExtra("type")){
            addressType = getIntent().getIntExtra("type",0);
        }

        firstLevelLayout = findViewById(R.id.ll2);
        secondLevelLayout = findViewById(R.id.ll3);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ib_arrow);

        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        // For a type other than 1 or 2, the title keeps whatever text the layout gives it.
        if (addressType==1){
            titleText.setText("装货地");
        } else if(addressType==2){
            titleText.setText("卸货地");
        }

        firstRecyclerView = findViewById(R.id.recycler1);
        secondRecyclerView = findViewById(R.id.recycler2);
        thirdRecyclerView = findViewById(R.id.recycler3);
        initRecyclerViews();
    }

    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager because one layout manager can be
     * attached to only one RecyclerView. All three adapters use the same row layout.
     */
    private void initRecyclerViews() {
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager thridLayoutManager = new LinearLayoutManager(this);

        firstRecyclerView.setLayoutManager(firstLayoutManager);
        secondRecyclerView.setLayoutManager(secondLayoutManager);
        thirdRecyclerView.setLayoutManager(thridLayoutManager);

        firstLevelAdapter = new AddressListAdapter(R.layout.item_adress);
        firstRecyclerView.setAdapter(firstLevelAdapter);
        secondLevelAdapter = new AddressListAdapter(R.layout.item_adress);
        secondRecyclerView.setAdapter(secondLevelAdapter);
        thirdLevelAdapter = new AddressListAdapter(R.layout.item_adress);
        thirdRecyclerView.setAdapter(thirdLevelAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_adress_logistics;
    }

    @Override
    public void initData() {
        // The request is sent with an empty parameter map. The reply is the whole tree: lower
        // levels are reached through getChildren on each entry.
        Map<String, String> parms = new HashMap<>();
        RetrofitClient.Companion.createService(ApiService.class)
                .getAreaList(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultArray<AdressList>>(this) {

                    @Override
                    public void handleResult(ResultArray<AdressList> result) {
                        // On a non-empty reply, the entries are appended to firstLevelList and
                        // that list is handed to the adapter. The selection flags set on
                        // firstLevelList in initListener therefore act on the entries the adapter
                        // binds. An empty or null reply empties the adapter.
                        if (result.getData()!=null&&result.getData().size()>0){
                            firstLevelList.addAll(result.getData());
                            firstLevelAdapter.loadMoreComplete();
                            firstLevelAdapter.setNewData(firstLevelList);

                        }else {
                            firstLevelAdapter.getData().clear();
                            firstLevelAdapter.notifyDataSetChanged();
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
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
             finish();
            }
        });

        firstLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both layouts are hidden first. firstLevelLayout is shown again below once the
                // second list is refilled, while secondLevelLayout stays hidden until a
                // second-level item with children is clicked.
                firstLevelLayout.setVisibility(View.GONE);
                secondLevelLayout.setVisibility(View.GONE);
                if (firstLevelList!=null&&firstLevelList.size()>0) {
                    // Single selection: every flag is cleared, then only the clicked one is set.
                    // With 5 items and position 2, items 0, 1, 3 and 4 end false and item 2 ends
                    // true.
                    for (int i = 0; i < firstLevelList.size(); i++) {
                        firstLevelList.get(i).setCheck(false);
                    }
                    firstLevelList.get(position).setCheck(true);
                    firstLevelAdapter.notifyDataSetChanged();
                    //获取第二级列表列表数据
                    secondLevelList.clear();
                    if (firstLevelList.get(position).getChildren()!=null) {
                        secondLevelList.addAll(firstLevelList.get(position).getChildren());
                    }
                    secondLevelAdapter.setNewData(secondLevelList);
                    //打开第二级列表布局
                    firstLevelLayout.setVisibility(View.VISIBLE);
                    // The children are the same objects stored in the clicked entry's tree, so
                    // they may still carry a check flag from an earlier pick. This loop clears
                    // those flags.
                    if (secondLevelList!=null&&secondLevelList.size()>0){
                        for (int j=0;j<secondLevelList.size();j++){
                            secondLevelList.get(j).setCheck(false);
                        }
                    }
                }
            }
        });

        secondLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-selection pattern one level down. The third list is rebuilt from the
                // clicked entry's children, and its layout is shown only when there is at least
                // one child.
                secondLevelLayout.setVisibility(View.GONE);
                if (secondLevelList!=null&&secondLevelList.size()>0){
                    for (int i=0;i<secondLevelList.size();i++){
                        secondLevelList.get(i).setCheck(false);
                    }
                    secondLevelList.get(position).setCheck(true);
                    secondLevelAdapter.notifyDataSetChanged();
                    thirdLevelList.clear();
                    if (secondLevelList.get(position).getChildren()!=null&&secondLevelList.get(position).getChildren().size()>0){
                        thirdLevelList.addAll(secondLevelList.get(position).getChildren());
                        thirdLevelAdapter.setNewData(thirdLevelList);
                        secondLevelLayout.setVisibility(View.VISIBLE);
                    }else {
                        // For null or empty children, the third adapter's own data is cleared and
                        // redrawn, so no third-level entries from an earlier pick stay visible.
                        thirdLevelAdapter.getData().clear();
                        thirdLevelAdapter.notifyDataSetChanged();
                        secondLevelLayout.setVisibility(View.GONE);
                    }

                }
            }
        });





        thirdLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The cast requires AdressList to implement Serializable; otherwise it throws
                // ClassCastException at click time.
                intent.putExtra("select_address",(Serializable)thirdLevelList.get(position));
                intent.putExtra("type",addressType);
                // RESULT_OK plus the "select_address" and "type" extras reach the caller once
                // finish() closes this screen.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


}
