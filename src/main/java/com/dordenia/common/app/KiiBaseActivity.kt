/*
 * Base screen that runs a fixed set-up sequence in onCreate. It joins ActivityStack, hands the
 * intent extras to three reading hooks, sets the first non-zero layout id, configures the status
 * bar, then calls the view, fragment, listener, event and data hooks in that order. A subclass
 * overrides only the hooks it needs, because every default does nothing. The screen owns a
 * main-thread Handler and a CompositeDisposable, and both are cleared in onDestroy before it
 * leaves ActivityStack.
 */
package com.dordenia.common.app

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.utils.DimenUtils

/**
 * Base screen: reads the intent extras, sets the layout a subclass names, lays the status bar
 * over the content (the status view takes its height), then runs the set-up hooks in order:
 * views, fragment, listeners, events, data. Each Activity stays in ActivityStack while it lives.
 */
abstract class KiiBaseActivity : AppCompatActivity() {

    /**
     * Runnables posted through this handler are all removed in onDestroy, so none runs after the
     * screen is gone.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Rx work tied to this screen; disposed in onDestroy.
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    fun getCompositeDisposable(): io.reactivex.disposables.CompositeDisposable = compositeDisposable

    // Layout: a subclass overrides one of these.
    protected open fun getLayoutId(): Int = 0
    /**
     * Only the first non-zero id among the four is used, checked in declaration order.
     */
    protected open fun getLayoutRes(): Int = 0
    protected open fun getLayoutResId(): Int = 0
    protected open fun provideContentView(): Int = 0

    /**
     * All three receive the same extras bundle, which is null when the Activity was started
     * without extras.
     */
    protected open fun readIntentParams(bundle: Bundle?) {}
    protected open fun readArguments(bundle: Bundle?) {}
    protected open fun handleArguments(bundle: Bundle?) {}

    protected open fun initViews() {}
    protected open fun initView() {}
    protected open fun setupViews() {}
    protected open fun onViewInitialized() {}
    protected open fun onInitializeView() {}
    protected open fun onInitialize() {}

    protected open fun loadFragment() {}

    protected open fun initListener() {}
    protected open fun initListeners() {}
    protected open fun onRegisterEvents() {}

    protected open fun initData() {}
    protected open fun loadData() {}
    protected open fun loadInitialData() {}

    // Status bar: the view given here gets the status bar height.
    protected open fun getStatusHolderView(): View? = null
    protected open fun getStatusView(): View? = null
    protected open fun getStatusBarView(): View? = null
    protected open fun provideStatusView(): View? = null
    /**
     * The status view is sized only when both this and isStatusBarEnabled return true.
     */
    protected open fun hasStatusView(): Boolean = true
    protected open fun isImmersiveEnabled(): Boolean = true
    protected open fun isStatusBarEnabled(): Boolean = true

    /** True when the subclass handled Back itself. */
    protected open fun interceptBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.addActivity(this)
        val extras = intent?.extras
        readIntentParams(extras)
        readArguments(extras)
        handleArguments(extras)

        // Example: getLayoutId gives 0 and getLayoutRes gives a real id, so that id is set. When
        // all four give 0, no layout is set and the hooks still run.
        val layout = listOf(getLayoutId(), getLayoutRes(), getLayoutResId(), provideContentView())
            .firstOrNull { it != 0 }
        if (layout != null) {
            setContentView(layout)
        }
        setupStatusBar()

        initViews()
        initView()
        setupViews()
        onViewInitialized()
        onInitializeView()
        onInitialize()
        loadFragment()
        initListener()
        initListeners()
        onRegisterEvents()
        initData()
        loadData()
        loadInitialData()
    }

    private fun setupStatusBar() {
        if (isImmersiveEnabled()) {
            // statusBarColor takes effect only with this flag. LAYOUT_FULLSCREEN lets the content
            // draw under the status bar, and LAYOUT_STABLE keeps the insets from changing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (hasStatusView() && isStatusBarEnabled()) {
            // Takes the first non-null view in this order.
            val statusView = getStatusHolderView() ?: getStatusView() ?: getStatusBarView() ?: provideStatusView()
            // A view without layoutParams is skipped. Assigning the params back triggers a new
            // layout with the status bar height.
            statusView?.layoutParams?.let {
                it.height = DimenUtils.getStatusBarHeight()
                statusView.layoutParams = it
            }
        }
    }

    override fun onBackPressed() {
        // A true result consumes Back, so the default finish never happens.
        if (interceptBack()) return
        super.onBackPressed()
    }

    /**
     * With the default delay of 0, the runnable is queued for the next turn of the main loop.
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long = 0L) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun postRunnable(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        // A disposed CompositeDisposable disposes anything added to it later, so work started
        // after this point is cancelled at once.
        compositeDisposable.dispose()
        // Removed before super.onDestroy, so ActivityStack no longer lists the screen while the
        // framework tears it down.
        ActivityStack.removeActivity(this)
        super.onDestroy()
    }
}
