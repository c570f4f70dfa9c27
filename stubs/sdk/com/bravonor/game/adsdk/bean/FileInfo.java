// Stand-in for the bravonor ad SDK's FileInfo (partner code not in the tree): an app to download.
package com.bravonor.game.adsdk.bean;

public class FileInfo {
    public final int id;
    public final String url;
    public final String fileName;
    public final long finished;
    public final long length;
    public final String packageName;

    public FileInfo(int id, String url, String fileName, long finished, long length, String packageName) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.finished = finished;
        this.length = length;
        this.packageName = packageName;
    }
}
