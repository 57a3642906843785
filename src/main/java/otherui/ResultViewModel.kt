/*
 * Gives the conversion result screen the ConvertTaskManager results as LiveData.
 */
package otherui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel
import convert.ConvertTaskManager
import convert.ResultData

class ResultViewModel : AppViewModel() {
    /**
     * toList copies the results when the view model is built, so later changes to the manager's
     * list do not reach this value.
     */
    val resultList: LiveData<List<ResultData>> = MutableLiveData(ConvertTaskManager.instance.results.toList())
}
