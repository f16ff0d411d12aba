/*
 * Renders each playlist as a plain TextView, reusing a recycled TextView when one is given. Each
 * row's url is compared with the address saved in the activated-playlist preference to choose its
 * check mark and color.
 */
package c.e.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.e.a.v2.Playlist;
import com.evdeto.iboprotv.R;

import java.util.Vector;

// Playlists grid: each playlist's name and address, the active one marked.
public class TabletServerAdapter extends BaseAdapter {
    public Context context;
    public Vector<Playlist> servers;

    public TabletServerAdapter(Context context, Vector<Playlist> servers) {
        this.context = context;
        this.servers = servers;
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the vector changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Playlist server = servers.get(position);
        // The preference is read on every row bind, so a newly saved choice shows on the next
        // redraw.
        String active = context.getSharedPreferences("Server_Activated_Playlist_Pref", 0)
                .getString("Server_Activated_Playlist_Pref_Name", "");
        // With nothing saved the default is empty, so only a playlist whose url is itself the
        // empty string would be marked.
        boolean isActive = server.url != null && server.url.equals(active);
        view.setText((isActive ? "\u2713 " : "") + server.name + "\n" + server.url);
        view.setTextColor(0xFFFFFFFF);
        // Padding values are raw pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        view.setBackgroundColor(ContextCompat.getColor(context, isActive ? R.color.activePlaylist : R.color.tile));
        return view;
    }
}
