/*
 * Robolectric tests that run against the local servers Host starts once per class. Every test
 * begins and ends with the six M3U cache vectors emptied and the primary database instance
 * dropped, so no cached content passes between tests. Each case calls the parser, downloader,
 * cipher, store or redirect resolver directly and compares exact values.
 */
package com.evdeto.iboprotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import c.d.a.a.j1.PayloadCipher;
import c.e.a.ContentCache;
import c.e.a.PlaylistDownloader;
import c.e.a.l.CategoryStore;
import c.e.a.l.PrimaryDatabase;
import c.e.a.v2.CategoryItem;
import c.e.a.v2.M3uChannel;
import c.e.a.v2.Playlist;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the playlists rest on: playlist addresses, the M3U download, the payload cipher, the category store, redirects. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    @BeforeClass
    public static void start() {
        Host.server();
    }

    /**
     * Running before and after each test clears state left by any earlier test and leaves none for
     * the next.
     */
    @Before
    @After
    public void reset() {
        PrimaryDatabase.instance = null;
        for (Vector<?> v : Arrays.asList(ContentCache.m3uChannels, ContentCache.m3uMovies, ContentCache.m3uSeries,
                ContentCache.m3uChannelGroups, ContentCache.m3uMovieGroups, ContentCache.m3uSeriesGroups)) {
            v.clear();
        }
    }

    /**
     * Builds a playlist with fixed id 4 and name P, so each case varies only the address.
     */
    static Playlist playlist(String url) throws Exception {
        return Playlist.fromJson(new JSONObject().put("id", "4").put("playlist_name", "P").put("url", url));
    }

    @Test
    public void playlistAddressesSplitIntoPortalAndCredentials() throws Exception {
        String x = "http://tv.example:8080/get.php?username=u1&password=p%201&type=m3u_plus&output=ts";
        Playlist p = playlist(x);
        // The portal is the scheme, host and port before the path. The password is URL-decoded, so
        // %20 becomes a space. playlistUrl keeps the full address.
        assertEquals(Arrays.asList("4", "P", "http://tv.example:8080", "u1", "p 1", x),
                Arrays.asList(p.id, p.name, p.url, p.username, p.password, p.playlistUrl));
        // Without a port, the portal is only scheme and host; no default port is added.
        assertEquals("https://tv.example", playlist("https://tv.example/get.php?username=u&password=p").url);
        // An address that is not on get.php, or that lacks a password, is not split: url stays
        // whole and both credentials stay null.
        for (String plain : new String[] {"http://tv.example/list.m3u?username=u&password=p", "http://tv.example:8080/get.php?username=u"}) {
            p = playlist(plain);
            assertEquals(plain, p.url);
            assertNull(plain, p.username);
            assertNull(plain, p.password);
        }
    }

    @Test
    public void m3uDownloadSortsKindsAndGroupsAndIgnoresBrokenOnes() throws Exception {
        String portal = "http://127.0.0.1:" + Host.server.portalPort;
        try {
            new PlaylistDownloader().load(portal + "/get.php?username=demo&password=bad", "GET", new HashMap<>());
        } catch (Exception refused) {
            // 401: the load task catches it
        }
        new PlaylistDownloader().load(portal + "/player_api.php?username=demo&password=demo", "GET", new HashMap<>());
        // Neither the refused login nor the player_api address adds anything, so the sum of all
        // three lists is 0.
        assertEquals(0, ContentCache.m3uChannels.size() + ContentCache.m3uMovies.size() + ContentCache.m3uSeries.size());

        new PlaylistDownloader().load(portal + "/get.php?username=demo&password=demo&type=m3u_plus", "GET", new HashMap<>());
        // The demo file yields 5 channels, 9 movies and 5 series. Each kind records its three
        // groups once each, in the order asserted below.
        assertEquals(Arrays.asList(5, 9, 5), Arrays.asList(ContentCache.m3uChannels.size(), ContentCache.m3uMovies.size(), ContentCache.m3uSeries.size()));
        assertEquals(Arrays.asList("News", "Sports", "Adult 18+"), ContentCache.m3uChannelGroups);
        assertEquals(Arrays.asList("Action", "Comedy", "Adult 18+"), ContentCache.m3uMovieGroups);
        assertEquals(Arrays.asList("Drama", "Kids", "Adult 18+"), ContentCache.m3uSeriesGroups);
        assertEquals("Night Patrol", ContentCache.m3uMovies.get(1).name);
        // Movie addresses are kept as given, ending in /movie/user/password/id.extension.
        assertTrue(ContentCache.m3uMovies.get(1).url.endsWith("/movie/demo/demo/102.mkv"));
        assertEquals("Hill Station", ContentCache.m3uSeries.get(0).name);
        assertEquals("Kids", ContentCache.m3uSeries.get(2).group);

        // This hand-written entry is appended after the 5 loaded channels, hence lastElement.
        // Commas inside the quoted group stay part of the group, the title keeps its own comma,
        // and the #EXTVLCOPT and blank lines before the address are skipped.
        new PlaylistDownloader().parse(new BufferedReader(new StringReader("#EXTM3U\n#EXTINF:-1 tvg-logo=\"http://l.example/a.png\" "
                + "group-title=\"Kids, Family\",Tom, Jerry\n#EXTVLCOPT:http-user-agent=x\n\nhttp://h.example/live/1.ts\n")));
        M3uChannel c = ContentCache.m3uChannels.lastElement();
        assertEquals(Arrays.asList("Tom, Jerry", "Kids, Family", "http://l.example/a.png", "http://h.example/live/1.ts"),
                Arrays.asList(c.name, c.group, c.logo, c.url));
        // A group not seen before is added to the group list when its first channel arrives.
        assertEquals("Kids, Family", ContentCache.m3uChannelGroups.lastElement());
    }

    @Test
    public void payloadCipherRoundTripsWithAFreshIv() throws Exception {
        JSONObject json = new JSONObject().put("mac_address", "02:00:00:00:00:01").put("app_type", "android");
        String a = PayloadCipher.encrypt(json);
        String b = PayloadCipher.encrypt(json);
        // The two encryptions of the same JSON differ, yet both decrypt back to its exact text.
        assertNotEquals(a, b);
        assertEquals(json.toString(), PayloadCipher.decrypt(a));
        assertEquals(json.toString(), PayloadCipher.decrypt(b));
    }

    @Test
    public void categoryStoreKeepsEachPlaylistsCategoriesInPositionOrder() {
        CategoryStore store = new CategoryStore(RuntimeEnvironment.getApplication());
        // Positions 2, 10 and 1 are inserted out of order. Reads return News (1), Sports (2), Kids
        // (10), which shows numeric ordering; text ordering would put 10 before 2.
        store.insertAll(new Vector<>(Arrays.asList(new CategoryItem("2", "Sports", "0", 2), new CategoryItem("3", "Kids", "0", 10),
                new CategoryItem("1", "News", "0", 1))), "p1");
        // Each playlist id keeps its own categories. An unknown id, p3, gives an empty list rather
        // than null.
        store.insert(new CategoryItem("9", "Other", "0", 0), "p2");
        assertEquals(Arrays.asList("News", "Sports", "Kids"), store.getCategoryNames("p1"));
        assertEquals("1", store.getCategories("p1").get(0).id);
        assertEquals(Arrays.asList("Other"), store.getCategoryNames("p2"));
        assertTrue(store.getCategories("p3").isEmpty());
    }

    @Test
    public void redirectKeepsSchemeHostAndPortOnly() throws Exception {
        // The activity is constructed directly rather than through Robolectric, since only
        // resolveRedirectUrl is called.
        SettingsActivity s = new SettingsActivity();
        assertEquals("http://127.0.0.1:" + Host.server.portalPort,
                s.resolveRedirectUrl("127.0.0.1:" + Host.server.redirectPort + "/get.php?username=demo&password=demo"));
        // An address that answers without a redirect gives an empty string, and so does one that
        // cannot be reached.
        assertEquals("", s.resolveRedirectUrl("http://127.0.0.1:" + Host.server.portalPort));
        assertEquals("", s.resolveRedirectUrl(PlaylistsScreenTest.dead()));
        HttpServer tls = Host.redirectTo("https://portal.example.test/c/");
        // An https target without a port comes back with 443 written out. The temporary server is
        // stopped right after.
        assertEquals("https://portal.example.test:443", s.resolveRedirectUrl("http://127.0.0.1:" + tls.getAddress().getPort()));
        tls.stop(0);
        HttpURLConnection.setFollowRedirects(true); // the method turns redirects off for the whole process
    }
}
