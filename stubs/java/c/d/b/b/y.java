// Shim: Guava's TreeMultimap under the name the app code uses.
package c.d.b.b;

import com.google.common.collect.TreeMultimap;

import java.util.Comparator;

public class y<K, V> extends c_2<K, V> {
    public y(Comparator<? super K> keyComparator, Comparator<? super V> valueComparator) {
        multimap = TreeMultimap.create(keyComparator, valueComparator);
    }

    public boolean a(K key, V value) {
        return multimap.put(key, value);
    }

    public void d() {
        multimap.clear();
    }

    public int f() {
        return multimap.size();
    }
}
