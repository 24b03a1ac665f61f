package com.galvinor.sdk.image.crypto.sdk.cipher;

public class KeyBase {

    // Picks characters of the seed string in a fixed order to form the DES key
    protected String buildKey() {
        String key = "D084B847ACCE5C3016526B5DFAAA18A4";
        int l = key.length();
        return new StringBuffer().append(key.charAt(0)).append(key.charAt(2)).append(key.charAt(1))
                .append(key.charAt(l-3)).append(key.charAt(l-9)).append(key.charAt(l-3))
                .append(key.charAt(l-5)).append(key.charAt(l-7)).append(key.charAt(l-3))
                .append(key.charAt(l-1)).append(key.charAt(l-9)).append(key.charAt(l-4))
                .append(key.charAt(l-8)).append(key.charAt(l-7)).append(key.charAt(0))
                .append(key.charAt(1)).append(key.charAt(2)).toString();
    }

}
