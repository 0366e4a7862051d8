/*
 * Renders one withdrawal record: its creation time, a note built from the payout method code, the
 * amount with a 元 suffix, and a status label. Before each bind, the label's color is reset to a
 * cached value.
 */
package com.dordeno.wallet.adapter;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.base_library.util.DateUtil;
import com.dordeno.wallet.R;
import com.dordeno.wallet.entity.JCashInfoEntity;

import java.util.List;

public class CashInfoChildAdapter extends BaseQuickAdapter<JCashInfoEntity, BaseViewHolder> {

    public CashInfoChildAdapter(List<JCashInfoEntity> data) {
        super(R.layout.item_cash_child,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JCashInfoEntity cashInfoEntity) {
        holder.setText(R.id.tv_time, DateUtil.formatShortDateTime(cashInfoEntity.getCreate_time()));

        int method=cashInfoEntity.getMethod();
        // Method codes other than 1, 2 or 3 leave this empty, so the note shows only the 提现到
        // prefix.
        String pay_name="";
        switch (method){
            case 1:
                pay_name="银行卡";
                break;
            case 2:
                pay_name="微信";
                break;
            case 3:
                pay_name="支付宝";
                break;
        }
        holder.setText(R.id.tv_note,"提现到"+pay_name);
        holder.setText(R.id.tv_price,cashInfoEntity.getPrice() + "元");
        TextView tvType = holder.getView(R.id.tv_type);
        // The view's original colors are cached in its own tag on the first bind. Resetting to
        // them here undoes the colorMain set for status 1 when a recycled view is rebound to a
        // record with another status.
        ColorStateList typeColor = (ColorStateList) tvType.getTag(R.id.tv_type);
        if (typeColor == null) {
            typeColor = tvType.getTextColors();
            tvType.setTag(R.id.tv_type, typeColor);
        }
        tvType.setTextColor(typeColor);
        // Only status 1 changes the color; the other listed statuses just set their label over the
        // restored default color.
        switch (cashInfoEntity.getStatus()){
            case -1:
                holder.setText(R.id.tv_type,"失败");
                break;
            case 0:
                holder.setText(R.id.tv_type,"删除");
                break;
            case 1:
                holder.setText(R.id.tv_type,"审核中");
                holder.setTextColor(R.id.tv_type,mContext.getResources().getColor(R.color.colorMain));
                break;
            case 2:
                holder.setText(R.id.tv_type,"成功");
                break;
        }
    }
}
