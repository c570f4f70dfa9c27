/*
 * Renders the three-image style of native express ad. The constructor builds a
 * ThreeImageExpressView and wires clicks, the close button and an empty-view monitor to the base
 * class's notify methods. render fills in the text and images. Unlike the single and video styles,
 * it reports render success as soon as the image loads are started, without waiting for their
 * result.
 */
package ad.nativeexpress.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bxm.sdk.ad.BxmAdParam;
import com.bxm.sdk.ad.advance.BxmEmptyView;

import app.image.ImageLoader;
import app.image.ImageLoaderFactory;
import ad.feed.base.model.AdInfo;

import java.util.List;

/**
 * 用于展示组图样式
 */
public class NativeExpressGroupAd extends NativeExpressBaseAd {

    public BxmAdParam adParam;

    public ThreeImageExpressView groupView;

    public NativeExpressGroupAd(Context context, BxmAdParam param, AdInfo adData) {
        super(context, adData);
        // adParam must be set before setupView runs, because the view is built from it.
        adParam = param;
        setupView();
    }

    @Override
    public View getExpressAdView() {
        return groupView;
    }

    /**
     * 加载图片
     */
    public final void loadImage(ImageView image, String url) {
        ImageLoader loader = ImageLoaderFactory.create();
        loader.load(context, url, image);
    }

    /**
     * 构建视图并设置监听器
     */
    public final void setupView() {
        groupView = new ThreeImageExpressView(context, adParam);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });

        // 关闭按钮响应
        groupView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });

        // 监听视图曝光与销毁
        BxmEmptyView emptyView = findEmptyView(groupView);
        // A monitor child already present is reused instead of adding a second one; either way it
        // gets the listener below.
        if (emptyView == null) {
            emptyView = new BxmEmptyView(context, groupView);
            groupView.addView(emptyView);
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
                // Detaching the view releases the download manager, cancelling any download still
                // running.
                releaseDownloader();
            }
        });
    }

    /**
     * 绑定数据，图片加载逻辑的处理
     */
    public final void bindData() {

        groupView.getTitleView().setText(adData.getTitle());
        // An empty title hides the title view, while the subtitle stays visible even when its text
        // is empty.
        groupView.getTitleView().setVisibility(TextUtils.isEmpty(adData.getTitle()) ? View.GONE : View.VISIBLE);
        groupView.getSubtitleView().setText(adData.getDescription());

        List<ImageView> images = groupView.getImages();
        // Slot i takes the ad's i-th image URL; with URLs only for slots 0 and 1, slot 2 is hidden
        // and only two images load.
        for (int i = 0; i < images.size(); i++) {
            ImageView image = images.get(i);
            String url = adData.getImageUrlAt(i);
            if (!TextUtils.isEmpty(url)) {
                loadImage(image, url);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        // group类型 回调直接返回
        if (null != expressListener) {
            // This runs right after the loads are started, so success is reported even if an image
            // later fails to load.
            expressListener.onRenderSuccess(groupView);
        }
    }

    @Override
    public void render() {
        bindData();
    }
}
