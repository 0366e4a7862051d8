/*
 * Binds carrier line entries to rows of the layout given to the constructor, showing each entry's
 * load and unload area3 names.
 */
package com.dordeno.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.logistics.model.CarrierLineList;
import com.dordeno.main.R;

public class ChooseReceiptAddressAdapter extends BaseQuickAdapter<CarrierLineList.CarrierLineBean, BaseViewHolder> {
    public ChooseReceiptAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarrierLineList.CarrierLineBean item) {
        helper.setText(R.id.tv_start,item.getLoad_area3_name());
        helper.setText(R.id.tv_end,item.getUnload_area3_name());
        // Registering layout_item makes taps on the row reach the owner's item child click
        // listener.
        helper.addOnClickListener(R.id.layout_item);
    }
}
