package com.st.shengtuo.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A page inside a BaseActivity: inflates getLayoutId() and runs initData() once the view exists.
 * A fragment with @Subscribe methods is registered with EventBus while its view exists.
 */
abstract class BaseFragment : Fragment() {

    protected val TAG: String = javaClass.simpleName

    lateinit var mContext: BaseActivity

    private val subscribes by lazy { javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } }

    abstract fun getLayoutId(): Int

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        if (subscribes) EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        if (subscribes) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
