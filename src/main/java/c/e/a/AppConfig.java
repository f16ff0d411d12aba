/*
 * Static app-wide settings. Server addresses are computed once, when the class loads, from the
 * base address. The mutable fields hold the active playlist, account and screen state, which other
 * classes read and write directly.
 */
package c.e.a;

public class AppConfig {
    // The one address setting: every server address of the app is built from it.
    public static String serverBase = System.getProperty("iboprotv.server", "http://127.0.0.1:8085");
    /**
     * These concatenations run at class initialization, so assigning serverBase later does not
     * change any address already built from it.
     */
    public static String apiDomain = serverBase + "/api";
    public static String checkDevicePath = "/device/check";
    /**
     * Same path as the device check, so both requests go to one endpoint.
     */
    public static String playlistsPath = checkDevicePath;
    public static String activateCodePath = "/device/activate";
    public static String addPlaylistPath = "/playlist/add";
    public static String removePlaylistPath = "/playlist/remove";
    public static String domainLookupUrl = serverBase + "/dash";
    public static String dashApiUrl = domainLookupUrl;
    /**
     * Ends with "version=" so the caller appends a version string.
     */
    public static String updateCheckPath = serverBase + "/update?version=";
    public static String contactInfoUrl = serverBase + "/contact";
    public static String firebaseUrl = serverBase + "/firebase";
    public static String playerApiPath = "/player_api.php";
    /**
     * The four API paths below all alias the same player API path.
     */
    public static String seriesApiPath = playerApiPath;
    public static String vodInfoApiPath = playerApiPath;
    public static String loginApiPath = playerApiPath;
    public static String authPath = playerApiPath;
    public static String appType = "android";
    public static String appVersion = "1.0";

    public static String portalUrl;
    public static String originalPortalUrl;
    public static String playlistId;
    public static String streamBaseUrl;
    public static String serverTimezone;
    public static String username;
    public static String password;
    public static String portalPassword;
    /**
     * These three start as empty strings rather than null, unlike the other text fields.
     */
    public static String expiryDate = "";
    public static String activationExpireDate = "";
    public static String firebaseDomain = "";
    public static long daysLeft;
    public static boolean xtreamLoggedIn;
    public static boolean pendingRefresh;
    public static int selectedPosition;
}
