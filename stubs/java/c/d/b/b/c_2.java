// Shim: Guava's map-based Multimap base (cached values view g, view class a) under the name the app code uses.
package c.d.b.b;

import com.google.common.collect.Multimap;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public abstract class c_2<K, V> {
    public Collection<V> g;
    Multimap<K, V> multimap;

    public class a extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            return multimap.values().iterator();
        }

        @Override
        public int size() {
            return multimap.size();
        }
    }
}
