/*
 * Callback that receives the references of ads that failed to load.
 */
package ad.event;

import java.util.List;

/**
 * 广告加载失败回调
 */
public interface AdLoadErrorCallback {
    void onLoadError(List<AdRef> refList);

}
