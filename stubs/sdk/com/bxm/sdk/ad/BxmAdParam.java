package com.bxm.sdk.ad;

/**
 * Stand-in for the BXM ad SDK's request parameters (com.bxm.sdk.ad.BxmAdParam): the ad token and
 * the accepted image size in pixels (0 when not set).
 */
public class BxmAdParam {

    private String adToken;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;

    public String getAdToken() {
        return adToken;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public static class Builder {
        private final BxmAdParam param = new BxmAdParam();

        public Builder setAdToken(String adToken) {
            param.adToken = adToken;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            param.imageAcceptedWidth = width;
            param.imageAcceptedHeight = height;
            return this;
        }

        public BxmAdParam build() {
            return param;
        }
    }
}
