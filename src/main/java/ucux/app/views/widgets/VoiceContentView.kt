/*
 * Shows a voice message as a tappable row: a speaker icon, the length text and a small download
 * spinner, all built in code with ConstraintLayout. bindValue stores the content and makes the
 * spinner and icon match AudioPlayerHelper's current download and playback state. A click asks
 * AudioPlayerHelper to play or stop, passing this view as both the audio listener and the download
 * listener. Playback callbacks then swap the icon between its static and animated drawables, and
 * download callbacks toggle the spinner for the matching URL. Detaching from the window stops
 * playback if this content is playing.
 */
package ucux.app.views.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintLayout.LayoutParams.PARENT_ID
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import halo.common.android.util.dip

import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.app.media.audio.AudioPlayerHelper
import ucux.core.app.CoreApp
import ucux.entity.content.VoiceContent
import ucux.mdl.common.downloader.DownloadListener

class VoiceContentView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(ctx, attrs, defStyleAttr), AudioPlayer.AudioPlayerListener, DownloadListener {
    /**
     * Null hides the view. It is writable only within the module, and bindValue sets it.
     */
    var mContent: VoiceContent? = null
        internal set

    /**
     * Fixed ids let the constraints below refer to the icon and the text; they only need to be
     * unique inside this layout.
     */
    private val ID_VOICE_IMAGE = 100
    private val ID_DESC_TEXT = 101
    private val voiceImage: ImageView
    private val descText: TextView
    private val progressView: ProgressBar

    init {
        val gap = dip(context, 8)
        setPadding(gap, gap, gap, gap)
        //region VoiceImage
        var params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            leftToLeft = PARENT_ID
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
        }
        voiceImage = ImageView(ctx).apply {
            id = ID_VOICE_IMAGE
            setImageResource(R.drawable.chatfrom_voice_playing)
            layoutParams = params
        }
        addView(voiceImage)
        //endregion

        //region DescText
        params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            // The text sits to the right of the icon, with their tops aligned.
            leftToRight = voiceImage.id
            topToTop = voiceImage.id
        }
        descText = TextView(ctx).apply {
            id = ID_DESC_TEXT
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_caption))
            setTextColor(resources.getColor(R.color.gray_text))
            layoutParams = params
        }
        addView(descText)
        //endregion

        //region Progress
        val size = dip(context, 24)
        // The spinner is 24dp square, 8dp right of the text, and centred vertically.
        params = LayoutParams(size, size).apply {
            leftToRight = descText.id
            leftMargin = gap
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
        }
        progressView = ProgressBar(context, null, android.R.attr.progressBarStyleSmall).apply {
            layoutParams = params
        }
        addView(progressView)
        //endregion

        setOnClickListener { defaultViewClick(it) }
    }

    private fun defaultViewClick(v: View) {
        try {
            mContent?.let { content ->
                if (AudioPlayerHelper.isDownloading(content.DataUrl ?: "")) return
                AudioPlayerHelper.playOrStop(context, content.LocalPath, content.DataUrl, this, this)
            }
        } catch (e: Exception) {
            // Any failure from the player is shown through the app's alert delegate instead of
            // escaping the click handler.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    fun bindValue(content: VoiceContent?) {
        mContent = content
        if (content == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The length is followed by two apostrophes, e.g. 12 is shown as 12''.
        descText.text = "${content.Length}''"
        if (AudioPlayerHelper.isDownloading(content.DataUrl ?: ""))
            progressView.visibility = View.VISIBLE
        else progressView.visibility = View.GONE
        // The icon follows the player's real state, so rebinding content that is already playing
        // keeps the animation running.
        if (AudioPlayerHelper.isPlaying(content.LocalPath, content.DataUrl))
            onPlayStart()
        else onPlayStop()
    }

    fun onStop() {
        AudioPlayerHelper.stop()
    }

    override fun onPlayStart() {
        // If the animated drawable can't be set or started, the static icon is shown instead.
        try {
            setPlayingImageState()
        } catch (e: Exception) {
            setNormalImageState()
        }
    }

    override fun onPlayStop() {
        setNormalImageState()
    }

    override fun onPlayError(message: String) {
        setNormalImageState()
    }

    private fun setPlayingImageState() {
        // The playing drawable is cast to AnimationDrawable; if the cast fails it throws, and
        // onPlayStart catches that.
        voiceImage.setImageResource(R.drawable.voice_from_icon)
        (voiceImage.drawable as AnimationDrawable).start()
    }

    private fun setNormalImageState() {
        try {
            val anim = voiceImage.drawable
            // Stops the animation before its drawable is replaced.
            if (anim != null && anim is AnimationDrawable) anim.stop()
            voiceImage.setImageResource(R.drawable.chatfrom_voice_playing)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onProgress(url: String?, progress: Double) {
        try {
            // Events are matched by URL, so other downloads leave this spinner alone; any progress
            // report makes it visible.
            if (mContent?.DataUrl == url) progressView.visibility = View.VISIBLE
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onError(url: String?, error: Throwable?) {
        try {
            // A failed download hides the spinner for this URL and leaves the icon as it is.
            if (mContent?.DataUrl == url) progressView.visibility = View.GONE
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onComplete(url: String?) {
        try {
            if (mContent?.DataUrl == url) progressView.visibility = View.GONE
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // Stops playback only when the player is busy with this content, so detaching doesn't
            // cut off other audio.
            if (mContent != null && AudioPlayerHelper.isPlaying(mContent?.LocalPath, mContent?.DataUrl))
                AudioPlayerHelper.stop()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
