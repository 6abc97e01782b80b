/*
 * An empty Activity that IntentUtil starts and the tests use as host.
 */
package ucux.app.v4.activitys

class HomeActivity : android.app.Activity()
