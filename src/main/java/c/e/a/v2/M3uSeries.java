/*
 * Series M3U entry with one static list of every parsed series.
 */
package c.e.a.v2;

import java.util.Vector;

public class M3uSeries extends M3uEntry {
    public static Vector<M3uSeries> all = new Vector<>();
}
