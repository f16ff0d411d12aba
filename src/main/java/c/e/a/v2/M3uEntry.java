/*
 * Fields shared by every M3U entry, filled by PlaylistDownloader.add from the #EXTINF line and the
 * address.
 */
package c.e.a.v2;

public class M3uEntry {
    public String name;
    public String logo;
    public String group;
    public String url;
}
