/*
 * Decides where the launcher goes next. On the ux build, when the newer package is installed, it
 * hands that package the last login details through its launch intent and closes. If the launch
 * intent can't be made, or on any other build, it runs the base launcher's normal startup. The
 * overridden render methods open the login or home screen and then finish this activity.
 */
package ucux.app.v4.activitys.entrance

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import ucux.app.biz.PushBiz
import ucux.app.utils.IntentUtil
import ucux.core.mgr.ThreadPoolManager
import ucux.lib.envir.AppEnv
import ucux.mdl.personal.ui.entrance.BaseLauncherActivity
import ucux.mgr.cache.PBCache

class LauncherActivity : BaseLauncherActivity() {
    private val newUxPkgName = "com.ucuxin.ucuxin"//新版ux包名

    override fun onSuperCreate() {
        // Both checks must pass before handing off. If no launch intent resolves, normal startup
        // still runs, so the launcher is not left closed with nothing opened.
        if (AppEnv.isUxApp && isNewUxInstall()) {
            if (openNewUcux()){
                finish()
            }else{
                super.onSuperCreate()
            }
        } else
            super.onSuperCreate()
    }

    /**
     * Scans every installed application for an exact package name match; flag 0 asks for no extra
     * metadata.
     */
    private fun isNewUxInstall(): Boolean {
        val packages = packageManager.getInstalledApplications(0)
        for (info in packages) {
            if (info.packageName == newUxPkgName) {
                return true
            }
        }
        return false
    }

    private fun openNewUcux(): Boolean {
        val intent = packageManager.getLaunchIntentForPackage(newUxPkgName)
        if (intent != null) {
            intent.putExtra("old_ver_uid", PBCache.getLastLoginUID(0))
            intent.putExtra("old_ver_ucode", PBCache.getLastLoginUserCode())
            // The saved password is added only when both packages are signed with matching
            // certificates. Uid, user code and environment are passed either way.
            if (packageManager.checkSignatures(packageName, newUxPkgName) == PackageManager.SIGNATURE_MATCH) {
                intent.putExtra("old_ver_upwd", PBCache.getLastLoginPsd())
            }
            intent.putExtra("old_ver_env", PBCache.getLastLoginAppEnv())
            startActivity(intent)
            return true
        }
        return false
    }

    override fun renderLoginView(data: Bundle?) {
        val intent = Intent(this, LoginByTypeActivity::class.java)
        // Forwards any extras it was given so the login screen receives them.
        if (data != null) intent.putExtras(data)
        startActivity(intent)
        finish()
    }


    override fun renderHomeView() {
        // Push registration is done before the home screen opens; finish then closes the launcher.
        PushBiz.registXGPush(this)
        IntentUtil.runHomeActy(this)
        finish()
        loginHxService()
    }

    //region 环信服务登录
    private fun loginHxService() {
        ThreadPoolManager.getInstance().start {
        }
    }
    //endregion

}
