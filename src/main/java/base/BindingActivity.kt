package base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.docs2.LocaleUtil

/**
 * The base of the screens with one typed binding (account and login screens). onCreate sets the
 * content from createViewBinding(), then runs bindClickListeners and initObservers; refreshUserInfo
 * runs on every resume, so a screen shows the account as it is now. The context is wrapped with
 * the language chosen on the language screen, as in BaseActivity.
 */
abstract class BindingActivity<VB : ViewBinding> : AppCompatActivity() {
    private var viewBinding: VB? = null
    private var loadingView: View? = null

    fun getBinding(): VB = viewBinding!!

    abstract fun createViewBinding(): VB

    open fun bindClickListeners(savedInstanceState: Bundle?) {}

    open fun initObservers() {}

    open fun refreshUserInfo() {}

    /** Covers the screen with a progress indicator that takes the taps, or removes it. */
    fun showLoading(show: Boolean) {
        loadingView = LoadingOverlay.toggle(this, loadingView, show)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtil.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val created = createViewBinding()
        viewBinding = created
        setContentView(created.root)
        bindClickListeners(savedInstanceState)
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }
}
