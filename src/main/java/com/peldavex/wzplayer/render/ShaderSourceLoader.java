/*
 * Process-wide singleton that loads shader source by id and a kind prefix ("v_" or "f_") from
 * classpath resources under code/. It decodes the text with Codec and caches it in a concurrent
 * map keyed by prefix plus id.
 */
package com.peldavex.wzplayer.render;

import android.content.Context;

import com.peldavex.codec.cipher.SdkKeyCipher;
import com.peldavex.codec.util.Codec;
import com.peldavex.wzplayer.lib.StreamUtils;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public final class ShaderSourceLoader {

    static ShaderSourceLoader instance;

    private ConcurrentHashMap shaderCache = new ConcurrentHashMap();
    Context appContext;

    private ShaderSourceLoader() {
    }

    public static synchronized ShaderSourceLoader getInstance() {
        if (instance == null) {
            instance = new ShaderSourceLoader();
        }
        return instance;
    }

    public final String loadShaderSource(String id, String type) {
        // The cache key is the prefix plus the id, for example "v_" + "Supper_2d".
        String source = (String) shaderCache.get(type + id);
        if (source != null) {
            return source;

        }
        // The bundled file name is derived from the shader id
        String fileName = SdkKeyCipher.encrypt(Codec.getKey(), id).toLowerCase().substring(15);
        ClassLoader cl = getClass().getClassLoader();
        InputStream stream = cl.getResourceAsStream("code/" + type + fileName);
        // A missing resource returns null and is not cached, so a later call looks it up again.
        if (stream != null) {
            source = Codec.decode(StreamUtils.readText(stream));
            shaderCache.put(type + id, source);
        }

        return source;
    }

    public final void setAppContext(Context appContext) {
        this.appContext = appContext;
    }
}
