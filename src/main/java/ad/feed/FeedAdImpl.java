/*
 * Wraps one ad model as a feed ad. The text, image and interaction getters read straight from the
 * model, while view registration and the download listener go to a FeedClickHandler built in the
 * constructor. For a video ad, getAdView lazily creates one JCVideoPlayerStandard, gives it the
 * video URL and loads the cover image into its thumbnail; for a non-video ad it returns null. The
 * player field is shared with release, which the click handler calls when the monitored container
 * detaches.
 */
package ad.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.advance.feed.BxmFeedAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;
import com.bxm.sdk.ad.third.jcvideo.JCVideoPlayer;
import com.bxm.sdk.ad.third.jcvideo.JCVideoPlayerStandard;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;
import dagger.internal.Preconditions;

import java.util.List;

public class FeedAdImpl implements BxmFeedAd {
    public Context context;
    public AdInfo adModel;
    public FeedClickHandler clickHandler;
    /**
     * Stays null until getAdView builds it for a video ad; release checks it and loadThumbnail
     * depends on it being set.
     */
    public JCVideoPlayerStandard player;

    public FeedAdImpl(Context context, AdInfo adModel, BxmAdParam adParam) {
        this.context = context;
        this.adModel = adModel;

        this.clickHandler = new FeedClickHandler(context, this, adModel);
    }

    public void release() {
        if (player != null) {
            JCVideoPlayer.A();
        }
    }

    /**
     * Must run only after player is assigned, because the cover goes into the player's thumbnail
     * view; a null or empty cover URL skips loading entirely.
     */
    public final void loadThumbnail() {
        if (!TextUtils.isEmpty(adModel.getVideoCoverUrl())) {
            ImageLoader imageLoader = ImageLoaderFactory.create();
            imageLoader.load(context, adModel.getVideoCoverUrl(), player.getThumbImageView());
        }
    }

    @Override
    public String getTitle() {
        return adModel.getTitle();
    }

    @Override
    public String getDescription() {
        return adModel.getDescription();
    }

    @Override
    public String getIcon() {
        return adModel.getIcon();
    }

    @Override
    public List<String> getImageList() {
        return adModel.getImageList();
    }

    @Override
    public int getImageMode() {
        return adModel.getImageMode();
    }

    @Override
    public int getInteractionType() {
        return adModel.getInteractionType();
    }

    @Override
    public String getButtonText() {
        return adModel.getButtonText();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickView, AdInteractionListener listener) {
        Preconditions.checkNotNull(container, "container不能为null");
        Preconditions.checkNotNull(clickView, "clickView不能为null");
        clickHandler.register(container, clickView, listener);
    }

    @Override
    public void setDownloadListener(BxmDownloadListener downloadListener) {
        clickHandler.setDownloadListener(downloadListener);
    }

    @Override
    public View getAdView() {
        // Building only while player is null makes repeated calls return the same player and load
        // the thumbnail once, rather than creating a new player each time.
        if (adModel.isVideo() && player == null) {
            player = new JCVideoPlayerStandard(context);
            player.m(adModel.getVideoUrl(), 0, "");

            loadThumbnail();
        }

        return player;
    }

}
