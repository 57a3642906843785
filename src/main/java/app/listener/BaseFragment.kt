package app.listener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's fragments: the view comes from createBinding(); after it is created the
 * one-argument onViewCreated, observeData and observeEvents run; refreshPermission runs on
 * every resume.
 */
abstract class BaseFragment : Fragment() {
    private var viewBinding: ViewBinding? = null

    /** The view's binding while the view exists; a fragment may narrow it to its binding type. */
    open val binding: ViewBinding?
        get() = viewBinding

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding

    open fun onViewCreated(savedInstanceState: Bundle?) {}

    open fun observeData() {}

    open fun observeEvents() {}

    open fun refreshPermission() {}

    open fun hideEmptyState() {}

    /** The fragment's own view model of the given type. */
    inline fun <reified VM : ViewModel> viewModel(): VM = ViewModelProvider(this)[VM::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val created = createBinding(inflater, container, false)
        viewBinding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
        observeData()
        observeEvents()
    }

    override fun onResume() {
        super.onResume()
        refreshPermission()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
