package c.e.a;

import android.graphics.drawable.Drawable;

import c.c.a.s.k.b;
import com.evdeto.iboprotv.HomeActivity;

// Puts the loaded remote background behind the home screen.
public class RemoteBackgroundTarget extends c.c.a.s.j.c_2 {
    public HomeActivity activity;

    public RemoteBackgroundTarget(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object resource, b transition) {
        activity.topLayout.setBackground((Drawable) resource);
    }

    @Override
    public void a(Drawable placeholder) {
    }

    @Override
    public void b(Drawable errorDrawable) {
    }

    @Override
    public void c(Drawable placeholder) {
    }
}
