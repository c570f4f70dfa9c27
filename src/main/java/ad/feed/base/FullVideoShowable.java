/*
 * Single-method contract for presenting a loaded full screen video ad.
 */
package ad.feed.base;

public interface FullVideoShowable {

    void show();
}
