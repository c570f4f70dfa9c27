/*
 * Value object pairing an ad and an id with the action that happened, with getters for the action
 * and ad and a readable toString.
 */
package ad.event;

import com.zalnezo.base.ads.ADMessageAction;

public class AdMessageEvent {
    public ADMessageAction action;
    public AdInstance ad;
    public String id;

    public AdMessageEvent(AdInstance ad, String id, ADMessageAction action) {
        this.ad = ad;
        this.id = id;
        this.action = action;
    }

    public ADMessageAction getAction() {
        return this.action;
    }

    public AdInstance getAd() {
        return ad;
    }

    @Override
    public String toString() {
        // The ad prints through Object's default toString, since AdInstance defines none.
        return "ADMessageEvent{" +
                "ad=" + ad +
                ", id=" + id +
                ", action=" + action +
                '}';
    }
}
