/*
 * Movie M3U entry with one static list of every parsed movie.
 */
package c.e.a.v2;

import java.util.Vector;

public class M3uMovie extends M3uEntry {
    public static Vector<M3uMovie> all = new Vector<>();
}
