/*
 * Builds the slanted-weave GL program by loading two encrypted shader resources, decrypting each
 * with KeyedDecryptor and compiling them together. If decryption fails, DesDecryptor returns the
 * encrypted text unchanged, and that text is what gets compiled.
 */
package com.galvinor.sdk.image.lib;

import com.galvinor.sdk.image.crypto.KeyedDecryptor;
import com.galvinor.sdk.image.crypto.StringDecryptor;
import com.galvinor.sdk.image.common.ShaderUtils;
import com.galvinor.sdk.image.gl.ResourceLoader;

public class ShaderLoader {

    public static int createProgram() {
        StringDecryptor dec = new KeyedDecryptor();
        ResourceLoader loader = new ResourceLoader();
        String vertexShader = dec.decrypt(loader.loadResource("", "wz_slant_0705v.sh"));
        String fragmentShader = dec.decrypt(loader.loadResource("", "wz_slant_0705f.sh"));
        return ShaderUtils.createProgram(vertexShader, fragmentShader);
    }
}
