/*
 * Keeps one shared AudioPlayer and picks where a voice clip plays from: its local file, a cached
 * download, or a fresh download that plays when complete. Downloads are cached in the app cache
 * directory under a name built from the URL's hash code, so isPlaying can match either source
 * against the player's path.
 */
package ucux.app.media.audio

import android.content.Context
import java.io.File

import ucux.core.app.CoreApp
import ucux.mdl.common.downloader.DownloadListener
import ucux.mdl.common.downloader.Downloader

object AudioPlayerHelper {
    private val player = AudioPlayer()

    private fun cacheFile(url: String) = File(CoreApp.instance().cacheDir, "voice_" + url.hashCode())

    fun isPlaying(localPath: String?, dataUrl: String?): Boolean {
        val path = player.path ?: return false
        return path == localPath || (dataUrl != null && path == cacheFile(dataUrl).path)
    }

    fun isDownloading(url: String) = Downloader.isDownloading(url)

    fun playOrStop(context: Context, localPath: String?, dataUrl: String?,
                   playerListener: AudioPlayer.AudioPlayerListener, downloadListener: DownloadListener) {
        val playing = isPlaying(localPath, dataUrl)
        stop()
        // A tap on the clip already playing acts as stop; any other tap stops the old clip and
        // starts this one.
        if (playing) return
        if (localPath != null && File(localPath).exists()) return player.play(localPath, playerListener)
        require(dataUrl != null) { "The voice clip has no file or URL" }
        val cached = cacheFile(dataUrl)
        if (cached.exists()) return player.play(cached.path, playerListener)
        Downloader.download(dataUrl, cached, object : DownloadListener by downloadListener {
            override fun onComplete(url: String?) {
                downloadListener.onComplete(url)
                player.play(cached.path, playerListener)
            }
        })
    }

    fun stop() = player.stop()
}
