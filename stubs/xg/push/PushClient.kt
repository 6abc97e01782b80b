// Stand-in for the push service's client, which can't be had here: it logs the registration.
package xg.push

import android.content.Context
import android.util.Log

object PushClient {
    fun register(ctx: Context) = Log.i("PushClient", "registered " + ctx.packageName)
}
