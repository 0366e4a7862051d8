/*
 * Fragment base that inflates contentViewId into mRootView, lets the subclass set up its views,
 * and runs loadData only once the view exists and the fragment has also been marked visible
 * through setUserVisibleHint. The IBaseView calls are forwarded to the host, which must be a
 * BaseFragmentActivity, after checking that the fragment is still attached.
 */
package com.dordeno.base_library.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseLazyFragment : Fragment(), IBaseView {
    private var isUIVisible = false
    private var isViewCreated = false
    protected var showLoading = true
    abstract val contentViewId: Int
    protected lateinit var mRootView: View

    // 懒加载的方式
    protected abstract fun initAllMembersView(savedInstanceState: Bundle?)
    protected abstract fun loadData()

    fun checkActivityAttached() {
        if (activity == null) {
            throw ActivityNotAttachedException()
        }
    }

    class ActivityNotAttachedException : RuntimeException("Fragment has disconnected from Activity ! - -.")

    protected val isAttachedContext: Boolean
        protected get() = activity != null

    override fun hideLoading() {
        checkActivityAttached()
        (context as BaseFragmentActivity).hideLoading()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Assigned before initAllMembersView so the subclass can find its views in mRootView.
        mRootView = inflater.inflate(contentViewId, container, false)
        initAllMembersView(savedInstanceState)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        lazyLoad()
    }

    override fun showLoading() {
        showLoading(true)
    }

    override fun showToast(msg: String) {
        checkActivityAttached()
        (context as BaseFragmentActivity).showToast(msg)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isUIVisible = isVisibleToUser
        if (isVisibleToUser) {
            lazyLoad()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun lazyLoad() {
        // Example: a visible hint that arrives before the view exists only sets isUIVisible;
        // onViewCreated then completes the pair and loads. Resetting both flags means a later
        // visible hint alone does not reload until a new view is created.
        if (isViewCreated && isUIVisible) {
            loadData()
            // 数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false
            isUIVisible = false
        }
    }

    override fun showLoading(show: Boolean) {
        checkActivityAttached()
        (context as BaseFragmentActivity).showLoading(show)
    }
}
