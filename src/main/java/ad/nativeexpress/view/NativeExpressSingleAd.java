/*
 * Renders the single-image style with an icon and an action button. The constructor builds an
 * ImageIconExpressView and connects its click, close button and an empty-view monitor to the base
 * class's notify methods. render binds the texts and starts the icon load, then loads the main
 * image. The main image's load result alone decides whether the listener gets onRenderSuccess or
 * onRenderFail.
 */
package ad.nativeexpress.view;

import android.content.Context;
import android.view.View;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.advance.BxmEmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;

public class NativeExpressSingleAd extends NativeExpressBaseAd {

    public BxmAdParam adParam;

    public ImageIconExpressView singleView;

    public NativeExpressSingleAd(Context context, BxmAdParam param, AdInfo adData) {
        super(context, adData);
        // adParam is stored before setupView, which passes it to the view constructor.
        adParam = param;
        setupView();
    }

    @Override
    public View getExpressAdView() {
        return singleView;
    }

    /**
     * 构建视图并设置监听器
     */
    public final void setupView() {
        singleView = new ImageIconExpressView(context, adParam);
        singleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });

        // 关闭按钮响应
        singleView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });

        // 监听视图曝光与销毁
        BxmEmptyView emptyView = findEmptyView(singleView);
        // A monitor child already in the view is reused; otherwise one is created and added so
        // show and detach events reach notifyShow and releaseDownloader.
        if (emptyView == null) {
            emptyView = new BxmEmptyView(context, singleView);
            singleView.addView(emptyView);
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
                // Leaving the window releases the download manager, so an unfinished download is
                // cancelled.
                releaseDownloader();
            }
        });
    }

    /**
     * 绑定数据，图片加载逻辑的处理
     */
    public final void bindData() {
        // The title view is filled but not hidden when empty, unlike in the group and video
        // styles.
        singleView.getTitleView().setText(adData.getTitle());
        singleView.getSubtitleView().setText(adData.getDescription());
        singleView.getActionButton().setText(adData.getButtonText());
        // The icon loads separately through Glide, cropped to a circle. Its result does
        // not affect the render callbacks.
        Glide.with(context).load(adData.getIcon()).apply(RequestOptions.bitmapTransform(
                new CircleCrop())).into(singleView.getIconView());

        // A new loader is made on every bindData call, so calling render twice starts two loads
        // and can send two render callbacks.
        ImageLoader loader = ImageLoaderFactory.create();
        loader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                if (expressListener != null) {
                    expressListener.onRenderSuccess(singleView);
                }
            }

            @Override
            public void onFailure() {
                if (expressListener != null) {
                    expressListener.onRenderFail(singleView);
                }
            }
        });
        // The main image goes into the view's large image slot; its callback above is the only
        // render callback for this style.
        loader.load(context, adData.getImageUrl(), singleView.getImage());
    }

    @Override
    public void render() {
        bindData();
    }
}
