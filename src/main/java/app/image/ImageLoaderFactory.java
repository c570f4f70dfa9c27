/*
 * create gives a fresh GlideImageLoader on each call, so each loader holds its own callback. load
 * starts a Glide request whose target puts the decoded bitmap on the view and then reports
 * success, or reports failure, to whichever callback is set when the result arrives.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Makes ImageLoaders on Glide.
 */
public class ImageLoaderFactory {

    public static ImageLoader create() {
        return new GlideImageLoader();
    }

    /**
     * Decodes the image at its own size, so the view need not be laid out yet, and sets it on the
     * view on the main thread.
     */
    public static class GlideImageLoader implements ImageLoader {

        public ImageLoadCallback callback;

        @Override
        public void setCallback(ImageLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void load(Context context, String url, ImageView imageView) {
            // Glide is bound to the application context, so the request follows the application's
            // lifecycle rather than a screen's.
            Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                // Nothing is done when Glide clears the target; the view is not touched.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }
}
