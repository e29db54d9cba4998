/*
 * Plays a list of videos full screen, one at a time, using the path list and index kept in
 * Hide_VideosFragment. It offers play/pause, next/previous, a seek bar, a control overlay that
 * hides on tap and an orientation toggle. onCreate wires the views and listeners, starts the video
 * at mCurrentIndex and launches a thread that copies the player position to the seek bar every
 * second; the seek bar listener keeps SeekValue and the current-time label in step with it. The
 * position is saved to the "currDura" preferences in onPause, restored in onResume and reset to 0
 * in onDestroy. Pausing requests a native ad shown over the video, and playback follows audio
 * focus changes.
 */
package com.telrovo.hp.anohideappsano

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PowerManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.telrovo.hp.anohideappsano.Hide.Hide_VideosFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class VideoActivity : AppCompatActivity() {
    private lateinit var seekBar: SeekBar
    private lateinit var muVideo: VideoView
    private lateinit var durationv: TextView
    private lateinit var currduration: TextView
    private lateinit var video_namev: TextView
    private lateinit var rv: FrameLayout
    private lateinit var superRv: FrameLayout
    private lateinit var play_pause: ImageButton
    private lateinit var next: ImageButton
    private lateinit var previous: ImageButton
    private lateinit var setRotation: ImageButton
    /**
     * Shown while paused once an ad arrives; hidden when a load fails, when playback resumes and
     * when a new video starts.
     */
    lateinit var adView: TemplateView
    private lateinit var mAudioManager: AudioManager
    /**
     * Built in onCreate and first run from play_pause, which dereferences it with !!.
     */
    var adLoader: AdLoader? = null
    private var controlsHidden = false
    /**
     * True means the next setRotation tap switches to landscape; false means it switches back to
     * portrait.
     */
    private var rotate = true
    /**
     * Last seek bar progress in milliseconds, set both by user drags and by mythread's updates; it
     * is the seek target on release and the value saved in onPause.
     */
    private var SeekValue: Int = 0

    /**
     * Copies the player position to the seek bar once a second, until the activity is destroyed.
     * The UI-thread hop is needed because views may only be changed on the main thread.
     */
    inner class mythread : Thread() {
        override fun run() {
            // The loop checks isDestroyed only once per pass, so it can make one more UI update
            // after the activity is destroyed.
            while (!isDestroyed) {
                try {
                    sleep(1000)
                } catch (e: Exception) {
                }

                // Setting progress in code also fires onProgressChanged, which updates SeekValue
                // and the current-time label.
                runOnUiThread {
                    //set seekbar to current position
                    seekBar.progress = muVideo.currentPosition
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_video)

        adView = findViewById(R.id.adview)
        muVideo = findViewById(R.id.videoView)
        durationv = findViewById(R.id.duration)
        currduration = findViewById(R.id.curr_duration)
        video_namev = findViewById(R.id.video_name)
        superRv = findViewById(R.id.superRv)
        rv = findViewById(R.id.visibility)
        play_pause = findViewById(R.id.play_pause)
        next = findViewById(R.id.next)
        previous = findViewById(R.id.previous)
        setRotation = findViewById(R.id.setRotation)
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val display = windowManager.defaultDisplay
        // The ad card is 90% of the display width, centred; for example, a 1080 px display gives
        // 972 px.
        val width = (display.width * 0.9).toInt()


        val params = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        adView.layoutParams = params

        // Only configured here; no request is made until the user pauses.
        adLoader = AdLoader.Builder(applicationContext, resources.getString(R.string.Native_ad_unit_id))
                .forUnifiedNativeAd { unifiedNativeAd ->
                    val styles = NativeTemplateStyle.Builder().build()
                    adView.visibility = View.VISIBLE

                    adView.setStyles(styles)
                    adView.setNativeAd(unifiedNativeAd)

                }.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        adView.visibility = View.GONE
                    }
                }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        seekBar = findViewById(R.id.seek)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for touch drags and for mythread's updates, so SeekValue tracks playback even
            // when the user never touches the bar.
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                SeekValue = i
                currduration.text = Hide_VideosFragment.getTimeString(SeekValue.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The seek runs only when the finger lifts, so dragging moves just the label; release
            // always resumes playback and shows the pause icon.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                try {
                    muVideo.seekTo(SeekValue)
                    currduration.text = Hide_VideosFragment.getTimeString(SeekValue.toLong())
                    muVideo.start()
                    play_pause.setImageResource(R.drawable.round_pause_white_48)
                } catch (e: Exception) {
                }

            }
        })

        // The seek bar gets its real maximum in onPrepared, once the player knows the video
        // length.
        PlayVideo(Hide_VideosFragment.mCurrentIndex)
        muVideo.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {
                // The duration is in milliseconds, so progress, SeekValue and the saved position
                // all use milliseconds.
                seekBar.max = muVideo.duration
            }

        })

        muVideo.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                // The end of any video closes the player instead of moving to the next one.
                finish()
            }
        })


        //play next video
        next.setOnClickListener { nextVideo() }
        //play or Pause video multimedia by play & pause button
        play_pause.setOnClickListener { play_pause() }
        //play previous video
        previous.setOnClickListener { previousVideo() }

        superRv.setOnClickListener {
            // controlsHidden is true while the controls are hidden. Each tap flips the visibility and
            // the flag together.
            controlsHidden = if (controlsHidden) {
                val aniVisibility = AnimationUtils.loadAnimation(applicationContext, R.animator.show)
                rv.setAnimation(aniVisibility)
                rv.visibility = View.VISIBLE
                false
            } else {
                val anivinvisibility = AnimationUtils.loadAnimation(applicationContext, R.animator.hide)
                rv.setAnimation(anivinvisibility)
                rv.visibility = View.GONE
                true
            }
        }


        //change android orientation by setRotation
        setRotation.setOnClickListener {
            if (rotate) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                rotate = false
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                rotate = true
            }
        }

        // One thread is started per onCreate, and it runs until the activity is destroyed.
        mythread().start()

    }

    override fun onResume() {
        super.onResume()
        // onDestroy stores 0, so a new launch starts at the beginning; coming back from the
        // background resumes at the position saved in onPause.
        val shPref = getSharedPreferences("currDura", Activity.MODE_PRIVATE)
        val value = shPref.getInt("currentDuration", 0)

        seekBar.progress = value
        // This runs after onCreate has already started the video, so each resume seeks and
        // restarts playback.
        muVideo.seekTo(value)
        currduration.text = Hide_VideosFragment.getTimeString(value.toLong())
        muVideo.start()
        play_pause.setImageResource(R.drawable.round_pause_white_48)
    }

    override fun onPause() {
        super.onPause()
        val shPref = getSharedPreferences("currDura", Activity.MODE_PRIVATE)
        val editor = shPref.edit()
        // Saves SeekValue, which mythread refreshes each second, rather than reading the player
        // directly.
        editor.putInt("currentDuration", SeekValue)
        editor.apply()

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Playback is paused only when the screen is off; otherwise the video is left running.
        if (!pm.isScreenOn) {
            muVideo.pause()
            play_pause.setImageResource(R.drawable.round_play_arrow_white_48)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the focus requested in PlayVideo, using the same listener instance.
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener)
        val shPref = getSharedPreferences("currDura", Activity.MODE_PRIVATE)
        val editor = shPref.edit()
        // Resets the stored position so the next launch does not resume the previous video's
        // position.
        editor.putInt("currentDuration", 0)
        editor.apply()
    }

    private fun play_pause() {
        try {
            if (muVideo != null) {
                if (muVideo.isPlaying) {
                    muVideo.pause()
                    play_pause.setImageResource(R.drawable.round_play_arrow_white_48)
                    // While a load is still running, the view is only made visible; otherwise a
                    // new request is sent, and the forUnifiedNativeAd callback shows the ad when
                    // it arrives.
                    if (adLoader!!.isLoading) {
                        adView.visibility = View.VISIBLE
                    } else {
                        adLoader!!.loadAd(AdRequest.Builder().build())
                    }
                } else {
                    muVideo.start()
                    play_pause.setImageResource(R.drawable.round_pause_white_48)
                    adView.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun nextVideo() {
        // Wraps forward; with 3 paths, index 2 becomes 3, which is out of range, so it is reset to
        // 0.
        Hide_VideosFragment.mCurrentIndex++
        if (Hide_VideosFragment.mCurrentIndex >= Hide_VideosFragment.pathv!!.size) {
            Hide_VideosFragment.mCurrentIndex = 0
            PlayVideo(Hide_VideosFragment.mCurrentIndex)
        } else {
            PlayVideo(Hide_VideosFragment.mCurrentIndex)
        }
    }

    private fun previousVideo() {
        // Wraps backward; index 0 becomes -1, so it is set to the last index, which is 2 for 3
        // paths.
        Hide_VideosFragment.mCurrentIndex--
        if (Hide_VideosFragment.mCurrentIndex < 0) {
            Hide_VideosFragment.mCurrentIndex = Hide_VideosFragment.pathv!!.size - 1
            PlayVideo(Hide_VideosFragment.mCurrentIndex)
        } else {
            PlayVideo(Hide_VideosFragment.mCurrentIndex)
        }
    }

    private fun PlayVideo(Position: Int) {
        // pathv must be non-null, and Position must be a valid index into it.
        muVideo.setVideoPath(Hide_VideosFragment.pathv!![Position].path)
        play_pause.setImageResource(R.drawable.round_pause_white_48)
        video_namev.text = Hide_VideosFragment.pathv!![Position].video_name
        durationv.text = Hide_VideosFragment.pathv!![Position].duration
        seekBar.max = muVideo.duration
        muVideo.start()

        // Transient focus is requested after the first start; if it is granted, playback is
        // started again and the icon is set to pause.
        val result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            muVideo.start()
            play_pause.setImageResource(R.drawable.round_pause_white_48)
        }

        // Any ad left over from a paused video is hidden when a new one starts.
        adView.visibility = View.GONE
    }

    /**
     * The (View) signature is the one an android:onClick handler needs.
     */
    fun back(view: View) {
        finish()
    }

    fun removeAd(view: View) {
        adView.visibility = View.GONE
    }

    /**
     * Initialised during construction, before onCreate, so it is ready for PlayVideo and
     * onDestroy.
     */
    private val mOnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            AudioFocusChange(focusChange)
        }
    }

    private fun AudioFocusChange(focusChange: Int) {
        // A duckable loss pauses playback just like a transient loss; the volume is never lowered.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            muVideo.pause()
            play_pause.setImageResource(R.drawable.round_play_arrow_white_48)
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            muVideo.start()
            play_pause.setImageResource(R.drawable.round_pause_white_48)
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            muVideo.pause()
            play_pause.setImageResource(R.drawable.round_play_arrow_white_48)
        }
    }

}
