package com.bxm.sdk.ad.download;

import java.io.File;

/**
 * Stand-in for the BXM ad SDK's APK download listener (com.bxm.sdk.ad.download).
 */
public interface BxmDownloadListener {

    void onDownloadStart();

    void onDownloadProgress(long progress, long total);

    void onDownloadFinish(File file);

    void onDownloadFailure(String reason);
}
