/*
 * Callback interface that takes one AdMessageEvent per call.
 */
package ad.event;

public interface AdEventListener {
    void onEvent(AdMessageEvent e);
}
