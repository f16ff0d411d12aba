/*
 * Record of one saved playlist built from a server JSON object. fromJson keeps the raw address in
 * playlistUrl and derives url, username and password from it.
 */
package c.e.a.v2;

import android.net.Uri;

import org.json.JSONObject;

public class Playlist {
    public String id;
    public String name;
    public String url;
    public String username;
    public String password;
    public String playlistUrl;

    // An Xtream address (.../get.php?username=U&password=P...) gives the portal scheme://host:port
    // and its credentials; any other address is loaded as it is.
    public static Playlist fromJson(JSONObject json) {
        Playlist playlist = new Playlist();
        playlist.id = json.optString("id");
        playlist.name = json.optString("playlist_name");
        playlist.playlistUrl = json.optString("url");
        playlist.url = playlist.playlistUrl;
        Uri uri = Uri.parse(playlist.playlistUrl);
        // String.valueOf turns a null path into "null", so the test fails instead of throwing. For
        // any other address, username and password stay null.
        if (uri.isHierarchical() && uri.getHost() != null && String.valueOf(uri.getPath()).endsWith("get.php")
                && uri.getQueryParameter("username") != null
                && uri.getQueryParameter("password") != null) {
            playlist.username = uri.getQueryParameter("username");
            playlist.password = uri.getQueryParameter("password");
            playlist.url = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        }
        return playlist;
    }
}
