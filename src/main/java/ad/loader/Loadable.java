package ad.loader;

/**
 * Marker type with no methods; AbstractLoader casts it to AdPool.
 */
public interface Loadable {
}
