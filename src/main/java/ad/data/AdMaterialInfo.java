/*
 * Gson model for the creative of a custom ad: media and cover URLs, their type codes, pixel-size
 * fields and, for video, a duration. Missing numeric keys default to 0.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

public class AdMaterialInfo {
    @SerializedName("material_type")
    public int materialType;
    /**
     * Read as an int flag, not a boolean, so any nonzero JSON number is kept as is.
     */
    @SerializedName("clickable")
    public int clickable;
    @SerializedName("material_url")
    public String materialUrl;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("cover_type")
    public int coverType;
    /**
     * A float, so fractional durations survive parsing.
     */
    @SerializedName("video_duration")
    public float videoDuration;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    /**
     * Labels use the JSON key names, not the Java field names.
     */
    @Override
    public String toString() {
        return "ADMaterialInfoEntity{" +
                "material_type=" + materialType +
                ", clickable=" + clickable +
                ", material_url='" + materialUrl + '\'' +
                ", cover_url='" + coverUrl + '\'' +
                ", cover_type=" + coverType +
                ", video_duration=" + videoDuration +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
