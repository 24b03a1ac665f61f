/*
 * Reads bundled asset files. One method returns a whole asset decoded as UTF-8 text, and the other
 * pulls the text of the first Config element from the updata.xml asset. Both return an empty
 * string when opening or reading fails, and callers reach them through the lazily created shared
 * instance.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 *  读配置
 *
 */
public class AssetsFilesUtils {
	static private AssetsFilesUtils instance = null;

    private AssetsFilesUtils(){};

    public static AssetsFilesUtils getInstance(){
		if(instance == null){
			synchronized (AssetsFilesUtils.class) {
				if(instance == null){
					instance = new AssetsFilesUtils();
				}
			}
		}
		return instance;
	}

	public String readAsset(Context context, String fileName) {
        String res = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            try {
                int length = in.available();
                byte [] buffer = new byte[length];
                in.read(buffer);
                // Decodes the bytes as UTF-8; on any failure res stays the empty string.
                res = EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String readUpdateConfig(Context context) {
        String res = "";
        try {
            InputStream in = context.getResources().getAssets().open("updata.xml");
            try{
                XmlPullParser xmlParser = Xml.newPullParser();
                xmlParser.setInput( in, "UTF-8" );
                int evtType=xmlParser.getEventType();
                while(evtType != XmlPullParser.END_DOCUMENT){
                    switch(evtType){
                        case XmlPullParser.START_TAG:
                            String tag = xmlParser.getName();
                            // After the Config start tag, one next() moves to its content, so
                            // <Config>abc</Config> yields abc; for an empty <Config></Config> the
                            // next event is the end tag and getText returns null.
                            if (tag.equals("Config")) {
                                xmlParser.next();
                                res = xmlParser.getText();
                                // Returning inside the try still runs the finally block that
                                // closes the stream.
                                return res;
                            }
                            break;
                    }
                    evtType = xmlParser.next();
                }
            }catch( Exception e ){
                e.printStackTrace();
            }finally{
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
