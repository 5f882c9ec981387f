// Stand-in for the app's backend, written for local runs and tests: not the real server.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES/ECB/PKCS5Padding over UTF-8 text with standard Base64, as the app's DesEcbUtil. */
final class Des {
    /** The one key of the app's requests and answers. */
    static final String KEY = "p@ssw0rd";

    private Des() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return c;
    }

    static String encode(String key, String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decode(String key, String cipherText) throws Exception {
        byte[] raw = Base64.getDecoder().decode(cipherText.replaceAll("\\s", ""));
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(raw), StandardCharsets.UTF_8);
    }
}
