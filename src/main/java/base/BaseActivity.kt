package base

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.docs2.LocaleUtil

/**
 * Base of the app's screens. onCreate runs, in order: recordAppStartTime, setContentView with
 * the root of createBinding(), initData, initViews and observeData. The context is wrapped with
 * the language chosen on the language screen.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var viewBinding: ViewBinding? = null

    open val binding: ViewBinding?
        get() = viewBinding

    fun requireBinding(): ViewBinding = viewBinding!!

    abstract fun createBinding(): ViewBinding

    /** Runs before the content view is set. */
    open fun recordAppStartTime() {}

    /** Reads the intent and loads data, before the views are set up. */
    open fun initData() {}

    open fun initViews(savedInstanceState: Bundle?) {}

    /** Subscribes to data, after the views are set up. */
    open fun observeData() {}

    open fun keepScreenOn(): Boolean = false

    open fun isFullScreen(): Boolean = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtil.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (keepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        recordAppStartTime()
        val created = createBinding()
        viewBinding = created
        setContentView(created.root)
        initData()
        initViews(savedInstanceState)
        observeData()
    }
}
