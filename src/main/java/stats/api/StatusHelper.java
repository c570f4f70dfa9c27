/*
 * Empty marker type taken by SdkAdapter.setStatusHelper; listener interfaces extend it.
 */
package stats.api;

public interface StatusHelper {
}
