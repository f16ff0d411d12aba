/*
 * Live-channel M3U entry with one static list of every parsed channel.
 */
package c.e.a.v2;

import java.util.Vector;

public class M3uChannel extends M3uEntry {
    public static Vector<M3uChannel> all = new Vector<>();
}
