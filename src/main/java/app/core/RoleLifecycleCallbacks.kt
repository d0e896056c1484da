package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps at most [perRole] live activities of each role (activity simple name → role): a newly
 * created one finishes the oldest of its role, so players don't pile up in the back stack.
 */
class RoleLifecycleCallbacks(
    private val roles: Map<String, String>,
    private val perRole: Int
) : Application.ActivityLifecycleCallbacks {
    private val live = mutableMapOf<String, ArrayDeque<Activity>>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val role = roles[activity.javaClass.simpleName] ?: return
        val stack = live.getOrPut(role) { ArrayDeque() }
        stack.addLast(activity)
        while (stack.size > perRole) stack.removeFirst().finish()
    }

    override fun onActivityDestroyed(activity: Activity) {
        live[roles[activity.javaClass.simpleName] ?: return]?.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
