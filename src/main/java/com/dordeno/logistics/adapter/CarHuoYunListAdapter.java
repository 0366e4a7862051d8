/*
 * Shows a vehicle row with its plate number and a summary of its type names and its length.
 */
package com.dordeno.logistics.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.base_library.entity.CarAuthInfoHuoYunEntity;
import com.dordeno.logistics.R;

public class CarHuoYunListAdapter extends BaseQuickAdapter<CarAuthInfoHuoYunEntity, BaseViewHolder> {


    public CarHuoYunListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, CarAuthInfoHuoYunEntity item) {
        helper.setText(R.id.tv_chepai, item.getVehicle_number());
        String type = "";
        // Each type name is followed by a full-width comma, and the last one is cut off below, so
        // types A and B with length L give "A，B/L".
        for (int i = 0; i < item.getVehicle_type().size(); i++) {
            type += item.getVehicle_type().get(i).getName() + "，";
        }
        // With no types the string stays empty and nothing is cut, which gives "/L".
        if (type.length() > 0) {
            type = type.substring(0, type.length() - 1);
        }
        type += "/" + item.getVehicle_length().getName();
        helper.setText(R.id.tv_jianjie, type);
    }
}
