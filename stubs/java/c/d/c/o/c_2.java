// Stand-in for Firebase's DatabaseError: serves nothing real.
package c.d.c.o;

public class c_2 {
    public String message;

    public c_2(String message) {
        this.message = message;
    }
}
