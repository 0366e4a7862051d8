/*
 * View contract for a stroke list screen: it receives strokes, refresh state, a downloaded file
 * with its tag, and a page count.
 */
package com.dordeno.stroke.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.stroke.entity.StrokeEntity

interface StrokeView: IBaseView{

    fun showStrokes(list: List<StrokeEntity>)

    fun setRefreshing(refreshing: Boolean)

    fun showDownloadedFile(filePath:String,type:Int)

    fun showPageCount(pageCount: Int)
}
