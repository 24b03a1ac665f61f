// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads the AcFun JSON form: an array of {"c": "time,color,type,size,...", "m": text}, time in
 * seconds. An item whose c cannot be read is taken at time 0, white, scrolling.
 */
public class AcFunDanmakuParser extends BaseDanmakuParser {
    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        Object data = dataSource == null ? null : dataSource.data();
        if (!(data instanceof JSONArray)) return result;
        JSONArray array = (JSONArray) data;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) continue;
            String[] c = obj.optString("c", "").split(",");
            int type = BaseDanmaku.TYPE_SCROLL_RL;
            long time = 0;
            int color = 0xffffff;
            float size = 25f;
            try {
                if (c.length > 0 && c[0].length() > 0) time = (long) (Float.parseFloat(c[0]) * 1000);
                if (c.length > 1) color = Integer.parseInt(c[1].trim());
                if (c.length > 2) type = Integer.parseInt(c[2].trim());
                if (c.length > 3) size = Float.parseFloat(c[3].trim());
            } catch (NumberFormatException e) {
                // keeps what was read so far
            }
            BaseDanmaku item = config != null ? config.mDanmakuFactory.createDanmaku(type, config) : new BaseDanmaku(type);
            if (item == null) item = new BaseDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            item.time = time;
            item.text = obj.optString("m", "");
            item.textColor = color;
            item.textSize = size;
            result.addItem(item);
        }
        return result;
    }
}
