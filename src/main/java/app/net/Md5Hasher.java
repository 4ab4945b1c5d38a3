/*
 * Computes the lowercase hexadecimal MD5 of a source string followed by a salt. The static
 * instance field is shared; HttpClient creates and assigns it on first use.
 */
package app.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

    public static Md5Hasher instance;

    public final String md5Sign(String srcString, String salt) {
        try {
            String text = srcString + salt;
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            md.update(text.getBytes());
            byte[] bytes = md.digest();
            StringBuffer buf = new StringBuffer();
            String hex = null;
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps the signed byte to 0–255. A single digit is zero-padded,
                // so 0x0A gives "0a" and the 16-byte digest gives 32 characters.
                hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() < 2) buf.append(0);
                buf.append(hex);
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
