// Stand-in for ExoPlayer's Player interface: plays nothing real.
package c.d.a.a;

public interface m0 {
    interface b {
        void a();
        void a(int state);
        void a(c.d.a.a.e1.d0 trackGroups, c.d.a.a.g1.k_2 trackSelections);
        void a(k0 parameters);
        void a(u0 timeline, Object manifest, int reason);
        void a(v error);
        void a(boolean isLoading);
        void a(boolean playWhenReady, int playbackState);
        void b(int reason);
        void b(boolean enabled);
    }
}
