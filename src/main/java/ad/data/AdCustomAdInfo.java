/*
 * Gson model for one custom ad payload, bundling base info, conversion targets and material with a
 * validity duration. AdCustomInfoEntity stores the same three parts.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

public class AdCustomAdInfo {
    /**
     * Read as an int from "valid_duration"; no unit is fixed here.
     */
    @SerializedName("valid_duration")
    public int validDuration;
    @SerializedName("ad_base_info")
    public AdBaseInfoEntity adBaseInfo;
    @SerializedName("ad_conversion_info")
    public AdConversionInfo adConversionInfo;
    @SerializedName("ad_material_info")
    public AdMaterialInfo adMaterialInfo;

    @Override
    public String toString() {
        return "ADCustomAdInfoData{" +
                "validDuration=" + validDuration +
                ", adBaseInfo=" + adBaseInfo +
                ", adConversionInfo=" + adConversionInfo +
                ", adMaterialInfo=" + adMaterialInfo +
                '}';
    }
}
