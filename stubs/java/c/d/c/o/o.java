// Stand-in for Firebase's ValueEventListener: serves nothing real.
package c.d.c.o;

public interface o {
    void a(b snapshot);
    void a(c_2 error);
}
