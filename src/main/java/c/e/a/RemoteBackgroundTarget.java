/*
 * Receives the drawable from a Glide request and sets it on the activity's topLayout. The clear
 * callback does nothing, so the last background stays in place.
 */
package c.e.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdeto.iboprotv.HomeActivity;

// Puts the loaded remote background behind the home screen.
public class RemoteBackgroundTarget extends CustomTarget<Drawable> {
    public HomeActivity activity;

    public RemoteBackgroundTarget(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // Glide calls this on the main thread, where changing the view is allowed.
        activity.topLayout.setBackground(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
