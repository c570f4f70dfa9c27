/*
 * Gson model for where a custom ad leads when used: a web page, an app download or a deeplink.
 * Each URL stays null when its key is absent.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

public class AdConversionInfo {
    @SerializedName("h5_url")
    public String h5Url;
    @SerializedName("app_download_url")
    public String appDownloadUrl;
    @SerializedName("deeplink_url")
    public String deeplinkUrl;

    @Override
    public String toString() {
        return "ADConversionInfoEntity{" +
                "h5Url='" + h5Url + '\'' +
                ", appDownloadUrl='" + appDownloadUrl + '\'' +
                ", deeplinkUrl='" + deeplinkUrl + '\'' +
                '}';
    }
}
