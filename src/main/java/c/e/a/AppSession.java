/*
 * Holds a single shared session reference, null until something assigns it.
 */
package c.e.a;

public class AppSession {
    public static AppSession current;
}
