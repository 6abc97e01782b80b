/*
 * Hands the push-service registration for the given context to PushClient.
 */
package ucux.app.biz

import android.content.Context

import xg.push.PushClient

object PushBiz {
    fun registXGPush(ctx: Context) = PushClient.register(ctx)
}
