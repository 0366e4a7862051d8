/*
 * Binds each running-water record into an item_j_slip row, filling the price, description and time
 * text views from the change explanation, description and ctime fields.
 */
package com.dordeno.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.mine.R;
import com.dordeno.mine.entity.RunningWaterEntity;

public class JSlipAdapter extends BaseQuickAdapter<RunningWaterEntity, BaseViewHolder>{


    public JSlipAdapter() {
        super(R.layout.item_j_slip);
    }

    @Override
    protected void convert(BaseViewHolder helper, RunningWaterEntity item) {
        helper.setText(R.id.item_tv_price,item.getChange_explain());
        helper.setText(R.id.item_tv_description,item.getDescription());
        helper.setText(R.id.item_tv_time,item.getCtime());
    }



}
