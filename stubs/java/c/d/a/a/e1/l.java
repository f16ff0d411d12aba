// Stand-in for ExoPlayer's MediaSource: plays nothing real, keeps the Uri it was made for.
package c.d.a.a.e1;

import android.net.Uri;

public class l {
    public Uri uri;
}
