/*
 * Binds each StrokeEntity to one row of the item_stroke layout for a list of posted trips. The
 * adapter fills in route, vehicle, time, repeat flag, business kind and a price label. The price
 * label can be written up to three times in one bind, and the last write wins. The delete, share
 * and edit areas are registered as child clicks for the host to handle. An optional
 * ShowDialogListener is wired to the repeat-info icon on each row bound after it is set.
 */
package com.dordeno.stroke.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.stroke.R
import com.dordeno.stroke.entity.StrokeEntity

/**
 * BaseQuickAdapter inflates R.layout.item_stroke for every row and calls convert once per bind,
 * including when a recycled holder is rebound.
 */
class StrokeAdapter : BaseQuickAdapter<StrokeEntity, BaseViewHolder>(R.layout.item_stroke) {


    /**
     * Lets the host react to a tap on a row's repeat-info icon. No row data is passed, so every
     * row triggers the same callback.
     */
    interface ShowDialogListener {
        fun onDialogClick()
    }

    /**
     * Stays null until setDialogListener is called, and while it is null convert attaches no click
     * handler to the icon.
     */
    private var dialogListener: ShowDialogListener? = null
    /**
     * The vehicle number is upper-cased for display only. The three registered child ids reach the
     * adapter's item-child click listener rather than being handled here.
     */
    override fun convert(helper: BaseViewHolder, item: StrokeEntity) {
        helper.setText(R.id.item_tv_from, item.from_area_name)
                .setText(R.id.item_tv_to, item.to_area_name)
                .setText(R.id.tv_car, item.vehicle_number.toUpperCase())
                .setText(R.id.item_tv_time, item.departure_time_format)
                .addOnClickListener(R.id.item_layout_delete)
                .addOnClickListener(R.id.item_layout_share)
                .addOnClickListener(R.id.item_layout_edit)
        // Only car_type 5 uses the bargain flag and bus_ticket_format. Every other type shows
        // price. For example, car_type 5 with is_bargain 0 and bus_ticket_format "30" gives "¥
        // 30/座".
        if (item.car_type == 5) {
            if (item.is_bargain == 1){
                helper.setText(R.id.item_tv_pin_price, "可议价")
            }else{
                helper.setText(R.id.item_tv_pin_price, "¥ "+item.bus_ticket_format+"/座")
            }
        } else {
            helper.setText(R.id.item_tv_pin_price, "¥ "+item.price+"/座")
        }
        // Any is_repeat value other than 1, including 0 or an unexpected number, shows "否".
        if (item.is_repeat ==1){
            helper.setText(R.id.tv_is_cf,"是")
        }else{
            helper.setText(R.id.tv_is_cf,"否")
        }
        // business_types is compared as an exact string. Both "1,3" and "3,1" count as both kinds,
        // but any other order, spacing or value clears the text here.
        if (item.business_types == "1,3" || item.business_types == "3,1") {
            helper.setText(R.id.tv_business_types, "出行、闪送")
        } else if (item.business_types == "1") {
            helper.setText(R.id.tv_business_types, "出行")
        }else if (item.business_types == "3"){
            helper.setText(R.id.tv_business_types, "闪送")
            helper.setText(R.id.item_tv_pin_price, "自动获取")
        } else {
            helper.setText(R.id.tv_business_types, "")
        }
        // This runs after the car_type branch, so it overrides that branch's label. For example,
        // car_type 5 with is_bargain 1 and an empty price ends as "自动获取", not "可议价".
        if (item.business_types == "3" || item.price.isEmpty()){
            helper.setText(R.id.item_tv_pin_price, "自动获取")
        }
        // The check happens at bind time, so rows bound before setDialogListener keep no icon
        // handler until they are rebound. DebouncedClickListener filters rapid repeat taps.
        if (dialogListener != null){
            helper.getView<ImageView>(R.id.img_cf_show).setOnClickListener(object : DebouncedClickListener(){
                override fun onSingleClick(view: View?) {
                    dialogListener?.onDialogClick()
                }
            })
        }
    }

    /**
     * Set this before the data is shown so every row gets the icon handler. Each call replaces the
     * previous listener.
     */
    fun setDialogListener(showDialogClickListener: ShowDialogListener) {
        dialogListener  = showDialogClickListener
    }
}
