// Stand-in for the Tuia Fox ad SDK's FoxNativeAdHelper: hands out the info (native) ad loader.
package com.lechuan.midunovel.view.holder;

public final class FoxNativeAdHelper {
    public static FoxNativeInfoHolder getNativeInfoHolder() {
        return new FoxNativeInfoHolder();
    }
}
