/*
 * Reads the last login's UID, user code, password and environment from the PBCache shared
 * preferences, which are looked up on every call.
 */
package ucux.mgr.cache

import ucux.core.app.CoreApp

object PBCache {
    private val sp get() = CoreApp.instance().getSharedPreferences("PBCache", 0)

    fun getLastLoginUID(def: Long) = sp.getLong("LastLoginUID", def)

    fun getLastLoginUserCode() = sp.getString("LastLoginUserCode", null)

    fun getLastLoginPsd() = sp.getString("LastLoginPsd", null)

    fun getLastLoginAppEnv() = sp.getString("LastLoginAppEnv", null)
}
