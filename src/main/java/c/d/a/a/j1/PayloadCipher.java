/*
 * Turns a JSON payload into Base64 text and reads such text back to a string, both under one
 * static AES key. Encrypt and decrypt each call init first, so callers need no setup step or call
 * order.
 */
package c.d.a.a.j1;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

// The app's payload cipher for the activation API: AES/CBC with a random IV before the cipher
// text, the whole in Base64.
public class PayloadCipher {
    /**
     * Shared by every call. It stays null until init succeeds, and a failed init leaves it null so
     * the next call tries again.
     */
    public static SecretKeySpec key;

    public static void init() {
        try {
            if (key == null) {
                // SHA-256 yields 32 bytes, so this is a 256-bit AES key, the same on every
                // install.
                byte[] hash = MessageDigest.getInstance("SHA-256").digest("tv-player-api-payload".getBytes(StandardCharsets.UTF_8));
                key = new SecretKeySpec(hash, "AES");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String encrypt(JSONObject payload) throws Exception {
        init();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] text = cipher.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8));
        // Example: a 20-byte JSON text pads to 32 bytes of cipher text, so out is 48 bytes and its
        // Base64 form is 64 characters.
        byte[] out = new byte[iv.length + text.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(text, 0, out, iv.length, text.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String data) throws Exception {
        init();
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes are read back as the IV and only the rest is decrypted; input shorter
        // than 16 bytes throws.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    // The context a screen attaches: the one it is given.
    public static Context wrap(Context context) {
        return context;
    }
}
