package tb

import app.viewmodel.AppViewModel

/** The view model base of the cloud screens. */
open class BaseViewModel : AppViewModel()
