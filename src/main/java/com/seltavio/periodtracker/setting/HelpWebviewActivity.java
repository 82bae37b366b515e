package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

/**
 * Help video player. Plays the addresses of the "url" extra (an ArrayList of Strings) in turn,
 * under the title whose string resource id is the int extra "title".
 */
public class HelpWebviewActivity extends BaseSettingActivity {

    private VideoView videoView;
    MediaController mediaController;
    /**
     * Shown while a video loads; the prepared and error listeners dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Position in the playlist of the video playing now.
     */
    int videoIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_help_video);
        setActionBarTitle(getString(getIntent().getIntExtra("title", R.string.help_video)));
        ArrayList<String> playlist = getIntent().getStringArrayListExtra("url");

        videoView = (VideoView) findViewById(R.id.video_view);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new HelpWebviewVideoPreparedListener(this, videoView));
        videoView.setOnCompletionListener(new HelpWebviewVideoCompletionListener(this, playlist));
        videoView.setOnErrorListener(new HelpWebviewVideoErrorListener(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loding));
        progressDialog.show();
        playVideo(playlist);
    }

    /**
     * Starts loading the playlist's video at videoIndex; the prepared listener starts playback.
     */
    final void playVideo(ArrayList playlist) {
        videoView.setVideoURI(Uri.parse((String) playlist.get(videoIndex)));
        videoView.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        pageName = "视频帮助页";
    }
}
