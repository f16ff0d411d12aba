/*
 * Holds only a static shared vector of episodes; the class has no fields of its own.
 */
package c.e.a.v2;

import java.util.Vector;

public class EpisodeItem {
    public static Vector<EpisodeItem> items = new Vector<>();
}
