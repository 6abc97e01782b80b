/*
 * Robolectric tests of VoiceContentView in a HomeActivity. They cover the length text, hiding on
 * null, tap-to-toggle through the shared AudioPlayerHelper, URL downloads behind a spinner, errors
 * shown as toasts, and stopping on detach or onStop.
 */
package ucux.app.views.widgets

import android.graphics.drawable.AnimationDrawable
import android.os.Looper.getMainLooper
import android.view.View.*
import android.widget.*
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.v4.activitys.HomeActivity
import ucux.entity.content.VoiceContent

@RunWith(RobolectricTestRunner::class)
class VoiceContentViewTest {
    private val screen = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private val list = LinearLayout(screen).also { screen.setContentView(it) }

    private fun view(content: VoiceContent?) = VoiceContentView(screen).also { list.addView(it); it.bindValue(content) }
    private fun clip() = view(VoiceContent(LocalPath = File.createTempFile("clip", null).path, Length = 12))
    /**
     * Children are read by position: 0 is the icon, whose AnimationDrawable means playing, 1 is
     * the length text and 2 is the spinner.
     */
    private val VoiceContentView.playing get() = (getChildAt(0) as ImageView).drawable is AnimationDrawable
    private val VoiceContentView.spinner get() = getChildAt(2).visibility

    init {
        // Every shadow MediaPlayer source reports 500 ms of audio with no preparation delay, so
        // clips finish within the one-second idle below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
    }

    @After
    fun stop() = AudioPlayerHelper.stop()

    @Test
    fun bindShowsLengthAndStateAndNullHides() {
        val v = clip()
        assertEquals("12''", (v.getChildAt(1) as TextView).text)
        v.performClick()
        // A second view bound to the same content shows it as playing, since the state comes from
        // the shared player's path.
        assertTrue(view(v.mContent).playing)
        v.bindValue(null)
        assertEquals(GONE, v.visibility)
    }

    @Test
    fun tapPlaysAndStopsAndAnotherClipStopsTheFirst() {
        val a = clip()
        val b = clip()
        a.performClick()
        assertTrue(a.playing)
        a.performClick()
        assertFalse(a.playing)
        a.performClick()
        b.performClick()
        assertFalse(a.playing)
        assertTrue(b.playing)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(b.playing)
    }

    @Test
    fun urlDownloadsThenPlaysAndFailedDownloadHidesSpinner() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only /a exists and answers with one byte; /b gets the server's not-found reply, so its
        // download fails.
        server.createContext("/a") { it.sendResponseHeaders(200, 1); it.responseBody.use { out -> out.write(1) } }.server.start()
        for ((path, plays) in listOf("/a" to true, "/b" to false)) {
            val v = view(VoiceContent("http://127.0.0.1:${server.address.port}$path"))
            v.performClick()
            assertEquals(VISIBLE, v.spinner)
            // Polls up to 500 times, 10 ms apart, running main-looper posts so that the pool
            // thread's result arrives.
            repeat(500) { if (v.spinner == VISIBLE) Thread.sleep(10).also { shadowOf(getMainLooper()).idle() } }
            assertEquals(GONE, v.spinner)
            assertEquals(plays, v.playing)
        }
        server.stop(0)
    }

    @Test
    fun clipWithNeitherFileNorUrlShowsTheError() {
        view(VoiceContent()).performClick()
        assertEquals("The voice clip has no file or URL", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detachStopsOnlyOwnClipAndOnStopStopsThePlayer() {
        val a = clip()
        val b = clip()
        a.performClick()
        // Removing b while a plays must leave a playing.
        list.removeView(b)
        assertTrue(a.playing)
        list.removeView(a)
        assertFalse(a.playing)
        b.performClick()
        b.onStop()
        assertFalse(b.playing)
    }
}
