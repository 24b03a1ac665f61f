/*
 * Single-method contract for turning an encoded string into plain text.
 */
package com.galvinor.sdk.image.crypto;

public interface StringDecryptor {

    public String decrypt(String src);
}
