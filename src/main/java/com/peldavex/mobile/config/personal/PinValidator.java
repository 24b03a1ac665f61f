/*
 * Checks an entered PIN by hashing it and comparing the result with the hash that
 * EncryptFileHelper stored in a file named from the package name. It throws SDCARD_ERROR when
 * storage is unmounted and PIN_NOT_FOUND when no stored file exists.
 */
package com.peldavex.mobile.config.personal;

import android.util.Log;

import com.peldavex.mobile.config.init.SDCard;
import com.peldavex.mobile.config.personal.WZException.ErrorCode;

import java.io.File;

public class PinValidator {

	/**
	 * 验证PIN码的正确性
	 * 
	 * @param inputPin
	 * @param packageName 
	 * @throws WZException
	 */
	public static boolean isCorrectPin(String inputPin,String packageName) throws WZException {
		boolean isCorrect = false;
		if (!SDCard.isMounted()) {
			throw new WZException("", ErrorCode.SDCARD_ERROR);
		}
		String pinCode = MD5.hash(inputPin);
		String baseFileName = EncryptFileHelper.getBaseFileName(packageName);
		Log.d("PinValidator", "isCorrect >>" + baseFileName);
		File file = new File(PriConfig.getPrivatePath(baseFileName));
		if (!file.exists()) {
			throw new WZException("", ErrorCode.PIN_NOT_FOUND);
		}
		String originCode = EncryptFileHelper.readConfig(PriConfig.getPrivatePath(baseFileName));
		// The media directory path appears only in this log message.
		Log.d("PinValidator", "isCorrect >>"
				+ getMediaDirectory() + File.separator + baseFileName);
		// If readConfig fails it returns null, and the result is false rather than an exception.
		if (originCode != null && pinCode != null && originCode.equals(pinCode)) {
			isCorrect = true;
		}
		return isCorrect;
	}

	private static String getMediaDirectory() {
		return SDCard.getExternalPath()+File.separator+PriConfig.PRIVATE_DIR+File.separator+PriConfig.MEDIA_DIR;
	}

}
