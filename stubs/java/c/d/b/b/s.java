// Shim: Guava's Ordering (arbitrary: a total order over any objects) under the name the app code uses.
package c.d.b.b;

import com.google.common.collect.Ordering;

public class s<T> extends Ordering<T> {
    public static <T> s<T> a() {
        return new s<T>();
    }

    @Override
    public int compare(T left, T right) {
        return Ordering.arbitrary().compare(left, right);
    }
}
