/*
 * Callbacks for one download; Downloader passes each one the download's URL.
 */
package ucux.mdl.common.downloader

interface DownloadListener {
    fun onProgress(url: String?, progress: Double)
    fun onError(url: String?, error: Throwable?)
    fun onComplete(url: String?)
}
