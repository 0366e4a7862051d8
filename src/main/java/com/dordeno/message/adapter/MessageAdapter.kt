/*
 * Binds one message entity to a row of the item_message layout in one of two display modes, chosen
 * by the messageType given at construction. Mode 1 shows the service block with title, full
 * timestamp and body; mode 2 shows the activity block with an optional image, a short timestamp,
 * title and body.
 */
package com.dordeno.message.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.DateUtil
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.message.R
import com.dordeno.message.entity.MessageEntity

class MessageAdapter(private var messageType: Int, private var mContext: Context, list: List<MessageEntity>?) :
    BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message, list) {
    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        // Both blocks and the image get an explicit visibility on every bind because RecyclerView
        // rows are reused; a messageType other than 1 or 2 binds nothing.
        if (messageType == 1) {
            helper.getView<LinearLayout>(R.id.layout_service).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.layout_activity).visibility = View.GONE
            helper.setText(R.id.tv_title, item.title)
            helper.setText(
                R.id.tv_time,
                DateUtil.normalizeDateString(
                    item.create_time.toLong() * 1000,
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
            helper.setText(R.id.tv_content, item.body)
        } else if (messageType == 2) {
            helper.getView<LinearLayout>(R.id.layout_service).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.layout_activity).visibility = View.VISIBLE
            val img = helper.getView<ImageView>(R.id.img_url)
            if (item.pic.isNotEmpty()) {
                GlideImageLoader.loadImage(mContext, item.pic, img)
                img.visibility = View.VISIBLE
            } else {
                img.visibility = View.GONE
            }
            helper.setText(
                R.id.tv_activity_time,
                DateUtil.normalizeDateString(item.ctime.toLong() * 1000, "MM-dd HH:mm")
            )
            helper.setText(R.id.tv_activity_title, item.title)
            helper.setText(R.id.tv_activity_content, item.body)
        }

    }
}
