package app.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image URL into an ImageView and tells the callback (when one is set) how it went.
 */
public interface ImageLoader {

    void setCallback(ImageLoadCallback callback);

    void load(Context context, String url, ImageView imageView);

    interface ImageLoadCallback {
        void onSuccess();

        void onFailure();
    }
}
