/*
 * Copies a URL's body to a file on the shared pool; running tracks URLs in flight for
 * isDownloading.
 */
package ucux.mdl.common.downloader

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL

import ucux.core.mgr.ThreadPoolManager

//The listener hears on the main thread.
object Downloader {
    private val running = HashSet<String>()
    private val main = Handler(Looper.getMainLooper())

    fun isDownloading(url: String) = url in running

    fun download(url: String, file: File, listener: DownloadListener) {
        running.add(url)
        // Progress is reported only at zero.
        listener.onProgress(url, 0.0)
        ThreadPoolManager.getInstance().start {
            val error = try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                null
            } catch (e: Exception) {
                // A failed copy deletes the partial file, so a later cache check won't find it.
                file.delete()
                e
            }
            // running is cleared before the callback, so the listener sees isDownloading as false.
            main.post {
                running.remove(url)
                if (error == null) listener.onComplete(url) else listener.onError(url, error)
            }
        }
    }
}
