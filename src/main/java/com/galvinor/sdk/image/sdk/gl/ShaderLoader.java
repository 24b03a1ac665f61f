/*
 * Loads a shader source by name from the class-path folder scode and returns the text after
 * passing it through a Decryptor.
 */
package com.galvinor.sdk.image.sdk.gl;

import com.galvinor.sdk.image.crypto.sdk.cipher.Decryptor;
import com.galvinor.sdk.image.crypto.sdk.cipher.SecureKeyProvider;
import com.galvinor.sdk.image.sdk.render.StreamReader;

import java.io.InputStream;

public final class ShaderLoader {



    private Decryptor textDecoder;



    public ShaderLoader() {

        this.textDecoder = new SecureKeyProvider( );

    }

    /**
     * Lines arrive joined without line breaks, because StreamReader drops them.
     */
    public String loadShader(String path) {
        InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("scode/" + path);
        String resultStr = StreamReader.readStream(inputStream);
        // 解密
        return this.textDecoder.decrypt(resultStr);
    }


}
