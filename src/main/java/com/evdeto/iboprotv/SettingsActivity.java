/*
 * Lists the playlists that the backend reports for this device's hardware address and activates
 * the one the user picks. Picking a playlist either downloads it directly or logs in with its
 * stored username and password, and either way the screen ends by returning a result and closing.
 * onCreate picks a layout and adapter for TV, tablet or phone, binds the shared `servers` vector
 * and calls fetchServerList. If that fails, fetchDashUrl looks up a new API base and
 * loadServerData fetches the list again, and handleServerList fills the vector. A login runs
 * ServerResolveTask, then authenticateUser; on a request error it runs verifyCredentials, and if
 * that errors too it falls back to PlaylistLoadTask. The flows share state through static
 * AppConfig fields, the static content caches, and two preference files that hold the activation
 * code and the active playlist URL.
 */
package com.evdeto.iboprotv;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import c.d.a.a.j1.PayloadCipher;
import c.e.a.AppConfig;
import c.e.a.ContentCache;
import c.e.a.MacAddressHelper;
import c.e.a.ConnectionTypeHelper;
import c.e.a.PlaylistDownloader;
import c.e.a.TabletServerAdapter;
import c.e.a.b.MobileServerAdapter;
import c.e.a.b.TvServerAdapter;
import c.e.a.l.DatabaseHelper;
import c.e.a.v2.CategoryItem;
import c.e.a.v2.EpisodeItem;
import c.e.a.v2.FavoriteItem;
import c.e.a.v2.LiveCategory;
import c.e.a.v2.LiveStream;
import c.e.a.v2.Playlist;
import c.e.a.v2.RecentItem;
import c.e.a.v2.SeasonItem;
import c.e.a.v2.SeriesCategory;
import c.e.a.v2.SeriesItem;
import c.e.a.v2.VodCategory;
import c.e.a.v2.VodItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the fetched playlists and the current selection in instance fields. onCreate creates only
 * one of the three adapters, matching the layout it chose. Every later refresh repeats the TV,
 * tablet and phone test to decide which adapter to notify, so the two choices must stay in step.
 */
public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = "SettingsActivity";

    // UI
    public TextView deviceIdText;
    /**
     * Shows the activation code saved under "codeis". addCustomPlaylist and removePlaylist read
     * that same preference key.
     */
    public TextView activeCodeText;
    /**
     * Bound only when showPlaylistOptions builds its dialog, so it is null until the options
     * dialog has been opened once. Every use in the request callbacks checks for null first.
     */
    public ProgressBar loadingBar;
    /**
     * The grid that shows `servers`. Its positions are the indexes used by the click, long-click
     * and menu-key handlers.
     */
    public GridView serverList;
    public TextView networkStatusText;
    public TextView networkTypeText;
    /**
     * Static, so every instance of this activity shares it. onCreate and networkPoller both set
     * its image.
     */
    public static ImageView networkIcon;
    public RelativeLayout topLayout;
    public DisplayMetrics displayMetrics;
    /**
     * Read from a resource flag, so its value comes from the resource qualifiers that apply to the
     * current device configuration.
     */
    public boolean isTablet;

    // Adapters (only one active at a time depending on device type)
    public TabletServerAdapter serverAdapterTablet;
    public TvServerAdapter serverAdapterTv;
    public MobileServerAdapter serverAdapterMobile;

    // Dialogs
    public Dialog addPlaylistDialog;
    /**
     * Each is created fresh when its dialog opens. The add and remove success callbacks dismiss
     * whichever is still showing before the screen finishes.
     */
    public Dialog playlistOptionsDialog;

    // Data
    public Playlist selectedServer;
    /**
     * Form fields for the two login requests. activateServer rebuilds them, and getParams in both
     * requests returns null while this is unset.
     */
    public HashMap<String, String> requestParams;
    /**
     * Stays empty if reading the hardware address fails in onCreate. It is sent as "mac_address"
     * in every encrypted API payload.
     */
    public String macAddress = "";
    /**
     * Backs the adapter. handleServerList only appends to it; it is emptied once in onCreate
     * before any fetch starts.
     */
    public Vector<Playlist> servers = new Vector<>();
    /**
     * Position last reported by the grid's item-selected listener.
     */
    public int selectedIndex;
    /**
     * Position of the playlist whose url matches the saved active URL. It stays 0 when nothing
     * matches and is used as the grid's initial selection.
     */
    public int activeServerIndex = 0;

    // Blocks item click while a long-press is active to prevent double-fire
    public boolean itemClickBlocked = false;

    // ── Network ───────────────────────────────────────────────────────────────

    public String networkName = "";
    public String connectionState = "";

    /**
     * Checks connectivity and reposts itself every 1200 ms while disconnected and the screen is
     * open. Once connected, it sets the icon once and stops polling.
     */
    public Runnable networkPoller = new Runnable() {
        @Override
        public void run() {
            // isNetworkConnected returns true if any interface is CONNECTED, not only the default
            // network.
            boolean connected = isNetworkConnected(getApplication());
            // Polling goes on only while disconnected: each run schedules the next one 1200 ms
            // later. The isDestroyed check ends the loop once the activity is gone.
            if (!connected && !isDestroyed()) new Handler().postDelayed(networkPoller, 1200L);

            // Uses the same icon mapping as onCreate: "wifi" shows the wifi icon, "eth" the
            // ethernet icon, and any other string shows no network. Once a run sees a connection,
            // no further run is scheduled.
            if (connected) {
                String type = ConnectionTypeHelper.getConnectionType(SettingsActivity.this);
                if      (type.equalsIgnoreCase("wifi")) networkIcon.setImageResource(R.drawable.wifi_net);
                else if (type.equalsIgnoreCase("eth"))  networkIcon.setImageResource(R.drawable.ethernet_net);
                else networkIcon.setImageResource(R.drawable.nonetwork);
            }
        }
    };

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource boolean, so tablet detection follows the resource qualifiers rather than a
        // runtime measurement.
        isTablet        = getResources().getBoolean(R.bool.isTablet);
        displayMetrics  = new DisplayMetrics();
        // Fills displayMetrics. Its densityDpi is the value passed to every
        // HomeActivity.isTvDevice call in this class.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d(TAG, "onCreate: " + isTablet + " " + displayMetrics.densityDpi
               + " " + displayMetrics.density + " " + displayMetrics.widthPixels
               + " " + displayMetrics.heightPixels);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // TV is tested first, so a TV device gets the TV layout even if isTablet is true. The
        // adapter choice below repeats this order so layout and adapter match.
        if      (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) setContentView(R.layout.activity_tv_servers);
        else if (isTablet)                                                           setContentView(R.layout.activity_servers);
        else                                                                         setContentView(R.layout.activity_servers_mobile);

        try {
            // Assigned before the image load starts, because the Glide callbacks and the catch
            // block below all write to topLayout.
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // While the image loads, when it fails and on any exception during setup the plain
            // settings color shows.
            Glide.with(this).load(R.drawable.def_background11).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    topLayout.setBackground(drawable);
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(Drawable drawable) {}
            });
        } catch (Exception ex) {
            topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            ex.printStackTrace();
        }

        // On tablets the action bar is hidden and the system UI listener below re-hides system
        // bars. Phones and TVs only get fullscreen and keep-screen-on flags.
        if (isTablet) {
            getWindow().addFlags(1024); // FLAG_FULLSCREEN
            getWindow().getDecorView().setSystemUiVisibility(8);
            // This is the framework action bar, not the AppCompat one. It is null-checked because
            // the theme may provide none.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) actionBar.hide();
            int sdkVersion = Build.VERSION.SDK_INT;
            HomeActivity.hideSystemUi(this);
            // reapplyFullscreen is called from the UI visibility listener below
        } else {
            getWindow().addFlags(1024); // FLAG_FULLSCREEN
            getWindow().addFlags(128);  // FLAG_KEEP_SCREEN_ON
        }

        ((TextView) findViewById(R.id.settings_text))
                .setTypeface(Typeface.createFromAsset(getAssets(), "santor.otf"));

        // The saved active playlist is matched again in handleServerList after the list arrives.
        activeServerIndex = 0;

        // Device ID
        try {
            // The first address the helper returns becomes the device id. If this throws,
            // macAddress stays empty and later payloads carry an empty "mac_address".
            String[] ids = MacAddressHelper.getMacAddresses(this);
            macAddress = ids.length > 1 ? ids[0] : ids[0];
        } catch (Exception e) { e.printStackTrace(); }

        // Runs before fetchServerList below, which encrypts its payload with PayloadCipher. A
        // failure here is only logged.
        try { PayloadCipher.init(); } catch (Exception e) { e.printStackTrace(); }

        serverList     = (GridView) findViewById(R.id.server_list);
        networkStatusText = (TextView) findViewById(R.id.net_status);
        networkTypeText   = (TextView) findViewById(R.id.net_type);
        networkIcon       = (ImageView) findViewById(R.id.net_iv);

        // Network info initialised from current state
        try {
            // Sets only the initial label and the icon background. Network types other than Wi-Fi
            // and Ethernet leave both unchanged.
            NetworkInfo active = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
            if (active != null) {
                if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkName = getResources().getString(R.string.wlan);
                    networkIcon.setBackgroundResource(R.drawable.wifi_net);
                }
                if (active.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    networkName = getResources().getString(R.string.lan);
                    networkIcon.setBackgroundResource(R.drawable.ethernet_net);
                }
            }
            // Uses the any-interface test, so the text can read connected even when the active
            // network is null.
            connectionState = isNetworkConnected(this)
                    ? getResources().getString(R.string.connected)
                    : getResources().getString(R.string.not_connected);
            networkStatusText.setText(connectionState);
            networkTypeText.setText(networkName);
        } catch (Exception e) { e.printStackTrace(); }

        // Sets the icon image, which is separate from the background set above. The poller later
        // updates this image once a connection appears.
        String netType = ConnectionTypeHelper.getConnectionType(this);
        if      (netType.equalsIgnoreCase("wifi")) networkIcon.setImageResource(R.drawable.wifi_net);
        else if (netType.equalsIgnoreCase("eth"))  networkIcon.setImageResource(R.drawable.ethernet_net);
        else                                       networkIcon.setImageResource(R.drawable.nonetwork);

        // The first poll runs 1200 ms after creation, whatever the connection state is now.
        new Handler().postDelayed(networkPoller, 1200L);

        // Emptied before the adapter wraps the vector, so handleServerList starts appending from
        // position 0.
        servers.clear();

        // Same device-class order as the layout choice. Only the adapter created here is non-null,
        // and every notify call repeats this test.
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            serverAdapterTv = new TvServerAdapter(this, servers);
            serverList.setAdapter(serverAdapterTv);
        } else if (isTablet) {
            serverAdapterTablet = new TabletServerAdapter(this, servers);
            serverList.setAdapter(serverAdapterTablet);
        } else {
            serverAdapterMobile = new MobileServerAdapter(this, servers);
            serverList.setAdapter(serverAdapterMobile);
        }
        serverList.invalidate();

        deviceIdText    = (TextView) findViewById(R.id.device_id);
        activeCodeText  = (TextView) findViewById(R.id.active_code_tv);

        // Calls the helper again for the label outside any try, so an exception here is not caught
        // inside onCreate. The text shows the first entry.
        String[] ids = MacAddressHelper.getMacAddresses(this);
        deviceIdText.setText("" + (ids.length > 1 ? ids[0] : ids[0]));

        // The activation code is kept under the "activecodeportalpref" file and the "codeis" key.
        // An empty value leaves the layout's default text.
        String saved = getSharedPreferences("activecodeportalpref", 0).getString("codeis", "");
        if (saved != null && !saved.isEmpty()) activeCodeText.setText(saved);

        // Kick off server list fetch
        try { fetchServerList(AppConfig.apiDomain + AppConfig.playlistsPath); }
        catch (Exception e) { e.printStackTrace(); }

        // Short-click → activate playlist
        serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A short click activates the playlist at that position. Which path runs depends on
            // whether the entry carries credentials.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Ignores clicks that arrive within 1100 ms of a long press; see the
                    // long-click handler.
                    if (itemClickBlocked) return;

                    // Clears the stored recent channel before switching playlists.
                    clearRecentChannels();
                    selectedServer = servers.get(position);

                    // A value counts as missing if it is null or the text "null". For example,
                    // username "null" with password "abc" takes the download path, not the login
                    // path.
                    boolean isGeneric = selectedServer.username == null || "null".equals(selectedServer.username)
                            || selectedServer.password == null || "null".equals(selectedServer.password);
                    if (isGeneric) {
                        // Download path: empty the caches, set portalUrl and playlistId to the
                        // entry's url with no credentials, and mark it active.
                        showLoading();
                        clearCaches();
                        AppConfig.portalUrl = selectedServer.url;
                        AppConfig.username = null;
                        AppConfig.password = null;
                        AppConfig.playlistId = selectedServer.url;
                        // Saving the url lets handleServerList select this entry again on the next
                        // visit. removePlaylist clears this value when it deletes the same url.
                        SharedPreferences.Editor ed = getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit();
                        ed.putString("Server_Activated_Playlist_Pref_Name", AppConfig.portalUrl);
                        ed.commit();
                        // Notifies the adapter created for this device class and redraws the
                        // visible rows.
                        if      (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) serverAdapterTv.notifyDataSetChanged();
                        else if (isTablet)                                                                                                serverAdapterTablet.notifyDataSetChanged();
                        else                                                                                                              serverAdapterMobile.notifyDataSetChanged();
                        serverList.invalidateViews();
                        // Downloads the playlistUrl field, not url. onPostExecute decides between
                        // success and error from the cache contents.
                        new PlaylistLoadTask().execute(selectedServer.playlistUrl);
                    } else {
                        // Login path: activateServer starts the redirect check and then the
                        // credential requests.
                        activateServer(selectedServer);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // Long-click → show playlist options
        serverList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press opens the options dialog for that entry and blocks short clicks for
            // 1100 ms.
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Log.d(TAG, "onItemLongClick: called...  ");
                    // Cleared by the delayed runnable below, so the block always ends about 1100
                    // ms after the long press.
                    itemClickBlocked = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() { itemClickBlocked = false; }
                    }, 1100L);

                    // Guarded so that an empty list cannot make the lookup throw.
                    if (servers != null && !servers.isEmpty())
                        showPlaylistOptions(servers.get(position));
                } catch (Exception e) { e.printStackTrace(); }
                // Returning false leaves the long press unconsumed, so the grid can still deliver
                // a click on release. The 1100 ms block above swallows that click.
                return false;
            }
        });

        // Only records the focused position, for example as D-pad focus moves over the grid.
        serverList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Re-apply fullscreen 2 s after any transient system UI reveal (tablet only)
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    // Registered on all devices, but reapplyFullscreen does something only when
                    // isTablet is true. On other devices the delayed call does nothing.
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // SYSTEM_UI_FLAG_FULLSCREEN = 4; if cleared, re-apply after delay
                        if ((visibility & 4) == 0) {
                            // Waits 2000 ms before hiding the bars again, so a bar the user swiped
                            // open stays visible briefly.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() { reapplyFullscreen(); }
                            }, 2000L);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    /**
     * The menu key opens the options dialog for the focused entry. It needs a non-empty list and a
     * real selection, since the grid returns -1 when nothing is selected.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_MENU
                    && servers != null && !servers.isEmpty()
                    && serverList.getSelectedItemPosition() != -1) {
                showPlaylistOptions(servers.get(serverList.getSelectedItemPosition()));
            }
        } catch (Exception e) { e.printStackTrace(); }
        // The key is always passed on, so the default handling, such as back, still runs after the
        // dialog opens.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Runs before onCreate. Every later use of the activity's base context goes through the
        // object PayloadCipher.wrap returns.
        super.attachBaseContext(PayloadCipher.wrap(context));
    }

    // ── API calls ─────────────────────────────────────────────────────────────

    /**
     * Requests the playlist list for this device; on failure the API base URL
     * is resolved again through fetchDashUrl.
     */
    public final void fetchServerList(String url) {
        // The payload is encrypted and sent as the only field, "data". handleServerList expects
        // the reply to be wrapped the same way.
        try {
            JSONObject payload = new JSONObject();
            payload.put("mac_address", macAddress);
            payload.put("app_type",    AppConfig.appType);
            payload.put("version",     AppConfig.appVersion);

            String encrypted = PayloadCipher.encrypt(payload);
            JSONObject body  = new JSONObject();
            body.put("data", encrypted);

            // The indicator is hidden by handleServerList on success, or by the error paths below.
            showLoading();
            // A new request queue is created on each call; the queue is not kept in a field.
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // handleServerList rethrows decrypt and parse errors. An unreadable
                            // reply therefore takes the same fallback as a network error:
                            // fetchDashUrl is called to look up a new base.
                            try { handleServerList(response); }
                            catch (Exception e) {
                                fetchDashUrl();
                                hideLoading();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            // Any Volley error, including a timeout under the default retry
                            // policy, starts the base-URL lookup.
                            fetchDashUrl();
                            err.printStackTrace();
                            hideLoading();
                        }
                    }) {
                // The JSON body is sent with an explicit UTF-8 JSON content type.
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> h = new HashMap<>();
                    h.put("Content-Type", "application/json; charset=utf-8");
                    return h;
                }
            };
            // Caching is off, so each visit asks the server again.
            req.setShouldCache(false);
            queue.add(req);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Requests the playlist list from the given URL with a longer timeout. */
    public final void loadServerData(String url) {
        // Same request as fetchServerList, but a failure here does not call fetchDashUrl. This
        // keeps the fetchDashUrl to loadServerData chain from repeating itself.
        try {
            JSONObject payload = new JSONObject();
            payload.put("mac_address", macAddress);
            payload.put("app_type",    AppConfig.appType);
            payload.put("version",     AppConfig.appVersion);

            String encrypted = PayloadCipher.encrypt(payload);
            JSONObject body  = new JSONObject();
            body.put("data", encrypted);

            Log.d(TAG, "loadAllApiData: " + url);
            Log.d(TAG, "loadAllApiData: " + payload.toString());
            Log.d(TAG, "loadAllApiData: " + encrypted.toString());
            Log.d(TAG, "loadAllApiData: " + body.toString());

            // Hidden again by handleServerList or by either failure branch below.
            showLoading();
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A bad reply only hides the indicator; no other base URL is tried.
                            try { handleServerList(response); }
                            catch (Exception e) { hideLoading(); e.printStackTrace(); }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            err.printStackTrace();
                            hideLoading();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> h = new HashMap<>();
                    h.put("Content-Type", "application/json; charset=utf-8");
                    return h;
                }
            };
            // With a 9000 ms timeout, one retry and a backoff of 1.0, the first attempt waits 9000
            // ms and the retry waits 18000 ms, since Volley adds timeout times backoff on each
            // retry.
            req.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0F));
            req.setShouldCache(false);
            queue.add(req);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * GET on AppConfig.dashApiUrl that returns {"url":"..."}; that URL (or the
     * fire URL as fallback) becomes the API base for loadServerData.
     */
    public final void fetchDashUrl() {
        // Takes no arguments and uses the static dashApiUrl. Its only effect on success is to
        // reassign AppConfig.apiDomain and call loadServerData.
        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest req = new StringRequest(Request.Method.GET, AppConfig.dashApiUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // A reply that is not JSON, or has no "url" key, throws here and
                                // is caught below, so no request follows.
                                String dashUrl = new JSONObject(response).getString("url");

                                // A non-empty "url" is preferred over firebaseDomain. If neither is
                                // usable, no further request is made.
                                if (dashUrl != null && !dashUrl.isEmpty()) {
                                    Log.d(TAG, "run: via dash...");
                                    // apiDomain is static and stays changed. The add and remove
                                    // endpoints built later in showPlaylistOptions use this new
                                    // base too.
                                    AppConfig.apiDomain = dashUrl;
                                    loadServerData(AppConfig.apiDomain + AppConfig.playlistsPath);
                                } else if (AppConfig.firebaseDomain != null && !AppConfig.firebaseDomain.isEmpty()) {
                                    Log.d(TAG, "run: via fire...");
                                    AppConfig.apiDomain = AppConfig.firebaseDomain;
                                    loadServerData(AppConfig.apiDomain + AppConfig.playlistsPath);
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            err.printStackTrace();
                            // On a request error, only firebaseDomain is tried.
                            if (AppConfig.firebaseDomain != null && !AppConfig.firebaseDomain.isEmpty()) {
                                Log.d(TAG, "run: via fire...");
                                AppConfig.apiDomain = AppConfig.firebaseDomain;
                                loadServerData(AppConfig.apiDomain + AppConfig.playlistsPath);
                            }
                        }
                    });
            // Caching is off so that a changed base URL is seen on the next lookup.
            req.setShouldCache(false);
            queue.add(req);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Parses the decrypted server list response. If the account has no own
     * playlist, returns to Home after a short delay; otherwise builds the
     * Playlist vector, marks the active server, and updates the adapter.
     * A response that does not decrypt or parse is thrown to the caller.
     */
    public final void handleServerList(JSONObject response) throws Exception {
        try {
            // Hidden first, so the indicator goes away even when decrypting or parsing below
            // throws.
            hideLoading();
            // The reply holds the encrypted document under "data". A missing key or a failed
            // decrypt propagates to the caller's fallback.
            String decrypted = PayloadCipher.decrypt(response.getString("data"));
            JSONObject obj   = new JSONObject(decrypted);

            try {
                // Optional field. If it is missing, the error is logged and the previous
                // activationExpireDate stays.
                AppConfig.activationExpireDate = obj.getString("expire_date");
                Log.d(TAG, "onResponse:::: " + AppConfig.activationExpireDate);
            } catch (Exception e) { e.printStackTrace(); }

            // Only an explicit false goes back to Home; a missing flag carries on to the list.
            if (obj.has("has_own_playlist") && !obj.getBoolean("has_own_playlist")) {
                // User has no own playlist — navigate back to Home after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingsActivity.this,
                                getResources().getString(R.string.take_to_home),
                                Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(SettingsActivity.this, HomeActivity.class);
                        // NEW_TASK with CLEAR_TASK starts Home in a fresh task and removes this
                        // screen and the activities below it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }, 2000L);
                // Returns before "urls" is read, so the grid stays empty during the 2000 ms before
                // Home starts.
                return;
            }

            // A reply without "urls" changes nothing and does not refresh the grid.
            if (obj.has("urls")) {
                JSONArray urls = obj.getJSONArray("urls");
                // The saved url decides which entry is selected at first. It is written by both
                // activation paths and cleared by removePlaylist.
                String activeName = getSharedPreferences("Server_Activated_Playlist_Pref", 0)
                        .getString("Server_Activated_Playlist_Pref_Name", "");
                // The loop index equals the grid position only when servers was empty before this
                // call. If several entries share the saved url, the last one wins. For three
                // entries where the second matches, activeServerIndex becomes 1.
                for (int i = 0; i < urls.length(); i++) {
                    Playlist server = Playlist.fromJson(urls.getJSONObject(i));
                    servers.add(server);
                    if (activeName != null && !activeName.isEmpty()
                            && server.url.equals(activeName))
                        activeServerIndex = i;
                }
                if      (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) serverAdapterTv.notifyDataSetChanged();
                else if (isTablet)                                                                                                serverAdapterTablet.notifyDataSetChanged();
                else                                                                                                              serverAdapterMobile.notifyDataSetChanged();
                serverList.invalidateViews();
                // Focus is requested before the selection is set, so D-pad devices start on the
                // active playlist.
                serverList.requestFocus();
                serverList.setSelection(activeServerIndex);
            }
        } catch (Exception e) { throw e; }
    }

    /**
     * Starts a credential login: it clears the caches, publishes the entry's url and credentials
     * in AppConfig, saves the url as active and builds the form fields. Redirect resolution then
     * runs on a pool thread, and ServerResolveTask.onPostExecute calls authenticateUser.
     */
    public final void activateServer(Playlist server) {
        try {
            showLoading();
            // The caches are emptied before the login starts, so screens that read them see
            // nothing from the previous playlist.
            clearCaches();
            AppConfig.portalUrl = server.url;
            AppConfig.username = server.username;
            AppConfig.password = server.password;
            // originalPortalUrl holds the URL from before redirect resolution. If authenticateUser
            // fails, it restores portalUrl from this value and retries through verifyCredentials.
            AppConfig.originalPortalUrl = AppConfig.playlistId = server.url;

            // Saved before any login answer, so the entry stays marked active even if every
            // request later fails.
            SharedPreferences.Editor ed = getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit();
            ed.putString("Server_Activated_Playlist_Pref_Name", AppConfig.portalUrl);
            ed.commit();

            // Replaced on each activation. Both login requests read it lazily through getParams
            // when Volley builds the body.
            requestParams = new HashMap<>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);

            // THREAD_POOL_EXECUTOR lets the redirect check run without waiting behind AsyncTasks
            // queued on the default serial executor, such as PlaylistLoadTask.
            new ServerResolveTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    AppConfig.portalUrl);
            // Set as soon as the task is scheduled, before the redirect check or any login reply.
            AppConfig.xtreamLoggedIn = true;
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * POSTs the form credentials to authUrl plus authPath and reads "user_info" and "server_info".
     * If auth is "0" or the status is Expired, it shows a toast and stays. Otherwise it stores the
     * expiry and finishes with "loadtv"="yes". Any request error restores the original url and
     * hands over to verifyCredentials.
     */
    public final void authenticateUser(String authUrl) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest req = new StringRequest(Request.Method.POST, authUrl + AppConfig.authPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject userInfo;
                        try {
                            // Shown again because ServerResolveTask's path may already have hidden
                            // the indicator. Each exit below hides it.
                            showLoading();
                            JSONObject root = new JSONObject(response);
                            // "user_info" is required. If it is missing, the outer catch hides the
                            // indicator and the screen stays open.
                            userInfo = root.getJSONObject("user_info");
                            // A missing or malformed server_info is ignored. streamBaseUrl and
                            // serverTimezone then keep their previous values.
                            try {
                                JSONObject serverInfo = root.getJSONObject("server_info");
                                String protocol = serverInfo.getString("server_protocol");
                                boolean isHttp = protocol.equals("http");
                                if (isHttp) {
                                    AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url")
                                            + ":" + serverInfo.getString("port");
                                } else if (protocol.equals("https")) {
                                    AppConfig.streamBaseUrl = "https://" + serverInfo.getString("url")
                                            + ":" + serverInfo.getString("https_port");
                                } else {
                                    AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url")
                                            + ":" + serverInfo.getString("port");
                                }
                                try {
                                    // Optional. If it is missing, the error is logged and the
                                    // earlier serverTimezone stays.
                                    AppConfig.serverTimezone = serverInfo.getString("timezone");
                                } catch (Exception e) { e.printStackTrace(); }
                            } catch (Exception e) { e.printStackTrace(); }

                            // auth is compared as text, so "0" rejects the login. The screen stays
                            // open for another try.
                            if (userInfo.getString("auth").equals("0")) {
                                hideLoading();
                                Toast.makeText(SettingsActivity.this,
                                        getResources().getString(R.string.incorrect_up),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The comparison ignores case, so "expired" is rejected too.
                            if (userInfo.getString("status").equalsIgnoreCase("Expired")) {
                                hideLoading();
                                Toast.makeText(SettingsActivity.this,
                                        getResources().getString(R.string.user_account_is_expired),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Success is announced before the expiry is parsed, so a malformed
                            // expiry still ends in the finish below.
                            Toast.makeText(SettingsActivity.this,
                                    getResources().getString(R.string.user_successfully_added),
                                    Toast.LENGTH_LONG).show();

                            try {
                                // If there is no "exp_date" key, expiryDate, daysLeft and the
                                // saved preference are all left as they were.
                                if (userInfo.has("exp_date")) {
                                    String expStr = "";
                                    // A JSON null exp_date is stored as "Unlimited". expStr then
                                    // stays empty, so daysLeft below becomes 0.
                                    if (userInfo.isNull("exp_date")) {
                                        SharedPreferences.Editor ed =
                                                getSharedPreferences("M3UPreferences", 0).edit();
                                        ed.putString(AppConfig.portalUrl, "Unlimited");
                                        ed.commit();
                                        AppConfig.expiryDate = "Unlimited";
                                    } else {
                                        // "exp_date" holds seconds and is multiplied by 1000 for
                                        // the Calendar; for example, "86400" becomes 86400000 ms.
                                        // A non-numeric value throws to the catch further down,
                                        // which also skips the adapter refresh.
                                        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                        cal.setTimeInMillis(
                                                Long.parseLong(userInfo.getString("exp_date")) * 1000L);
                                        // The long form is what gets shown and stored. expStr
                                        // keeps a yyyy-MM-dd copy for the day count below.
                                        String formatted = DateFormat.format(
                                                "EEEE dd, MMM yyyy", cal).toString();
                                        expStr = DateFormat.format(
                                                "yyyy-MM-dd", cal).toString();
                                        SharedPreferences.Editor ed =
                                                getSharedPreferences("M3UPreferences", 0).edit();
                                        // The expiry is stored under the current portalUrl. After
                                        // a redirect that key is the resolved URL; on the
                                        // verifyCredentials path it is the restored original.
                                        ed.putString(AppConfig.portalUrl, formatted);
                                        ed.commit();
                                        AppConfig.expiryDate = formatted;
                                    }

                                    try {
                                        // Both dates are reduced to yyyy-MM-dd and parsed back to
                                        // midnight, so the difference counts whole days. For
                                        // example, today on the 10th and expiry on the 13th of the
                                        // same month give 3. A past expiry gives a negative count.
                                        String today = DateFormat.format(
                                                "yyyy-MM-dd",
                                                Calendar.getInstance(Locale.ENGLISH)).toString();
                                        Log.d(TAG, "check org: " + today + " --- " + expStr);
                                        long days = 0L;
                                        if (!today.isEmpty() && !expStr.isEmpty()) {
                                            SimpleDateFormat sdf =
                                                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                            try {
                                                Date d1 = sdf.parse(today);
                                                Date d2 = sdf.parse(expStr);
                                                days = TimeUnit.DAYS.convert(
                                                        d2.getTime() - d1.getTime(),
                                                        TimeUnit.MILLISECONDS);
                                            } catch (ParseException e) { e.printStackTrace(); }
                                        }
                                        Log.d(TAG, "check org: " + days);
                                        // Stays 0 when expStr is empty, which covers the Unlimited
                                        // case, or when parsing fails.
                                        AppConfig.daysLeft = days;
                                    } catch (Exception e) { e.printStackTrace(); }
                                }

                                // Redraws the grid after a successful login, just before the
                                // screen finishes.
                                if      (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) serverAdapterTv.notifyDataSetChanged();
                                else if (isTablet)                                                                                                serverAdapterTablet.notifyDataSetChanged();
                                else                                                                                                              serverAdapterMobile.notifyDataSetChanged();
                                serverList.invalidateViews();
                            } catch (Exception e) { e.printStackTrace(); }

                            // The login is complete here. The caller gets RESULT_OK with
                            // "loadtv"="yes", and this screen closes.
                            hideLoading();
                            try {
                                Intent result = new Intent();
                                result.putExtra("loadtv", "yes");
                                setResult(AppCompatActivity.RESULT_OK, result);
                                finish();
                            } catch (Exception e) { e.printStackTrace(); }

                        } catch (Exception e) {
                            // A reply that is not JSON or lacks user_info ends here: the screen
                            // stays open and nothing is retried.
                            hideLoading();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        // On failure, portalUrl is restored from originalPortalUrl, which drops any
                        // URL taken from a redirect. The login is then tried again through
                        // verifyCredentials against that original URL.
                        hideLoading();
                        AppConfig.portalUrl = AppConfig.originalPortalUrl;
                        AppConfig.playlistId = AppConfig.originalPortalUrl;
                        verifyCredentials(AppConfig.playlistId);
                    }
                }) {
            // Returns a copy of requestParams. Null means Volley sends the request without a form
            // body.
            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) return null;
                Map<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) params.put(key, requestParams.get(key));
                return params;
            }

            // Sent as a form post, which matches the key-value pairs from getParams.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        // A 3000 ms timeout with one retry and backoff 1.0 gives 3000 ms, then 6000 ms. The error
        // branch runs only after both attempts fail.
        req.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
        req.setShouldCache(false);
        queue.add(req);
    }

    /**
     * Second login attempt against the pre-redirect url. A successful reply is handled exactly as
     * in authenticateUser. A request error here switches to a plain playlist download of
     * selectedServer with no credentials.
     */
    public final void verifyCredentials(String authUrl) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest req = new StringRequest(Request.Method.POST, authUrl + AppConfig.authPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject userInfo;
                        try {
                            // Shown again because authenticateUser's error branch hid the
                            // indicator before calling this method.
                            showLoading();
                            JSONObject root = new JSONObject(response);
                            userInfo = root.getJSONObject("user_info");
                            try {
                                JSONObject serverInfo = root.getJSONObject("server_info");
                                String protocol = serverInfo.getString("server_protocol");
                                boolean isHttp = protocol.equals("http");
                                if (isHttp) {
                                    AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url")
                                            + ":" + serverInfo.getString("port");
                                } else if (protocol.equals("https")) {
                                    AppConfig.streamBaseUrl = "https://" + serverInfo.getString("url")
                                            + ":" + serverInfo.getString("https_port");
                                } else {
                                    AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url")
                                            + ":" + serverInfo.getString("port");
                                }
                                try {
                                    AppConfig.serverTimezone = serverInfo.getString("timezone");
                                } catch (Exception e) { e.printStackTrace(); }
                            } catch (Exception e) { e.printStackTrace(); }

                            // Rejected credentials stop here with a toast; the download fallback
                            // is not tried, since that runs only on request errors.
                            if (userInfo.getString("auth").equals("0")) {
                                hideLoading();
                                Toast.makeText(SettingsActivity.this,
                                        getResources().getString(R.string.incorrect_up),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (userInfo.getString("status").equalsIgnoreCase("Expired")) {
                                hideLoading();
                                Toast.makeText(SettingsActivity.this,
                                        getResources().getString(R.string.user_account_is_expired),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            Toast.makeText(SettingsActivity.this,
                                    getResources().getString(R.string.user_successfully_added),
                                    Toast.LENGTH_LONG).show();

                            try {
                                if (userInfo.has("exp_date")) {
                                    // Stays empty for a null "exp_date", so the day count below
                                    // stays 0.
                                    String expStr = "";
                                    if (userInfo.isNull("exp_date")) {
                                        SharedPreferences.Editor ed =
                                                getSharedPreferences("M3UPreferences", 0).edit();
                                        ed.putString(AppConfig.portalUrl, "Unlimited");
                                        ed.commit();
                                        AppConfig.expiryDate = "Unlimited";
                                    } else {
                                        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                        cal.setTimeInMillis(
                                                Long.parseLong(userInfo.getString("exp_date")) * 1000L);
                                        String formatted = DateFormat.format(
                                                "EEEE dd, MMM yyyy", cal).toString();
                                        expStr = DateFormat.format(
                                                "yyyy-MM-dd", cal).toString();
                                        SharedPreferences.Editor ed =
                                                getSharedPreferences("M3UPreferences", 0).edit();
                                        ed.putString(AppConfig.portalUrl, formatted);
                                        ed.commit();
                                        AppConfig.expiryDate = formatted;
                                    }

                                    try {
                                        String today = DateFormat.format(
                                                "yyyy-MM-dd",
                                                Calendar.getInstance(Locale.ENGLISH)).toString();
                                        Log.d(TAG, "check org: " + today + " --- " + expStr);
                                        long days = 0L;
                                        if (!today.isEmpty() && !expStr.isEmpty()) {
                                            SimpleDateFormat sdf =
                                                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                            try {
                                                Date d1 = sdf.parse(today);
                                                Date d2 = sdf.parse(expStr);
                                                days = TimeUnit.DAYS.convert(
                                                        d2.getTime() - d1.getTime(),
                                                        TimeUnit.MILLISECONDS);
                                            } catch (ParseException e) { e.printStackTrace(); }
                                        }
                                        Log.d(TAG, "check org: " + days);
                                        // Same whole-day count as in authenticateUser, taken from
                                        // midnight to midnight.
                                        AppConfig.daysLeft = days;
                                    } catch (Exception e) { e.printStackTrace(); }
                                }

                                if      (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) serverAdapterTv.notifyDataSetChanged();
                                else if (isTablet)                                                                                                serverAdapterTablet.notifyDataSetChanged();
                                else                                                                                                              serverAdapterMobile.notifyDataSetChanged();
                                serverList.invalidateViews();
                            } catch (Exception e) { e.printStackTrace(); }

                            // Successful second attempt: the screen returns "loadtv"="yes" and
                            // closes.
                            hideLoading();
                            try {
                                Intent result = new Intent();
                                result.putExtra("loadtv", "yes");
                                setResult(AppCompatActivity.RESULT_OK, result);
                                finish();
                            } catch (Exception e) { e.printStackTrace(); }

                        } catch (Exception e) {
                            hideLoading();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        // Last fallback after both login requests failed. It repeats the download
                        // path of a short click for the playlist that started this chain.
                        try {
                            showLoading();
                            // The caches are emptied again because PlaylistLoadTask judges success
                            // by whether the m3u lists are non-empty.
                            clearCaches();
                            // If selectedServer is null, this throws and the catch below only logs
                            // it, leaving the indicator visible.
                            AppConfig.portalUrl = selectedServer.url;
                            AppConfig.username = null;
                            AppConfig.password = null;
                            AppConfig.playlistId = selectedServer.url;
                            // The url is saved as active here as well, so handleServerList selects
                            // it again on the next visit.
                            SharedPreferences.Editor ed = getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit();
                            ed.putString("Server_Activated_Playlist_Pref_Name", AppConfig.portalUrl);
                            ed.commit();
                            if      (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) serverAdapterTv.notifyDataSetChanged();
                            else if (isTablet)                                                                                                serverAdapterTablet.notifyDataSetChanged();
                            else                                                                                                              serverAdapterMobile.notifyDataSetChanged();
                            serverList.invalidateViews();
                            // Downloads the entry's playlistUrl; PlaylistLoadTask then finishes
                            // the screen or shows an error.
                            new PlaylistLoadTask().execute(selectedServer.playlistUrl);
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) return null;
                Map<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) params.put(key, requestParams.get(key));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        // A 10000 ms timeout with two retries and backoff 1.0 gives attempts of 10000, 20000 and
        // 40000 ms before the fallback runs.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0F));
        req.setShouldCache(false);
        queue.add(req);
    }

    /**
     * Sends a new playlist name and url to the endpoint passed as `url`. It needs a saved
     * activation code; without one it only shows an error toast. On a "success" status it closes
     * both dialogs and finishes with "loadtv"="comeback".
     */
    public final void addCustomPlaylist(final String url, final String name, final String serverUrl) {
        try {
            SharedPreferences prefs = getSharedPreferences("activecodeportalpref", 0);
            String code = prefs.getString("codeis", "");

            // An empty activation code stops the request before any payload is built.
            if (code == null || code.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                return;
            }

            // The user's entry is sent as a nested "playlist" object inside the encrypted payload.
            JSONObject playlistObj = new JSONObject();
            playlistObj.put("playlist_name", name);
            playlistObj.put("url",           serverUrl);

            JSONObject payload = new JSONObject();
            payload.put("mac_address",      macAddress);
            payload.put("app_type",         AppConfig.appType);
            payload.put("activation_code",  code);
            payload.put("playlist",         playlistObj);

            String encrypted = PayloadCipher.encrypt(payload);
            JSONObject body  = new JSONObject();
            body.put("data", encrypted);

            // Shows the screen indicator. The dialog's own bar is hidden separately in each
            // callback below.
            showLoading();
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Null-checked because loadingBar exists only after
                                // showPlaylistOptions has run.
                                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                                JSONObject result = new JSONObject(
                                        PayloadCipher.decrypt(response.getString("data")));
                                // Any status other than "success", or a missing status, returns
                                // here and leaves the dialogs open.
                                if (!result.has("status") || !result.getString("status").equals("success"))
                                    return;

                                // Both dialogs are closed before finish so that no open dialog
                                // window is left behind by the finishing activity.
                                if (addPlaylistDialog != null && addPlaylistDialog.isShowing())
                                    addPlaylistDialog.dismiss();
                                if (playlistOptionsDialog != null && playlistOptionsDialog.isShowing())
                                    playlistOptionsDialog.dismiss();

                                try {
                                    Intent i = new Intent();
                                    // "comeback" tells the caller that the list was changed,
                                    // whereas "yes" means a playlist was loaded.
                                    i.putExtra("loadtv", "comeback");
                                    setResult(AppCompatActivity.RESULT_OK, i);
                                    finish();
                                } catch (Exception e) { e.printStackTrace(); }

                            } catch (Exception e) {
                                hideLoading();
                                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            err.printStackTrace();
                            if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                            hideLoading();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> h = new HashMap<>();
                    h.put("Content-Type", "application/json; charset=utf-8");
                    return h;
                }
            };
            req.setShouldCache(false);
            queue.add(req);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Deletes a playlist by its id through the endpoint passed as `url`. It needs a saved
     * activation code and a non-empty id. A null playlist makes the check below throw, which is
     * only logged.
     */
    public final void removePlaylist(final String url, final Playlist playlist) {
        try {
            SharedPreferences prefs = getSharedPreferences("activecodeportalpref", 0);
            String code = prefs.getString("codeis", "");

            if (code == null || code.isEmpty() || playlist.id == null || playlist.id.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                return;
            }

            JSONObject payload = new JSONObject();
            payload.put("mac_address",     macAddress);
            payload.put("app_type",        AppConfig.appType);
            payload.put("activation_code", code);
            // The server identifies the entry by id; the url is used only to reset the saved
            // active playlist.
            payload.put("id",              playlist.id);

            String encrypted = PayloadCipher.encrypt(payload);
            JSONObject body  = new JSONObject();
            body.put("data", encrypted);

            // Shows the screen indicator; the dialog bar was already made visible by the remove
            // button.
            showLoading();
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                                JSONObject result = new JSONObject(
                                        PayloadCipher.decrypt(response.getString("data")));
                                // Any answer other than "success" returns here, and the options
                                // dialog stays open.
                                if (!result.has("status") || !result.getString("status").equals("success"))
                                    return;

                                // If the removed server was the active one, reset the pref
                                SharedPreferences sp = getSharedPreferences("Server_Activated_Playlist_Pref", 0);
                                // The active playlist is stored by url, so the check below
                                // compares urls rather than ids.
                                String active = sp.getString("Server_Activated_Playlist_Pref_Name", "");
                                if (active != null && !active.isEmpty() && playlist != null && playlist.url != null) {
                                    Log.d(TAG, "onResponse: " + active + " " + playlist.url);
                                    if (active.equals(playlist.url)) {
                                        SharedPreferences.Editor ed = sp.edit();
                                        // Cleared to empty, so the next handleServerList matches
                                        // nothing and selects position 0.
                                        ed.putString("Server_Activated_Playlist_Pref_Name", "");
                                        ed.commit();
                                    }
                                }

                                if (playlistOptionsDialog != null && playlistOptionsDialog.isShowing())
                                    playlistOptionsDialog.dismiss();

                                try {
                                    Intent i = new Intent();
                                    // Same "comeback" result as adding a playlist, so the caller
                                    // reloads the list.
                                    i.putExtra("loadtv", "comeback");
                                    setResult(AppCompatActivity.RESULT_OK, i);
                                    finish();
                                } catch (Exception e) { e.printStackTrace(); }

                            } catch (Exception e) {
                                hideLoading();
                                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            err.printStackTrace();
                            if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                            hideLoading();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> h = new HashMap<>();
                    h.put("Content-Type", "application/json; charset=utf-8");
                    return h;
                }
            };
            req.setShouldCache(false);
            queue.add(req);
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ── UI helpers ────────────────────────────────────────────────────────────

    public void showPlaylistOptions(final Playlist playlist) {
        // Builds a new dialog on each call and replaces playlistOptionsDialog. loadingBar is
        // re-pointed to this dialog's bar, so later add or remove callbacks hide the bar of the
        // most recent dialog.
        try {
            playlistOptionsDialog = new Dialog(SettingsActivity.this);
            UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            View dialogView;

            // TV devices get their own layout; tablets and phones share the other one.
            if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                dialogView = getLayoutInflater().inflate(R.layout.add_remove_playlist_tv, null);
            } else {
                dialogView = getLayoutInflater().inflate(R.layout.add_remove_playlist, null);
            }

            loadingBar = dialogView.findViewById(R.id.loading_pb);
            // Hidden until a remove is started.
            loadingBar.setVisibility(View.GONE);

            Button addBtn    = dialogView.findViewById(R.id.add_playlist_bt);
            Button removeBtn = dialogView.findViewById(R.id.remove_playlist_bt);
            Button exitBtn   = dialogView.findViewById(R.id.exit_bt);

            playlistOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            playlistOptionsDialog.setContentView(dialogView);
            playlistOptionsDialog.setCancelable(true);
            try {
                // The transparent window background lets the layout's own background and corners
                // show.
                playlistOptionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) { e.printStackTrace(); }

            // Opens the add dialog with the add endpoint built from the current apiDomain. The
            // chosen playlist is only null-checked and is not sent.
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playlist != null)
                            showAddPlaylistDialog(AppConfig.apiDomain + AppConfig.addPlaylistPath);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });

            // Shows the dialog bar, then posts the delete for this playlist to the remove endpoint
            // on the current apiDomain.
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playlist != null) {
                            loadingBar.setVisibility(View.VISIBLE);
                            removePlaylist(AppConfig.apiDomain + AppConfig.removePlaylistPath, playlist);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });

            // Only closes the dialog; no request is made.
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playlistOptionsDialog != null && playlistOptionsDialog.isShowing())
                            playlistOptionsDialog.dismiss();
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });

            playlistOptionsDialog.show();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * `serverUrl` is the add endpoint, not the playlist address. The playlist address comes from
     * the url field and is passed to addCustomPlaylist.
     */
    public void showAddPlaylistDialog(final String serverUrl) {
        try {
            addPlaylistDialog = new Dialog(SettingsActivity.this, android.R.style.Theme_Holo_Dialog);
            // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
            addPlaylistDialog.requestWindowFeature(1);

            UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            boolean isTv = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);
            if (isTv) addPlaylistDialog.setContentView(R.layout.add_playlist_dialog_tv);
            else      addPlaylistDialog.setContentView(R.layout.add_playlist_dialog);

            // Sets the window animations through the window's attributes before the dialog is
            // shown.
            addPlaylistDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            try {
                addPlaylistDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) { e.printStackTrace(); }

            final EditText nameField = (EditText) addPlaylistDialog.findViewById(R.id.server_name);
            final EditText urlField  = (EditText) addPlaylistDialog.findViewById(R.id.server_url);
            Button okBtn             = (Button)   addPlaylistDialog.findViewById(R.id.ok_button);
            addPlaylistDialog.setCancelable(true);
            // Shown before the OK listener is attached. Both run on the UI thread, so no click can
            // arrive in between.
            addPlaylistDialog.show();

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only empty fields are rejected. Whitespace or a malformed url is passed on
                    // to the server unchanged.
                    if (nameField.getText().toString().isEmpty() || urlField.getText().toString().isEmpty()) {
                        Toast.makeText(SettingsActivity.this,
                                getResources().getString(R.string.field_cannot_empty),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        addCustomPlaylist(serverUrl,
                                nameField.getText().toString(),
                                urlField.getText().toString());
                    }
                }
            });

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Deletes the recentChannel row with pk_id 1, and only when the helper reports the database as
     * ready and opens it. Errors are only logged.
     */
    public final void clearRecentChannels() {
        try {
            DatabaseHelper helper = new DatabaseHelper(this);
            if (helper.isDatabaseReady() && helper.openDatabase() != null)
                helper.database.execSQL("DELETE FROM recentChannel WHERE pk_id=1");
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Empties every static content list and map, and resets ContentCache, so nothing from the
     * previous playlist remains. This must run before a download, because PlaylistLoadTask treats
     * any non-empty m3u list as success.
     */
    public final void clearCaches() {
        try {
            LiveCategory.byId.clear();
            LiveStream.all.clear();
            VodCategory.byId.clear();
            VodItem.all.clear();
            SeriesItem.all.clear();
            SeriesCategory.byId.clear();
            ContentCache.reset();
            ContentCache.m3uChannels.clear();
            ContentCache.liveCategories.clear();
            EpisodeItem.items.clear();
            SeasonItem.items.clear();
            ContentCache.m3uMovies.clear();
            ContentCache.movieCategories.clear();
            FavoriteItem.items.clear();
            ContentCache.m3uSeries.clear();
            ContentCache.seriesCategories.clear();
            RecentItem.items.clear();
            CategoryItem.byId.clear();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Looks up the indicator on each call. If the current layout has no such view, the resulting
     * exception is caught and logged.
     */
    public void showLoading() {
        try { findViewById(R.id.connecting_indicator_player).setVisibility(View.VISIBLE); }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void hideLoading() {
        try { findViewById(R.id.connecting_indicator_player).setVisibility(View.GONE); }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Called 2000 ms after the system bars reappear. It does nothing on phones and TVs.
     */
    public void reapplyFullscreen() {
        if (isTablet) HomeActivity.hideSystemUi(this);
    }

    // ── Async helpers ─────────────────────────────────────────────────────────

    /** Resolves an HTTP redirect of the server URL before authenticating. */
    public class ServerResolveTask extends AsyncTask<String, String, String> {
        /**
         * Runs the blocking redirect request off the UI thread. An exception here yields null
         * rather than an empty string.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                return resolveRedirectUrl(params[0]);
            } catch (Exception e) { e.printStackTrace(); return null; }
        }

        @Override
        public void onPostExecute(String resolvedUrl) {
            try {
                // An empty result, or a redirect to one of the four listed addresses, is treated
                // as no redirect. In that case the original portalUrl is used below.
                if (resolvedUrl != ""
                        && !resolvedUrl.equalsIgnoreCase("https://www.google.com:443")
                        && !resolvedUrl.equalsIgnoreCase("http://www.google.com:80")
                        && !resolvedUrl.equalsIgnoreCase("https://www.google.com")
                        && !resolvedUrl.equalsIgnoreCase("http://www.google.com")) {
                    // The redirect base replaces portalUrl and playlistId, while originalPortalUrl
                    // keeps the pre-redirect value for authenticateUser's error path.
                    AppConfig.portalUrl = resolvedUrl;
                    AppConfig.playlistId = resolvedUrl;
                    authenticateUser(resolvedUrl);
                } else {
                    // No usable redirect: the login goes to the url activateServer set.
                    authenticateUser(AppConfig.portalUrl);
                }
            } catch (Exception e) {
                // A null result from doInBackground throws in the check above and ends here. The
                // indicator is hidden and no login request is sent.
                e.printStackTrace();
                hideLoading();
            }
        }
    }

    /**
     * Scans every interface rather than only the default network, so one CONNECTED entry is enough
     * to return true. A missing ConnectivityManager or a null array gives false.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) for (NetworkInfo info : infos)
                if (info.getState() == NetworkInfo.State.CONNECTED) return true;
        }
        return false;
    }

    /**
     * Requests the URL once without following redirects; on a 301/302 returns
     * the redirect target's scheme, host and port, otherwise an empty string.
     */
    public String resolveRedirectUrl(String raw) {
        try {
            String current = (!raw.startsWith("http://") && !raw.startsWith("https://"))
                    ? "http://" + raw : raw;
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setInstanceFollowRedirects(false);
            // This static setter changes the default for HttpURLConnection objects created
            // afterward in the process, not just for this connection.
            HttpURLConnection.setFollowRedirects(false);
            int status = conn.getResponseCode();
            // Only 301 and 302 count. Any other status, including other 3xx codes, falls through
            // to the empty result.
            if (status == 301 || status == 302) {
                String location = conn.getHeaderField("Location");
                // A relative or missing Location throws here and is caught, giving the empty
                // result.
                URL locationUrl = new URL(location);
                if (location.startsWith("http://")) {
                    if (locationUrl.getPort() == -1) {
                        return "http://" + locationUrl.getHost() + ":80";
                    }
                    return "http://" + locationUrl.getHost() + ":" + locationUrl.getPort();
                }
                if (locationUrl.getPort() == -1) {
                    return "https://" + locationUrl.getHost() + ":443";
                }
                return "https://" + locationUrl.getHost() + ":" + locationUrl.getPort();
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Empty also covers every caught failure, which onPostExecute treats as no redirect.
        return "";
    }

    /** Loads the playlist content from the selected server's playlist URL. */
    public class PlaylistLoadTask extends AsyncTask<String, String, String> {
        /**
         * Sent with the download and empty unless something fills it before execute.
         */
        public Map<String, String> requestHeaders = new HashMap<>();

        @Override
        public String doInBackground(String... params) {
            try {
                // The returned string is not used for the outcome; onPostExecute judges the
                // download only by the ContentCache lists.
                new PlaylistDownloader().load(params[0], "GET", requestHeaders);
                return "";
            } catch (Exception e) { e.printStackTrace(); return "error"; }
        }

        @Override
        public void onPostExecute(String result) {
            try {
                hideLoading();
                // Counts as failure only when all three m3u lists are empty. A playlist with only
                // movies, say, still counts as success.
                if (ContentCache.m3uChannels.size() == 0
                        && ContentCache.m3uMovies.size() == 0
                        && ContentCache.m3uSeries.size() == 0) {
                    Toast.makeText(SettingsActivity.this,
                            getResources().getString(R.string.playlist_error),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SettingsActivity.this,
                            getResources().getString(R.string.playlist_successfully_added),
                            Toast.LENGTH_LONG).show();
                    try {
                        Intent i = new Intent();
                        // A loaded playlist returns "loadtv"="yes", the same result a successful
                        // credential login returns.
                        i.putExtra("loadtv", "yes");
                        setResult(AppCompatActivity.RESULT_OK, i);
                        finish();
                    } catch (Exception e) { e.printStackTrace(); }
                }
            } catch (Exception e) {
                hideLoading();
                e.printStackTrace();
            }
        }
    }
}
