/*
 * Plays the video whose address comes in the "url" intent extra, in a VideoView sized to the
 * display width with a MediaController. onCreate sets the source and a prepared listener that
 * hides the progress bar once playback can begin, and onStart then starts the video. Without a url
 * extra the view is never looked up, so onStart does nothing.
 */
package com.melmebex.taobaoer.ui.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView

import com.jimiws.gtq.R

class PlayVedioActivity : NavBarActivity() {
    private var videoView: VideoView? = null
    private var barView: ProgressBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playvedio)
        var url = intent.getStringExtra("url")
        if (url != null) {
            var uri = Uri.parse(url)
            videoView = findViewById<VideoView>(R.id.playvedio)
            val dm = windowManager.defaultDisplay
            videoView?.layoutParams?.width = dm.width
            barView = findViewById<ProgressBar>(R.id.progress)
            videoView?.setMediaController(MediaController(this))
            videoView?.setVideoURI(uri)
            videoView?.setDrawingCacheEnabled(false)
            //视频准备完成监听
            videoView?.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                barView?.visibility = View.GONE
            })
        }

    }

    fun onClickBack(view: View) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreate and again on each return to the foreground, so playback starts or
        // resumes then.
        videoView?.start() // 开始播放
    }



    override fun onDestroy() {
        super.onDestroy()
        videoView = null
    }
}
