package app.ad.sdk.api.ad;

import android.content.Context;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;

import sdk.arrow.ad.common.model.AdInfo;

/**
 * Base of every ad format: the slot it loads for and the AdSourceEntity the AdLoader attached to
 * it. Each format adds its listener.
 */
public abstract class AdRequest {
    public Context context;
    public ArrowAdSlot adSlot;
    public Object adSourceEntity;

    public AdRequest(Context context, ArrowAdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public Object getAdSourceEntity() {
        return adSourceEntity;
    }

    public void setAdSourceEntity(Object adSourceEntity) {
        this.adSourceEntity = adSourceEntity;
    }

    /**
     * Built on each call, so it reflects the entity attached after construction.
     */
    public AdInfo getAdInfo() {
        return buildAdInfo();
    }

    public AdInfo buildAdInfo() {
        return new AdInfo(ArrowSource.UNKNOWN);
    }

    public abstract boolean isReady();

    public void destroy() {
    }
}
