package color

interface ColorChooserListener {
    /** newColor is a colour resource id. */
    fun onColorSelected(newColor: Int)
}
