/*
 * Contract for a chained loader: request an ad with a successor, or be marked as the final result.
 */
package ad.loader;

public interface LoadListener<T> {

    void requestAd(T result, Loadable next);
    void setMustResult();
}
