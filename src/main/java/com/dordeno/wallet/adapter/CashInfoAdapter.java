/*
 * Binds month groups of withdrawal records. Each group row shows its time label and hosts a nested
 * list, driven by CashInfoChildAdapter, over that group's records. Taps on a nested record go to
 * the single listener set through setOnCashInfoClickListener, if one has been set.
 */
package com.dordeno.wallet.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.wallet.R;
import com.dordeno.wallet.entity.JCashInfoEntity;
import com.dordeno.wallet.entity.JCashInfoListEntity;

public class CashInfoAdapter extends BaseQuickAdapter<JCashInfoListEntity, BaseViewHolder> {
    /**
     * Stays null until setOnCashInfoClickListener is called, so taps made before then are dropped.
     */
    private OnCashInfoClickListener listener;
    public interface OnCashInfoClickListener{
        void onCashInfoClick(JCashInfoEntity cashInfoEntity);
    }

    public CashInfoAdapter() {
        super(R.layout.item_cash_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, JCashInfoListEntity jCashInfoListEntity) {
        holder.setText(R.id.tv_date,jCashInfoListEntity.getTime());

        RecyclerView rv_child=holder.getView(R.id.rv_child);

        // A fresh child adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous group's records.
        BaseQuickAdapter<JCashInfoEntity, BaseViewHolder> adapter=new CashInfoChildAdapter(jCashInfoListEntity.getList());
        rv_child.setLayoutManager(new LinearLayoutManager(mContext));
        rv_child.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The adapter parameter here is the child adapter, so position indexes this
                    // group's records, not the groups.
                    listener.onCashInfoClick((JCashInfoEntity)adapter.getData().get(position));
                }
            }
        });
    }

    public void setOnCashInfoClickListener(OnCashInfoClickListener listener) {
        this.listener = listener;
    }
}
