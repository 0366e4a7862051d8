/*
 * View contract that PosterPresenter-style code drives: it receives a poster, a downloaded file
 * path with its type tag, and a list of lines.
 */
package com.dordeno.stroke.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.stroke.entity.LineInformationEntity
import com.dordeno.stroke.entity.PosterImgEntity

interface PosterView: IBaseView {

    fun showPoster(poster: PosterImgEntity)

    fun showDownloadedFile(filePath:String,type:Int)

    fun showLines(lines:List<LineInformationEntity>)
}
