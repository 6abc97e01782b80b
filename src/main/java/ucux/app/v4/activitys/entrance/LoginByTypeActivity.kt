/*
 * An empty Activity; the launcher tests expect it when no login is saved.
 */
package ucux.app.v4.activitys.entrance

class LoginByTypeActivity : android.app.Activity()
