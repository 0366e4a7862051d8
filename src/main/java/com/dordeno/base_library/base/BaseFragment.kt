/*
 * Base fragment that inflates its layout once per instance and reuses it afterwards. It hands the
 * created view to subclasses through v and contentView, then calls initAllMembersView. Loading and
 * toast calls are forwarded to the host activity, which must be a BaseFragmentActivity, and each
 * forwarded call first throws ActivityNotAttachedException if the fragment has no activity.
 */
package com.dordeno.base_library.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), IBaseView {

    private var isVisibleToUser = false

    private lateinit var mRootView: View
    lateinit var v: View
    /** The root view, as the Java subclasses read it. */
    lateinit var contentView: View

    private var showLoading = true

    private var isCreateComplete: Boolean = false


    protected fun isAttachedContext(): Boolean {
        return activity != null
    }

    fun checkActivityAttached() {
        if (activity == null) {
            throw ActivityNotAttachedException()
        }
    }


    abstract val contentViewId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Later onCreateView calls, for example after the view has been destroyed and is created
        // again, return the same view tree instead of inflating a new one.
        if (!isCreateComplete) {
            mRootView = inflater.inflate(contentViewId, container, false)
            isCreateComplete = true
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.v = view
        this.contentView = view
        // Subclass setup runs after v and contentView are set, so it can use both.
        initAllMembersView(savedInstanceState)
    }

    protected abstract fun initAllMembersView(savedInstanceState: Bundle?)


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    override fun showLoading() {
        showLoading(true)
    }

    override fun hideLoading() {
        // Throws when the fragment is detached; the cast fails if the host is some other kind of
        // activity.
        checkActivityAttached()
        (context as BaseFragmentActivity).hideLoading()
    }

    override fun showLoading(show: Boolean) {
        checkActivityAttached()
        (context as BaseFragmentActivity).showLoading(show)
    }

    class ActivityNotAttachedException : RuntimeException("Fragment has disconnected from Activity ! - -.")

    override fun showToast(msg: String) {
        checkActivityAttached()
        (context as BaseFragmentActivity).showToast(msg)
    }
}
