package c.e.a.v2;

import java.util.Comparator;

// Newest first: sort keys begin with the zero-padded time the movie was added.
public class VodComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return b.compareTo(a);
    }
}
