/*
 * Pairs an ad with an id, as listed in load-error callbacks.
 */
package ad.event;

public class AdRef {
    public AdInstance ad;
    public String id;

    public AdRef(AdInstance ad, String id) {
        this.ad = ad;
        this.id = id;
    }
}
