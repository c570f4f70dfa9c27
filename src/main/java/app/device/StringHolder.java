package app.device;

/**
 * The advertising id read from Google Play services, with its limit-ad-tracking flag.
 */
public class StringHolder {
    public final String id;
    public final boolean limitAdTracking;

    public StringHolder(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }
}
