/*
 * Holds the parameters of one ad request: placement code, deep-link support, ad count, size, a
 * video flag and an untyped extra object. Slots are made through the nested Builder, which copies
 * each of its fields into a new instance. copy goes through the same Builder path to produce a
 * separate slot with the same values. Every field is also public and mutable, so a slot can still
 * be changed directly after it is built.
 */
package com.zalnezo.ad.common.ad;

import androidx.annotation.Keep;

@Keep
public class ArrowAdSlot {

    public String codeId;
    public boolean supportDeepLink;
    public int adCount = 0;
    public int width;
    public int height;
    public boolean isVideo = false;
    /**
     * copy shares this reference rather than duplicating the object it points to.
     */
    public Object object = null;

    public ArrowAdSlot() {
    }

    /**
     * Changing the copy's primitive fields or codeId leaves this slot unchanged, but both slots
     * point at the same object.
     */
    public ArrowAdSlot copy() {
        Builder builder = new Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setAdCount(adCount)
                .setSize(width, height)
                .setObject(object)
                .setVideo(isVideo);
        return builder.build();
    }

    public int getAdCount() {
        return adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getHeight() {
        return height;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Parses codeId as a decimal number, so "12345" gives 12345. A null or non-numeric codeId
     * makes Long.valueOf throw, and the catch returns null instead.
     */
    public Long getPlacementId() {
        try {
            return Long.valueOf(codeId);
        } catch (Exception e) {
            return null;
        }
    }

    public int getWidth() {
        return width;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    @Override
    public String toString() {
        return "ArrowAdSlot{" +
                "codeId='" + codeId + '\'' +
                ", supportDeepLink=" + supportDeepLink +
                ", adCount=" + adCount +
                ", width=" + width +
                ", height=" + height +
                ", object=" + object +
                '}';
    }

    /**
     * Mirrors the slot's fields. Each setter returns the builder so calls chain, and each build
     * call makes a new, separate slot.
     */
    public static class Builder {
        public String codeId;
        public boolean supportDeepLink;
        public int adCount = 0;
        public int width;
        public int height;
        public boolean isVideo;
        public Object object = null;

        public ArrowAdSlot build() {
            ArrowAdSlot codeSlot = new ArrowAdSlot();
            codeSlot.codeId = this.codeId;
            codeSlot.supportDeepLink = this.supportDeepLink;
            codeSlot.adCount = this.adCount;
            codeSlot.width = this.width;
            codeSlot.height = this.height;
            codeSlot.object = this.object;
            codeSlot.isVideo = this.isVideo;
            return codeSlot;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setVideo(boolean video) {
            isVideo = video;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }
    }

}
