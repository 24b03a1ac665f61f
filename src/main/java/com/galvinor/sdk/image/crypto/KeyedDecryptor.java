/*
 * Decrypts strings with DesDecryptor, using the key from KeySource, which is rebuilt on every
 * call.
 */
package com.galvinor.sdk.image.crypto;

public class KeyedDecryptor extends KeySource implements StringDecryptor {

    @Override
    public String decrypt(String src) {
        return DesDecryptor.decrypt(buildKey(), src);
    }
}
