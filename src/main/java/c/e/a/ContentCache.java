/*
 * Static in-memory lists of categories, M3U entries and group names, shared across screens. Reset
 * empties only the category and group lists.
 */
package c.e.a;

import c.e.a.v2.CategoryItem;
import c.e.a.v2.LiveCategory;
import c.e.a.v2.M3uChannel;
import c.e.a.v2.M3uGroups;
import c.e.a.v2.M3uMovie;
import c.e.a.v2.M3uSeries;
import c.e.a.v2.SeriesCategory;
import c.e.a.v2.VodCategory;

import java.util.HashMap;
import java.util.Vector;

public class ContentCache {
    public static Vector<LiveCategory> liveCategories = new Vector<>();
    public static Vector<VodCategory> movieCategories = new Vector<>();
    public static Vector<SeriesCategory> seriesCategories = new Vector<>();
    public static Vector<CategoryItem> liveCategoryList = new Vector<>();
    public static HashMap<String, String> vodCategoryNames = new HashMap<>();
    /**
     * These six fields alias the static vectors of the M3U classes, so adding through either name
     * changes the same list.
     */
    public static Vector<M3uChannel> m3uChannels = M3uChannel.all;
    public static Vector<M3uMovie> m3uMovies = M3uMovie.all;
    public static Vector<M3uSeries> m3uSeries = M3uSeries.all;
    public static Vector<String> m3uChannelGroups = M3uGroups.liveGroups;
    public static Vector<String> m3uMovieGroups = M3uGroups.movieGroups;
    public static Vector<String> m3uSeriesGroups = M3uGroups.seriesGroups;

    /**
     * Clearing the group vectors also empties M3uGroups' lists, since they are the same objects.
     * The M3U entry lists and vodCategoryNames keep their contents.
     */
    public static void reset() {
        liveCategories.clear();
        movieCategories.clear();
        seriesCategories.clear();
        liveCategoryList.clear();
        m3uChannelGroups.clear();
        m3uMovieGroups.clear();
        m3uSeriesGroups.clear();
    }
}
