/*
 * Holds FTP connection settings and a playlist name; the field values are defaults until
 * loadFromPreferences overwrites them from shared preferences, decrypting the stored password with
 * CryptoUtil on the way in.
 */
package com.peldavex.mobile.show.ftp;

import android.content.SharedPreferences;

import com.peldavex.mobile.upgrade.util.CryptoUtil;

public class FTPConfig {
	public int port = 21;			//ftp port
	public String playlistDir = "/Hardware/app_mobile/playlist";
	public String address = "192.168.2.6";		//ftp IP from settings
	public String user = "";					//from settings
	public String password = "";
	public String playlist;		//playlist name
	
	public void loadFromPreferences(SharedPreferences prefs){
		playlist = prefs.getString("playlist", "");
		address = prefs.getString("ftp_address", "203.0.113.10");
		// A missing key keeps the current port, but a stored string that is not a number makes
		// parseInt throw.
		port = Integer.parseInt(prefs.getString("ftp_port", String.valueOf(port)));
		user = prefs.getString("ftp_user", "");
		String password_from_setting = prefs.getString("ftp_pass", "");
		password = CryptoUtil.decrypt("FTP_PASS_KEY_PLACEHOLDER", password_from_setting);
	}
}
