/*
 * A lazily created singleton that loads shader source text from classpath resources under video/
 * and caches it in a ConcurrentHashMap, keyed by prefix plus name. The resource file name comes
 * from passing the requested name through DesCipher2.encrypt with a key name from KeyProvider. The
 * file's text goes through KeyProvider.decodeWithKey before it is cached.
 */
package video.guard;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public final class ShaderCache {
	/**
	 * 静态单实例.
	 */
	static ShaderCache instance;
	
	private ConcurrentHashMap cache = new ConcurrentHashMap<Object, Object>();
	
	Context context;

	private ShaderCache() {
	}

	synchronized static public ShaderCache getInstance()
	{
		if (instance==null){
			instance = new ShaderCache();
		}
		return instance;
	}
	
	/**
	 * Clears the cache and drops the instance, so the next getInstance() call builds an empty
	 * cache.
	 */
	public static void reset()
	{
		if (instance!=null){
			instance.cache.clear();
		}
		instance = null ;
	}

	public final String loadShader(String format, String prefix)
	{
		String rs = (String)cache.get(prefix+format);
		new StringBuilder ("has cache data:").append(rs!=null);
		// If the resource is missing, null is returned and nothing is cached, so a later call
		// tries again.
		if (rs == null){
			String fn = format;
			String keyname = KeyProvider.buildKeyName();				
			fn = DesCipher2.encrypt(keyname, fn);
			// The encrypted name is lowercased and its first 15 characters are dropped to form the
			// file name.
			fn = fn.toLowerCase().substring(15);
			
			InputStream is = getClass().getClassLoader().getResourceAsStream("video/"+(prefix+fn));
			
			if (is!=null){
				String data_en =  TextStreams.readText(is);
				rs = KeyProvider.decodeWithKey(data_en);
				
				cache.put(prefix+format, rs);
			} 
		}
		
		return rs;
	}



	public void setContext(Context context) {
		this.context = context;
	}

}
