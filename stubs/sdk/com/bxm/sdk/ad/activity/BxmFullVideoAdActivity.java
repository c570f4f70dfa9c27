package com.bxm.sdk.ad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bianxianmao.sdk.R;
import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;
import com.bxm.sdk.ad.third.jcvideo.JCVideoPlayer;
import com.bxm.sdk.ad.third.jcvideo.JCVideoPlayerStandard;

import ad.bridge.AdListenerHolder;
import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import app.image.ImageLoaderFactory;

/**
 * Stand-in for the BXM ad SDK's full-screen video screen
 * (com.bxm.sdk.ad.activity.BxmFullVideoAdActivity): takes the ad and its listener from
 * AdListenerHolder, sets the video up in the player with its cover, reports the show once when
 * the screen first comes up and the close when it goes.
 */
public class BxmFullVideoAdActivity extends Activity {

    public AdInfo adData;
    public BxmFullScreenVideoAd.FullVideoAdInteractionListener listener;
    public JCVideoPlayerStandard player;
    public boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adData = AdListenerHolder.getInstance().getAdData();
        listener = AdListenerHolder.getInstance().getFullVideoListener();
        if (adData == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        player = new JCVideoPlayerStandard(this);
        player.m(adData.getVideoUrl(), 0);
        ImageLoaderFactory.create().load(this, adData.getVideoCoverUrl(), player.getThumbImageView());
        root.addView(player);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        ImageView close = new ImageView(this);
        close.setBackgroundResource(R.drawable.bxm_sdk_bg_circle);
        close.setImageResource(R.drawable.icon_bxm_close_white);
        close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShow();
            }
            EventReporter.getInstance().report(this, adData.getShowUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adData != null) {
            JCVideoPlayer.A();
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }
}
