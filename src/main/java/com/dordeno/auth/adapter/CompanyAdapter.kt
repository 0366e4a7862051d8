/*
 * Shows each company's name in the partner row layout; convert throws if the holder or the entity
 * is null.
 */
package com.dordeno.auth.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.auth.R
import com.dordeno.auth.entity.CompanyEntity

class CompanyAdapter() :BaseQuickAdapter<CompanyEntity, BaseViewHolder>(R.layout.item_partner_layout){


    override fun convert(holder: BaseViewHolder?, entity: CompanyEntity?) {
        holder!!.setText(R.id.tv_partner_name,entity!!.name)
    }
}
