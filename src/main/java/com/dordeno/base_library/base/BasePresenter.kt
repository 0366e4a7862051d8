package com.dordeno.base_library.base

/**
 * Holds at most one view, and attachView replaces any earlier one. After detachView, view is null,
 * so callers check isViewAttached first.
 */
open class BasePresenter<V : IBaseView> {
    private var mvpView: V? = null

    val view: V?
        @JvmName("view") get() = mvpView

    fun getView() = view

    /**
     * as to remind you to check the View object.
     *
     * @return true if you've attach a IBaseView, otherwise false.
     */
    val isViewAttached: Boolean
        @JvmName("viewAttached") get() = mvpView != null

    fun isViewAttached() = isViewAttached

    /**
     * Attach a IBaseView to the presenter. It's recommend invoking this method in
     * Activity#onCreate(Bundle)/Fragment#onViewCreated(View, Bundle),or in onResume().
     *
     * @param mvpView the view.
     */
    fun attachView(mvpView: V) {
        this.mvpView = mvpView
    }

    /**
     * Deatch the IBaseView to prevent memory leaks. It's recommend invoking this method in
     * Activity#onDestroy()/Fragment#onDestroy(),or in onPasue().
     */
    fun detachView() {
        mvpView = null
    }
}
