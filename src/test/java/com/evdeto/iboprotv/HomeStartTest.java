/*
 * Exercises the home screen under Robolectric: the device check and its fallback addresses, the
 * activation dialog and its keyboard, the update download and install, the ticker, clock and
 * network icon, and phone, tablet and TV recognition. panels() turns the activation dialog into a
 * five-character visibility string, and answer() builds a successful licence answer whose expiry
 * is a number of days from now, so tests can call handlePlaylists or handleActivationResponse
 * directly. Failures come from pointing requests or playlists at DEAD. Asynchronous results are
 * awaited with Host.until, which drives the main looper. Several tests change static AppConfig
 * fields and shared preferences.
 */
package com.evdeto.iboprotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import c.e.a.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home screen: the device check, activation, update, ticker and clock, with the activation panel, update and device form rules. */
public class HomeStartTest extends HomeCase {
    /**
     * Loopback port 1, used wherever a request or playlist download has to fail; the tests then
     * wait for the resulting toast or fallback.
     */
    static final String DEAD = "http://127.0.0.1:1";
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Looks up the view in whichever activation dialog is current, because several tests replace
     * the dialog and a cached dialog would be the dismissed one.
     */
    View in(int id) {
        return home.activationDialog.findViewById(id);
    }

    /** Which of the dialog's panels show: code, active code, empty, loading, expire. */
    String panels() {
        // The order fixes the string positions (code, active code, empty, loading, expire), so
        // "10000" means only the code panel shows and "00010" means only loading.
        int[] ids = {R.id.no_playlist_layout, R.id.active_code_layout, R.id.empty_playlist_layout, R.id.loading_layout, R.id.expire_layout};
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both give '0'.
            out.append(in(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return out.toString();
    }

    /**
     * The long literal makes the product long, so large offsets cannot overflow int; day(-1) is
     * yesterday and day(0) today, formatted in the JVM's default time zone.
     */
    static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * A "success" answer whose expire_date is day(expiresInDays) and whose playlists hold one
     * {"url": ...} object per argument; with no urls the list is empty, which the activation test
     * uses to reach the empty panel.
     */
    static JSONObject answer(int expiresInDays, String... urls) throws Exception {
        JSONArray list = new JSONArray();
        for (String url : urls) {
            list.put(new JSONObject().put("url", url));
        }
        return new JSONObject().put("status", "success").put("expire_date", day(expiresInDays)).put("playlists", list);
    }

    // The device check shows the activation dialog with the MAC; behind the licence the saved playlist
    // is selected, else the first; a failed check goes to the dash lookup, then to the Firebase domain.
    @Test
    public void startUpChecksTheDevice() throws Exception {
        start("tv");
        assertEquals("10000", panels());
        assertFalse(home.macAddress.isEmpty());
        assertEquals(home.getString(R.string.your_mac_address) + home.macAddress, ((TextView) in(R.id.mac_id_tv)).getText().toString());
        JSONObject answer = answer(5, DEAD + "/a.m3u", DEAD + "/b.m3u");
        // No playlist is saved yet, so the first URL, a.m3u, is selected; it points at DEAD, so
        // loading it ends in the playlist_error toast.
        home.handlePlaylists(answer, answer.getJSONArray("playlists"));
        assertEquals(DEAD + "/a.m3u", home.selectedPlaylist.url);
        assertTrue(Host.until(() -> toasted(R.string.playlist_error), 5000));
        // Saving b.m3u under the activated-playlist preference makes the same answer select the
        // second entry instead of the first.
        home.getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit()
                .putString("Server_Activated_Playlist_Pref_Name", DEAD + "/b.m3u").commit();
        home.handlePlaylists(answer, answer.getJSONArray("playlists"));
        assertEquals(DEAD + "/b.m3u", home.selectedPlaylist.url);
        // The working API address that each fallback must end up restoring into
        // AppConfig.apiDomain.
        String api = AppConfig.serverBase + "/api";
        AppConfig.apiDomain = DEAD;
        // With only apiDomain dead, the dash lookup recovers the address and retryCount stays 0.
        fallBack(api);
        assertEquals(0, home.retryCount);
        AppConfig.apiDomain = DEAD;
        // With the dash lookup dead too, recovery goes through the Firebase domain, which ends as
        // the API address, and retryCount rises to 1.
        AppConfig.domainLookupUrl = DEAD + "/dash";
        fallBack(api);
        assertEquals(api, AppConfig.firebaseDomain);
        assertEquals(1, home.retryCount);
    }

    /** A failed device check reaches the API at its fallback address, and the refusal shows the code panel. */
    void fallBack(String api) {
        // Kept so the wait below can tell a newly built dialog from the dismissed one.
        Dialog before = home.activationDialog;
        before.dismiss();
        // DEAD plus the device-check path makes the first request fail and starts the fallback
        // chain.
        home.checkActivation(DEAD + AppConfig.checkDevicePath);
        // Waits up to 8 s for the restored API address and a new dialog that is showing; both must
        // hold at once.
        assertTrue(Host.until(() -> api.equals(AppConfig.apiDomain) && home.activationDialog != before
                && home.activationDialog.isShowing(), 8000));
        assertEquals("10000", panels());
        assertEquals(home.getString(R.string.your_mac_address) + home.macAddress, ((TextView) in(R.id.mac_id_tv)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.connecting_indicator).getVisibility());
    }

    // The keyboard types the code, OK sends it and the server's refusal is toasted on the code panel;
    // success saves the code and loads the playlists; reload re-checks; exit closes the app.
    @Test
    public void activationCodeIsTypedAndSent() throws Exception {
        start("tv");
        in(R.id.enter_code_bt).performClick();
        assertEquals("01000", panels());
        FullKeyboardParentControl keyboard = home.keyboard;
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Keys are found by their tags; DEL removes the 7, so the code becomes "AB1", and OK sends
        // it.
        for (String key : new String[]{"A", "B", "7", "DEL", "1", "OK"}) {
            keyboard.findViewWithTag(key).performClick();
        }
        assertEquals("AB1", home.activationCode);
        // While the request is pending, only the loading panel shows.
        assertEquals("00010", panels());
        assertTrue(Host.until(() -> "Activation code refused".equals(toast()), 5000));
        assertEquals("01000", panels());
        // A success answer with no playlists moves to the empty panel and stores the code under
        // "codeis" in activecodeportalpref.
        home.handleActivationResponse(answer(5));
        assertEquals("00100", panels());
        assertEquals("AB1", home.getSharedPreferences("activecodeportalpref", 0).getString("codeis", ""));
        Dialog first = home.activationDialog;
        in(R.id.reload_empty_bt).performClick();
        // Reload first shows loading, then the re-check opens a new dialog on the code panel.
        assertEquals("00010", panels());
        assertTrue(Host.until(() -> home.activationDialog != first && home.activationDialog.isShowing(), 5000));
        assertEquals("10000", panels());
        // A success answer with a playlist closes the dialog and makes that playlist the portal
        // address; DEAD then makes its load fail with the playlist_error toast.
        home.handleActivationResponse(answer(5, DEAD + "/a.m3u"));
        assertFalse(home.activationDialog.isShowing());
        assertEquals(DEAD + "/a.m3u", AppConfig.portalUrl);
        assertTrue(Host.until(() -> toasted(R.string.playlist_error), 5000));
        in(R.id.exit_bt).performClick();
        assertTrue(home.isFinishing());
    }

    // Rule: the dialog's panels: an empty code is refused, back returns to the code panel,
    // "empty" shows the code, a past expiry date shows the expire panel (today is not past).
    @Test
    public void activationPanelsSwitch() throws Exception {
        start("phone");
        in(R.id.enter_code_bt).performClick();
        home.keyboard.findViewWithTag("OK").performClick();
        assertTrue(toasted(R.string.field_cannot_empty));
        assertEquals("01000", panels());
        home.keyboard.findViewWithTag("BACK").performClick();
        assertEquals("10000", panels());
        home.activationCode = "XY";
        home.showActivationDialog("empty");
        assertEquals("00100", panels());
        assertEquals("Your Current Code: XY", ((TextView) in(R.id.active_code_tv)).getText().toString());
        // An expiry of yesterday shows the expire panel, with the date appended to the expire_tv
        // text, and selects nothing.
        JSONObject answer = answer(-1, xtream("demo"));
        home.handlePlaylists(answer, answer.getJSONArray("playlists"));
        assertEquals("00001", panels());
        assertEquals(home.getString(R.string.expire_tv) + day(-1), ((TextView) in(R.id.expire_tv)).getText().toString());
        assertNull(home.selectedPlaylist);
        // An expiry of today does not count as past, so the playlist is selected and its load is
        // tried.
        answer = answer(0, DEAD + "/a.m3u");
        home.handlePlaylists(answer, answer.getJSONArray("playlists"));
        assertEquals(DEAD + "/a.m3u", home.selectedPlaylist.url);
        assertTrue(Host.until(() -> toasted(R.string.playlist_error), 5000));
    }

    // Update: no update for the current version; an older one asks for storage, a refusal is toasted,
    // a grant downloads the APK with a progress dialog and goes on to the install.
    @Test
    public void updateOfferedOnlyForAnOlderVersion() throws Exception {
        start("tv");
        // The current version gets no update, so after 1.5 s of looper time no permission has been
        // requested.
        home.checkForUpdate(AppConfig.updateCheckPath + AppConfig.appVersion);
        Host.run(1500);
        assertNull(shadowOf(home).getLastRequestedPermission());
        // Version 0.1 is older, so storage permission is requested with request code 4123 and the
        // APK address is taken from the answer.
        home.checkForUpdate(AppConfig.updateCheckPath + "0.1");
        assertTrue(Host.until(() -> shadowOf(home).getLastRequestedPermission() != null, 5000));
        assertEquals(4123, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(AppConfig.serverBase + "/app.apk", home.apkUrl);
        // With the rationale flag set, the denial is answered by the oops_you_denied_permission
        // toast.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        home.onRequestPermissionsResult(4123, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(toasted(R.string.oops_you_denied_permission));
        // The grant is recorded in the application before the result is delivered; the download
        // then starts behind a ProgressDialog.
        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(4123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Host.dialog() instanceof ProgressDialog);
        // The install path first opens the unknown-app-sources settings screen; peek leaves that
        // intent queued for receiveResult below.
        assertTrue(Host.until(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction());
        }, 6000));
        // The progress dialog reaches 100, and the saved app.apk holds exactly the body the server
        // sent.
        assertTrue(Host.until(() -> home.apkTask.progressDialog.getProgress() == 100, 3000));
        assertEquals("stand-in apk\n", new String(java.nio.file.Files.readAllBytes(new File(home.apkDirectory, "app.apk").toPath())));
        // Once installs are allowed, the settings result leads to an install intent with the APK
        // MIME type.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // The update offered through Firebase: "isupdate" yes with a newer "ver" asks for storage to download the APK.
    @Test
    public void firebaseOffersANewerVersion() throws Exception {
        // The server's appData is shared by all tests, so the finally block restores "no" and
        // "1.0" even when an assertion fails.
        JSONObject firebase = Host.server.appData.getJSONObject("firebase");
        firebase.put("isupdate", "yes").put("ver", "2.0");
        try {
            start("tv");
            assertTrue(Host.until(() -> shadowOf(home).getLastRequestedPermission() != null, 5000));
            assertEquals(AppConfig.serverBase + "/app.apk", home.apkUrl);
        } finally {
            firebase.put("isupdate", "no").put("ver", "1.0");
        }
    }

    // Contact ticker, clock and date, network icon following the network, back twice exits.
    @Test
    public void tickerClockNetworkAndBackTwice() {
        start("tv");
        TextView ticker = home.findViewById(R.id.scrollText);
        assertTrue(Host.until(() -> ticker.getText().toString().startsWith("Welcome"), 5000));
        assertEquals("support@example.com", ((TextView) home.findViewById(R.id.email_con)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) home.findViewById(R.id.phone_con)).getText().toString());
        // The date is today as dd/MM/yyyy; the time is two-digit hours and minutes, then a space
        // and a suffix.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), home.dateText.getText().toString());
        assertTrue(home.timeText.getText().toString().matches("\\d\\d:\\d\\d .+"));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network plus the connectivity broadcast switches the icon to wifi_net;
        // 200 ms of looper time lets the receiver run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.run(200);
        assertEquals(R.drawable.wifi_net, shadowOf(home.connectionIcon.getDrawable()).getCreatedFromResId());
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.run(200);
        assertEquals(R.drawable.nonetwork, shadowOf(home.connectionIcon.getDrawable()).getCreatedFromResId());
        boolean[] exited = {false};
        // The exit action is replaced by a flag so the test can see it run.
        home.exitRunnable = () -> exited[0] = true;
        // The first back press only toasts; the second finishes the activity and runs
        // exitRunnable.
        home.onBackPressed();
        assertTrue(toasted(R.string.press_back_again_to_exit));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(Host.until(() -> exited[0], 3000));
    }

    // Rule: the form picks the screen family: television mode at tvdpi/xhdpi is a TV, sw600dp a tablet, else a phone.
    @Test
    public void deviceFormIsRecognised() {
        String[] forms = {"phone", "tablet", "tv"};
        String found = "";
        for (String form : forms) {
            // Each form sets its qualifiers before a new activity is built, so isTablet and the TV
            // check see that form's configuration.
            Host.form(form);
            HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Collects "form=isTablet/isTv" for each form, for example "tablet=true/false".
            found += form + "=" + h.isTablet + "/" + HomeActivity.isTvDevice(h.uiModeManager, h.displayMetrics.densityDpi) + " ";
        }
        assertEquals("phone=false/false tablet=true/false tv=false/true ", found);
        // The loop ends with "tv", so the UI mode is still television here and only the density
        // decides: 213 (tvdpi) passes and 160 does not.
        UiModeManager tv = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        assertTrue(HomeActivity.isTvDevice(tv, 213));
        assertFalse(HomeActivity.isTvDevice(tv, 160));
    }
}
