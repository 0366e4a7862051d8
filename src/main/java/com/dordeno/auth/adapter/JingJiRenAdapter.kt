/*
 * Shows each agent's name in the shared partner row layout; convert throws if the holder or the
 * entity is null.
 */
package com.dordeno.auth.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.auth.R
import com.dordeno.auth.entity.AgentEntity

class JingJiRenAdapter() :BaseQuickAdapter<AgentEntity, BaseViewHolder>(R.layout.item_partner_layout){


    override fun convert(holder: BaseViewHolder?, entity: AgentEntity?) {
        holder!!.setText(R.id.tv_partner_name,entity!!.name)
    }
}
