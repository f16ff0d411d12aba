package c.e.a;

// The code hides its own address with this class; no decoder is written, so it decodes nothing
// and the remote background request is never answered.
public class UrlDecryptor {
    public interface Callback {
    }

    public static String decrypt(String encoded, byte[] key) {
        return "";
    }
}
