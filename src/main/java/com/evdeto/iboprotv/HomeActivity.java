/*
 * Runs the home screen of a live TV, movie and series player. It finds an API domain, registers
 * the device by MAC address and activation code, logs into the chosen playlist, and routes the
 * Live, Movies, Series, Playlist and Settings tiles to their screens. Startup runs from
 * networkCheckRunnable to startUpFlow and checkActivation; failures fall back to requestDashUrl
 * and then to pollRunnable, which waits for the domain the Firebase listener stores. A playlist
 * with credentials goes through ResolvePortalUrlTask, loginAndRedirect or loginPortal, then
 * loadVodCategories, which fills a row of up to twenty movies whose focused item previews in an
 * embedded player; a playlist without credentials is downloaded as M3U. Every form POST copies the
 * shared requestParams field when its body is built, and static model caches are cleared by
 * clearCaches and refilled lazily when a section opens.
 */
package com.evdeto.iboprotv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.a.e1.d0;
import c.d.a.a.e1.l;
import c.d.a.a.e1.w;
import c.d.a.a.g1.d_2;
import c.d.a.a.i1.r;
import c.d.a.a.j1.PayloadCipher;
import c.d.a.a.k0;
import c.d.a.a.m0;
import c.d.a.a.t0;
import c.d.a.a.u0;
import c.e.a.AppConfig;
import c.e.a.AppSession;
import c.e.a.ConnectionTypeHelper;
import c.e.a.ContentCache;
import c.e.a.DialogKeyListener;
import c.e.a.MacAddressHelper;
import c.e.a.PlaylistDownloader;
import c.e.a.RemoteBackgroundTarget;
import c.e.a.UrlDecryptor;
import c.e.a.VodChildSelectedListener;
import c.e.a.b.VodGridAdapter;
import c.e.a.l.CategoryStore;
import c.e.a.l.PrimaryDatabase;
import c.e.a.l.SecondaryDatabase;
import c.e.a.l.TableStore;
import c.e.a.v2.CategoryItem;
import c.e.a.v2.LiveCategory;
import c.e.a.v2.LiveStream;
import c.e.a.v2.M3uChannel;
import c.e.a.v2.M3uGroups;
import c.e.a.v2.M3uMovie;
import c.e.a.v2.M3uSeries;
import c.e.a.v2.Playlist;
import c.e.a.v2.SeriesCategory;
import c.e.a.v2.SeriesItem;
import c.e.a.v2.VodCategory;
import c.e.a.v2.VodComparator;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.evdeto.iboprotv.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.evdeto.iboprotv.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.evdeto.iboprotv.M3uTv.M3uClassicExoMobileActivity;
import com.evdeto.iboprotv.M3uVod.M3uMoviesActivity;
import com.evdeto.iboprotv.M3uVod.M3uMoviesMobileActivity;
import com.evdeto.iboprotv.M3uVod.M3uTvSeriesActivity;
import com.evdeto.iboprotv.M3uVod.M3uTvSeriesMobileActivity;
import com.evdeto.iboprotv.OldLiveTv.ONExoTvPlayerActivity;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the movie row adapter's selection and click callbacks and the on-screen keyboard's
 * submit and back callbacks, so both the row and the activation dialog report straight back to
 * this activity.
 */
public class HomeActivity extends AppCompatActivity implements UrlDecryptor.Callback, View.OnClickListener,
        VodGridAdapter.OnItemSelectedListener, VodGridAdapter.OnItemClickListener,
        FullKeyboardParentControl.SubmitListener, FullKeyboardParentControl.BackListener {

    /**
     * Display height and width in pixels, read from the default display in onCreate; static, so
     * they can be read without an instance of this activity.
     */
    public static int screenHeight;
    public static int screenWidth;
    // Source type of the preview stream; the player error handler switches between HLS and progressive playback.
    public static String videoType = "videoextractor";
    public ImageView connectionIcon;
    /**
     * Also serves as the debounce flag for onItemSelected: while this image is visible, a preview
     * wait is already scheduled and new selections only move lastTouchTime.
     */
    public ImageView sampleSelectionImage;
    public TextView timeText;
    /**
     * Uptime in milliseconds of the most recent row selection; infoTimeoutRunnable compares it
     * with SystemClock.uptimeMillis to detect 500 ms without a new selection.
     */
    public long lastTouchTime;
    public TextView dateText;
    /**
     * Set once a scheduled preview load has fired, which stops infoTimeoutRunnable from
     * rescheduling itself; onItemSelected clears it when a new wait starts.
     */
    public boolean infoTimedOut;
    public TextView daysLeftText;
    public TextView expiryDateText;
    public LinearLayout noPlaylistLayout;
    public LinearLayout activeCodeLayout;
    public LinearLayout emptyPlaylistLayout;
    public LinearLayout loadingLayout;
    /**
     * Kept so loginPortal's error path can retry the same playlist as an M3U download from its
     * playlist URL.
     */
    public Playlist selectedPlaylist;
    public LinearLayout expireLayout;
    public UiModeManager uiModeManager;
    public TextView activeCodeText;
    public DisplayMetrics displayMetrics;
    /**
     * Code from the last device check or typed into the activation dialog; sent by sendDeviceInfo
     * and resendDeviceInfo and stored under activecodeportalpref once it is non-empty.
     */
    public String activationCode;
    public boolean isTablet;
    public Button reloadEmptyButton;
    public FirebaseDatabase firebaseDatabase;
    public Button reloadExpireButton;
    public DatabaseReference databaseReference;
    public Dialog activationDialog;
    /**
     * API domain taken from the Firebase Data node; pollRunnable polls until this is non-empty.
     */
    public String domain;
    public FullKeyboardParentControl keyboard;
    public TextView connectingMsg;
    public InputConnection inputConnection;
    public EditText activeCodeInput;
    /**
     * Set by requestDashUrl: true means the follow-up is resendDeviceInfo with the activation
     * code, false means a fresh device check. pollRunnable makes the same choice when it finds the
     * Firebase domain.
     */
    public boolean useDirectUrl;
    /**
     * True from onCreate and onResume until onPause or onDestroy. Play calls only start playback
     * while it holds, and networkCheckRunnable only starts the startup flow while it holds.
     */
    public boolean isActive;
    /**
     * Form fields for the next Volley form POST. Each getParams override copies this field when
     * Volley builds the body, not when the request is created, so the field must still hold that
     * request's action at send time.
     */
    public HashMap<String, String> requestParams;
    public CategoryStore categoryStore;
    /**
     * Latest scroll state of the movie row, as reported by scrollListener.
     */
    public int scrollState;
    public int loadedCount;
    public HorizontalGridView gridView;
    /**
     * Lazily created queue shared by loadVodInfo and openVodDetails; the other requests each
     * create their own queue.
     */
    public RequestQueue requestQueue;
    public RelativeLayout topLayout;
    /**
     * Movie URL of the current preview; the player error callback replays it with the other source
     * type.
     */
    public String streamUrl;
    public LinearLayout tvLayout;
    /**
     * Counts playback errors for the current preview. It is reset to zero on the third error and
     * by the callback that logs the first render.
     */
    public int errorCount;
    public LinearLayout moviesLayout;
    public PlayerView playerView;
    public LinearLayout seriesLayout;
    public SubtitleView subtitleView;
    public LinearLayout playlistLayout;
    public t0 player;
    public LinearLayout settingsLayout;
    public d_2 trackSelector;
    /**
     * First address returned by MacAddressHelper, or empty if the lookup throws; it identifies the
     * device in every activation request.
     */
    public String macAddress = "";
    /**
     * Update package URL from Firebase or checkForUpdate, kept so onRequestPermissionsResult can
     * start the download once storage permission is granted.
     */
    public String apkUrl = "";
    public DownloadApkTask apkTask = null;

    /**
     * Registered for SCREEN_ON in onCreate. Each time the screen turns on it relaunches this
     * activity as a cleared new task, so the home screen and its startup flow begin again.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d("HomeActivity", "onReceive: screen off ho gai...");
                try {
                    Intent action = new Intent(HomeActivity.this, HomeActivity.class);
                    action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    HomeActivity.this.startActivityForResult(action, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Polls connectivity every 800 ms until some network reports connected, then runs startUpFlow
     * once if the activity is active. If the connection arrives while the activity is inactive,
     * polling ends without starting anything.
     */
    public Runnable networkCheckRunnable = new Runnable() {
        @Override
        public void run() {
            boolean connected = isNetworkAvailable(getApplication());
            if (!connected) {
                new Handler().postDelayed(networkCheckRunnable, 800);
            }
            if (connected) {
                Log.d("HomeActivity", "can start: " + isActive);
                if (isActive) {
                    startUpFlow();
                }
            }
        }
    };

    /**
     * Refreshes the clock and date labels every 20 seconds. It stops rescheduling once isDestroyed
     * is set, which happens in onDestroy and when an update download is due.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar c = Calendar.getInstance();
                // hh:mm a gives a 12-hour clock with an AM or PM marker, for example 09:05 PM; the
                // date pattern puts the day first.
                SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
                SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
                timeText.setText(time.format(c.getTime()));
                dateText.setText(date.format(c.getTime()));
                if (!isDestroyed) {
                    new Handler().postDelayed(timeRunnable, 20000);
                }
            } catch (Exception e) {
                Log.d("AppDebug", "Exception in setTime");
            }
        }
    };

    /**
     * True for three seconds after the first Back press; a second press inside that window exits.
     */
    public Boolean exitPending = false;

    /**
     * Ends the whole process. onBackPressed posts it 1.5 s after finish(), so the activity closes
     * before the process is killed.
     */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Besides onDestroy, the Firebase listener sets this when an update is due. It stops
     * timeRunnable and stops handlePlaylists from auto-selecting the first playlist.
     */
    public boolean isDestroyed = false;

    /**
     * Updates the connection icon on Wi-Fi and connectivity broadcasts: wifi and eth have their
     * own icons and any other type shows the no-network icon. A null type or an unbound icon view
     * leaves the icon unchanged.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String connectionType = ConnectionTypeHelper.getConnectionType(HomeActivity.this);
                if (connectionType != null && connectionIcon != null) {
                    if (connectionType.equalsIgnoreCase("wifi")) {
                        connectionIcon.setImageResource(R.drawable.wifi_net);
                    } else if (connectionType.equalsIgnoreCase("eth")) {
                        connectionIcon.setImageResource(R.drawable.ethernet_net);
                    } else {
                        connectionIcon.setImageResource(R.drawable.nonetwork);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isNetworkAvailable(HomeActivity.this);
        }
    };

    public String apkDirectory = "";
    /**
     * Live categories built by SaveLiveCategoriesTask: the Favourite and History entries first,
     * then the server's categories.
     */
    public Vector<CategoryItem> categories = new Vector<CategoryItem>();
    /**
     * Every movie stream that passed the category filter, keyed by sortKey and ordered by
     * VodComparator. It is cleared at the start of each loadMovieStreams response and when
     * Settings asks for a reload.
     */
    public TreeMultimap<String, VodItem> streamsMap;
    /**
     * The adapter's list: at most the first twenty values of streamsMap in order. Row positions
     * index into it.
     */
    public Vector<VodItem> displayedStreams = new Vector<VodItem>();
    /**
     * Position last previewed through selectVodItem; onItemClicked uses it to recognise a second
     * tap on the same tile.
     */
    public int selectedIndex = 0;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            String[] states = {"IDLE", "DRAGGING", "SETTLING"};
            // Only the latest state is kept; the state names array is not consulted.
            scrollState = newState;
        }
    };

    /**
     * Details from the last movie info response. Missing fields become n/a, and a missing or
     * unreadable backdrop becomes the text null. openVodDetails passes them on as intent extras.
     */
    public String movieImage = "";
    public String movieGenre = "";
    public String moviePlot = "";
    public String movieCast = "";
    public String movieRating = "";
    public String movieDirector = "";
    public String movieReleaseDate = "";
    public String movieDuration = "";
    public String movieBackdrop = "";
    public String youtubeTrailer = "";

    // Loads the preview of the focused movie once the selection has rested for 500 ms.
    public Runnable infoTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Worked example: selections at 0 and 300 ms. Checks run roughly every 100 ms, and
                // the first to see more than 500 ms of rest is at about 900 ms (600 > 500), so
                // only the tile focused last is requested.
                if (SystemClock.uptimeMillis() - lastTouchTime > 500) {
                    infoTimedOut = true;
                    sampleSelectionImage.setVisibility(View.GONE);
                    if (displayedStreams != null && !displayedStreams.isEmpty()) {
                        // The focused grid position indexes displayedStreams, which is the list
                        // the adapter shows.
                        VodItem item = displayedStreams.get(gridView.getSelectedPosition());
                        Log.d("HomeActivity", "run: " + gridView.getSelectedPosition() + " " + item.name);
                        // Set immediately before loadVodInfo so its request posts get_vod_info for
                        // this stream id.
                        requestParams = new HashMap<String, String>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_vod_info");
                        requestParams.put("vod_id", item.streamId);
                        loadVodInfo();
                    }
                } else {
                    // Once a load has fired, infoTimedOut stops further rescheduling until
                    // onItemSelected starts a new wait.
                    if (!infoTimedOut) {
                        new Handler().postDelayed(infoTimeoutRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public int retryCount = 0;

    // Waits for the domain from Firebase (up to five tries) before contacting the activation API.
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // When a domain is known it becomes the API domain, and the follow-up chosen by
                // requestDashUrl runs: resend with the code, or a plain device check.
                if (domain != null && !domain.isEmpty()) {
                    Log.d("HomeActivity", "run: via firebase...");
                    AppConfig.apiDomain = domain;
                    if (useDirectUrl) {
                        resendDeviceInfo();
                    } else {
                        loadAllApiData(AppConfig.apiDomain + AppConfig.checkDevicePath);
                    }
                } else if (retryCount < 5) {
                    new Handler().postDelayed(pollRunnable, 1000);
                }
                // The counter also rises on the run that found the domain; restartDomainPolling
                // resets it before the next wait.
                retryCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the Data node: an update offer (isupdate, url, ver) and the API domain. It runs on
     * every change of the node, so a later domain change overwrites the stored one.
     */
    public ValueEventListener firebaseListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try {
                if (dataSnapshot.hasChild("isupdate") && dataSnapshot.hasChild("url")) {
                    String apkAvailable = dataSnapshot.child("isupdate").getValue(String.class);
                    apkUrl = dataSnapshot.child("url").getValue(String.class);
                    String apkVersion = dataSnapshot.child("ver").getValue(String.class);
                    if (apkAvailable.equalsIgnoreCase("yes")) {
                        // Versions are compared as floats: an installed 1.5 against an offered 1.6
                        // starts the update, while 1.6 against 1.6 does not. A version that does
                        // not parse throws into the catch, which skips the domain read below.
                        if (Float.parseFloat(AppConfig.appVersion) < Float.parseFloat(apkVersion)) {
                            // Marking the activity destroyed stops the clock updates and playlist
                            // auto-selection while the update downloads.
                            isDestroyed = true;
                            // Without storage permission, the request below uses code 4123, and
                            // its result handler starts the download once permission is granted.
                            if (checkStoragePermission()) {
                                apkTask = new DownloadApkTask(HomeActivity.this);
                                apkTask.execute(apkUrl);
                            } else {
                                requestStoragePermission();
                            }
                        }
                    } else {
                        Log.d("HomeActivity", "onDataChange: No From FireBase...");
                    }
                }
                if (dataSnapshot.hasChild("domain")) {
                    // pollRunnable reads this field on its next run; nothing here calls it
                    // directly.
                    domain = dataSnapshot.child("domain").getValue(String.class);
                    AppConfig.firebaseDomain = domain;
                    Log.d("HomeActivity", "google is ready...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.i("HomeActivity", "FireBase Database cancelled");
        }
    };

    /**
     * A TreeMultimap keeps several items under one sortKey. Ordering.arbitrary orders items
     * sharing a key by identity, so distinct items with equal keys all stay, while the same
     * instance is stored only once.
     */
    public HomeActivity() {
        new LinkedList<>();
        VodComparator comparator = new VodComparator();
        streamsMap = TreeMultimap.create(comparator, Ordering.arbitrary());
    }

    /**
     * Restarts the domain wait from zero with the first check one second later; requestDashUrl
     * calls it whenever it cannot supply a domain.
     */
    public static void restartDomainPolling(HomeActivity activity) {
        activity.retryCount = 0;
        new Handler().postDelayed(activity.pollRunnable, 1000);
    }

    /**
     * Expects requestParams to hold get_vod_categories, as openMovieSection sets it. Every parsed
     * category goes into VodCategory.byId; only those not listed in movieptable reach
     * ContentCache.movieCategories. It then chains openMovies with get_vod_streams.
     */
    public final void loadMovieCategories() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Vector movieTable = new TableStore(HomeActivity.this).getEntries("movieptable");
                    JSONArray allCategoryArrayList = new JSONArray(s);
                    for (int i = 0; i < allCategoryArrayList.length(); i++) {
                        JSONObject jsonObject = allCategoryArrayList.getJSONObject(i);
                        VodCategory category = new VodCategory();
                        try {
                            category.id = jsonObject.getString("category_id");
                            category.name = jsonObject.getString("category_name");
                            jsonObject.getString("parent_id");
                            VodCategory.byId.put(category.id, category);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Entries in movieptable are the playlist id followed by the category
                        // name. For example, with playlist id P, an entry P followed by Kids hides
                        // the Kids category of that playlist only.
                        if (!movieTable.contains(AppConfig.playlistId + category.name)) {
                            ContentCache.movieCategories.add(category);
                        }
                    }
                    // Set before openMovies is called, so its request body carries the streams
                    // action.
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_vod_streams");
                    openMovies();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("mylog", "Volley error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        // 10 s first timeout with one retry. With multiplier 1.0, Volley adds the current timeout
        // again for the retry, so the second attempt waits up to 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Responses are not cached, so each call fetches the portal's current lists.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the home movie row. It fetches every movie stream, keeps those whose category is
     * known and not adult, sorts them into streamsMap, shows the first twenty, and previews the
     * first.
     */
    public final void loadMovieStreams() {
        try {
            showProgress();
            requestParams = new HashMap<String, String>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_vod_streams");
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        loadedCount = 0;
                        streamsMap.clear();
                        MoviesOneActivity.allMovies.clear();
                        displayedStreams.clear();
                        JSONArray allCategoryArrayList = new JSONArray(s);
                        // Without category names nothing is kept and the row stays empty, so
                        // vodCategoryNames must be filled first; loadVodCategories does this
                        // before calling here.
                        if (ContentCache.vodCategoryNames != null && !ContentCache.vodCategoryNames.isEmpty()) {
                            for (int i = 0; i < allCategoryArrayList.length(); i++) {
                                VodItem item = VodItem.parse(allCategoryArrayList.getJSONObject(i));
                                String categoryName = ContentCache.vodCategoryNames.get(item.categoryId);
                                // Streams with an unknown category id are dropped as well as adult
                                // ones.
                                if (categoryName != null && !categoryName.isEmpty()
                                        && !isAdultCategory(categoryName)) {
                                    streamsMap.put(item.sortKey, item);
                                }
                            }
                            gridView = (HorizontalGridView) findViewById(R.id.hor_grid_view);
                            // The focused tile sits at 35 % of the row width, while the row aligns
                            // to its own edge near either end.
                            gridView.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
                            gridView.setWindowAlignmentOffsetPercent(35.0f);
                            gridView.setOnChildSelectedListener(new VodChildSelectedListener(HomeActivity.this));
                            if (streamsMap != null && streamsMap.size() > 0) {
                                MoviesOneActivity.allMovies.addAll(streamsMap.values());
                                for (int i = 0; i < MoviesOneActivity.allMovies.size(); i++) {
                                    // Indices 0 to 19 are copied, so at most twenty tiles appear;
                                    // MoviesOneActivity.allMovies keeps the full sorted list.
                                    if (i > 19) {
                                        break;
                                    }
                                    displayedStreams.add(MoviesOneActivity.allMovies.get(i));
                                }
                                VodGridAdapter vodNormalAdapter = new VodGridAdapter(HomeActivity.this, HomeActivity.this,
                                        HomeActivity.this, displayedStreams, uiModeManager, displayMetrics.densityDpi, isTablet);
                                gridView.setAdapter(vodNormalAdapter);
                                gridView.setOnScrollListener(scrollListener);
                                // The first tile previews at once instead of waiting for a
                                // selection.
                                loadFirstVodInfo();
                            }
                        }
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.i("mylog", "Volley error : " + error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    if (requestParams == null) {
                        return null;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends requestParams as the caller left it (get_vod_streams from loadMovieCategories) and
     * passes each entry to VodItem.addFromJson with one English-locale calendar. It then opens the
     * grid movie screen on TV boxes and tablets, or the mobile screen on phones.
     */
    public final void openMovies() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    JSONArray movieArrayList = new JSONArray(s);
                    for (int i = 0; i < movieArrayList.length(); i++) {
                        VodItem.addFromJson(movieArrayList.getJSONObject(i), c);
                    }
                    hideProgress();
                    if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                        startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                    } else if (isTablet) {
                        startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, MoviesMobileActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("mylog", "Volley error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Series counterpart of loadMovieCategories: expects get_series_categories, hides categories
     * listed in seriesptable as playlist id plus name, fills SeriesCategory.byId, then chains
     * loadSeriesStreams with get_series.
     */
    public final void loadSeriesCategories() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.seriesApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Vector seriesTable = new TableStore(HomeActivity.this).getEntries("seriesptable");
                    JSONArray seriesCategoryArrayList = new JSONArray(s);
                    for (int i = 0; i < seriesCategoryArrayList.length(); i++) {
                        JSONObject jsonObject = seriesCategoryArrayList.getJSONObject(i);
                        SeriesCategory category = new SeriesCategory();
                        try {
                            category.id = jsonObject.getString("category_id");
                            category.name = jsonObject.getString("category_name");
                            jsonObject.getString("parent_id");
                            SeriesCategory.byId.put(category.id, category);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!seriesTable.contains(AppConfig.playlistId + category.getName())) {
                            ContentCache.seriesCategories.add(category);
                        }
                    }
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_series");
                    loadSeriesStreams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("mylog", "Volley error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses every series entry through SeriesItem.addFromJson, then opens the series grid on TV
     * boxes and tablets or the mobile series list on phones. It relies on requestParams holding
     * get_series.
     */
    public final void loadSeriesStreams() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.seriesApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    JSONArray movieArrayList = new JSONArray(s);
                    for (int i = 0; i < movieArrayList.length(); i++) {
                        SeriesItem.addFromJson(movieArrayList.getJSONObject(i), c);
                    }
                    hideProgress();
                    if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                        startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                    } else if (isTablet) {
                        startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, TvSeriesMobileActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", "Volley error : " + error);
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new player with its track selector and binds it to playerView and subtitleView,
     * then registers an error listener and a video listener. The play methods call this after
     * releasePlayer, so each preview gets a fresh player with fresh listeners.
     */
    public final void initPlayer() {
        c.d.a.a.g1.b.d_2 trackSelectionFactory = new c.d.a.a.g1.b.d_2();
        trackSelector = new d_2(trackSelectionFactory);
        c.d.a.a.s loadControl = new c.d.a.a.s();
        player = d.a.a.a.a.a(this, new c.d.a.a.u(this, 2), trackSelector, loadControl);
        playerView.setPlayer(player);
        playerView.setResizeMode(3);
        player.c(1);
        player.a(subtitleView);
        t0 eventPlayer = player;
        m0.b eventListener = new m0.b() {
            @Override
            public void a() {
            }

            @Override
            public void a(int state) {
            }

            @Override
            public void a(d0 trackGroups, c.d.a.a.g1.k_2 trackSelections) {
            }

            @Override
            public void a(k0 parameters) {
            }

            @Override
            public void a(u0 timeline, Object manifest, int reason) {
            }

            // On the first errors the stream is retried with the other source type.
            @Override
            public void a(c.d.a.a.v error) {
                Toast toast;
                // Trace: the first error moves errorCount from 0 to 1 and switches type, and the
                // second moves it from 1 to 2 and switches back. The third finds 2, resets to
                // zero, and shows the long centred toast.
                if (errorCount++ < 2) {
                    Log.d("HomeActivity", "onPlayerError: called " + videoType + " " + errorCount);
                    // mpegvideo falls back to HLS and hlsvideo to progressive playback, each
                    // replaying streamUrl. dashvideo matches neither branch and only gets the
                    // short toast.
                    if (videoType.equals("mpegvideo")) {
                        playHls(streamUrl);
                        return;
                    }
                    if (videoType.equals("hlsvideo")) {
                        playMpeg(streamUrl);
                        return;
                    }
                    toast = Toast.makeText(HomeActivity.this,
                            HomeActivity.this.getResources().getString(R.string.stream_error), Toast.LENGTH_SHORT);
                } else {
                    errorCount = 0;
                    toast = Toast.makeText(HomeActivity.this,
                            HomeActivity.this.getResources().getString(R.string.stream_error), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }

            @Override
            public void a(boolean isLoading) {
            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void b(int reason) {
            }

            @Override
            public void b(boolean enabled) {
            }
        };
        eventPlayer.x();
        eventPlayer.c_4.h.addIfAbsent(new c.d.a.a.n.a(eventListener));
        t0 videoPlayer = player;
        t0.c_2 videoListener = new t0.c_2() {
            @Override
            public void a(int width, int height) {
                c.d.a.a.k1.p.a(this, width, height);
            }

            @Override
            public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            }

            @Override
            public void b() {
                Log.e("HomeActivity", "player render first time...");
                // Because the count resets here, only errors without a rendered first frame
                // between them count toward the limit.
                errorCount = 0;
            }
        };
        videoPlayer.f.add(videoListener);
    }

    /**
     * Submits a typed activation code. The MAC, app type, version and code are encrypted by
     * PayloadCipher and posted as a data field to the activate path. The answer goes to
     * handleActivationResponse; an error response, or an exception from it, falls back to
     * requestDashUrl(true), which finds a domain and resends.
     */
    public final void sendDeviceInfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("mac_address", macAddress);
            object.put("app_type", AppConfig.appType);
            object.put("version", AppConfig.appVersion);
            object.put("code", activationCode);
            String encryptedData = PayloadCipher.encrypt(object);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("data", encryptedData);
            showProgress();
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.apiDomain + AppConfig.activateCodePath, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            try {
                                handleActivationResponse(object);
                            } catch (Exception e) {
                                requestDashUrl(true);
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestDashUrl(true);
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            jsObjRequest.setShouldCache(false);
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as sendDeviceInfo, used once requestDashUrl or pollRunnable has a new domain.
     * Errors are only logged, which ends the fallback chain for code submission.
     */
    public final void resendDeviceInfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("mac_address", macAddress);
            object.put("app_type", AppConfig.appType);
            object.put("version", AppConfig.appVersion);
            object.put("code", activationCode);
            String encryptedData = PayloadCipher.encrypt(object);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("data", encryptedData);
            showProgress();
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.apiDomain + AppConfig.activateCodePath, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            try {
                                handleActivationResponse(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            jsObjRequest.setShouldCache(false);
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects get_live_categories in requestParams. It hands the raw JSON to
     * SaveLiveCategoriesTask, so parsing and database writes run off the main thread; that task
     * then loads the channels.
     */
    public final void loadLiveCategories() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    new SaveLiveCategoriesTask().execute(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects get_live_streams, which SaveLiveCategoriesTask.onPostExecute sets. Each channel is
     * saved in SaveLiveStreamsTask, which then opens the live screen.
     */
    public final void loadLiveChannels() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    new SaveLiveStreamsTask().execute(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Requests details for the first tile so the preview starts as soon as the row appears; an
     * empty row requests nothing.
     */
    public final void loadFirstVodInfo() {
        try {
            Log.d("HomeActivity", "onResponse: DO NOW......    DO NOW......   DO NOW......   DO NOW......");
            if (displayedStreams != null && !displayedStreams.isEmpty()) {
                VodItem item = displayedStreams.get(0);
                if (item != null) {
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_vod_info");
                    requestParams.put("vod_id", item.streamId);
                    loadVodInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and drops the current player, so the next play call builds a new one through
     * initPlayer; with no player it does nothing.
     */
    public void releasePlayer() {
        t0 currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.c(false);
            player.v();
            player = null;
        }
    }

    /**
     * Logs into the portal at url using requestParams. On success it records the stream base URL
     * and server timezone, shows expiry and days left, and loads the movie row via
     * loadVodCategories. A rejected or expired account stops with a toast. A network error treats
     * the playlist as M3U: credentials are cleared and its playlist URL goes to LoadPlaylistTask.
     */
    public final void loginPortal(String url) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + AppConfig.loginApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject mainData;
                JSONObject userInfo;
                try {
                    showProgress();
                    // A body that is not JSON, or that lacks user_info, hides the spinner and
                    // stops here.
                    mainData = new JSONObject(s);
                    userInfo = mainData.getJSONObject("user_info");
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                    return;
                }
                try {
                    // Server info is optional: without it streamBaseUrl keeps its previous value
                    // and login continues.
                    JSONObject serverInfo = mainData.getJSONObject("server_info");
                    String serverProtocol = serverInfo.getString("server_protocol");
                    // Example: protocol https with https_port 8443 gives the https scheme, the url
                    // field and port 8443. Any protocol other than http or https falls back to
                    // http with the port field.
                    if (serverProtocol.equals("http")) {
                        AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                    } else if (serverProtocol.equals("https")) {
                        AppConfig.streamBaseUrl = "https://" + serverInfo.getString("url") + ":" + serverInfo.getString("https_port");
                    } else {
                        AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                    }
                    AppConfig.serverTimezone = serverInfo.getString("timezone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // auth 0 rejects the credentials. This is checked before status, so a rejected
                    // account never reaches the expiry check.
                    if (userInfo.getString("auth").equals("0")) {
                        hideProgress();
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.incorrect_up), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (userInfo.getString("status").equalsIgnoreCase("Expired")) {
                        hideProgress();
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.user_account_is_expired), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.user_successfully_added), Toast.LENGTH_LONG).show();
                    String dateString = "";
                    String dateString1 = "";
                    try {
                        if (userInfo.has("exp_date")) {
                            // A null exp_date shows Unlimited and leaves the day count at 0.
                            if (userInfo.isNull("exp_date")) {
                                dateString = "Unlimited";
                            } else {
                                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                                // exp_date is given in seconds
                                c.setTimeInMillis(Long.parseLong(userInfo.getString("exp_date")) * 1000);
                                dateString = DateFormat.format("EEEE dd, MMM yyyy", c).toString();
                                dateString1 = DateFormat.format("yyyy-MM-dd", c).toString();
                            }
                            expiryDateText.setText(dateString);
                            AppConfig.expiryDate = dateString;
                            try {
                                String currentDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance(Locale.ENGLISH)).toString();
                                Log.d("HomeActivity", "check org: " + currentDate + " --- " + dateString1);
                                long daysBetween = 0;
                                // Both dates are cut to whole days before subtracting, so the time
                                // of day is ignored. An expiry ten days ahead gives 10, one that
                                // passed yesterday gives -1, and a missing timestamp leaves 0.
                                if (!currentDate.isEmpty() && !dateString1.isEmpty()) {
                                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    try {
                                        Date date1 = myFormat.parse(currentDate);
                                        Date date2 = myFormat.parse(dateString1);
                                        daysBetween = TimeUnit.DAYS.convert(date2.getTime() - date1.getTime(), TimeUnit.MILLISECONDS);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("HomeActivity", "check org: " + daysBetween);
                                daysLeftText.setText(daysBetween + getResources().getString(R.string.days_left_msg));
                                AppConfig.daysLeft = daysBetween;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                    return;
                }
                try {
                    hideProgress();
                    getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE)
                            .getString("contenttype", "loadonruntime").equals("loadallinone");
                    loadVodCategories();
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                try {
                    // Falls back to the M3U route for the same playlist. The saved selection still
                    // names its URL, so handlePlaylists picks it again on the next start.
                    AppConfig.portalUrl = selectedPlaylist.url;
                    AppConfig.username = null;
                    AppConfig.password = null;
                    AppConfig.playlistId = selectedPlaylist.url;
                    SharedPreferences.Editor editor = getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit();
                    editor.putString("Server_Activated_Playlist_Pref_Name", AppConfig.portalUrl);
                    editor.commit();
                    new LoadPlaylistTask().execute(selectedPlaylist.playlistUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        // Two retries here instead of one: three attempts with timeouts of 10, 20 and 40 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Same login as loginPortal, tried first against the redirect-resolved URL with a short
     * timeout. It also stores the expiry text in M3UPreferences under the portal URL. On error it
     * restores the original portal URL and calls loginPortal, so the order is resolved URL,
     * original URL, then M3U download.
     */
    public final void loginAndRedirect(String url) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + AppConfig.loginApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject mainData;
                JSONObject userInfo;
                try {
                    showProgress();
                    mainData = new JSONObject(s);
                    userInfo = mainData.getJSONObject("user_info");
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                    return;
                }
                try {
                    JSONObject serverInfo = mainData.getJSONObject("server_info");
                    String serverProtocol = serverInfo.getString("server_protocol");
                    if (serverProtocol.equals("http")) {
                        AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                    } else if (serverProtocol.equals("https")) {
                        AppConfig.streamBaseUrl = "https://" + serverInfo.getString("url") + ":" + serverInfo.getString("https_port");
                    } else {
                        AppConfig.streamBaseUrl = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                    }
                    AppConfig.serverTimezone = serverInfo.getString("timezone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (userInfo.getString("auth").equals("0")) {
                        hideProgress();
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.incorrect_up), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (userInfo.getString("status").equalsIgnoreCase("Expired")) {
                        hideProgress();
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.user_account_is_expired), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.user_successfully_added), Toast.LENGTH_LONG).show();
                    String dateString = "";
                    String dateString1 = "";
                    try {
                        if (userInfo.has("exp_date")) {
                            if (userInfo.isNull("exp_date")) {
                                dateString = "Unlimited";
                                // The expiry text is keyed by the current portal URL, so each
                                // portal keeps its own entry.
                                SharedPreferences.Editor editor = getSharedPreferences("M3UPreferences", 0).edit();
                                editor.putString(AppConfig.portalUrl, dateString);
                                editor.commit();
                            } else {
                                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                                // exp_date is given in seconds
                                c.setTimeInMillis(Long.parseLong(userInfo.getString("exp_date")) * 1000);
                                dateString = DateFormat.format("EEEE dd, MMM yyyy", c).toString();
                                dateString1 = DateFormat.format("yyyy-MM-dd", c).toString();
                                SharedPreferences.Editor editor = getSharedPreferences("M3UPreferences", 0).edit();
                                editor.putString(AppConfig.portalUrl, dateString);
                                editor.commit();
                            }
                            expiryDateText.setText(dateString);
                            AppConfig.expiryDate = dateString;
                            try {
                                String currentDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance(Locale.ENGLISH)).toString();
                                Log.d("HomeActivity", "check org: " + currentDate + " --- " + dateString1);
                                long daysBetween = 0;
                                if (!currentDate.isEmpty() && !dateString1.isEmpty()) {
                                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    try {
                                        Date date1 = myFormat.parse(currentDate);
                                        Date date2 = myFormat.parse(dateString1);
                                        daysBetween = TimeUnit.DAYS.convert(date2.getTime() - date1.getTime(), TimeUnit.MILLISECONDS);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("HomeActivity", "check org: " + daysBetween);
                                daysLeftText.setText(daysBetween + getResources().getString(R.string.days_left_msg));
                                AppConfig.daysLeft = daysBetween;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                    return;
                }
                try {
                    hideProgress();
                    getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE)
                            .getString("contenttype", "loadonruntime").equals("loadallinone");
                    loadVodCategories();
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // originalPortalUrl is set in selectPlaylist before any redirect is resolved, so
                // this undoes the redirect.
                AppConfig.portalUrl = AppConfig.originalPortalUrl;
                AppConfig.playlistId = AppConfig.originalPortalUrl;
                loginPortal(AppConfig.playlistId);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        // 3 s for the first attempt and 6 s for the single retry, so a dead redirect target hands
        // over to loginPortal within about nine seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Used on tablets, TV boxes and phone second taps: sets get_vod_info for the tapped stream and
     * opens its detail screen instead of previewing.
     */
    public final void loadVodAt(int position) {
        try {
            if (displayedStreams != null && !displayedStreams.isEmpty()) {
                VodItem item = displayedStreams.get(position);
                if (item != null) {
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_vod_info");
                    requestParams.put("vod_id", item.streamId);
                    openVodDetails(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches live categories for loadLiveCategoriesAndOpen. Every category goes into
     * LiveCategory.byId, and those not locked in catptable go into ContentCache.liveCategories. It
     * then loads the streams and opens the screen named by type.
     */
    public final void loadLiveCategoriesThen(final String type) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Vector liveTable = new TableStore(HomeActivity.this).getEntries("catptable");
                    JSONArray liveCategoryArrayList = new JSONArray(s);
                    for (int i = 0; i < liveCategoryArrayList.length(); i++) {
                        JSONObject jsonObject = liveCategoryArrayList.getJSONObject(i);
                        LiveCategory category = new LiveCategory();
                        try {
                            category.id = jsonObject.getString("category_id");
                            category.name = jsonObject.getString("category_name");
                            jsonObject.getString("parent_id");
                            LiveCategory.byId.put(category.id, category);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!liveTable.contains(AppConfig.playlistId + category.name)) {
                            ContentCache.liveCategories.add(category);
                        }
                    }
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    // Set before the chained call so its body carries the streams action.
                    requestParams.put("action", "get_live_streams");
                    loadLiveStreamsThen(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("mylog", "Volley error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds each live stream through LiveStream.addFromJson, then opens the live screen for type; a
     * body that is not a JSON array leaves the spinner visible.
     */
    public final void loadLiveStreamsThen(final String type) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray liveStreamsArrayList = new JSONArray(s);
                    for (int i = 0; i < liveStreamsArrayList.length(); i++) {
                        LiveStream.addFromJson(liveStreamsArrayList.getJSONObject(i));
                    }
                    Log.d("HomeActivity", "onResponse: " + LiveStream.all.size());
                    hideProgress();
                    openLiveByType(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("mylog", "Volley error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Device check without a code; it is the first call at startup and also runs from the dialog's
     * reload buttons. Success goes to handleActivation; an error, or an exception while handling,
     * switches to requestDashUrl(false) to look up the API domain elsewhere.
     */
    public final void checkActivation(String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("mac_address", macAddress);
            object.put("app_type", AppConfig.appType);
            object.put("version", AppConfig.appVersion);
            String encryptedData = PayloadCipher.encrypt(object);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("data", encryptedData);
            showProgress();
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseObject) {
                    try {
                        handleActivation(responseObject);
                    } catch (Exception e) {
                        requestDashUrl(false);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestDashUrl(false);
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            jsObjRequest.setShouldCache(false);
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles the device check's answer: the code or empty panel, or the playlists.
    public final void handleActivation(JSONObject responseObject) throws Exception {
        hideProgress();
        String decryptedData = PayloadCipher.decrypt(responseObject.getString("data"));
        // Any open dialog is closed first, so the branches below can show a fresh one.
        if (activationDialog != null && activationDialog.isShowing()) {
            activationDialog.dismiss();
        }
        JSONObject object = new JSONObject(decryptedData);
        if (object.has("has_own_code")) {
            // A code sent by the server is saved even when has_own_code is false, so the dialog
            // can display it.
            if (object.has("activation_code")) {
                activationCode = object.getString("activation_code");
                if (activationCode != null && !activationCode.isEmpty()) {
                    SharedPreferences.Editor editor = getSharedPreferences("activecodeportalpref", 0).edit();
                    editor.putString("codeis", activationCode);
                    editor.commit();
                }
            }
            if (!object.getBoolean("has_own_code")) {
                showActivationDialog("code");
                return;
            }
        }
        // Decision order: has_own_code false shows the code panel, has_own_playlist false shows
        // the empty panel, no urls field does nothing, a non-empty urls list goes to
        // handlePlaylists, and an empty list shows the empty panel.
        if (object.has("has_own_playlist") && !object.getBoolean("has_own_playlist")) {
            showActivationDialog("empty");
            return;
        }
        if (!object.has("urls")) {
            return;
        }
        Log.d("HomeActivity", "onResponse: " + object.getJSONArray("urls"));
        JSONArray playlistArrayList = object.getJSONArray("urls");
        if (playlistArrayList != null && playlistArrayList.length() > 0) {
            handlePlaylists(object, playlistArrayList);
            return;
        }
        showActivationDialog("empty");
    }

    /**
     * Device check used once pollRunnable or requestDashUrl has a domain. Unlike checkActivation,
     * its errors only hide the spinner, so the fallback chain stops here.
     */
    public final void loadAllApiData(String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("mac_address", macAddress);
            object.put("app_type", AppConfig.appType);
            object.put("version", AppConfig.appVersion);
            String encryptedData = PayloadCipher.encrypt(object);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("data", encryptedData);
            Log.d("HomeActivity", "loadAllApiData: " + url);
            Log.d("HomeActivity", "loadAllApiData: " + object.toString());
            Log.d("HomeActivity", "loadAllApiData: " + encryptedData.toString());
            Log.d("HomeActivity", "loadAllApiData: " + jsonBody.toString());
            showProgress();
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseObject) {
                    try {
                        handleActivation(responseObject);
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    hideProgress();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            // 9 s first timeout and one retry at 18 s.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
            jsObjRequest.setShouldCache(false);
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays url as HLS in a fresh player and tags videoType as hlsvideo, which the error callback
     * reads to pick the other type. Playback starts only while isActive, so a response arriving
     * after onPause builds a player but leaves it idle.
     */
    public final void playHls(String url) {
        try {
            releasePlayer();
            if (player == null) {
                initPlayer();
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            c.d.a.a.i1.p bandwidthMeter = new c.d.a.a.i1.p();
            r mediaDataSourceFactory = new r(this, bandwidthMeter, new c.d.a.a.z0.b.b(okHttpClient, "cardimumtea"));
            new c.d.a.a.a1.e_2().a(9);
            videoType = "hlsvideo";
            c.d.a.a.e1.i0.f_2 hlsExtractorFactory = new c.d.a.a.e1.i0.f_2();
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).a(hlsExtractorFactory)
                    .createMediaSource(Uri.parse(url));
            if (isActive) {
                player.a(mediaSource);
                player.a(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progressive counterpart of playHls, tagging videoType as mpegvideo so a failure retries as
     * HLS.
     */
    public final void playMpeg(String url) {
        try {
            releasePlayer();
            if (player == null) {
                initPlayer();
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            c.d.a.a.i1.p bandwidthMeter = new c.d.a.a.i1.p();
            r mediaDataSourceFactory = new r(this, bandwidthMeter, new c.d.a.a.z0.b.b(okHttpClient, "cardimumtea"));
            new c.d.a.a.a1.e_2().a(9);
            videoType = "mpegvideo";
            c.d.a.a.a1.e_2 extractorsFactory = new c.d.a.a.a1.e_2();
            c.d.a.a.i1.s loadErrorHandlingPolicy = new c.d.a.a.i1.s();
            Uri videoUri = Uri.parse(url);
            w mediaSource = new w(videoUri, mediaDataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, null, 1024 * 1024, null);
            if (isActive) {
                player.a(mediaSource);
                player.a(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the source type from the URL's last path segment and plays it in a fresh player,
     * tagging videoType for the error callback.
     */
    public final void playUrl(String url) {
        try {
            releasePlayer();
            if (player == null) {
                initPlayer();
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            c.d.a.a.i1.p bandwidthMeter = new c.d.a.a.i1.p();
            r mediaDataSourceFactory = new r(this, bandwidthMeter, new c.d.a.a.z0.b.b(okHttpClient, "cardimumtea"));
            new c.d.a.a.a1.e_2().a(9);
            String fileName = Uri.parse(url).getLastPathSegment();
            l mediaSource;
            // Matching is by substring in all lower or all upper case: 123.m3u8 or list.m3u gives
            // HLS, manifest.mpd gives DASH, and 123.mkv or a mixed-case extension falls to
            // progressive. A URL with no path segment throws here and nothing plays.
            if (fileName.contains("m3u8") || fileName.contains("m3u") || fileName.contains("M3U8") || fileName.contains("M3U")) {
                videoType = "hlsvideo";
                c.d.a.a.e1.i0.f_2 hlsExtractorFactory = new c.d.a.a.e1.i0.f_2();
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).a(hlsExtractorFactory)
                        .createMediaSource(Uri.parse(url));
            } else if (fileName.contains("mpd") || fileName.contains("MPD")) {
                videoType = "dashvideo";
                mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));
            } else {
                videoType = "mpegvideo";
                c.d.a.a.a1.e_2 extractorsFactory = new c.d.a.a.a1.e_2();
                c.d.a.a.i1.s loadErrorHandlingPolicy = new c.d.a.a.i1.s();
                Uri videoUri = Uri.parse(url);
                mediaSource = new w(videoUri, mediaDataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, null, 1024 * 1024, null);
            }
            if (isActive) {
                player.a(mediaSource);
                player.a(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 79 is the return from the unknown-sources settings page that installApk opens;
        // installApk checks the permission again.
        if (requestCode == 79) {
            Log.d("HomeActivity", "onActivityResult: called ");
            installApk();
        } else if (requestCode == 7777) {
            try {
                String background = getSharedPreferences("backgroundPref", 0).getString("newbackgroundis", "back113");
                getResources().getIdentifier(background, "drawable", getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8888) {
            try {
                Log.d("HomeActivity", "onActivityResult: comes in 8888");
                if (daysLeftText != null && expiryDateText != null) {
                    expiryDateText.setText(AppConfig.expiryDate);
                    daysLeftText.setText(AppConfig.daysLeft + getResources().getString(R.string.days_left_msg));
                }
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String loadTv = data.getStringExtra("loadtv");
                    // yes means the playlist may have changed: the row is emptied and rebuilt from
                    // loadVodCategories. comeback opens the settings screen again.
                    if (loadTv.equals("yes")) {
                        Log.d("HomeActivity", "onActivityResult: result ok...");
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        streamsMap.clear();
                        MoviesOneActivity.allMovies.clear();
                        displayedStreams.clear();
                        if (gridView != null) {
                            // The adapter is detached so the row stays blank until
                            // loadMovieStreams installs a new one.
                            gridView.invalidate();
                            gridView.setAdapter(null);
                        }
                        loadVodCategories();
                    } else if (loadTv.equals("comeback")) {
                        try {
                            startActivityForResult(new Intent(this, SettingsActivity.class), 8888);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (requestCode != 111 && AppSession.current != null) {
                boolean pendingRefresh = AppConfig.pendingRefresh;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each tile shows the loading text first. Null username and password mean an M3U
            // playlist, which uses the M3U screens; otherwise each section fetches or reuses its
            // cached data.
            switch (v.getId()) {
                case R.id.tv_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        if (isNetworkAvailable(getApplication())) {
                            // Live TV also needs a connection. TV boxes and tablets go through
                            // openLiveSection and its preference check, while phones load
                            // categories and open the mobile channel list.
                            if (AppConfig.username == null && AppConfig.password == null) {
                                openM3uTv();
                            } else if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi) || isTablet) {
                                openLiveSection();
                            } else {
                                loadLiveCategoriesAndOpen("live");
                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.make_sure_you_are_connected_to_network), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.movies_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        if (AppConfig.username == null && AppConfig.password == null) {
                            openM3uMovies();
                        } else {
                            openMovieSection();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.series_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        if (AppConfig.username == null && AppConfig.password == null) {
                            openM3uSeries();
                        } else {
                            openSeriesSection();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.playlist_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        try {
                            startActivityForResult(new Intent(HomeActivity.this, SettingsActivity.class), 8888);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.settings_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait));
                        startActivityForResult(new Intent(HomeActivity.this, SettingActivity.class), 7777);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any findViewById, and isActive must be true
        // before networkCheckRunnable runs 100 ms later, or startup is skipped.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("HomeActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " "
                + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE).getString("stbmainscreen", "stbmainscreenitalic");
        // Three layouts: TV boxes as judged by isTvDevice, then tablets by the isTablet resource,
        // then phones.
        setContentView(isTvDevice(uiModeManager, displayMetrics.densityDpi) ? R.layout.activity_newhome_androidtv
                : (isTablet) ? R.layout.activity_newhome : R.layout.activity_mobile_newhome);
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        loadBackgroundImage();
        sampleSelectionImage = (ImageView) findViewById(R.id.sample_selection_img);
        tvLayout = (LinearLayout) findViewById(R.id.tv_layout);
        moviesLayout = (LinearLayout) findViewById(R.id.movies_layout);
        seriesLayout = (LinearLayout) findViewById(R.id.series_layout);
        playlistLayout = (LinearLayout) findViewById(R.id.playlist_layout);
        settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
        tvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        // Pointing right-focus at the view itself keeps D-pad right presses on the current tile.
        tvLayout.setNextFocusRightId(R.id.tv_layout);
        moviesLayout.setNextFocusRightId(R.id.movies_layout);
        seriesLayout.setNextFocusRightId(R.id.series_layout);
        playlistLayout.setNextFocusRightId(R.id.playlist_layout);
        settingsLayout.setNextFocusRightId(R.id.settings_layout);
        tvLayout.requestFocus();
        try {
            ImageView tvIcon = (ImageView) findViewById(R.id.live_tv_iv);
            ImageView moviesIcon = (ImageView) findViewById(R.id.movies_iv);
            ImageView seriesIcon = (ImageView) findViewById(R.id.series_iv);
            ImageView playListIcon = (ImageView) findViewById(R.id.playlist_iv);
            ImageView settingIcon = (ImageView) findViewById(R.id.settings_iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The model caches are static and outlive earlier instances, so they are emptied here and
        // each section reloads for the current playlist.
        clearCaches();
        connectingMsg = (TextView) findViewById(R.id.connecting_msg);
        daysLeftText = (TextView) findViewById(R.id.daysleft_tv);
        expiryDateText = (TextView) findViewById(R.id.expiry_date);
        ImageView imageView2 = (ImageView) findViewById(R.id.weather_icon2);
        TextView cityWeather = (TextView) findViewById(R.id.city2);
        TextView maxTemp = (TextView) findViewById(R.id.max_weather_temp2);
        TextView minTemp = (TextView) findViewById(R.id.min_weather_temp2);
        TextView conWeather = (TextView) findViewById(R.id.weather_con2);
        timeText = (TextView) findViewById(R.id.showtime);
        dateText = (TextView) findViewById(R.id.showdate);
        connectionIcon = (ImageView) findViewById(R.id.connection_icon);
        String connectionType = ConnectionTypeHelper.getConnectionType(this);
        if (connectionType.equalsIgnoreCase("wifi")) {
            connectionIcon.setImageResource(R.drawable.wifi_net);
        } else if (connectionType.equalsIgnoreCase("eth")) {
            connectionIcon.setImageResource(R.drawable.ethernet_net);
        } else {
            connectionIcon.setImageResource(R.drawable.nonetwork);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Unregistered in onDestroy, together with screenReceiver.
        registerReceiver(networkReceiver, filter);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        timeText.setText(time.format(cal.getTime()));
        dateText.setText(date.format(cal.getTime()));
        // The labels were just set, so the first refresh comes after 20 s.
        new Handler().postDelayed(timeRunnable, 20000);
        try {
            Calendar c2 = Calendar.getInstance();
            SimpleDateFormat time2 = new SimpleDateFormat("HH : mm");
            SimpleDateFormat date2 = new SimpleDateFormat("dd - MM - yyyy");
            time2.format(c2.getTime());
            date2.format(c2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isActive = true;
        try {
            AppConfig.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Tablets hide the system bars and hide them again when they reappear, through the
        // listener set further down. Phones only request fullscreen.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Default settings are written once, on the first start.
        if (!getSharedPreferences("home_prefs_1111", Context.MODE_PRIVATE).getString("home_pref_1111", "").equals("good")) {
            getSharedPreferences("ltt_pref_file", Context.MODE_PRIVATE).edit().putString("ltt_key", "ltt_set_normal").commit();
            getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).edit().putString("currentbootornot", "setno").commit();
            getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE).edit().putString("contenttype", "loadonruntime").commit();
            getSharedPreferences("LiveScreenPreferences", Context.MODE_PRIVATE).edit().putString("Livemainscreen", "Livescreennormal").commit();
            getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putString("stbmodelis", "mag250").commit();
            getSharedPreferences("StbHwPreferences", Context.MODE_PRIVATE).edit().putString("stbhwis", "hw17").commit();
            getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).edit().putString("tvlivestyle", "tvsmartstyle").commit();
            getSharedPreferences("vodPreferences", Context.MODE_PRIVATE).edit().putString("vodstyle", "gridstyle").commit();
            getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE).edit().putString("liveappplayer1", "liveexoplayer1").commit();
            getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).edit().putString("appplayer", "vodexoplayer").commit();
            getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putString("portalpass", "0000").commit();
            getSharedPreferences("home_prefs_1111", Context.MODE_PRIVATE).edit().putString("home_pref_1111", "good").commit();
            getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE).edit().putString("stbmainscreen", "stbmainscreenitalic").commit();
        }
        try {
            SharedPreferences preferences = getSharedPreferences("IboPrefs_111", Context.MODE_PRIVATE);
            // A second first-run marker: it sets the normal live type and latest-first sorting for
            // movies and series once.
            if (!preferences.getString("ibo_pref_name_1112", "").equalsIgnoreCase("good")) {
                SharedPreferences.Editor tvTypePrefsEditor = getSharedPreferences("ltt_pref_file", Context.MODE_PRIVATE).edit();
                tvTypePrefsEditor.putString("ltt_key", "ltt_set_normal");
                tvTypePrefsEditor.commit();
                SharedPreferences.Editor sortPrefsEditor = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE).edit();
                sortPrefsEditor.putString("stb_sort_Pref_name", "stb_sort_latest");
                sortPrefsEditor.commit();
                SharedPreferences.Editor seriesSortPrefEditor = getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE).edit();
                seriesSortPrefEditor.putString("stb_series_sort_Pref_name", "stb_series_sort_latest");
                seriesSortPrefEditor.commit();
                SharedPreferences.Editor iboPrefsEditor = preferences.edit();
                iboPrefsEditor.putString("ibo_pref_name_1112", "good");
                iboPrefsEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Data node listener stays registered while the activity lives and delivers the update
        // offer and the API domain.
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("Data");
        databaseReference.addValueEventListener(firebaseListener);
        AppConfig.selectedPosition = -1;
        isDestroyed = false;
        AppConfig.xtreamLoggedIn = false;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
        try {
            String[] addresses = MacAddressHelper.getMacAddresses(this);
            // Both branches take the first address. An empty array throws, leaving macAddress
            // empty.
            macAddress = addresses.length > 1 ? addresses[0] : addresses[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String userAgent = AppConfig.appVersion + "_" + Build.VERSION.SDK_INT + "_sampletv_" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored portal password, 0000 unless it was changed; the first-run block writes the same
        // default.
        AppConfig.portalPassword = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("portalpass", "0000");
        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        registerReceiver(screenReceiver, screenFilter);
        // Startup begins 100 ms from now, once any network reports connected.
        new Handler().postDelayed(networkCheckRunnable, 100);
        // The database helpers are process-wide singletons, created only when still absent.
        if (PrimaryDatabase.instance == null) {
            PrimaryDatabase.instance = new PrimaryDatabase(this);
        }
        if (SecondaryDatabase.instance == null) {
            SecondaryDatabase.instance = new SecondaryDatabase(this);
        }
        categoryStore = new CategoryStore(this);
        // The remote background is requested 4 s after creation, after the bundled one has been
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRemoteBackground();
            }
        }, 4000);
        playerView = (PlayerView) findViewById(R.id.playerView);
        // The preview has no controls and cannot take focus, so D-pad navigation stays on the
        // tiles.
        playerView.setUseController(false);
        subtitleView = playerView.getSubtitleView();
        subtitleView.setVisibility(View.GONE);
        subtitleView.setStyle(new c.d.a.a.f1.a(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 0, Color.WHITE, null));
        Log.d("HomeActivity", "onCreate: " + screenWidth * 9 / 16);
        playerView.setFocusable(false);
        playerView.setFocusableInTouchMode(false);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When either the status or navigation bar comes back, tablets hide both again
                // after 2 s.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isTablet) {
                                hideSystemUi(HomeActivity.this);
                            }
                        }
                    }, 2000);
                }
            }
        });
        // Returns false for every key, so the default focus handling still runs.
        settingsLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    event.getAction();
                }
                return false;
            }
        });
    }

    /**
     * Shows a full-screen dialog with five panels, one visible at a time. code shows the
     * no-playlist panel with its enter button focused, empty shows the empty-playlist panel with
     * the current code, and any other value shows the expiry panel with the code and
     * AppConfig.activationExpireDate.
     */
    public void showActivationDialog(String type) {
        try {
            activationDialog = new Dialog(this);
            View dialogView = isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)
                    ? getLayoutInflater().inflate(R.layout.new_user_dialog_tv, null)
                    : getLayoutInflater().inflate(R.layout.new_user_dialog, null);
            activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activationDialog.setContentView(dialogView);
            activationDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            activeCodeInput = (EditText) dialogView.findViewById(R.id.ac_et);
            keyboard = (FullKeyboardParentControl) dialogView.findViewById(R.id.ac_keyboard);
            // The on-screen keyboard of the dialog replaces the system one.
            activeCodeInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
            activeCodeInput.setTextIsSelectable(true);
            // The custom keyboard writes into the field through this input connection, so keys
            // arrive as if typed.
            inputConnection = activeCodeInput.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(inputConnection);
            keyboard.setCurrentFocusItem("ActiveCode");
            activeCodeInput.setShowSoftInputOnFocus(false);
            try {
                activationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Button enterButton = (Button) dialogView.findViewById(R.id.enter_code_bt);
            Button enterButton1 = (Button) dialogView.findViewById(R.id.enter_code_bt_2);
            reloadEmptyButton = (Button) dialogView.findViewById(R.id.reload_empty_bt);
            reloadExpireButton = (Button) dialogView.findViewById(R.id.reload_expire_bt);
            Button exitButton = (Button) dialogView.findViewById(R.id.exit_bt);
            Button exitEmptyButton = (Button) dialogView.findViewById(R.id.exit_empty_bt);
            Button exitExpireButton = (Button) dialogView.findViewById(R.id.exit_expire_bt);
            TextView macText = (TextView) dialogView.findViewById(R.id.mac_id_tv);
            TextView macText1 = (TextView) dialogView.findViewById(R.id.mac_id_tv_2);
            TextView macText2 = (TextView) dialogView.findViewById(R.id.mac_id_tv_3);
            TextView macText3 = (TextView) dialogView.findViewById(R.id.mac_id_tv_4);
            activeCodeText = (TextView) dialogView.findViewById(R.id.active_code_tv);
            TextView activeCodeText2 = (TextView) dialogView.findViewById(R.id.active_code_tv_2);
            noPlaylistLayout = (LinearLayout) dialogView.findViewById(R.id.no_playlist_layout);
            activeCodeLayout = (LinearLayout) dialogView.findViewById(R.id.active_code_layout);
            emptyPlaylistLayout = (LinearLayout) dialogView.findViewById(R.id.empty_playlist_layout);
            loadingLayout = (LinearLayout) dialogView.findViewById(R.id.loading_layout);
            expireLayout = (LinearLayout) dialogView.findViewById(R.id.expire_layout);
            if (type.equals("code")) {
                noPlaylistLayout.setVisibility(View.VISIBLE);
                activeCodeLayout.setVisibility(View.GONE);
                emptyPlaylistLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                expireLayout.setVisibility(View.GONE);
                enterButton.requestFocus();
            } else if (type.equals("empty")) {
                noPlaylistLayout.setVisibility(View.GONE);
                activeCodeLayout.setVisibility(View.GONE);
                emptyPlaylistLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                expireLayout.setVisibility(View.GONE);
                activeCodeText.setText("Your Current Code: " + activationCode);
            } else {
                noPlaylistLayout.setVisibility(View.GONE);
                activeCodeLayout.setVisibility(View.GONE);
                emptyPlaylistLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                expireLayout.setVisibility(View.VISIBLE);
                activeCodeText2.setText("Your Current Code: " + activationCode);
                TextView expireText = (TextView) dialogView.findViewById(R.id.expire_tv);
                expireText.setText(getResources().getString(R.string.expire_tv) + AppConfig.activationExpireDate);
            }
            macText.setText(getResources().getString(R.string.your_mac_address) + macAddress);
            macText1.setText(getResources().getString(R.string.your_mac_address) + macAddress);
            macText2.setText(getResources().getString(R.string.your_mac_address) + macAddress);
            macText3.setText(getResources().getString(R.string.your_mac_address) + macAddress);
            // Both enter buttons switch to the code entry panel and open the custom keyboard;
            // onSubmit and onBack of that keyboard drive the next step.
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        noPlaylistLayout.setVisibility(View.GONE);
                        activeCodeLayout.setVisibility(View.VISIBLE);
                        emptyPlaylistLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        expireLayout.setVisibility(View.GONE);
                        keyboard.showKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity.
                        activationDialog.dismiss();
                        finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            reloadEmptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A non-empty code switches to the loading panel and reruns the device
                        // check. A null code throws here and is caught, so nothing happens.
                        if (!activationCode.isEmpty()) {
                            noPlaylistLayout.setVisibility(View.GONE);
                            activeCodeLayout.setVisibility(View.GONE);
                            emptyPlaylistLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            expireLayout.setVisibility(View.GONE);
                            checkActivation(AppConfig.apiDomain + AppConfig.checkDevicePath);
                        } else {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.active_code_cannot_be_empty), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            exitEmptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activationDialog.dismiss();
                        finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            reloadExpireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!activationCode.isEmpty()) {
                            noPlaylistLayout.setVisibility(View.GONE);
                            activeCodeLayout.setVisibility(View.GONE);
                            emptyPlaylistLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            expireLayout.setVisibility(View.GONE);
                            checkActivation(AppConfig.apiDomain + AppConfig.checkDevicePath);
                        } else {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.active_code_cannot_be_empty), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            enterButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        noPlaylistLayout.setVisibility(View.GONE);
                        activeCodeLayout.setVisibility(View.VISIBLE);
                        emptyPlaylistLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        expireLayout.setVisibility(View.GONE);
                        keyboard.showKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            exitExpireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activationDialog.dismiss();
                        finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                int newWidth = getResources().getDisplayMetrics().widthPixels * 1;
                int newHeight = getResources().getDisplayMetrics().heightPixels * 1;
                // Sets the dialog to the full display width and height.
                activationDialog.getWindow().setLayout(newWidth, newHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activationDialog.show();
            try {
                // The key listener is attached after show, and only when the keyboard view was
                // found in the layout.
                if (activationDialog != null && keyboard != null) {
                    activationDialog.setOnKeyListener(new DialogKeyListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fetches the movie categories, then the streams shown in the home row.
    public final void loadVodCategories() {
        try {
            showProgress();
            // Names are cleared first, so loadMovieStreams filters only against the current
            // playlist's categories.
            ContentCache.vodCategoryNames.clear();
            requestParams = new HashMap<String, String>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_vod_categories");
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONArray movieCategoryArrayList = new JSONArray(s);
                        for (int i = 0; i < movieCategoryArrayList.length(); i++) {
                            // Maps category id to name, for example 12 to Action; loadMovieStreams
                            // looks up each stream's category id here.
                            ContentCache.vodCategoryNames.put(movieCategoryArrayList.getJSONObject(i).getString("category_id"),
                                    movieCategoryArrayList.getJSONObject(i).getString("category_name"));
                        }
                        loadMovieStreams();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    if (requestParams == null) {
                        return null;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone preview path: remembers the position so a second tap on the same tile can open
     * details, then loads and plays the preview.
     */
    public final void selectVodItem(int position) {
        try {
            selectedIndex = position;
            if (displayedStreams != null && !displayedStreams.isEmpty()) {
                VodItem item = displayedStreams.get(position);
                Log.d("HomeActivity", "run: " + position + " " + item.name);
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_vod_info");
                requestParams.put("vod_id", item.streamId);
                loadVodInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a successful activation: checks the subscription expiry, then selects the saved
     * playlist, or the first one if none matches.
     */
    public final void handlePlaylists(JSONObject object, JSONArray playlistArrayList) {
        try {
            if (activationDialog != null && activationDialog.isShowing()) {
                activationDialog.dismiss();
            }
            hideProgress();
            Calendar c = Calendar.getInstance();
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            // A missing expire_date throws into the catch before any playlist is selected.
            String expire = object.getString("expire_date");
            AppConfig.activationExpireDate = expire;
            Log.d("HomeActivity", "doYourWorkPlease: " + currentDate + " --- " + expire);
            long daysBetween = 0;
            // Example: expire_date equal to today gives 0 and continues, while yesterday gives -1
            // and shows the expiry panel. A date that fails to parse counts as 0 and continues.
            if (!currentDate.isEmpty() && !expire.isEmpty()) {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    Date date1 = myFormat.parse(currentDate);
                    Date date2 = myFormat.parse(expire);
                    daysBetween = TimeUnit.DAYS.convert(date2.getTime() - date1.getTime(), TimeUnit.MILLISECONDS);
                } catch (ParseException e) {
                    e.printStackTrace();
                    daysBetween = 0;
                }
            }
            Log.d("HomeActivity", "doYourWorkPlease: " + daysBetween);
            if (daysBetween < 0) {
                showActivationDialog("expire");
                return;
            }
            String playlistName = getSharedPreferences("Server_Activated_Playlist_Pref", 0)
                    .getString("Server_Activated_Playlist_Pref_Name", "");
            boolean doAutoLoad = false;
            for (int i = 0; i < playlistArrayList.length(); i++) {
                Playlist playlist = Playlist.fromJson(playlistArrayList.getJSONObject(i));
                // The playlist whose url matches the saved selection wins. Otherwise the first is
                // used, unless isDestroyed is set, for example by a pending update.
                if (playlistName != null && !playlistName.isEmpty() && playlist.url.equals(playlistName)) {
                    selectPlaylist(playlist);
                    doAutoLoad = true;
                    break;
                }
            }
            if (!doAutoLoad && !isDestroyed && playlistArrayList.length() > 0) {
                selectPlaylist(Playlist.fromJson(playlistArrayList.getJSONObject(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the API domain from domainLookupUrl, which must answer JSON with a url field.
     * sendCode chooses the follow-up: true resends the activation code, false repeats the device
     * check. An empty url, a parse failure or a network error falls back to the Firebase domain
     * wait through restartDomainPolling.
     */
    public final void requestDashUrl(final boolean sendCode) {
        try {
            // Stored first so pollRunnable makes the same choice if this lookup fails.
            useDirectUrl = sendCode;
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.domainLookupUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        String url = new JSONObject(s).getString("url");
                        if (url != null && !url.isEmpty()) {
                            Log.d("HomeActivity", "run: via dash...");
                            AppConfig.apiDomain = url;
                            if (sendCode) {
                                resendDeviceInfo();
                            } else {
                                loadAllApiData(AppConfig.apiDomain + AppConfig.checkDevicePath);
                            }
                        } else {
                            restartDomainPolling(HomeActivity.this);
                        }
                    } catch (Exception e) {
                        restartDomainPolling(HomeActivity.this);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    restartDomainPolling(HomeActivity.this);
                }
            });
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes playlist current and clears every cached list. Credentials route it through redirect
     * resolution and login; without them its playlist file is downloaded as M3U. Both routes save
     * its URL as the selection handlePlaylists looks for.
     */
    public final void selectPlaylist(Playlist playlist) {
        try {
            selectedPlaylist = playlist;
            showProgress();
            clearCaches();
            if (playlist.username != null) {
                String username = playlist.username;
                // Credentials count only when neither is null nor the literal text null; otherwise
                // the M3U route below is taken.
                if (!"null".equals(username)) {
                    String password = playlist.password;
                    if (password != null && !"null".equals(password)) {
                        String url = playlist.url;
                        AppConfig.portalUrl = url;
                        AppConfig.username = username;
                        AppConfig.password = password;
                        AppConfig.playlistId = url;
                        // Saved before any redirect is resolved, so loginAndRedirect can fall back
                        // to it.
                        AppConfig.originalPortalUrl = url;
                        SharedPreferences.Editor editor = getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit();
                        editor.putString("Server_Activated_Playlist_Pref_Name", AppConfig.portalUrl);
                        editor.commit();
                        requestParams = new HashMap<String, String>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        // Resolves redirects on the thread pool, then logs in through
                        // loginAndRedirect. xtreamLoggedIn is set at once, before that login
                        // finishes.
                        new ResolvePortalUrlTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConfig.portalUrl);
                        AppConfig.xtreamLoggedIn = true;
                        return;
                    }
                }
            }
            // Null credentials send every tile in onClick to the M3U screens.
            String url = AppConfig.portalUrl = playlist.url;
            AppConfig.username = null;
            AppConfig.password = null;
            AppConfig.playlistId = url;
            SharedPreferences.Editor editor = getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit();
            editor.putString("Server_Activated_Playlist_Pref_Name", AppConfig.portalUrl);
            editor.commit();
            new LoadPlaylistTask().execute(playlist.playlistUrl);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    public static void noOp() {
    }

    /**
     * Hides the navigation and status bars and the framework action bar, then applies the same
     * flags again after the action bar is hidden.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Android TV boxes report television mode with tvdpi or xhdpi density.
    public static boolean isTvDevice(UiModeManager manager, int densityDPI) {
        // Any exception, such as a null manager, yields false, so the device is treated as a
        // tablet or phone.
        try {
            return manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDPI == DisplayMetrics.DENSITY_TV
                    || manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDPI == DisplayMetrics.DENSITY_XHIGH;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false as soon as a listed permission is missing; the list holds only write access to
     * external storage.
     */
    public final boolean checkStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system installer for app.apk in apkDirectory, which DownloadApkTask sets to the
     * download folder with a trailing slash. Failures are only logged.
     */
    public final void installApk() {
        try {
            Log.d("HomeActivity", "installApkProgramatically: " + apkDirectory);
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    .setData(Uri.parse(String.format("package:%s", getPackageName())));
            Uri apkURI;
            Intent intent1;
            // From API 26 the app needs permission to install packages. Without it, the
            // unknown-sources page opens with request 79, and onActivityResult calls back here
            // when that page closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("HomeActivity", "installApkProgramatically: called0");
                if (!getPackageManager().canRequestPackageInstalls()) {
                    Log.d("HomeActivity", "installApkProgramatically: called1");
                    startActivityForResult(intent, 79);
                    return;
                }
                Log.d("HomeActivity", "installApkProgramatically: called2");
                // From API 24 a FileProvider content URI is needed to share the file with the
                // installer; the authority must match a provider declared for this package.
                apkURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(apkDirectory + "app.apk"));
                intent1 = new Intent(Intent.ACTION_VIEW, apkURI);
                intent1.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent1.setDataAndType(apkURI, "application/vnd.android.package-archive");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    promptInstall.setDataAndType(FileProvider.getUriForFile(this, "com.evdeto.iboprotv.provider",
                            new File(apkDirectory + "app.apk")), "application/vnd.android.package-archive");
                    promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(promptInstall, 0);
                    return;
                }
                // Below API 24 a plain file URI is passed.
                apkURI = Uri.fromFile(new File(apkDirectory, "app.apk"));
                intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setDataAndType(apkURI, "application/vnd.android.package-archive");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityForResult(intent1, 0);
        } catch (Exception ex) {
            Log.i("HomeActivity", "" + ex.getMessage());
        }
    }

    /**
     * The live screen type comes from ltt_key. The normal default opens the player-style live
     * screen through loadLiveCategoriesAndOpen; other types reuse stored or in-memory categories,
     * or fetch them through SaveLiveCategoriesTask.
     */
    public void openLiveSection() {
        try {
            if (getSharedPreferences("ltt_pref_file", Context.MODE_PRIVATE).getString("ltt_key", "ltt_set_normal").equals("ltt_set_normal")) {
                loadLiveCategoriesAndOpen("normal");
                return;
            }
            if (categoryStore != null) {
                String sortType = getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE)
                        .getString("contenttype", "loadonruntime");
                // Read as: (stored categories exist and content is not loaded at runtime) or
                // categories are already in memory.
                if (!categoryStore.getCategories(AppConfig.playlistId).isEmpty() && !sortType.equals("loadonruntime")
                        || !CategoryItem.byId.isEmpty()) {
                    openLiveByType("live");
                } else {
                    showProgress();
                    showLoadingMessage(getResources().getString(R.string.loading_live_tv_categories));
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_live_categories");
                    loadLiveCategories();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the M3U live screen for the device class, and only while no credentials are set;
     * LoadPlaylistTask calls it after each M3U download.
     */
    public final void openM3uTv() {
        try {
            if (AppConfig.username == null && AppConfig.password == null) {
                if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                    startActivity(new Intent(HomeActivity.this, M3uTvBoxExoNormalTvPlayerActivity.class));
                } else if (isTablet) {
                    startActivity(new Intent(HomeActivity.this, M3uTvBoxExoNormalTvPlayerActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, M3uClassicExoMobileActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openM3uMovies() {
        try {
            if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                startActivity(new Intent(HomeActivity.this, M3uMoviesActivity.class));
            } else if (isTablet) {
                startActivity(new Intent(HomeActivity.this, M3uMoviesActivity.class));
            } else {
                startActivity(new Intent(HomeActivity.this, M3uMoviesMobileActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openM3uSeries() {
        try {
            if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                startActivity(new Intent(HomeActivity.this, M3uTvSeriesActivity.class));
            } else if (isTablet) {
                startActivity(new Intent(HomeActivity.this, M3uTvSeriesActivity.class));
            } else {
                startActivity(new Intent(HomeActivity.this, M3uTvSeriesMobileActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses cached movie categories if present; otherwise it fetches them through
     * loadMovieCategories, which loads the streams and then opens the screen.
     */
    public void openMovieSection() {
        try {
            if (!VodCategory.byId.isEmpty()) {
                if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                    startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                } else if (isTablet) {
                    startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, MoviesMobileActivity.class));
                }
            } else {
                showProgress();
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_vod_categories");
                loadMovieCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Series counterpart of openMovieSection, keyed on SeriesCategory.byId and fetched through
     * loadSeriesCategories.
     */
    public void openSeriesSection() {
        try {
            if (!SeriesCategory.byId.isEmpty()) {
                if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                    startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                } else if (isTablet) {
                    startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, TvSeriesMobileActivity.class));
                }
            } else {
                showProgress();
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_series_categories");
                loadSeriesCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int sdkVersion = Build.VERSION.SDK_INT;
        requestPermissions(permissions, 4123);
    }

    /**
     * Loads the bundled background through Glide, skipping memory and disk caches. While loading,
     * or if loading fails, the layout shows the plain setting background colour.
     */
    public void loadBackgroundImage() {
        try {
            Glide.with(this).load(R.drawable.def_background).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    topLayout.setBackground(drawable);
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        } catch (Exception ex) {
            try {
                topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Requests JSON from an address that UrlDecryptor decrypts. When the JSON has a back field,
     * that image is loaded uncached into RemoteBackgroundTarget. Errors are only logged.
     */
    public final void loadRemoteBackground() {
        try {
            Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
                    UrlDecryptor.decrypt("WQrxmzyaLfarOMvnKVBfadxFy6ahgUOXsLs8NK1YKdBdjkJy4qOAt-hESydH-v_Md714TkOUCBclHFOKEbB9T20IFSmJVxcvqIlYJj1UWpE=",
                            "REPLACE_WITH_KEY".getBytes()), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.has("back")) {
                                Glide.with(HomeActivity.this).load(object.getString("back"))
                                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new RemoteBackgroundTarget(HomeActivity.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the connecting indicator; hideProgress hides it. Both swallow the exception when the
     * view is missing from the current layout.
     */
    public void showProgress() {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches details for the stream named in requestParams, fills the movie detail fields, builds
     * the movie URL and plays it in the preview.
     */
    public final void loadVodInfo() {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.vodInfoApiPath, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    JSONObject mainData = null;
                    try {
                        mainData = new JSONObject(s);
                        try {
                            // Without info the fields keep their previous values, but playback
                            // below still proceeds.
                            JSONObject movieDetail = mainData.getJSONObject("info");
                            try {
                                if (movieDetail.has("youtube_trailer")) {
                                    youtubeTrailer = movieDetail.getString("youtube_trailer");
                                } else {
                                    youtubeTrailer = "n/a";
                                }
                                if (movieDetail.has("movie_image")) {
                                    movieImage = movieDetail.getString("movie_image");
                                } else {
                                    movieImage = "n/a";
                                }
                                if (movieDetail.has("genre")) {
                                    movieGenre = movieDetail.getString("genre");
                                } else {
                                    movieGenre = "n/a";
                                }
                                if (movieDetail.has("plot")) {
                                    moviePlot = movieDetail.getString("plot");
                                } else {
                                    moviePlot = "n/a";
                                }
                                if (movieDetail.has("cast")) {
                                    movieCast = movieDetail.getString("cast");
                                } else {
                                    movieCast = "n/a";
                                }
                                if (movieDetail.has("rating")) {
                                    movieRating = movieDetail.getString("rating");
                                } else {
                                    movieRating = "n/a";
                                }
                                if (movieDetail.has("director")) {
                                    movieDirector = movieDetail.getString("director");
                                } else {
                                    movieDirector = "n/a";
                                }
                                if (movieDetail.has("releasedate")) {
                                    movieReleaseDate = movieDetail.getString("releasedate");
                                } else {
                                    movieReleaseDate = "n/a";
                                }
                                if (movieDetail.has("duration")) {
                                    movieDuration = movieDetail.getString("duration");
                                } else {
                                    movieDuration = "n/a";
                                }
                                try {
                                    // backdrop_path is an array and only its first entry is used.
                                    // An empty array or a non-string entry falls to the text null.
                                    if (movieDetail.has("backdrop_path")) {
                                        JSONArray jsonArray = movieDetail.getJSONArray("backdrop_path");
                                        movieBackdrop = (String) jsonArray.get(0);
                                    } else {
                                        movieBackdrop = "null";
                                    }
                                } catch (Exception e) {
                                    movieBackdrop = "null";
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject subobject = mainData.getJSONObject("movie_data");
                        String streamId = subobject.getString("stream_id");
                        String streamExt = subobject.getString("container_extension");
                        // Example: stream_id 123 with container_extension mkv joins streamBaseUrl,
                        // movie, username, password and 123.mkv with slashes. Without movie_data
                        // nothing plays.
                        streamUrl = AppConfig.streamBaseUrl + "/movie/" + AppConfig.username + "/" + AppConfig.password + "/" + streamId + "." + streamExt;
                        playerView.setVisibility(View.VISIBLE);
                        playUrl(streamUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("HomeActivity", "Volley error : " + error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    if (requestParams == null) {
                        return null;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the answer to a submitted code. On success it saves the code and either continues to
     * handlePlaylists or shows the empty-playlist panel. Otherwise it shows the server's msg and
     * returns to the code entry panel.
     */
    public final void handleActivationResponse(JSONObject object) {
        try {
            hideProgress();
            if (object.has("status")) {
                if (object.getString("status").equals("success")) {
                    if (activationCode != null && !activationCode.isEmpty()) {
                        SharedPreferences.Editor editor = getSharedPreferences("activecodeportalpref", 0).edit();
                        editor.putString("codeis", activationCode);
                        editor.commit();
                    }
                    if (object.has("playlists")) {
                        JSONArray playlistArrayList = object.getJSONArray("playlists");
                        Log.d("HomeActivity", "onResponse: " + playlistArrayList.length());
                        if (playlistArrayList.length() > 0) {
                            if (activationDialog != null && activationDialog.isShowing()) {
                                activationDialog.dismiss();
                            }
                            handlePlaylists(object, playlistArrayList);
                        } else if (noPlaylistLayout != null && activeCodeLayout != null && emptyPlaylistLayout != null
                                && loadingLayout != null && expireLayout != null) {
                            noPlaylistLayout.setVisibility(View.GONE);
                            activeCodeLayout.setVisibility(View.GONE);
                            emptyPlaylistLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            expireLayout.setVisibility(View.GONE);
                            if (reloadEmptyButton != null) {
                                reloadEmptyButton.requestFocus();
                            }
                            activeCodeText.setText("Your Current Code: " + activationCode);
                        }
                    }
                } else {
                    try {
                        if (object.has("msg")) {
                            Toast.makeText(this, "" + object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        if (noPlaylistLayout != null && activeCodeLayout != null && emptyPlaylistLayout != null
                                && loadingLayout != null && expireLayout != null) {
                            noPlaylistLayout.setVisibility(View.GONE);
                            activeCodeLayout.setVisibility(View.VISIBLE);
                            emptyPlaylistLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            expireLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as any network reports CONNECTED; a missing connectivity service or list counts
     * as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos;
        if (connMgr != null) {
            networkInfos = connMgr.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The framework receives the context returned by PayloadCipher.wrap instead of newBase.
        super.attachBaseContext(PayloadCipher.wrap(newBase));
    }

    @Override
    public void onItemSelected(int position) {
        try {
            if (sampleSelectionImage.getVisibility() == View.VISIBLE) {
                lastTouchTime = SystemClock.uptimeMillis();
            } else {
                infoTimedOut = false;
                new Handler().postDelayed(infoTimeoutRunnable, 100);
                lastTouchTime = SystemClock.uptimeMillis();
                sampleSelectionImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring test. For example, XXX Movies lowercases to xxx movies and
     * matches, 18+ Drama matches, and Drama does not. A null name throws, is caught, and counts as
     * not adult.
     */
    public final boolean isAdultCategory(String cat) {
        try {
            if (
                    (cat.toLowerCase().contains("adults")) ||
                            (cat.toLowerCase().contains("adult")) ||
                            (cat.toLowerCase().contains("xxx")) ||
                            (cat.toLowerCase().contains("18+")) ||
                            (cat.toLowerCase().contains("porn"))
            ) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onItemClicked(int position) {
        try {
            if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi) || isTablet
                    || (player != null && player.h() && selectedIndex == position)) {
                loadVodAt(position);
            } else {
                selectVodItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks url for an update package. An empty body, [] or an HTML page means no update;
     * otherwise the JSON file field is downloaded, after asking for storage permission if needed.
     */
    public final void checkForUpdate(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    if (!s.trim().equals("[]") && !s.isEmpty() && !s.startsWith("<!DOCTYPE")) {
                        JSONObject jsonObject = new JSONObject(s);
                        apkUrl = jsonObject.getString("file");
                        if (checkStoragePermission()) {
                            apkTask = new DownloadApkTask(HomeActivity.this);
                            apkTask.execute(apkUrl);
                        } else {
                            requestStoragePermission();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Fills the scrolling info line, email and phone from JSON fields info, email and phone.
     */
    public final void loadContactInfo(String url) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    TextView scrollingtext = (TextView) findViewById(R.id.scrollText);
                    // A TextView scrolls its marquee only while selected.
                    scrollingtext.setSelected(true);
                    TextView emailText = (TextView) findViewById(R.id.email_con);
                    TextView phoneText = (TextView) findViewById(R.id.phone_con);
                    scrollingtext.setText(object.getString("info"));
                    emailText.setText(object.getString("email"));
                    phoneText.setText(object.getString("phone"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        Volley.newRequestQueue(this).add(jsObjRequest);
    }

    /**
     * Returns the scheme, host and port of a 301 or 302 redirect target for urlStr, or an empty
     * string when there is no such redirect or the request fails. It runs blocking network I/O, so
     * it is called from ResolvePortalUrlTask off the main thread.
     */
    public String resolveRedirect(String urlStr) {
        String resultUrl = "";
        try {
            // Prefix http:// when no scheme is given.
            if ((!urlStr.startsWith("http://")) && (!urlStr.startsWith("https://"))) {
                urlStr = "http://" + urlStr;
            }
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setInstanceFollowRedirects(false);
            // This static setter changes redirect following for every HttpURLConnection created
            // afterwards in the process, not only this one.
            HttpURLConnection.setFollowRedirects(false);
            int responseCode = connection.getResponseCode();
            // Only 301 and 302 count; any other status, including 200, 307 and 308, returns the
            // empty string.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = connection.getHeaderField("Location");
                URL redirectUrl = new URL(location);
                // Path and query are dropped. A missing port becomes 80 for an http target and 443
                // for anything else, so an https Location without a port gives the host with 443.
                if (location.startsWith("http://")) {
                    if (redirectUrl.getPort() == -1) {
                        resultUrl = "http://" + redirectUrl.getHost() + ":80";
                    } else {
                        resultUrl = "http://" + redirectUrl.getHost() + ":" + redirectUrl.getPort();
                    }
                } else {
                    if (redirectUrl.getPort() == -1) {
                        resultUrl = "https://" + redirectUrl.getHost() + ":443";
                    } else {
                        resultUrl = "https://" + redirectUrl.getHost() + ":" + redirectUrl.getPort();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    /**
     * Same request and parsing as loadVodInfo, but instead of playing it opens a detail screen
     * with the fields, stream id, name, extension and index as extras.
     */
    public final void openVodDetails(final int index) {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.portalUrl + AppConfig.vodInfoApiPath, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    JSONObject mainData = null;
                    try {
                        mainData = new JSONObject(s);
                        try {
                            JSONObject movieDetail = mainData.getJSONObject("info");
                            try {
                                if (movieDetail.has("youtube_trailer")) {
                                    youtubeTrailer = movieDetail.getString("youtube_trailer");
                                } else {
                                    youtubeTrailer = "n/a";
                                }
                                if (movieDetail.has("movie_image")) {
                                    movieImage = movieDetail.getString("movie_image");
                                } else {
                                    movieImage = "n/a";
                                }
                                if (movieDetail.has("genre")) {
                                    movieGenre = movieDetail.getString("genre");
                                } else {
                                    movieGenre = "n/a";
                                }
                                if (movieDetail.has("plot")) {
                                    moviePlot = movieDetail.getString("plot");
                                } else {
                                    moviePlot = "n/a";
                                }
                                if (movieDetail.has("cast")) {
                                    movieCast = movieDetail.getString("cast");
                                } else {
                                    movieCast = "n/a";
                                }
                                if (movieDetail.has("rating")) {
                                    movieRating = movieDetail.getString("rating");
                                } else {
                                    movieRating = "n/a";
                                }
                                if (movieDetail.has("director")) {
                                    movieDirector = movieDetail.getString("director");
                                } else {
                                    movieDirector = "n/a";
                                }
                                if (movieDetail.has("releasedate")) {
                                    movieReleaseDate = movieDetail.getString("releasedate");
                                } else {
                                    movieReleaseDate = "n/a";
                                }
                                if (movieDetail.has("duration")) {
                                    movieDuration = movieDetail.getString("duration");
                                } else {
                                    movieDuration = "n/a";
                                }
                                try {
                                    if (movieDetail.has("backdrop_path")) {
                                        JSONArray jsonArray = movieDetail.getJSONArray("backdrop_path");
                                        movieBackdrop = (String) jsonArray.get(0);
                                    } else {
                                        movieBackdrop = "null";
                                    }
                                } catch (Exception e) {
                                    movieBackdrop = "null";
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject subobject = mainData.getJSONObject("movie_data");
                        String streamId = subobject.getString("stream_id");
                        String streamName = subobject.getString("name");
                        String streamExt = subobject.getString("container_extension");
                        // TV boxes and tablets get MoviesOneSingleActivity and phones
                        // MoviesM3uDetailActivity; the extras are identical in all three branches.
                        if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                            Intent intent = new Intent(HomeActivity.this, MoviesOneSingleActivity.class);
                            intent.putExtra("movieImage", movieImage);
                            intent.putExtra("movieGenre", movieGenre);
                            intent.putExtra("moviePlot", moviePlot);
                            intent.putExtra("movieCast", movieCast);
                            intent.putExtra("movieRating", movieRating);
                            intent.putExtra("movieDirector", movieDirector);
                            intent.putExtra("releaseDate", movieReleaseDate);
                            intent.putExtra("duration", movieDuration);
                            intent.putExtra("coverback", movieBackdrop);
                            intent.putExtra("youtube", youtubeTrailer);
                            intent.putExtra("streamId", streamId);
                            intent.putExtra("name", streamName);
                            intent.putExtra("streamExt", streamExt);
                            intent.putExtra("isFav", false);
                            intent.putExtra("mIndex", index);
                            intent.putExtra("catIndex", 0);
                            startActivityForResult(intent, 7274);
                        } else if (isTablet) {
                            Intent intent = new Intent(HomeActivity.this, MoviesOneSingleActivity.class);
                            intent.putExtra("movieImage", movieImage);
                            intent.putExtra("movieGenre", movieGenre);
                            intent.putExtra("moviePlot", moviePlot);
                            intent.putExtra("movieCast", movieCast);
                            intent.putExtra("movieRating", movieRating);
                            intent.putExtra("movieDirector", movieDirector);
                            intent.putExtra("releaseDate", movieReleaseDate);
                            intent.putExtra("duration", movieDuration);
                            intent.putExtra("coverback", movieBackdrop);
                            intent.putExtra("youtube", youtubeTrailer);
                            intent.putExtra("streamId", streamId);
                            intent.putExtra("name", streamName);
                            intent.putExtra("streamExt", streamExt);
                            intent.putExtra("isFav", false);
                            intent.putExtra("mIndex", index);
                            intent.putExtra("catIndex", 0);
                            startActivityForResult(intent, 7274);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, MoviesM3uDetailActivity.class);
                            intent.putExtra("movieImage", movieImage);
                            intent.putExtra("movieGenre", movieGenre);
                            intent.putExtra("moviePlot", moviePlot);
                            intent.putExtra("movieCast", movieCast);
                            intent.putExtra("movieRating", movieRating);
                            intent.putExtra("movieDirector", movieDirector);
                            intent.putExtra("releaseDate", movieReleaseDate);
                            intent.putExtra("duration", movieDuration);
                            intent.putExtra("coverback", movieBackdrop);
                            intent.putExtra("youtube", youtubeTrailer);
                            intent.putExtra("streamId", streamId);
                            intent.putExtra("name", streamName);
                            intent.putExtra("streamExt", streamExt);
                            intent.putExtra("isFav", false);
                            intent.putExtra("mIndex", index);
                            intent.putExtra("catIndex", 0);
                            startActivityForResult(intent, 7274);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("HomeActivity", "Volley error : " + error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    if (requestParams == null) {
                        return null;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmit() {
        try {
            if (activeCodeInput != null && noPlaylistLayout != null && activeCodeLayout != null && emptyPlaylistLayout != null
                    && loadingLayout != null && expireLayout != null) {
                if (!activeCodeInput.getText().toString().isEmpty()) {
                    noPlaylistLayout.setVisibility(View.GONE);
                    activeCodeLayout.setVisibility(View.GONE);
                    emptyPlaylistLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    expireLayout.setVisibility(View.GONE);
                    activationCode = activeCodeInput.getText().toString().trim();
                    sendDeviceInfo();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack() {
        try {
            if (noPlaylistLayout != null && activeCodeLayout != null && emptyPlaylistLayout != null && loadingLayout != null
                    && expireLayout != null) {
                noPlaylistLayout.setVisibility(View.VISIBLE);
                activeCodeLayout.setVisibility(View.GONE);
                emptyPlaylistLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                expireLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * catchup and normal open fixed screens. Any other value, such as live, opens the live screen
     * that fits the device class.
     */
    public final void openLiveByType(String liveType) {
        try {
            if (liveType.equals("catchup")) {
                startActivity(new Intent(this, CatchUpTvActivity.class));
                return;
            }
            if (liveType.equals("normal")) {
                startActivity(new Intent(this, ONExoTvPlayerActivity.class));
                return;
            }
            if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                startActivity(new Intent(this, TvBoxExoNormalTvPlayerActivity.class));
            } else if (isTablet) {
                startActivity(new Intent(this, TvBoxExoNormalTvPlayerActivity.class));
            } else {
                startActivity(new Intent(this, ExoMobileChannelsActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens at once when live categories are cached; otherwise it fetches categories and streams
     * first and opens afterwards.
     */
    public void loadLiveCategoriesAndOpen(String type) {
        try {
            if (!LiveCategory.byId.isEmpty()) {
                openLiveByType(type);
            } else {
                showProgress();
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_categories");
                loadLiveCategoriesThen(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
            Handler handler = new Handler();
            handler.postDelayed(exitRunnable, 1500);
        } else {
            Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            exitPending = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clearing isActive and setting isDestroyed stops the startup check and the clock
            // loop.
            isActive = false;
            isDestroyed = true;
            Log.d("HomeActivity", "onDestroy: called.");
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("HomeActivity", "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
        playerView.setVisibility(View.GONE);
        isActive = false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied 1192 request only shows a toast when the system would show a rationale.
        if (requestCode == 1192 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
            }
        }
        // 4123 comes from requestStoragePermission. On grant, the update at apkUrl downloads; on
        // denial, a toast appears when a rationale would be shown.
        if (requestCode == 4123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                apkTask = new DownloadApkTask(this);
                apkTask.execute(apkUrl);
            } else {
                int sdkVersion = Build.VERSION.SDK_INT;
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.setVisibility(View.VISIBLE);
        isActive = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Writes message, padded with spaces and followed by four dots, into the connecting label, if
     * that label is bound.
     */
    public final void showLoadingMessage(String message) {
        try {
            if (connectingMsg != null) {
                connectingMsg.setText("                   " + message + "....              ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the device check, then two seconds later the update check and the contact info
     * request.
     */
    public void startUpFlow() {
        try {
            checkActivation(AppConfig.apiDomain + AppConfig.checkDevicePath);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkForUpdate(AppConfig.updateCheckPath + AppConfig.appVersion);
                    loadContactInfo(AppConfig.contactInfoUrl);
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties every static list and map for live, movie, series and M3U content, so sections
     * reload for the current playlist. It runs in onCreate and each time a playlist is selected.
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
            ContentCache.m3uChannelGroups.clear();
            M3uGroups.liveGroups.clear();
            M3uChannel.all.clear();
            ContentCache.m3uMovies.clear();
            ContentCache.m3uMovieGroups.clear();
            M3uGroups.movieGroups.clear();
            M3uMovie.all.clear();
            ContentCache.m3uSeries.clear();
            ContentCache.m3uSeriesGroups.clear();
            M3uGroups.seriesGroups.clear();
            M3uSeries.all.clear();
            CategoryItem.byId.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each live stream from the JSON body through LiveStream.saveFromJson off the main
     * thread, then opens the live screen. A failing entry stops the loop, but the screen still
     * opens.
     */
    public class SaveLiveStreamsTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                JSONArray liveStreamsArrayList = new JSONArray(params[0]);
                for (int i = 0; i < liveStreamsArrayList.length(); i++) {
                    LiveStream.saveFromJson(liveStreamsArrayList.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                hideProgress();
                openLiveByType("live");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            showLoadingMessage(progress[0]);
        }
    }

    /**
     * Builds the live category list, merges it into categoryStore for this playlist, and splits
     * the stored categories into locked and visible ones. It then asks for the live streams.
     */
    public class SaveLiveCategoriesTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                categories.clear();
                categories.add(new CategoryItem("Favourite", "Favourite", "0", 1));
                categories.add(new CategoryItem("History", "History", "0", 2));
                // Favourite and History hold positions 1 and 2, so server categories start at 3;
                // three categories get positions 3, 4 and 5.
                int position = 2;
                JSONArray liveCategoryArrayList = new JSONArray(params[0]);
                int length = liveCategoryArrayList.length();
                for (int i = 0; i < length; i++) {
                    // Progress text is the saving_live_cat string followed by the count, for
                    // example 3/40 and a closing parenthesis.
                    String loading = getResources().getString(R.string.saving_live_cat) + (i + 1) + "/" + length + ")";
                    publishProgress(loading);
                    position++;
                    JSONObject jsonObject = liveCategoryArrayList.getJSONObject(i);
                    CategoryItem category = new CategoryItem();
                    try {
                        category.id = jsonObject.getString("category_id");
                        category.name = jsonObject.getString("category_name");
                        category.parentId = jsonObject.getString("parent_id");
                        category.position = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    categories.add(category);
                }
                // An empty store for this playlist is cleared and filled in one go. Otherwise only
                // names not already stored are inserted, so existing rows stay.
                if (categoryStore != null && categoryStore.getCategories(AppConfig.playlistId).isEmpty()) {
                    categoryStore.clear();
                    categoryStore.insertAll(categories, AppConfig.playlistId);
                } else {
                    Vector<String> table = categoryStore.getCategoryNames(AppConfig.playlistId);
                    if (table != null) {
                        for (CategoryItem item : categories) {
                            if (!table.contains(item.name)) {
                                categoryStore.insert(item, AppConfig.playlistId);
                            }
                        }
                    }
                }
                // Locked categories are kept apart from the visible list.
                Vector<String> lockList = new Vector<>();
                lockList.clear();
                ContentCache.liveCategoryList.clear();
                TvBoxExoNormalTvPlayerActivity.lockedCategories.clear();
                // catptable entries are the playlist id followed by a category name. Only this
                // playlist's entries count, with the prefix removed: P followed by Sports becomes
                // Sports.
                Vector<String> liveTable = new TableStore(HomeActivity.this).getEntries("catptable");
                if (!liveTable.isEmpty()) {
                    for (String item : liveTable) {
                        if (item.startsWith(AppConfig.playlistId)) {
                            lockList.add(item.substring(AppConfig.playlistId.length()));
                        }
                    }
                }
                // Reads back from the store rather than the fresh list, so the screens see the
                // merged set.
                for (CategoryItem item : categoryStore.getCategories(AppConfig.playlistId)) {
                    if (item != null && lockList.contains(item.name)) {
                        TvBoxExoNormalTvPlayerActivity.lockedCategories.add(item);
                        continue;
                    }
                    ContentCache.liveCategoryList.add(item);
                    // byId points at the entry just appended, keyed by category id.
                    CategoryItem.byId.put(item.id, ContentCache.liveCategoryList.get(ContentCache.liveCategoryList.size() - 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // The streams request needs its own action, because loadLiveChannels copies
                // requestParams when the body is built.
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_streams");
                showLoadingMessage(getResources().getString(R.string.loading_live_tv_channel));
                loadLiveChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            showLoadingMessage(progress[0]);
        }
    }

    /**
     * Downloads an M3U playlist through PlaylistDownloader with no extra headers. Success is
     * judged only by whether any of the three M3U lists in ContentCache has entries afterwards;
     * either way the M3U live screen opens.
     */
    public class LoadPlaylistTask extends AsyncTask<String, String, String> {
        public Map<String, String> headers = new HashMap<String, String>();

        @Override
        public String doInBackground(String... strings) {
            try {
                new PlaylistDownloader().load(strings[0], "GET", headers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String res) {
            try {
                hideProgress();
                String msg;
                if (ContentCache.m3uChannels.size() == 0 && ContentCache.m3uMovies.size() == 0 && ContentCache.m3uSeries.size() == 0) {
                    msg = getResources().getString(R.string.playlist_error);
                } else {
                    msg = getResources().getString(R.string.playlist_successfully_added);
                }
                Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_LONG).show();
                openM3uTv();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves redirects for the portal URL off the main thread, then logs in. A usable redirect
     * replaces the portal URL and playlist id; otherwise the login uses the original URL.
     */
    public class ResolvePortalUrlTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            String result;
            try {
                result = resolveRedirect(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Log.d("HomeActivity", "getPortalActualUrlTask: " + result + " " + AppConfig.portalUrl);
            try {
                // A usable result is non-empty and none of the four excluded host strings. A null
                // result from a failed lookup throws in this test, and the catch only hides the
                // spinner.
                if (result != "" && !result.equalsIgnoreCase("https://www.google.com:443") && !result.equalsIgnoreCase("http://www.google.com:80")
                        && !result.equalsIgnoreCase("https://www.google.com") && !result.equalsIgnoreCase("http://www.google.com")) {
                    AppConfig.portalUrl = result;
                    AppConfig.playlistId = result;
                    loginAndRedirect(result);
                } else {
                    loginAndRedirect(AppConfig.portalUrl);
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the update package to app.apk in the external download folder, showing percentage
     * progress in a dialog that only its Cancel button can close. It starts installation after a
     * complete, uncancelled download.
     */
    public class DownloadApkTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public Context context;

        public DownloadApkTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... fileUrl) {
            int count;
            String result = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(fileUrl[0]).openConnection();
                c.setRequestMethod("GET");
                c.connect();
                int fileLength = c.getContentLength();
                // An unknown content length (-1) skips the download and returns shut, which shows
                // the failure toast.
                if (fileLength != -1) {
                    apkDirectory = Environment.getExternalStorageDirectory() + "/download/";
                    Log.d("app Path", apkDirectory);
                    File dir = new File(apkDirectory);
                    dir.mkdirs();
                    File file = new File(dir, "app.apk");
                    // Any earlier app.apk is deleted so the new package is written from the start.
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream output = new FileOutputStream(file);
                    InputStream input = c.getInputStream();
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled()) {
                            break;
                        }
                        total += count;
                        // Percent of bytes so far: 512 KiB of 2048 KiB gives 25.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        output.write(data, 0, count);
                    }
                    output.close();
                    input.close();
                    // A cancelled download is left unfinished and is not installed. After cancel
                    // the framework calls onCancelled instead of onPostExecute.
                    if (!isCancelled()) {
                        installApk();
                    }
                    return apkDirectory;
                }
                result = "shut";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public void onPostExecute(String filePath) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("AppDebug", "Exception in on post execute . " + e.getLocalizedMessage());
            }
            // Any exception returns null, and an unknown length returns shut; both show the
            // failure toast. A completed download returns the directory and shows none.
            if (filePath == null || filePath.equalsIgnoreCase("null") || filePath.isEmpty() || filePath.equals("shut")) {
                Toast.makeText(context, getResources().getString(R.string.sorry_app_cannot_download_at_moment), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("AppDebug", "exception in oncancelled of asynk " + e.getLocalizedMessage());
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(R.string.downloading_application));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            // Cancel dismisses the dialog and cancels the task with interruption; the loop checks
            // isCancelled between chunks.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            apkTask.cancel(true);
                        }
                    });
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
            super.onPreExecute();
        }
    }
}
