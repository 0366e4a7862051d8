package com.dordeno.main.order

import android.content.Context
import com.dordeno.base_library.base.BasePresenter

/**
 * The view type is Any and context is not kept as a property.
 */
class PlaceholderPresenter(context: Context) : BasePresenter<Any>()
