/*
 * Groups a list of loaders with a value, an index and a count; LoadTask passes the value and the
 * pool itself to a loader.
 */
package ad.mediation.adapter;

import java.util.List;

import ad.loader.AbstractLoader;
import ad.loader.Loadable;

public class AdPool<T, V extends AbstractLoader<T>> implements Loadable{

        public int count;
        public AdPool(List<V> items){

            this.items = items;
        }

        public T value;
        public int index;
        public List<V> items;
}
