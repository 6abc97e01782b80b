/*
 * Robolectric tests of LauncherActivity. Each launch must finish it and start one screen: login
 * with the incoming extras, home after push registration, or a launchable activity of the other
 * package, which gets the saved UID and password only when both packages are signed alike.
 */
package ucux.app.v4.activitys.entrance

import android.content.*
import android.content.pm.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

import ucux.app.v4.activitys.HomeActivity

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pm = shadowOf(app.packageManager)
    private val newUx = "com.ucuxin.ucuxin"

    /**
     * Writes the same preferences file and keys that PBCache reads.
     */
    private fun saveLogin() = app.getSharedPreferences("PBCache", 0).edit().putLong("LastLoginUID", 7).putString("LastLoginPsd", "pw").commit()

    private fun installNewUx(signature: String) {
        pm.installPackage(PackageInfo().apply { packageName = newUx; signatures = arrayOf(Signature(signature)) })
        // This app's signature is fixed to ab12, so the argument decides whether the two
        // signatures match.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("ab12"))
    }

    private fun launch(): Intent {
        // Each launch must finish the activity at once; the returned intent is the next activity
        // started.
        assertTrue(Robolectric.buildActivity(LauncherActivity::class.java, Intent().putExtra("from", "home")).create().get().isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun withoutLoginOpensLoginWithExtras() {
        val next = launch()
        assertEquals(LoginByTypeActivity::class.java.name, next.component?.className)
        assertEquals("home", next.getStringExtra("from"))
    }

    @Test
    fun savedLoginRegistersPushAndOpensHome() {
        saveLogin()
        assertEquals(HomeActivity::class.java.name, launch().component?.className)
        // The PushClient stub logs under this tag, so a log entry proves that registration ran.
        assertFalse(ShadowLog.getLogsForTag("PushClient").isEmpty())
    }

    @Test
    fun newUxAppGetsTheLoginAndThePasswordOnlyWhenSignedAlike() {
        saveLogin()
        installNewUx("ab12")
        val main = ComponentName(newUx, "Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val next = launch()
        assertEquals(main, next.component)
        assertEquals(7L, next.getLongExtra("old_ver_uid", 0))
        assertEquals("pw", next.getStringExtra("old_ver_upwd"))
        installNewUx("cd34")
        assertFalse(launch().hasExtra("old_ver_upwd"))
    }

    @Test
    fun newUxAppWithoutLaunchableActivityFallsBack() {
        // No launcher activity is registered for the package, so the launcher falls back to login.
        installNewUx("ab12")
        assertEquals(LoginByTypeActivity::class.java.name, launch().component?.className)
    }
}
