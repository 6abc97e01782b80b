/*
 * Plays one audio file at a time with MediaPlayer and reports start, stop and errors to a
 * listener. Player, path and listener are set together after a successful start and cleared
 * together by stop.
 */
package ucux.app.media.audio

import android.media.MediaPlayer

class AudioPlayer {
    interface AudioPlayerListener {
        fun onPlayStart()
        fun onPlayStop()
        fun onPlayError(message: String)
    }

    private var player: MediaPlayer? = null
    private var listener: AudioPlayerListener? = null
    var path: String? = null

    fun play(path: String, listener: AudioPlayerListener) {
        stop()
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.setOnCompletionListener { stop() }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
            return listener.onPlayError(e.toString())
        }
        this.player = player
        this.path = path
        this.listener = listener
        listener.onPlayStart()
    }

    fun stop() {
        // The listener marks a live clip: with none, stop does nothing and sends no onPlayStop.
        val l = listener ?: return
        player?.release()
        player = null
        listener = null
        path = null
        l.onPlayStop()
    }
}
