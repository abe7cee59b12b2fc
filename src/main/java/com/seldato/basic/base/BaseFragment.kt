/*
 * A base fragment that creates its presenter when the view is created, attaches itself to it as
 * the view, and detaches it on destroy. Subclasses supply the layout id and the presenter. Once
 * the view exists, initView runs before initData, so setup in initData can rely on views bound in
 * initView.
 */
package com.seldato.basic.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.seldato.basic.widget.LoadingWidget
import me.samlss.broccoli.Broccoli

/**
 * Fragment 基类
 */
abstract class BaseFragment<V : BaseView, T : BasePresenter<V>, Y : AppCompatActivity> : Fragment(), BaseView {

    protected var presenter: T? = null
    protected lateinit var mActivity: Y
    private var rootView: View? = null

    fun getLogTag(): String = javaClass.simpleName

    open fun getFragmentTag(): String {
        return ""
    }

    private val loadingWidget by lazy { LoadingWidget(getActivity()) }
    private var broccoli = Broccoli()

    /**
     * Returns a non-null context only while the fragment is attached; the !! throws otherwise.
     */
    override fun getContext(): Context {
        return getActivity()!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Releases any presenter left from an earlier view of this same instance before a new one
        // replaces it.
        presenter?.detachView()
        presenter = createPresenter()
        if (presenter != null) {
            presenter?.attachView(this as V)
        }
        mActivity = getActivity() as Y
        // A layout id of 0 falls back to the default Fragment view instead of inflating.
        return if (getLayoutId() != 0) {
            LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroy() {
        if (presenter != null) {
            presenter?.detachView()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view

        initView(view)
        initData()
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun createPresenter(): T
    protected open fun initView(view: View){}
    protected open fun initData(){}

}
