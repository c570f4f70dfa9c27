// Stand-in for the bravonor ad SDK's DrawSlot (partner code not in the tree): a draw/native ad request.
package com.bravonor.game.adsdk.bean;

import com.bravonor.game.adsdk.global.KJADSize;

public class DrawSlot {
    private final String adZoneId;
    private final KJADSize kjadSize;

    private DrawSlot(Builder builder) {
        adZoneId = builder.adZoneId;
        kjadSize = builder.kjadSize;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public KJADSize getKjadSize() {
        return kjadSize;
    }

    public static class Builder {
        private String adZoneId;
        private KJADSize kjadSize;

        public Builder setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
            return this;
        }

        public Builder setKjadSize(KJADSize kjadSize) {
            this.kjadSize = kjadSize;
            return this;
        }

        public DrawSlot build() {
            return new DrawSlot(this);
        }
    }
}
