/*
 * Decrypts hex-encoded DES ciphertext using the key that KeyBase builds.
 */
package com.galvinor.sdk.image.crypto.sdk.cipher;

public class SecureKeyProvider extends KeyBase implements Decryptor {

    @Override
    public String decrypt(String srouce) {
        return DesCipher.decrypt(buildKey(), srouce);
    }
}
