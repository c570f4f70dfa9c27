package sdk.ad.feed.slot;

/**
 * A network slot's settings as the ad layer hands them to its adapters: the BXM ad token.
 */
public class AdSlotConfig {

    public String adToken;
}
