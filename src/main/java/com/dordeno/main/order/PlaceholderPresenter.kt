package com.dordeno.main.order

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.IBaseView

/**
 * The view type is IBaseView and context is not kept as a property.
 */
class PlaceholderPresenter(context: Context) : BasePresenter<IBaseView>()
