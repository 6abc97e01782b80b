/*
 * Starts HomeActivity from the given context with a plain explicit intent.
 */
package ucux.app.utils

import android.content.Context
import android.content.Intent

import ucux.app.v4.activitys.HomeActivity

object IntentUtil {
    fun runHomeActy(ctx: Context) = ctx.startActivity(Intent(ctx, HomeActivity::class.java))
}
