package ad.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_ad_event_action")
public class AdEventActionEntity {
    /**
     * Rising ids give the paging order; a row inserted with a nonzero id outside that order is
     * skipped or deleted with the wrong batch.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * A long here, unlike the String placement_id in the other tables.
     */
    @ColumnInfo(name = "placement_id")
    public long placementId;
    @ColumnInfo(name = "app_ad_source_id")
    public long appAdSourceId;
    @ColumnInfo(name = "action")
    public int action;
    /**
     * The column name is literally actionTime, so raw queries must use that spelling.
     */
    @ColumnInfo(name = "actionTime")
    public long actionTime;

    public int getAction() {
        return action;
    }

    public long getActionTime() {
        return actionTime;
    }

    public long getAppAdSourceId() {
        return appAdSourceId;
    }

    public long getId() {
        return id;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    public void setAppAdSourceId(long appAdSourceId) {
        this.appAdSourceId = appAdSourceId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlacementId(long placementId) {
        this.placementId = placementId;
    }
}
