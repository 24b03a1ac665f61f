/*
 * Signs text with an RSA private key and returns the signature as Base64 text. The key comes in as
 * Base64 PKCS#8 text and is decoded by this project's Base64 class. The UTF-8 bytes of the content
 * are then signed with SHA1WithRSA.
 */
package com.peldavex.mobile.cibn.pay.alipay;

import com.peldavex.mobile.cibn.pay.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {
    private static final String ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String sign(String content, String privateKey) {
        String charset = DEFAULT_CHARSET;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after any exception during key decoding, key building or signing, including a
        // malformed key for which Base64.decode returns null; callers then get null.
        return null;
    }
}
