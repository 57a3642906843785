package base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.docs2.LocaleUtil
import app.viewmodel.AppViewModel
import app.viewmodel.viewModelClassOf

/**
 * The base of the screens with a typed binding and a view model (the two-argument form of the
 * base activity, used by the subscription screen). onCreate runs isFromSplash (where a screen
 * sets its transitions), sets the content from createContentView(), then setupViews, loadData and
 * observeViewModel. The view model is the AppViewModel class the screen names as type argument.
 */
abstract class ViewModelActivity<VM : AppViewModel, VB : ViewBinding> : AppCompatActivity() {
    var binding: VB? = null
    private var loadingView: View? = null

    private val model: VM by lazy { ViewModelProvider(this)[viewModelClassOf<VM>(javaClass)] }

    fun viewModel(): VM = model

    fun requireBinding(): VB = binding!!

    abstract fun inflateBinding(): VB

    /** The content view; the binding is kept for requireBinding(). */
    open fun createContentView(): View {
        val created = inflateBinding()
        binding = created
        return created.root
    }

    open fun isFromSplash(): Boolean = false

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun loadData() {}

    open fun observeViewModel() {}

    /** Covers the screen with a progress indicator that takes the taps, or removes it. */
    fun showLoading(show: Boolean) {
        loadingView = LoadingOverlay.toggle(this, loadingView, show)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtil.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromSplash()
        setContentView(createContentView())
        setupViews(savedInstanceState)
        loadData()
        observeViewModel()
    }
}
