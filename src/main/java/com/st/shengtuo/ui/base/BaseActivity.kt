/*
 * Builds each screen's frame and connects it to three outside mechanisms. The title bar views are
 * looked up before the subclass layout is inflated into base_content, so initData() can already
 * use them. The androidx lifecycle is mirrored into a BehaviorSubject that the RxLifecycle
 * transformers read to end streams. EventBus registration follows onCreate and onDestroy. Every
 * touch passes through dispatchTouchEvent first, where the edge swipe is tracked before any child
 * view sees it.
 */
package com.st.shengtuo.ui.base

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleEventObserver
import com.blankj.utilcode.util.SizeUtils
import com.calvivio.commom.callback.WrapContext
import com.st.shengtuo.R
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Every screen: a title bar (back button, title, right text or image) above the content of
 * getLayoutId(). initData() runs at the end of onCreate. A screen with @Subscribe methods is
 * registered with EventBus while it exists. A swipe to the right that starts at the left edge
 * closes the screen unless setSwipeBackEnable(false).
 */
abstract class BaseActivity : AppCompatActivity(), WrapContext, LifecycleProvider<ActivityEvent> {

    lateinit var mContext: BaseActivity
    lateinit var titlebar: CommonTitleBar
    lateinit var baseRightText: TextView
    lateinit var baseRightImage: ImageView

    /**
     * A BehaviorSubject replays its latest event, so a subscriber that binds late still receives
     * the current lifecycle state.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    private val subscribes by lazy { javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } }
    private var swipeBackEnable = true
    /**
     * -1 means no swipe is being tracked; any other value is the x of a touch that started within
     * 20 dp of the left edge.
     */
    private var swipeStartX = -1f

    /**
     * Registered in the constructor, so the subject receives ON_CREATE and every later event.
     */
    init {
        // ON_CREATE … ON_DESTROY map one to one onto CREATE … DESTROY.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            lifecycleSubject.onNext(ActivityEvent.valueOf(event.name.removePrefix("ON_")))
        })
    }

    abstract fun getLayoutId(): Int

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(R.layout.activity_base)
        titlebar = findViewById(R.id.titlebar)
        baseRightText = titlebar.rightCustomView.findViewById(R.id.base_right_text)
        baseRightImage = titlebar.rightCustomView.findViewById(R.id.base_right_image)
        titlebar.leftImageButton.setOnClickListener { finish() }
        // Attached into base_content, so the content sits under the title bar. This must come
        // after the title bar lookups and before initData().
        layoutInflater.inflate(getLayoutId(), findViewById<FrameLayout>(R.id.base_content), true)
        initData()
        // Registration comes after initData(), so non-sticky events posted during initData() do
        // not reach this screen.
        if (subscribes) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        if (subscribes) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The guard lets setTitle run before onCreate has found the title bar; in that case the
        // text goes only to the window title.
        if (::titlebar.isInitialized) titlebar.centerTextView.text = title
    }

    fun hideTitleBar() {
        titlebar.visibility = View.GONE
    }

    fun setRightText(text: String) {
        baseRightText.text = text
        baseRightText.visibility = View.VISIBLE
    }

    var rightText: String
        get() = baseRightText.text.toString()
        @JvmName("rightTextSet") set(value) = setRightText(value)

    fun setRightTextColor(color: Int) = baseRightText.setTextColor(color)

    fun setRightResource(resId: Int) {
        baseRightImage.setImageResource(resId)
        baseRightImage.visibility = View.VISIBLE
    }

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnable = enable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (swipeBackEnable) when (ev.actionMasked) {
            // At density 2.75, 20 dp is 55 px: a touch at x 30 is tracked, and one at x 80 is not.
            MotionEvent.ACTION_DOWN -> swipeStartX = if (ev.x < SizeUtils.dp2px(20f)) ev.x else -1f
            // The lift must land more than a third of the window width right of the start. On a
            // 1080 px window, a swipe from 30 must end past 390; the moves in between are ignored.
            // Returning true keeps the up event from any child.
            MotionEvent.ACTION_UP -> if (swipeStartX >= 0 && ev.x - swipeStartX > window.decorView.width / 3) {
                swipeStartX = -1f
                finish()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getWrapContext(): FragmentActivity = this

    /**
     * hide() stops callers from casting back to the subject and pushing events into it.
     */
    override fun lifecycle(): Observable<ActivityEvent> = lifecycleSubject.hide()

    override fun <T : Any?> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> =
        RxLifecycleAndroid.bindActivity(lifecycleSubject)
}
