/*
 * Builds the playback screen from its launch intent. Header views are filled from string extras,
 * and a tap on the avatar opens Share_item_Activity when memberID is non-empty. The VideoView
 * plays video_url with a MediaController. Playback is paused in onPause and stopped in onDestroy,
 * so it does not run behind other screens, and the player lets go of its resources when the screen
 * ends.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.BaseActivity;

/**
 * Plays a recording (extra "video_url") with the poster's picture, nickname, identity and level;
 * the picture opens the poster's profile when "memberID" is given.
 */
public class VideoActivity extends BaseActivity {
    /**
     * Kept as a field so that onPause and onDestroy reach the same view that onCreate started.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Declared final so the avatar's listener can read memberID at tap time.
        final Intent intent = getIntent();
        ImageView imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        GlideUtil.build(this).loadCircle(imgAvatar, intent.getStringExtra("img"), R.drawable.shape_drawable_default_circle);
        // The level extra is appended to the level URL base. When the extra is absent, Java string
        // concatenation appends the text "null".
        GlideUtil.build(this).load((ImageView) findViewById(R.id.imgLevel), NetConfig.URL.LEVEL_USER + intent.getStringExtra("level"));
        ((TextView) findViewById(R.id.txtNick)).setText(intent.getStringExtra("nickname"));
        ((TextView) findViewById(R.id.txtIdentify)).setText(intent.getStringExtra("identify"));
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; when the id is null or empty, the tap does nothing.
                String memberId = intent.getStringExtra("memberID");
                if (!TextUtils.isEmpty(memberId)) {
                    startActivity(new Intent(VideoActivity.this, Share_item_Activity.class).putExtra("id", memberId));
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Returning true marks the error as handled, so VideoView shows no default error dialog,
        // only this toast. The completion listener is not called either.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                toast("视频播放失败");
                return true;
            }
        });
        String url = intent.getStringExtra("video_url");
        // With no URL the player stays idle, but onPause and onDestroy still call pause and
        // stopPlayback on it.
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before super.onDestroy, so the player is released while the activity is
        // still alive.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
