/*
 * Binds each address entry to a list row, writing its title into the address text and colouring
 * that text by whether the entry is checked.
 */
package com.dordeno.logistics.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.logistics.R;
import com.dordeno.logistics.model.AdressList;

public class AddressListAdapter extends BaseQuickAdapter<AdressList, BaseViewHolder> {


    public AddressListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdressList item) {
        helper.setText(R.id.tv_address, item.getTitle());
        // Both branches set the colour explicitly, so a reused row never keeps the colour of an
        // entry bound to it earlier.
        if (item.getCheck())
            ((TextView) helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.colorMain));
        else
            ((TextView) helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.colorTextDeep));

    }
}
