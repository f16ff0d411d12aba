/*
 * Adds nothing to the tablet playlist adapter and only forwards its arguments to that constructor.
 */
package c.e.a.b;

import android.content.Context;

import c.e.a.TabletServerAdapter;
import c.e.a.v2.Playlist;

import java.util.Vector;

public class MobileServerAdapter extends TabletServerAdapter {
    public MobileServerAdapter(Context context, Vector<Playlist> servers) {
        super(context, servers);
    }
}
