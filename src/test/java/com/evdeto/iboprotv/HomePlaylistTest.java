/*
 * Drives the home screen under Robolectric against Host's portal, in tv and phone forms.
 * Host.until waits for background work before the toasts, AppConfig, movie row and player source
 * are checked. The first test trims the portal's movie list back to nine entries in a finally
 * block. The M3U test turns the global redirect setting back on after its short-link case.
 */
package com.evdeto.iboprotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import c.d.a.a.e1.w;
import c.e.a.AppConfig;
import c.e.a.ContentCache;
import c.e.a.v2.Playlist;
import c.e.a.v2.VodItem;

import com.evdeto.iboprotv.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home screen: the Xtream and M3U playlists, the movie row and the player, with the login, expiry and redirect rules. */
public class HomePlaylistTest extends HomeCase {

    // Redirect resolved, login, expiry and days left, the home row of at most 20 newest non-adult movies, preview.
    @Test
    public void xtreamPlaylistFillsTheHomeRow() throws Exception {
        start("tv");
        select(xtream("demo"));
        // Selection runs in the background, and the test continues only once the player has a
        // source.
        assertTrue(Host.until(() -> home.player != null && home.player.source != null, 8000));
        assertEquals(portal(), AppConfig.portalUrl);
        assertTrue(toasted(R.string.user_successfully_added));
        assertEquals(30, AppConfig.daysLeft);
        // The demo account reports 30 days left, and the label is that bare count followed by the
        // days-left string.
        assertEquals("30" + home.getString(R.string.days_left_msg), home.daysLeftText.getText().toString());
        assertFalse(home.expiryDateText.getText().toString().isEmpty());
        StringBuilder row = new StringBuilder();
        for (VodItem item : home.displayedStreams) {
            row.append(item.streamId).append(' ');
        }
        // Eight of the catalogue's nine movies are shown, newest added first: ids 108 down to 101.
        assertEquals("108 107 106 105 104 103 102 101 ", row.toString());
        // Adult detection matches XXX and Porn in a category name but not an ordinary name such as
        // Kids.
        assertTrue(home.isAdultCategory("XXX Night") && home.isAdultCategory("Porn") && !home.isAdultCategory("Kids"));
        // The preview plays the first movie in the row, addressed as
        // portal/movie/user/password/id.extension.
        assertEquals(portal() + "/movie/demo/demo/108.mp4", home.player.source.uri.toString());
        JSONArray streams = Host.server.catalogue.getJSONObject("vod").getJSONArray("streams");
        try {
            // This adds 15 movies, ids 110 to 124, in category 10, with added values 1800000110 to
            // 1800000124. Those values are newer than any shown so far, so reloading must change
            // the row.
            for (int id = 110; id < 125; id++) {
                streams.put(new JSONObject().put("stream_id", id).put("name", "M" + id).put("category_id", "10").put("added", "1800000" + id));
            }
            home.loadVodCategories();
            // 8 + 15 = 23 movies are now loaded, but the row caps at 20 and starts with the
            // newest, 124.
            assertTrue(Host.until(() -> MoviesOneActivity.allMovies.size() == 23, 6000));
            assertEquals(20, home.displayedStreams.size());
            assertEquals("124", home.displayedStreams.get(0).streamId);
        } finally {
            // This cuts the shared catalogue back to its first nine entries even after a failed
            // assert.
            while (streams.length() > 9) {
                streams.remove(9);
            }
        }
    }

    // Rule: the portal's refusals are toasted and nothing is loaded.
    @Test
    public void wrongCredentialsAndExpiredAccountAreRefused() throws Exception {
        start("tv");
        // The password equals the user name. nobody is refused for credentials, while old is
        // refused as expired.
        select(xtream("nobody"));
        assertTrue(Host.until(() -> toasted(R.string.incorrect_up), 6000));
        select(xtream("old"));
        assertTrue(Host.until(() -> toasted(R.string.user_account_is_expired), 6000));
        // After both refusals the row is empty and no expiry date has been shown.
        assertTrue(home.displayedStreams.isEmpty());
        assertEquals("", home.expiryDateText.getText().toString());
    }

    // Rule: a 302 gives the portal's scheme://host:port (https without a port: 443); no redirect gives ""; no scheme gets http://.
    @Test
    public void redirectResolution() throws Exception {
        start("phone");
        assertEquals(portal(), home.resolveRedirect(xtream("demo")));
        // The portal itself answers without a redirect, which gives an empty string.
        assertEquals("", home.resolveRedirect(portal() + "/get.php"));
        assertEquals(portal(), home.resolveRedirect("127.0.0.1:" + Host.server.redirectPort + "/get.php"));
        HttpServer tls = Host.redirectTo("https://portal.example.test/c/");
        // A temporary server redirecting to https shows the explicit 443. It is stopped right
        // after.
        assertEquals("https://portal.example.test:443", home.resolveRedirect("http://127.0.0.1:" + tls.getAddress().getPort()));
        tls.stop(0);
    }

    // An M3U address is downloaded into channels, movies and series, toasted, and opens the M3U live screen.
    @Test
    public void m3uPlaylistOpensTheM3uLiveScreen() throws Exception {
        start("tv");
        home.selectPlaylist(m3u("demo"));
        assertTrue(Host.until(() -> toast() != null, 8000));
        assertTrue(toasted(R.string.playlist_successfully_added));
        assertEquals(5, ContentCache.m3uChannels.size());
        assertEquals(9, ContentCache.m3uMovies.size());
        assertEquals(5, ContentCache.m3uSeries.size());
        M3uTvBoxExoNormalTvPlayerActivity live = open(M3uTvBoxExoNormalTvPlayerActivity.class, next());
        // Headers are plain lines and channels are indented by two spaces, as ListScreen.section
        // writes them.
        assertTrue(live.lines.contains("News") && live.lines.contains("  World News"));
        home.selectPlaylist(m3u("old"));
        // User old's file fails to load; the error is toasted and the channel cache is left empty.
        assertTrue(Host.until(() -> toasted(R.string.playlist_error), 8000));
        assertTrue(ContentCache.m3uChannels.isEmpty());
        // Toasts are cleared so the next wait cannot pass on the earlier error toast.
        ShadowToast.reset();
        home.selectPlaylist(Playlist.fromJson(new JSONObject().put("url", portal() + "/get.php?username=null&password=null")));
        assertTrue(Host.until(() -> toasted(R.string.playlist_error), 8000)); // "null" credentials: loaded as an M3U, no login
        // This playlist stays M3U, but its file address goes through the redirect port.
        Playlist shortLink = m3u("demo");
        shortLink.playlistUrl = xtream("demo"); // answers 302 to the file
        HttpURLConnection.setFollowRedirects(false); // as an Xtream playlist's redirect resolution leaves it
        home.selectPlaylist(shortLink);
        assertTrue(Host.until(() -> toasted(R.string.playlist_successfully_added), 8000));
        HttpURLConnection.setFollowRedirects(true);
        // The download reached the file despite the global setting, giving the same 5 channels.
        assertEquals(5, ContentCache.m3uChannels.size());
    }

    /**
     * Builds the same address as xtream but on the portal port, so no redirect is involved. The
     * parsed credentials are cleared, so selection loads it as a plain M3U file.
     */
    static Playlist m3u(String user) throws Exception {
        Playlist playlist = Playlist.fromJson(new JSONObject().put("url", xtream(user).replace("" + Host.server.redirectPort, "" + Host.server.portalPort)));
        playlist.username = playlist.password = null;
        return playlist;
    }

    // A focused movie is previewed once it rests 500 ms; a first click previews, a second opens its details.
    @Test
    public void movieRowPreviewsAndOpensDetails() throws Exception {
        start("phone");
        select(xtream("demo"));
        assertTrue(Host.until(() -> home.player != null && home.player.source != null, 8000));
        View third = home.gridView.getLayoutManager().findViewByPosition(2);
        third.requestFocus();
        // 300 ms is short of the 500 ms rest, so the preview must still be 108 and the info
        // timeout unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(home.infoTimedOut || !home.player.source.uri.toString().endsWith("/108.mp4"));
        // The third item, at position 2, is movie 106, whose file is .avi.
        assertTrue(Host.until(() -> home.player.source.uri.toString().endsWith("/106.avi"), 4000));
        View fifth = home.gridView.getLayoutManager().findViewByPosition(4);
        // A first click on the fifth item, 104, only previews it and starts no screen.
        fifth.performClick();
        assertTrue(Host.until(() -> home.player.source.uri.toString().endsWith("/104.mp4"), 4000));
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);
        // A second click on the same item opens the detail screen with the movie's extras.
        fifth.performClick();
        MoviesM3uDetailActivity details = open(MoviesM3uDetailActivity.class, next());
        // The line comes from MoviesOneSingleActivity.fill: the label, a colon and a space, then
        // the value.
        assertTrue(details.lines.toString(), details.lines.contains(details.getString(R.string.screen_name) + ": Storm Line"));
        assertEquals("Linemen against a hurricane.", details.getIntent().getStringExtra("moviePlot"));
    }

    // A player error switches HLS to progressive and back on the same address; the third is toasted.
    @Test
    public void playerErrorSwitchesSourceThenToasts() {
        start("phone");
        home.streamUrl = portal() + "/movie/demo/demo/101.m3u8";
        // An .m3u8 address starts as an HlsMediaSource.
        home.playHls(home.streamUrl);
        assertTrue(home.player.source instanceof HlsMediaSource);
        home.player.reportError(new c.d.a.a.v("x"));
        // The first error swaps the source to another type while keeping the same address.
        assertTrue(home.player.source instanceof w);
        assertEquals(home.streamUrl, home.player.source.uri.toString());
        home.player.reportError(new c.d.a.a.v("x"));
        // The second error returns to HLS on the same address, still without a toast.
        assertTrue(home.player.source instanceof HlsMediaSource);
        assertEquals(home.streamUrl, home.player.source.uri.toString());
        assertEquals(null, toast());
        home.player.reportError(new c.d.a.a.v("x"));
        // The third error stops switching and toasts the stream error.
        assertTrue(toasted(R.string.stream_error));
    }
}
