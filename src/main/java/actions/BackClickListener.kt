package actions

import android.app.Activity
import android.view.View

/** Closes the screen. kind names the button (1: the back arrow). */
class BackClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
