package convert

interface ResultListener {
    /** The conversion at index i of ConvertTaskManager.results changed. */
    fun onResultChanged(i: Int, resultData: ResultData)
}
