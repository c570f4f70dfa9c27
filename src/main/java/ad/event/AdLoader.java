/*
 * Lets a loader be given its event and load-error callbacks.
 */
package ad.event;

public interface AdLoader {
    void setEventCallback(AdEventListener adHandler);
    void setAdLoadErrorCallback(AdLoadErrorCallback loadErrorCallback);
}
