/*
 * Stores itself at onCreate so instance() reaches it anywhere; earlier calls throw, since app is
 * lateinit.
 */
package ucux.core.app

import android.app.Application
import android.content.Context
import android.widget.Toast

class CoreApp : Application() {
    val funcDelegate = FuncDelegate()

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    class FuncDelegate {
        /**
         * Falls back to toString when the message is null.
         */
        fun alertException(ctx: Context, e: Throwable) = Toast.makeText(ctx, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
    }

    companion object {
        private lateinit var app: CoreApp

        fun instance() = app
    }
}
