/*
 * Wraps a TypedExpressView as a native express ad whose layout and title depend on the template
 * type. The template type is read from the ad data once, in the constructor. That same value then
 * builds the view and decides whether a title is bound, so the two always agree. Taps, close taps
 * and visibility events go to the base class's notify methods, and render reports success or
 * failure only after the image load finishes.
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
 * Native express with typed content.
 */
public class TypedExpressAdView extends NativeExpressBaseAd {
    /**
     * Both this field and templateType are set before initViews runs, because initViews reads
     * both.
     */
    public BxmAdParam adParam;
    /**
     * Template Type
     */
    public int templateType;
    /**
     * Content View
     */
    public TypedExpressView contentView;

    @SuppressWarnings("ConstantConditions")
    public TypedExpressAdView(Context context, BxmAdParam adParam, AdInfo adData) {
        super(context, adData);
        this.adParam = adParam;
        // Cached so bindContent uses the template the view was built with, even if the ad data
        // changes later.
        this.templateType = adData.getTemplateType();
        initViews();
    }

    @Override
    public View getExpressAdView() {
        return contentView;
    }

    public final void initViews() {
        contentView = new TypedExpressView(context, adParam, templateType);

        // Taps on the close button are handled by its own listener below, so they are not reported
        // as clicks.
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

        // An empty view that findEmptyView already finds is reused; otherwise one is created and
        // added, so each content view has a monitor.
        BxmEmptyView emptyView = findEmptyView(contentView);
        if (null == emptyView) {
            emptyView = new BxmEmptyView(context, contentView);
            contentView.addView(emptyView);
        }
        // A show event triggers notifyShow, and detaching from the window triggers
        // releaseDownloader; focus changes are ignored.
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
        // only the layouts of templates 7 and 8 contain a title view
        if (templateType == 7 || templateType == 8) {
            contentView.getTitleView().setText(adData.getTitle());
        }
        // The subtitle is set for every template, so every layout must provide that id or this
        // line fails with a null view.
        contentView.getSubtitleView().setText(adData.getDescription());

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
        // The image loads into the same view id for all templates. The load callback alone decides
        // whether onRenderSuccess or onRenderFail is sent, and only when a listener is set.
        imageLoader.load(context, adData.getImageUrl(), contentView.getImage());
    }
}
