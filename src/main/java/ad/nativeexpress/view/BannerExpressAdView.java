/*
 * Wraps a CompactExpressView as a native express ad. The constructor builds the content view and
 * wires taps, the close button and visibility events to the base class's notify methods. Later,
 * render binds the title and description and loads the image. Render success or failure reaches
 * expressListener only from the image load callback, so the text is already bound by the time
 * either is reported.
 */
package ad.nativeexpress.view;

import android.content.Context;
import android.view.View;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.advance.BxmEmptyView;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;

/**
 * Native express ad view backed by {@link CompactExpressView}.
 */
public class BannerExpressAdView extends NativeExpressBaseAd {
    /**
     * Assigned in the constructor before initViews runs, because initViews passes it to the new
     * content view.
     */
    public BxmAdParam adParam;
    /**
     * Content View
     */
    public CompactExpressView contentView;

    @SuppressWarnings("ConstantConditions")
    public BannerExpressAdView(Context context, BxmAdParam adParam, AdInfo adData) {
        super(context, adData);
        this.adParam = adParam;
        initViews();
    }

    @Override
    public View getExpressAdView() {
        return contentView;
    }

    public final void initViews() {
        contentView = new CompactExpressView(context, adParam, adData.getTemplateType());

        // A tap anywhere on the content view counts as an ad click, except on the close button,
        // whose own listener below consumes its taps.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick();
            }
        });

        contentView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClose();
            }
        });

        // If findEmptyView already finds an empty view in the content view, that view is reused so
        // two monitors are not attached; otherwise a new one is created and added as a child.
        BxmEmptyView emptyView = findEmptyView(contentView);
        if (null == emptyView) {
            emptyView = new BxmEmptyView(context, contentView);
            contentView.addView(emptyView);
        }
        // Showing the view reports an impression through notifyShow, and detaching it from the
        // window calls releaseDownloader.
        emptyView.setViewMonitorListener(new BxmEmptyView.ViewMonitorListener() {

            @Override
            public void onViewShow(View view) {
                notifyShow();
            }

            @Override
            public void onViewDetached() {
                releaseDownloader();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        });
    }

    @Override
    public void render() {
        bindContent();
    }

    public final void bindContent() {
        contentView.getTitleView().setText(adData.getTitle());
        contentView.getSubtitleView().setText(adData.getDescription());

        // A new loader is created on every render, so each call registers its own callback.
        ImageLoader imageLoader = ImageLoaderFactory.create();
        imageLoader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (expressListener != null) {
                    expressListener.onRenderSuccess(contentView);
                }
            }

            @Override
            public void onFailure() {
                if (expressListener != null) {
                    expressListener.onRenderFail(contentView);
                }
            }
        });
        // The outcome of loading the image URL into the image view decides which render event is
        // sent; with no expressListener set, the outcome is dropped.
        imageLoader.load(context, adData.getImageUrl(), contentView.getImage());
    }
}
