package com.dordeno.base_library.base

/**
 * Base IBaseView  IBaseView层根接口
 *
 *
 */
interface IBaseView {
    /**
     * show toast.
     *
     * @param msg the text which to show.
     */
    fun showToast(msg: String)

    /**
     * show loading view.
     */
    fun showLoading()

    /**
     * show loading view.
     *
     * @param show if true show loading.
     */
    fun showLoading(show: Boolean)

    /**
     * Dismiss loading view.
     */
    fun hideLoading()
}
