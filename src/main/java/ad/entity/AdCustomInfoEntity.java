/*
 * Room entity caching one custom ad per ad source and placement, with an absolute expiry time.
 * AdDao.getCustomInfo returns a row only while valid_time is at least the time it is given, and
 * deleteExpiredCustomInfo removes rows whose valid_time has passed. The three info fields hold the
 * same Gson models used in AdCustomAdInfo.
 */
package ad.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import ad.data.AdBaseInfoEntity;
import ad.data.AdConversionInfo;
import ad.data.AdMaterialInfo;

@Entity(tableName = "table_ad_custom_info")
public class AdCustomInfoEntity {

    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * Compared with the caller's time in AdDao, so it must use the same clock and unit as that
     * time.
     */
    @ColumnInfo(name = "valid_time")
    public long validTime;
    @ColumnInfo(name = "app_ad_source_id")
    public long appAdSourceId;
    /**
     * Stored as TEXT and matched against the String placementId in getCustomInfo.
     */
    @ColumnInfo(name = "placement_id")
    public String placementId;
    /**
     * Room can persist these object-typed fields only through a type converter registered for each
     * type.
     */
    @ColumnInfo(name = "ad_base_info")
    public AdBaseInfoEntity adBaseInfo;
    @ColumnInfo(name = "ad_conversion_info")
    public AdConversionInfo adConversionInfo;
    @ColumnInfo(name = "ad_material_info")
    public AdMaterialInfo adMaterialInfo;

    public AdBaseInfoEntity getAdBaseInfo() {
        return adBaseInfo;
    }

    public AdConversionInfo getAdConversionInfo() {
        return adConversionInfo;
    }

    public AdMaterialInfo getAdMaterialInfo() {
        return adMaterialInfo;
    }

    public long getAppAdSourceId() {
        return appAdSourceId;
    }

    public long getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setAdBaseInfo(AdBaseInfoEntity adBaseInfo) {
        this.adBaseInfo = adBaseInfo;
    }

    public void setAdConversionInfo(AdConversionInfo adConversionInfo) {
        this.adConversionInfo = adConversionInfo;
    }

    public void setAdMaterialInfo(AdMaterialInfo adMaterialInfo) {
        this.adMaterialInfo = adMaterialInfo;
    }

    public void setAppAdSourceId(long appAdSourceId) {
        this.appAdSourceId = appAdSourceId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * The labels adConversion and adMaterial differ from the field names.
     */
    @Override
    public String toString() {
        return "AdCustomInfoEntity{" +
                "id=" + id +
                ", validTime=" + validTime +
                ", appAdSourceId=" + appAdSourceId +
                ", placementId='" + placementId + '\'' +
                ", adBaseInfo=" + adBaseInfo +
                ", adConversion=" + adConversionInfo +
                ", adMaterial=" + adMaterialInfo +
                '}';
    }
}
