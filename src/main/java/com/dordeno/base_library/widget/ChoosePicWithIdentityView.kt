/*
 * Shows a picture slot with one or two labels and switches from an add-picture prompt to a loaded
 * image once a non-empty url is set. Every constructor inflates the same layout into this view;
 * those given attributes also set the labels and the starting status from XML. Assigning imaPicUrl
 * drives both the displayed image and identifyStatus.
 */
package com.dordeno.base_library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.GlideImageLoader

class ChoosePicWithIdentityView : LinearLayout {

    /**
     * Starts at 0 and may be set from the identify_status attribute. Every later imaPicUrl
     * assignment then overwrites it.
     */
    var identifyStatus = 0;//审核状态 0：未上传  1：已上传

    /**
     * Set in every constructor, so the non-null assertion in the imaPicUrl setter holds.
     */
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_choose_pic_with_dentify, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_choose_pic_with_dentify, this, true)
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_choose_pic_with_dentify, this, true)
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        //获取属性
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ChoosePicWithIdentityView
        )
        val typeText = typedArray.getString(R.styleable.ChoosePicWithIdentityView_type_text)
        val type2Text = typedArray.getString(R.styleable.ChoosePicWithIdentityView_type2_text)
        findViewById<TextView>(R.id.tv_choose_type).text = typeText
        // The second label is shown only for a non-empty type2_text; otherwise it is GONE and
        // takes no space.
        if (type2Text != null && type2Text.length > 0) {
            findViewById<TextView>(R.id.tv_choose_type2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_choose_type2).text = type2Text
        } else {
            findViewById<TextView>(R.id.tv_choose_type2).visibility = View.GONE;
        }
        identifyStatus = typedArray.getInt(
            R.styleable.ChoosePicWithIdentityView_identify_status,
            0
        )
        //回收资源
        typedArray.recycle()
    }

    fun setText(string: String) {
        findViewById<TextView>(R.id.tv_choose_type).text = string;
    }

    fun setText2(string: String) {
        findViewById<TextView>(R.id.tv_choose_type2).text = string;
    }

    /** Also read and written as getImaPicUrl()/setImaPicUrl(url), as the car certification screen does. */
    fun getImaPicUrl(): String = imaPicUrl

    fun setImaPicUrl(url: String) {
        imaPicUrl = url
    }

    /**
     * The JvmName renames keep the property's accessors from clashing on the JVM with the explicit
     * getImaPicUrl and setImaPicUrl functions, which have the same signatures.
     */
    @get:JvmName("imaPicUrl") @set:JvmName("imaPicUrl")
    var imaPicUrl: String = ""
        set(value) {
            // An empty url leaves the stored url and the shown image untouched and only resets
            // identifyStatus to 0.
            if (value.isNotEmpty()) {
                field = value
                findViewById<LinearLayout>(R.id.ll_add_pic).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pic).visibility = View.VISIBLE
                GlideImageLoader.loadImage(mContext!!, value, findViewById<ImageView>(R.id.iv_pic))
                identifyStatus = 1;
            } else {
                identifyStatus = 0;
            }

        }
}
