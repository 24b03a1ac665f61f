package com.peldavex.mobile.upgrade;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The FTP server's version file: the newest version's name and the apk to fetch.
 */
public class UpdateInfo implements Serializable {
	public String versionName;
	public String apkName;

	/** Reads versionName and apkName elements of the version file; null when it can't be read. */
	static UpdateInfo parse(String path) {
		try (InputStream in = new FileInputStream(path)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			UpdateInfo info = new UpdateInfo();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("versionName".equals(parser.getName())) {
						info.versionName = parser.nextText().trim();
					} else if ("apkName".equals(parser.getName())) {
						info.apkName = parser.nextText().trim();
					}
				}
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}
}
