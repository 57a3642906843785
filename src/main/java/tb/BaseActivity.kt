package tb

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * The base of the cloud screens: app.viewmodel.BaseActivity with their hook names. The binding
 * comes from createViewBinding(), bindClickListeners runs as the views are set up, and vm is the
 * screen's view model.
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : app.viewmodel.BaseActivity<VM, VB>() {

    val vm: VM
        get() = viewModel

    abstract fun createViewBinding(): VB

    override fun createBinding(): ViewBinding = createViewBinding()

    open fun bindClickListeners(savedInstanceState: Bundle?) {}

    override fun initViews(savedInstanceState: Bundle?) {
        bindClickListeners(savedInstanceState)
    }
}
