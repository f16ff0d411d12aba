// Stand-in for Firebase's DatabaseException: serves nothing real.
package c.d.c.o;

public class d_2 extends RuntimeException {
    public d_2(String message) {
        super(message);
    }
}
