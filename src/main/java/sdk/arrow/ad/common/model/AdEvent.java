package sdk.arrow.ad.common.model;

/**
 * Details of a reward event. The networks here report none beyond the event itself.
 */
public class AdEvent {
}
