/*
 * Shows balance entries grouped by date. Each outer row sets its date and fills a nested vertical
 * list with that date's entries through HuoYunBalanceInfoChildAdapter. Tapping an entry in the
 * nested list opens the order detail screen for that entry's order.
 */
package com.dordeno.logistics.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.logistics.R;
import com.dordeno.logistics.view.LogisticsDingDanDetail;
import com.dordeno.logistics.model.HuoYunBalanceListEntity;

public class HuoYunBalanceInfoAdapter extends BaseQuickAdapter<HuoYunBalanceListEntity, BaseViewHolder> {


    public HuoYunBalanceInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuoYunBalanceListEntity item) {
        helper.setText(R.id.tv_date, item.getTime());
        RecyclerView recyclerView = helper.getView(R.id.rv_child);
        // A new child adapter and layout manager are made on every bind, so a reused row shows the
        // list of the item now bound to it.
        BaseQuickAdapter adapter = new HuoYunBalanceInfoChildAdapter(item.getList());
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) mLayoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent mIntent = new Intent(mContext, LogisticsDingDanDetail.class);
                // The position indexes the same list that was passed to the child adapter, so it
                // picks the tapped entry's order id.
                mIntent.putExtra("order_id", item.getList().get(position).getOrder_id());
                mContext.startActivity(mIntent);
            }
        });
    }
}
