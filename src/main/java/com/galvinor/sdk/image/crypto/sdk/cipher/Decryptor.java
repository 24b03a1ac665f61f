/*
 * Contract for turning an encoded string back into plain text.
 */
package com.galvinor.sdk.image.crypto.sdk.cipher;

public interface Decryptor {
    String decrypt(String source);
}
