/*
 * Renders the video-template style, which shows either a video player or a still image depending
 * on whether the ad data is a video. The constructor builds a VideoExpressView for the ad's
 * template type and wires clicks, closing and view monitoring to the base class. render binds the
 * text, then loads either the video cover into the player's thumbnail or the large image. The load
 * result triggers onRenderSuccess or onRenderFail. Closing and detaching both call
 * JCVideoPlayer.A() after the base behaviour.
 */
package ad.nativeexpress.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bxm.sdk.ad.third.jcvideo.JCVideoPlayer;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;

public class NativeExpressVideoAd extends NativeExpressBaseAd {

    public BxmAdParam adParam;

    public VideoExpressView videoView;

    public NativeExpressVideoAd(Context context, BxmAdParam param, AdInfo adData) {
        super(context, adData);
        adParam = param;
        setupView();
    }

    @Override
    public void notifyClose() {
        // The base close runs first, so the listener is told and the view removed before the
        // player call.
        super.notifyClose();
        if (null != videoView.getVideoPlayer()) {
            JCVideoPlayer.A();
        }
    }

    @Override
    public void releaseDownloader() {
        // Reached from the monitor's detach event, so leaving the screen both releases the
        // download manager and makes the player call.
        super.releaseDownloader();
        if (null != videoView.getVideoPlayer()) {
            JCVideoPlayer.A();
        }
    }

    @Override
    public View getExpressAdView() {
        return videoView;
    }

    /**
     * 加载图片
     */
    public final void loadImage(ImageView image, String url) {
        // Each call uses a new loader whose callback reports on videoView; bindData calls this at
        // most once, and only when it has not already reported success itself.
        ImageLoader loader = ImageLoaderFactory.create();
        loader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (expressListener != null) {
                    expressListener.onRenderSuccess(videoView);
                }
            }

            @Override
            public void onFailure() {
                if (expressListener != null) {
                    expressListener.onRenderFail(videoView);
                }
            }
        });
        loader.load(context, url, image);
    }

    /**
     * 构建视图并设置监听器
     */
    public final void setupView() {
        // adData is already set by the super constructor, so its template type can be read here.
        videoView = new VideoExpressView(context, adParam, adData.getTemplateType());
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });

        // 关闭按钮响应
        videoView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });

        // Video material makes the player visible here; image material hides it later in bindData,
        // so the player's final visibility is set only once render runs.
        if (getMaterialMode() == 2) {
            // 视频广告，显示播放器
            videoView.getVideoPlayer().setVisibility(View.VISIBLE);
        }

        // 监听视图曝光与销毁
        BxmEmptyView emptyView = findEmptyView(videoView);
        if (emptyView == null) {
            emptyView = new BxmEmptyView(context, videoView);
            videoView.addView(emptyView);
        }

        emptyView.setViewMonitorListener(new BxmEmptyView.ViewMonitorListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onViewShow(View rootView) {
                notifyShow();
            }

            @Override
            public void onViewDetached() {
                releaseDownloader();
            }
        });
    }

    /**
     * 绑定数据，图片加载逻辑的处理
     */
    public final void bindData() {

        videoView.getTitleView().setText(adData.getTitle());
        videoView.getTitleView().setVisibility(TextUtils.isEmpty(adData.getTitle()) ? View.GONE : View.VISIBLE);
        videoView.getSubtitleView().setText(adData.getDescription());
        ImageView image = videoView.getImage();

        // With isVideo true the mode is 2: the video URL goes to the player, and the cover URL, if
        // present, is loaded into its thumbnail; with no cover URL, success is reported at once
        // without any image load.
        if (getMaterialMode() == 2) {
            // 视频素材
            videoView.getVideoPlayer().m(adData.getVideoUrl(), 0, "");
            ImageView thumb = videoView.getVideoPlayer().getThumbImageView();
            if (TextUtils.isEmpty(adData.getVideoCoverUrl())) {
                if (null != expressListener) {
                    expressListener.onRenderSuccess(videoView);
                }
            } else {
                loadImage(thumb, adData.getVideoCoverUrl());
            }
        } else {
            // 图片素材，加载广告大图而非视频封面
            videoView.getVideoPlayer().setVisibility(View.GONE);
            // Image material hides the player and loads the large image into the separate image
            // view, whose result decides the render callback.
            loadImage(image, adData.getImageUrl());
        }
    }

    /**
     * 获得当前视频广告的物料类型：2 为视频，1 为图片
     */
    public final int getMaterialMode() {
        // The boolean isVideo is turned into 2 or 1 so both setupView and bindData compare against
        // 2.
        return adData.isVideo() ? 2 : 1;
    }

    @Override
    public void render() {
        bindData();
    }
}
