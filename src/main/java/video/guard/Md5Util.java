/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters.
 */
package video.guard;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset. A null string throws NullPointerException,
            // because only NoSuchAlgorithmException is caught.
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < hash.length; offset++) {
            // Digest bytes are signed, so negative values are shifted into 0 to 255. For example,
            // -16 becomes 240, written as "f0".
            int i = hash[offset];
            if (i < 0)
                i += 256;
            // Values below 16 are padded to two digits. For example, 5 becomes "05".
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

}
