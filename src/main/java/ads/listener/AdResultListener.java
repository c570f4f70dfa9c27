/*
 * Extends AdEventListener without adding methods; MixLoader, MixShower and AdCallbackRegistry use
 * it as their listener type.
 */
package ads.listener;

public interface AdResultListener extends AdEventListener {

}
