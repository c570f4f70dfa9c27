package ad.loader;

/**
 * Receives a load result together with the next Loadable to try.
 */
public interface LoadListener<T> {

    void onResult(T result, Loadable next);
    void setMustResult();
}
