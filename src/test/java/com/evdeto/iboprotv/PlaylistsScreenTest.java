/*
 * Drives the playlists screen (SettingsActivity) against the local server, which is started once
 * for the class. The tests cover showing the device, code, network and licence playlists, retrying
 * other API addresses when the list request fails, loading an M3U or logging in to an Xtream
 * portal on a click, and adding or removing a playlist through the options dialog. screen() skips
 * the list request by handing handleServerList an encrypted {"urls": [...]} payload built from
 * entry() objects. reset() runs before and after each test because static AppConfig fields and
 * ContentCache lists carry over between tests. recorder() sits in front of the server so add and
 * remove requests can be read decrypted.
 */
package com.evdeto.iboprotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import c.d.a.a.j1.PayloadCipher;
import c.e.a.AppConfig;
import c.e.a.ContentCache;
import c.e.a.MacAddressHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The playlists screen against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsScreenTest {
    /**
     * Written on the recorder's handler thread and read on the test thread, hence volatile.
     */
    static volatile JSONObject sent;

    @BeforeClass
    public static void start() {
        Host.server();
    }

    /**
     * Runs on both sides of each test, so static state changed by one test does not reach the
     * next.
     */
    @Before
    @After
    public void reset() {
        AppConfig.apiDomain = AppConfig.serverBase + "/api";
        AppConfig.dashApiUrl = AppConfig.serverBase + "/dash";
        AppConfig.firebaseDomain = "";
        ContentCache.m3uChannels.clear();
        ContentCache.m3uChannelGroups.clear();
        HttpURLConnection.setFollowRedirects(true); // the Xtream activation turns it off for the whole process
    }

    /** A closed port on this machine. */
    static String dead() throws Exception {
        // Binding port 0 picks a free port; once the socket closes nothing listens there, so
        // requests to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /**
     * An Xtream-style address: get.php with username, password, type m3u_plus and output ts.
     */
    static String xtream(int port, String user, String password) {
        return "http://127.0.0.1:" + port + "/get.php?username=" + user + "&password=" + password + "&type=m3u_plus&output=ts";
    }

    static JSONObject entry(String id, String name, String url) throws Exception {
        return new JSONObject().put("id", id).put("playlist_name", name).put("url", url);
    }

    /** The screen, listing the playlists the licence would answer (the stand-in itself answers none). */
    static SettingsActivity screen(String form, JSONObject... entries) throws Exception {
        Host.form(form);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The playlists go under "urls", and the whole object is encrypted with PayloadCipher into
        // "data", the form handleServerList decrypts.
        JSONObject made = new JSONObject().put("urls", new JSONArray(Arrays.asList(entries)));
        s.handleServerList(new JSONObject().put("data", PayloadCipher.encrypt(made)));
        return s;
    }

    static String toast() {
        // Reading and then resetting means the next call sees only toasts shown after this one.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    static void finished(Activity a, int toast) {
        // Allows up to 20 s for the screen to finish, then checks the toast, RESULT_OK and loadtv
        // "yes", which the home screen treats as a reload.
        assertTrue(Host.until(a::isFinishing, 20000));
        assertTrue(ShadowToast.showedToast(a.getString(toast)));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("yes", shadowOf(a).getResultIntent().getStringExtra("loadtv"));
    }

    @Test
    public void showsDeviceCodeNetworkAndPlaylistsThenGoesHome() throws Exception {
        int redirect = Host.server.redirectPort;
        Context app = RuntimeEnvironment.getApplication();
        // The saved code and the saved playlist address, which is the base of entry "Mine"'s
        // address, are read when the screen starts.
        app.getSharedPreferences("activecodeportalpref", 0).edit().putString("codeis", "123456").commit();
        app.getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit()
                .putString("Server_Activated_Playlist_Pref_Name", "http://127.0.0.1:" + redirect).commit();
        SettingsActivity s = screen("tv", entry("1", "Film list", "http://tv.example/list.m3u"), entry("2", "Mine", xtream(redirect, "demo", "demo")));
        // The device id text is the first address from MacAddressHelper.
        assertEquals(MacAddressHelper.getMacAddresses(s)[0], s.deviceIdText.getText().toString());
        assertEquals("123456", s.activeCodeText.getText().toString());
        assertEquals(s.getString(R.string.connected), s.networkStatusText.getText().toString());
        assertEquals(2, s.serverList.getCount());
        // The saved playlist's entry, position 1, gets selected and shown with a check mark before
        // its name.
        assertTrue(Host.until(() -> s.serverList.getSelectedItemPosition() == 1, 2000));
        String shown = ((TextView) s.serverList.getAdapter().getView(1, null, s.serverList)).getText().toString();
        assertTrue(shown, shown.startsWith("\u2713 Mine"));
        // the stand-in's own answer: no playlist of the device's own, so a toast and home after 2 s
        Intent[] home = new Intent[1];
        // A one-element array lets the lambda store the started intent; the home screen follows
        // about 2 s after the take_to_home toast.
        assertTrue(Host.until(() -> (home[0] = shadowOf(s).getNextStartedActivity()) != null, 15000));
        assertTrue(ShadowToast.showedToast(s.getString(R.string.take_to_home)));
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
    }

    @Test
    public void failedListRetriesThroughDashThenFirebaseDomain() throws Exception {
        // Answers every request with a "data" value that PayloadCipher cannot decrypt.
        HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbled.createContext("/", x -> { // answers a list that does not decrypt
            byte[] out = "{\"data\":\"not the cipher\"}".getBytes("UTF-8");
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        garbled.start();
        // Each pass makes the list request fail a different way. "dash" has only the API dead.
        // "firebase" has the API and dash dead, with the Firebase domain pointing at the server.
        // "garbled" gets an answer that cannot be decrypted. Every pass must end with apiDomain
        // restored. Settings from one pass carry into the next, since reset runs only around the
        // whole test.
        for (String via : new String[] {"dash", "firebase", "garbled"}) {
            AppConfig.apiDomain = dead() + "/api";
            if (via.equals("firebase")) {
                AppConfig.dashApiUrl = dead() + "/dash";
                AppConfig.firebaseDomain = AppConfig.serverBase + "/api";
            } else if (via.equals("garbled")) {
                AppConfig.apiDomain = "http://127.0.0.1:" + garbled.getAddress().getPort() + "/api";
            }
            SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // A started activity shows the screen got past the list; 20 s leaves room for the
            // failed attempts.
            assertTrue(via, Host.until(() -> shadowOf(s).getNextStartedActivity() != null, 20000));
            assertEquals(via, AppConfig.serverBase + "/api", AppConfig.apiDomain);
        }
        garbled.stop(0);
    }

    @Test
    public void clickLoadsM3uOrLogsInThroughTheRedirect() throws Exception {
        int portal = Host.server.portalPort;
        // an address without Xtream credentials (names escaped) is downloaded as it is
        SettingsActivity m = screen("phone", entry("1", "File", "http://127.0.0.1:" + portal + "/get.php?user%6Eame=demo&pass%77ord=demo"));
        // A leftover group is added before the click; the exact list afterwards shows that loading
        // replaces earlier groups rather than adding to them.
        ContentCache.m3uChannelGroups.add("Group of an earlier playlist");
        m.serverList.performItemClick(null, 0, 0);
        finished(m, R.string.playlist_successfully_added);
        // The portal's M3U yields five channels in three groups, kept in the order they appear.
        assertEquals(5, ContentCache.m3uChannels.size());
        assertEquals(Arrays.asList("News", "Sports", "Adult 18+"), ContentCache.m3uChannelGroups);

        // Zeroed so that the 30 checked below can only come from the login.
        AppConfig.daysLeft = 0;
        // The entry's address uses the redirect port; the login follows the redirect, so the
        // portal address saved afterwards is the portal's own base.
        SettingsActivity x = screen("phone", entry("2", "Portal", xtream(Host.server.redirectPort, "demo", "demo")));
        x.serverList.performItemClick(null, 0, 0);
        finished(x, R.string.user_successfully_added);
        String portalUrl = "http://127.0.0.1:" + portal;
        assertEquals(portalUrl, AppConfig.portalUrl);
        // The expiry date is stored in M3UPreferences under the portal address, in a form such as
        // "Friday 01, Jan 2038".
        assertEquals(AppConfig.expiryDate, x.getSharedPreferences("M3UPreferences", 0).getString(portalUrl, null));
        assertTrue(AppConfig.expiryDate, AppConfig.expiryDate.matches("\\w+day \\d\\d, \\w{3} \\d{4}"));
        assertEquals(30, AppConfig.daysLeft);
    }

    @Test
    public void refusedLoginsStayAndAFailedLoginLoadsTheM3u() throws Exception {
        int portal = Host.server.portalPort;
        SettingsActivity s = screen("tablet", entry("1", "Wrong", xtream(portal, "demo", "bad")), entry("2", "Old", xtream(portal, "old", "old")),
                entry("3", "Down", xtream(portal, "demo", "demo")), entry("4", "No login", xtream(portal, "null", "null")));
        s.servers.get(2).url = dead(); // its login address unreachable, its M3U address served
        // A wrong password gives the incorrect_up toast.
        s.serverList.performItemClick(null, 0, 0);
        assertTrue(Host.until(() -> ShadowToast.showedToast(s.getString(R.string.incorrect_up)), 15000));
        // The "old" account is answered as expired.
        s.serverList.performItemClick(null, 1, 1);
        assertTrue(Host.until(() -> ShadowToast.showedToast(s.getString(R.string.user_account_is_expired)), 15000));
        s.serverList.performItemClick(null, 3, 3); // "null" credentials: loaded as an M3U, no login
        assertTrue(Host.until(() -> ShadowToast.showedToast(s.getString(R.string.playlist_error)), 15000));
        // None of the three refused clicks finishes the screen.
        assertFalse(s.isFinishing());
        // The unreachable login makes the screen load the entry's M3U address instead; username
        // stays null because no login succeeded.
        s.serverList.performItemClick(null, 2, 2);
        finished(s, R.string.playlist_successfully_added);
        assertEquals(5, ContentCache.m3uChannels.size());
        assertEquals(null, AppConfig.username);
    }

    /** Takes the licence requests in place of the API base: keeps the decrypted payload, hands the request on. */
    static HttpServer recorder() throws Exception {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        h.createContext("/", x -> {
            try {
                // The body is forwarded to the same path on the server, and setDoOutput turns the
                // HttpURLConnection request into a POST.
                byte[] in = x.getRequestBody().readAllBytes();
                HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.serverBase + x.getRequestURI()).openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(in);
                byte[] out = c.getInputStream().readAllBytes();
                // sent is set before the response goes out, so by the time the screen handles the
                // answer, the payload is already visible to the test.
                sent = new JSONObject(PayloadCipher.decrypt(new JSONObject(new String(in, "UTF-8")).getString("data")));
                x.sendResponseHeaders(200, out.length);
                x.getResponseBody().write(out);
            } catch (Exception e) {
                // Any failure, including a body that does not decrypt, is answered with 500.
                x.sendResponseHeaders(500, -1);
            }
            x.close();
        });
        h.start();
        return h;
    }

    @Test
    public void optionsAddRemoveExit() throws Exception {
        // Entry "7" has an id and the second entry has an empty one, which the id check below
        // needs.
        SettingsActivity s = screen("tv", entry("7", "Mine", "http://tv.example/a.m3u"), entry("", "No id", "http://tv.example/b.m3u"));
        HttpServer rec = recorder();
        // Licence requests now reach the recorder; sent is cleared so only this test's requests
        // count.
        AppConfig.apiDomain = "http://127.0.0.1:" + rec.getAddress().getPort() + "/api";
        sent = null;
        // long press, no activation code: add and remove refused before sending
        s.serverList.getOnItemLongClickListener().onItemLongClick(s.serverList, null, 0, 0);
        Dialog options = s.playlistOptionsDialog;
        assertTrue(options.isShowing());
        options.findViewById(R.id.remove_playlist_bt).performClick();
        assertEquals(s.getString(R.string.error_occured), toast());
        options.findViewById(R.id.add_playlist_bt).performClick();
        Dialog add = s.addPlaylistDialog;
        View ok = add.findViewById(R.id.ok_button);
        // OK with empty fields gives field_cannot_empty; with both fields filled but no code, it
        // gives error_occured.
        ok.performClick();
        assertEquals(s.getString(R.string.field_cannot_empty), toast());
        ((EditText) add.findViewById(R.id.server_name)).setText("New");
        ((EditText) add.findViewById(R.id.server_url)).setText("http://tv.example/new.m3u");
        ok.performClick();
        assertEquals(s.getString(R.string.error_occured), toast());
        add.dismiss();
        options.findViewById(R.id.exit_bt).performClick();
        assertFalse(options.isShowing());

        // with a code: an entry without id is refused; the menu key's entry is sent, refused, the dialog stays
        s.getSharedPreferences("activecodeportalpref", 0).edit().putString("codeis", "123456").commit();
        // Position 1 has an empty id, so remove is refused.
        s.serverList.getOnItemLongClickListener().onItemLongClick(s.serverList, null, 1, 1);
        s.playlistOptionsDialog.findViewById(R.id.remove_playlist_bt).performClick();
        assertEquals(s.getString(R.string.error_occured), toast());
        s.playlistOptionsDialog.findViewById(R.id.exit_bt).performClick();
        // Closing the options leaves position 0 selected, and the menu key then acts on that
        // entry.
        assertTrue(Host.until(() -> s.serverList.getSelectedItemPosition() == 0, 2000));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = s.playlistOptionsDialog;
        assertTrue(menu != options && menu.isShowing());
        menu.findViewById(R.id.remove_playlist_bt).performClick();
        // Waits for the recorded payload and for the answer to hide the loading bar.
        assertTrue(Host.until(() -> sent != null && s.loadingBar.getVisibility() == View.GONE, 10000));
        // The remove request carries the entry id, the saved code and the MAC shown on screen.
        assertEquals("7", sent.getString("id"));
        assertEquals("123456", sent.getString("activation_code"));
        assertEquals(s.deviceIdText.getText().toString(), sent.getString("mac_address"));
        assertTrue(menu.isShowing());

        sent = null;
        menu.findViewById(R.id.add_playlist_bt).performClick();
        Dialog add2 = s.addPlaylistDialog;
        ((EditText) add2.findViewById(R.id.server_name)).setText("New");
        ((EditText) add2.findViewById(R.id.server_url)).setText("http://tv.example/new.m3u");
        // Made visible first, so seeing it GONE proves the answer arrived.
        s.loadingBar.setVisibility(View.VISIBLE); // the answer hides it
        add2.findViewById(R.id.ok_button).performClick();
        assertTrue(Host.until(() -> sent != null && s.loadingBar.getVisibility() == View.GONE, 10000));
        // The add request nests the name and URL under "playlist", next to the activation code.
        assertEquals("New", sent.getJSONObject("playlist").getString("playlist_name"));
        assertEquals("http://tv.example/new.m3u", sent.getJSONObject("playlist").getString("url"));
        assertEquals("123456", sent.getString("activation_code"));
        // After the answer, both dialogs remain and the screen keeps running.
        assertTrue(add2.isShowing() && menu.isShowing());
        assertFalse(s.isFinishing());
        rec.stop(0);
    }
}
