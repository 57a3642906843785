package app.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A screen with a typed binding and a view model of the type its class declares.
 */
abstract class BaseActivity<VM : AppViewModel, VB : ViewBinding> : base.BaseActivity() {
    @Suppress("UNCHECKED_CAST")
    override val binding: VB
        get() = requireBinding() as VB

    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClassOf<VM>(javaClass)] }

    fun requireViewModel(): VM = viewModel
}

/** The first AppViewModel class given as a type argument on the way up the class chain. */
@Suppress("UNCHECKED_CAST")
fun <VM : AppViewModel> viewModelClassOf(screen: Class<*>): Class<VM> {
    var type: Class<*>? = screen
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            for (arg in generic.actualTypeArguments) {
                if (arg is Class<*> && AppViewModel::class.java.isAssignableFrom(arg)) {
                    return arg as Class<VM>
                }
            }
        }
        type = type.superclass
    }
    return AppViewModel::class.java as Class<VM>
}
