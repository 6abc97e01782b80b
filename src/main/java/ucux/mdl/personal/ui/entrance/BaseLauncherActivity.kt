/*
 * Chooses the first screen on create: the home view when a positive login UID is saved, or else
 * the login view with the launching intent's extras.
 */
package ucux.mdl.personal.ui.entrance

import android.app.Activity
import android.os.Bundle

import ucux.mgr.cache.PBCache

abstract class BaseLauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSuperCreate()
    }

    open fun onSuperCreate() {
        if (PBCache.getLastLoginUID(0) > 0) renderHomeView() else renderLoginView(intent.extras)
    }

    abstract fun renderLoginView(data: Bundle?)

    abstract fun renderHomeView()
}
