/*
 * Navigator for activity destinations that looks up the hosting Activity once, at construction, by
 * unwrapping the given Context. Its navigate always throws, and its finish closes that Activity
 * when one was found.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

@Navigator.Name("activity")
public open class ActivityNavigator public constructor(
    context: Context
) : Navigator<ActivityDestination>() {
    private val activity = context.findActivity()
    /**
     * Walks the baseContext chain through each ContextWrapper and returns the first Activity it
     * meets. It returns null once it reaches a context that is not a wrapper.
     */
    private fun Context.findActivity(): Activity? {
        var context = this
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    public override fun navigate(destination: ActivityDestination): NavDestination? {
        throw IllegalStateException(
            "Destination ${destination.destinationInfo.route} does not have an Intent set."
        )
    }

    @Override
    public override fun finish(): Boolean {
        // Returns false and does nothing else when construction found no Activity.
        return if (activity != null) {
            activity.finish()
            true
        } else {
            false
        }
    }
}
