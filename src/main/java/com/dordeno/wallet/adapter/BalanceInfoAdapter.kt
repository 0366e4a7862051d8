/*
 * Binds balance groups, one per date row, each holding a nested RecyclerView that gets its own
 * BalanceInfoChildAdapter over the group's entries. Debounced taps on a child row pass the tapped
 * BalanceInfoEntity to the listener registered through setListener.
 */
package com.dordeno.wallet.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.DebouncedItemClickListener
import com.dordeno.wallet.R
import com.dordeno.wallet.entity.BalanceInfoEntity
import com.dordeno.wallet.entity.BalanceListEntity

class BalanceInfoAdapter(data: List<BalanceListEntity>) :
    BaseQuickAdapter<BalanceListEntity, BaseViewHolder>(R.layout.item_balance_list, data) {
    /**
     * This stays null until setListener is called, and child taps are ignored while it is null.
     */
    private var listener: BalanceInfoListener? = null
    override fun convert(helper: BaseViewHolder, item: BalanceListEntity) {
        helper.run {
            setText(R.id.tv_date, item.time)
            val rvChild = getView<RecyclerView>(R.id.rv_child)
            // A new child adapter is built on every bind, and a group whose list is null throws
            // here.
            val adapter = BalanceInfoChildAdapter(item.list!!)
            rvChild.adapter = adapter
            rvChild.layoutManager = LinearLayoutManager(mContext).apply {
                setSmoothScrollbarEnabled(true)
            }


            adapter.setOnItemClickListener(object : DebouncedItemClickListener() {
                override fun onDebouncedItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    listener?.let {
                        // Here adapter is the child adapter passed to the callback, so position
                        // indexes the tapped group's entries.
                        val itemInfo = adapter.data[position] as BalanceInfoEntity
                        it.onItemSelected(itemInfo)
                    }
                }
            })
        }
    }

    /**
     * Returns this so registration can be chained onto construction.
     */
    fun setListener(listener: BalanceInfoListener): BalanceInfoAdapter {
        this.listener = listener
        return this
    }

    interface BalanceInfoListener {
        fun onItemSelected(entity: BalanceInfoEntity)
    }
}
