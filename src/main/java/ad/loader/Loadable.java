package ad.loader;

/**
 * Marker type with no methods; AbstractLoader casts it to OrderLoader.
 */
public interface Loadable {
}
