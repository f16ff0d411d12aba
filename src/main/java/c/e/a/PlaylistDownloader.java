/*
 * load opens the HTTP connection and hands the body to parse. parse pairs each #EXTINF line with
 * the next address line and passes both to add. add reads the name, logo and group, files the
 * entry into one of the three ContentCache lists by its address, and records each group name once.
 * Nothing here clears those lists, so a second load appends to what is already there.
 */
package c.e.a;

import c.e.a.v2.M3uChannel;
import c.e.a.v2.M3uEntry;
import c.e.a.v2.M3uMovie;
import c.e.a.v2.M3uSeries;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Downloads an M3U playlist into the channel, movie (/movie/) and series (/series/) lists.
public class PlaylistDownloader {
    /**
     * Matches key="value" pairs; a value may be empty but cannot contain a double quote.
     */
    public static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public void load(String url, String method, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Allows 10 s to connect and 20 s between reads; exceeding either throws out of load.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // For an HTTP error status getInputStream throws, so nothing is parsed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        try {
            parse(reader);
        } finally {
            // Runs even when parse throws, so the stream is always closed.
            reader.close();
        }
    }

    public void parse(BufferedReader reader) throws Exception {
        String line = reader.readLine();
        // A body without the #EXTM3U header, or an empty body, adds nothing.
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            return;
        }
        String info = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // A second #EXTINF before any address replaces the first, so the earlier entry is
            // dropped.
            if (line.startsWith("#EXTINF")) {
                info = line;
            } else if (!line.isEmpty() && !line.startsWith("#") && info != null) {
                // Reached only for a non-blank, non-# line while an #EXTINF is pending. Other
                // directives and blank lines leave info untouched, and an address with no #EXTINF
                // before it is skipped.
                add(info, line);
                info = null;
            }
        }
    }

    public void add(String info, String address) {
        String name = "";
        String logo = "";
        String group = "";
        Matcher matcher = ATTRIBUTE.matcher(info);
        int end = 0;
        while (matcher.find()) {
            // end records where the last attribute ends, so the name search below starts past
            // every quoted value.
            end = matcher.end();
            if (matcher.group(1).equals("tvg-logo")) {
                logo = matcher.group(2);
            } else if (matcher.group(1).equals("group-title")) {
                group = matcher.group(2);
            }
        }
        // Example: '#EXTINF:-1 tvg-logo="a,b" group-title="News",Channel One' gives the name
        // "Channel One", not "b"... text after the comma inside the logo. Without a comma the name
        // stays empty.
        int comma = info.indexOf(',', end);
        if (comma >= 0) {
            name = info.substring(comma + 1).trim();
        }
        M3uEntry entry;
        // "/movie/" is tested first, so an address containing both markers is filed as a movie.
        if (address.contains("/movie/")) {
            entry = new M3uMovie();
            ContentCache.m3uMovies.add((M3uMovie) entry);
            addGroup(ContentCache.m3uMovieGroups, group);
        } else if (address.contains("/series/")) {
            entry = new M3uSeries();
            ContentCache.m3uSeries.add((M3uSeries) entry);
            addGroup(ContentCache.m3uSeriesGroups, group);
        } else {
            entry = new M3uChannel();
            ContentCache.m3uChannels.add((M3uChannel) entry);
            addGroup(ContentCache.m3uChannelGroups, group);
        }
        // The fields are set after the entry was added; the list holds the same object, so it sees
        // them.
        entry.name = name;
        entry.logo = logo;
        entry.group = group;
        entry.url = address;
    }

    public static void addGroup(Vector<String> groups, String group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }
}
