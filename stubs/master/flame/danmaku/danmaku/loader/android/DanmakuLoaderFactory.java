// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    /** Tag of the bilibili XML loader. */
    public static final String TAG_BILI = "bili";
    /** Tag of the AcFun JSON loader. */
    public static final String TAG_ACFUN = "acfun";

    /** The loader for a tag; only the AcFun JSON loader exists here, so other tags give null. */
    public static ILoader create(String tag) {
        if (TAG_ACFUN.equalsIgnoreCase(tag)) return new AcFunLoader();
        return null;
    }

    static class JSONSource implements IDataSource<JSONArray> {
        private JSONArray array;

        JSONSource(JSONArray array) {
            this.array = array;
        }

        @Override
        public JSONArray data() {
            return array;
        }

        @Override
        public void release() {
            array = null;
        }
    }

    static class AcFunLoader implements ILoader {
        private JSONSource source;

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }

        @Override
        public void load(String uri) throws IllegalDataException {
            if (uri == null) throw new IllegalDataException("no danmaku data");
            String text = uri.trim();
            try {
                if (!text.startsWith("[") && !text.startsWith("{")) {
                    text = read(text);
                }
                if (text.trim().length() == 0) text = "[]";
                source = new JSONSource(new JSONArray(text));
            } catch (JSONException e) {
                throw new IllegalDataException(e);
            } catch (IOException e) {
                throw new IllegalDataException(e);
            }
        }

        private static String read(String uri) throws IOException {
            if (uri.length() == 0) return "";
            InputStream in = (uri.startsWith("http://") || uri.startsWith("https://"))
                    ? new URL(uri).openStream() : new FileInputStream(new File(uri));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
