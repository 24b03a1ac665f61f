/*
 * Produces lowercase hex MD5 digests of strings, encoding the text with a named charset or the
 * platform default, then converting the digest one byte at a time.
 */
package com.peldavex.mobile.cibn.pay.wxpay;

import java.security.MessageDigest;

public class MD5Util {
	
	private static final String[] strDigits = { "0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };



/**
 * Appends two hex characters per byte, so the output is twice the input length.
 */
private static String bytesToHex(byte[] bytes) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sBuffer.append(byteToHex(bytes[i]));
        }
        return sBuffer.toString();
}

/**
 * 单个字节转换为两位十六进制字符串
 */
private static String byteToHex(byte bByte) {
    int iRet = bByte;
    if (iRet < 0) {
        // Bytes are signed, so adding 256 maps -1 to 255. Then 255/16=15 and 255%16=15 give "ff",
        // and 10 gives "0a".
        iRet += 256;
    }
    int iDigit1 = iRet / 16;
    int iDigit2 = iRet % 16;
    String sHex = strDigits[iDigit1] + strDigits[iDigit2];
    return sHex;
}
/**
 * @param strSrc 待计算摘要的字符串
 * @param key  字符集名称，为空时使用默认字符集
 * @return 十六进制md5摘要
 */
public static String encodeMd5(String strSrc, String key) {
	String sResult = null;
	try{
		sResult = new String(strSrc);
        MessageDigest md = MessageDigest.getInstance("MD5");
        if(null == key || "".equals(key)){        	
        	sResult = bytesToHex(md.digest(sResult.getBytes()));
        }else{
        	sResult = bytesToHex(md.digest(sResult.getBytes(key)));
        	
        }
	}catch(Exception ex){
		
	}
    // A null input throws before sResult is set and returns null. An unsupported charset name
    // throws after sResult already holds a copy of the input, so the plain input text is returned.
    return sResult;
}



}
