/*
 * Encodes bytes to standard Base64 text and decodes it back, using the '+' and '/' alphabet and
 * '=' padding, with two lookup tables filled once in the static initializer. encode walks the
 * input three bytes at a time, splits each 24-bit group into four 6-bit table indexes, and pads a
 * trailing one or two bytes. decode first squeezes whitespace out of the char array in place and
 * requires the remaining count to be a multiple of four. It then converts every quad but the last
 * strictly and handles padding only in the last quad. On malformed input decode returns null.
 */
package com.peldavex.mobile.cibn.pay;

public final class Base64 {

	/**
	 * 字符最大值为128
	 */
	private static final int ASCII_LIMIT = 128;

	/**
	 * 一共有64个字符
	 */
	private static final int ALPHABET_SIZE = 64;

	/**
	 * Base64中每三个字节当做四份处理,对应24
	 */
	private static final int BITS_PER_TRIPLET = 24;

	/**
	 * 一个字节,8个位表示一个字节,对应8
	 */
	private static final int BITS_PER_BYTE = 8;

	/**
	 * 对于16位的短整型数,每两个字节，对应16
	 */
	private static final int BITS_PER_HALF = 16;

	/**
	 * 字节重要标志
	 */
	private static final int BYTE_SIGN_BIT = -128;

	/**
	 * 能被4整除,也是说每4个字节一组
	 */
	private static final int BYTES_PER_QUAD = 4;

	/**
	 * 默认填充的字节值
	 */
	private static char PAD_CHAR = '=';

	/**
	 * Indexed by character code below 128; holds each Base64 character's 6-bit value, or -1 for
	 * characters outside the alphabet, which is how isValidChar rejects input.
	 */
	private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

	/**
	 * Maps a 6-bit value 0..63 to its character in the order A-Z, a-z, 0-9, '+', '/', which must
	 * mirror DECODE_TABLE.
	 */
	private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

	static {

		int decodeTableIndex = 0;
		// 解码表的长度为128
		for (decodeTableIndex = 0; decodeTableIndex < ASCII_LIMIT; decodeTableIndex++) {
			// Every entry starts invalid, so '=', whitespace and other symbols fail isValidChar;
			// the loops below overwrite only the alphabet characters.
			DECODE_TABLE[decodeTableIndex] = -1;
		}

		// 顺序设置大小写字符值
		for (decodeTableIndex = 'Z'; decodeTableIndex >= 'A'; decodeTableIndex--) {
			// 'A'..'Z' map to 0..25; for example 'T' - 'A' = 19.
			DECODE_TABLE[decodeTableIndex] = (byte) (decodeTableIndex - 'A');
		}
		for (decodeTableIndex = 'z'; decodeTableIndex >= 'a'; decodeTableIndex--) {
			// 'a'..'z' continue at 26..51, so 'W' is 22 but 'w' is 48.
			DECODE_TABLE[decodeTableIndex] = (byte) (decodeTableIndex - 'a' + 26);
		}
		for (decodeTableIndex = '9'; decodeTableIndex >= '0'; decodeTableIndex--) {
			// '0'..'9' take 52..61.
			DECODE_TABLE[decodeTableIndex] = (byte) (decodeTableIndex - '0' + 52);
		}

		// 加号和斜杠设定
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		int encodeTableIndex1 = 0;
		int encodeTableIndex2 = 0;
		int encodeTableIndex3 = 0;

		// 字母表A-Z
		for (encodeTableIndex1 = 0; encodeTableIndex1 <= 25; encodeTableIndex1++) {
			ENCODE_TABLE[encodeTableIndex1] = (char) ('A' + encodeTableIndex1);
		}
		// 字母表a-z
		for (encodeTableIndex1 = 26, encodeTableIndex2 = 0; encodeTableIndex1 <= 51; encodeTableIndex1++, encodeTableIndex2++) {
			// encodeTableIndex1 walks table slots 26..51 while encodeTableIndex2 counts letters
			// from 'a'.
			ENCODE_TABLE[encodeTableIndex1] = (char) ('a' + encodeTableIndex2);
		}

		// 数字0-9
		for (encodeTableIndex1 = 52, encodeTableIndex3 = 0; encodeTableIndex1 <= 61; encodeTableIndex1++, encodeTableIndex3++) {
			ENCODE_TABLE[encodeTableIndex1] = (char) ('0' + encodeTableIndex3);
		}

		// 加号和斜杠设定
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	};

	/**
	 * Only space, CR, LF and tab are stripped by removeWhitespace; other control characters remain
	 * and later fail validation.
	 */
	private static boolean isWhitespace(char character) {
		return (character == ' ' || character == '\r' || character == '\n' || character == '\t');
	}


	private static boolean isPad(char character) {
		return (character == PAD_CHAR);
	}


	/**
	 * The bound check comes first, so a character at or above 128 never indexes past DECODE_TABLE.
	 */
	private static boolean isValidChar(char character) {
		return (character < ASCII_LIMIT && DECODE_TABLE[character] != -1);
	}

	/**
	 * Encodes binary data using the base64 algorithm.
	 * 
	 * @param binaryData
	 *            Array containing binary data to encode.
	 * @return Base64-encoded data.
	 */
	public static String encode(byte[] binaryData) {

		String out = null;

		// A null array encodes to null, and an empty array to an empty string.
		if (binaryData == null) {
			out = null;
		} else {

			byte val1 = (byte) 0;
			byte val2 = (byte) 0;
			byte val3 = (byte) 0;
			int sizes = binaryData.length * BITS_PER_BYTE;

			if (sizes == 0) {
				out = "";
			} else {
				// bits is 0, 8 or 16: the bits left over after whole 3-byte groups, that is, no
				// trailing byte, one or two.
				int bits = sizes % BITS_PER_TRIPLET;

				int triplets = sizes / BITS_PER_TRIPLET; // 完整的三字节组数

				// Each group, including a partial last one, becomes exactly four characters; for
				// example 4 bytes give 32 bits, triplets = 1 and bits = 8, so 8 characters.
				int cullBytes = (bits != 0) ? (triplets + 1) * 4 : triplets * 4;
				char[] coded = new char[cullBytes];

				int anIn = 0;
				int anOut = 0;

				int i = 0;

				while (i < triplets) {
					val1 = binaryData[anIn++];
					val2 = binaryData[anIn++];
					val3 = binaryData[anIn++];

					byte e1 = (byte) (val2 & 0x0F); // 第二个字节的底4位
					byte f1 = (byte) (val1 & 3); // 第一个字节的低2位
					// On a negative byte, >> copies the sign bit into the top, so XOR with 0xc0
					// clears the two copied bits and leaves 0..63; for example val1 = -1 gives -1
					// >> 2 = -1, XOR 0xc0 leaves low byte 0x3F, which is 63.
					byte g1 = ((val1 & BYTE_SIGN_BIT) == 0) ? (byte) (val1 >> 2) : (byte) ((val1) >> 2 ^ 0xc0); // 第一个字节的高6位

						
					// Same idea for the top 4 bits: -1 >> 4 XOR 0xf0 leaves 15, keeping the index
					// within 0..15 before f1 is merged in.
					byte g2 = ((val2 & BYTE_SIGN_BIT) == 0) ? (byte) (val2 >> 4) : (byte) ((val2) >> 4 ^ 0xf0); // 第二个字节的高4位

					// The top 2 bits as 0..3; e1 << 2 fills the bits above them in the third
					// index.
					byte g3 = ((val3 & BYTE_SIGN_BIT) == 0) ? (byte) (val3 >> 6) : (byte) ((val3) >> 6 ^ 0xfc); // 第三个字节的高2位

					coded[anOut++] = ENCODE_TABLE[g1];
					// The low 2 bits of the first byte become bits 5-4 of the second index; for
					// bytes 0x4D, 0x61 that is 6 | (1 << 4) = 22, which is 'W'.
					coded[anOut++] = ENCODE_TABLE[g2 | (f1 << 4)];
					coded[anOut++] = ENCODE_TABLE[g3 | (e1 << 2)];
					// The low six bits of the third byte form the fourth character.
					coded[anOut++] = ENCODE_TABLE[val3 & 0x3F];

					i++;
				}

				// One trailing byte fills one character plus 2 bits of the next, with the other 4
				// bits zero, then two pads; {0x4D} gives indexes 19 and 16, which is "TQ==".
				if (bits == BITS_PER_BYTE) {
					val1 = binaryData[anIn];
					byte f1 = (byte) (val1 & 3);
					byte g1 = ((val1 & BYTE_SIGN_BIT) == 0) ? (byte) (val1 >> 2) : (byte) ((val1) >> 2 ^ 0xc0);

					coded[anOut++] = ENCODE_TABLE[g1];
					coded[anOut++] = ENCODE_TABLE[f1 << 4];
					coded[anOut++] = PAD_CHAR;
					coded[anOut++] = PAD_CHAR;
				} else if (bits == BITS_PER_HALF) {

					// Two trailing bytes fill two characters and 4 bits of a third, then one pad;
					// {0x4D, 0x61} encodes to "TWE=".
					val1 = binaryData[anIn++];
					val2 = binaryData[anIn];

					byte e1 = (byte) (val2 & 0x0F);
					byte f1 = (byte) (val1 & 3);
					byte g1 = ((val1 & BYTE_SIGN_BIT) == 0) ? (byte) (val1 >> 2) : (byte) ((val1) >> 2 ^ 0xc0);
					byte g2 = ((val2 & BYTE_SIGN_BIT) == 0) ? (byte) (val2 >> 4) : (byte) ((val2) >> 4 ^ 0xf0);

					coded[anOut++] = ENCODE_TABLE[g1];
					coded[anOut++] = ENCODE_TABLE[g2 | (f1 << 4)];
					coded[anOut++] = ENCODE_TABLE[e1 << 2];
					coded[anOut++] = PAD_CHAR;
				}

				out = new String(coded);
			}
		}
		return out;
	}

	/**
	 * Decodes Base64 data into octets
	 * 
	 * @param base64Data
	 *            String containing Base64 data
	 * @return Array containing decoded data.
	 */
	public static byte[] decode(String base64Data) {

		byte[] out = null;
		// A null string decodes to null.
		if (base64Data != null) {

			char[] array = base64Data.toCharArray();

			// removeWhitespace overwrites array in place, so only its first anIndex chars are
			// meaningful from here on.
			int anIndex = removeWhitespace(array); // 去掉空字符

			// The count is taken after whitespace removal and includes any '=' pads.
			if (anIndex % BYTES_PER_QUAD != 0) {
				out = null; // 填充后的字符数无效
			} else {

				int numberQuadruple = anIndex / BYTES_PER_QUAD; // 合成一个字符组的组数

				// An empty or whitespace-only string decodes to an empty array, not null.
				if (numberQuadruple == 0) {
					out = new byte[0];
				} else {
					// Sized for full quads; the padded cases below copy into a shorter array.
					byte[] dest = new byte[numberQuadruple * 3];

					anIndex = 0;
					// however is the write position in dest; after the loop it equals 3 * i.
					int however = 0;
					int i;

					// Every quad but the last must hold four alphabet characters; a pad or any
					// other symbol here makes decode return null.
					for (i = 0; i < numberQuadruple - 1; i++) {

						char value1 = 0;
						char value2 = 0;
						char value3 = 0;
						char value4 = 0;
						byte sextetA = 0;
						byte sextetB = 0;
						byte sextetC = 0;
						byte sextetD = 0;

						value1 = array[anIndex++];
						if (!isValidChar(value1)) {
							return out; // 字符错
						}
						value2 = array[anIndex++];
						if (!isValidChar(value2)) {
							return out;
						}
						value3 = array[anIndex++];
						if (!isValidChar(value3)) {
							return out;
						}
						value4 = array[anIndex++];
						if (!isValidChar(value4)) {
							return out;
						}
						sextetA = DECODE_TABLE[value1];
						sextetB = DECODE_TABLE[value2];
						sextetC = DECODE_TABLE[value3];
						sextetD = DECODE_TABLE[value4];
						// Four 6-bit values rebuild three bytes; the byte casts drop bits shifted
						// above bit 7.
						dest[however++] = (byte) ((sextetA << 2) | (sextetB >> 4)); // a的6位，b的高2位
						dest[however++] = (byte) (((sextetB & 0x0F) << 4) | ((sextetC >> 2) & 0x0F)); // b的底4位，c的高4位
						dest[however++] = (byte) ((sextetC << 6) | sextetD); // c的低2位，d的6位
					}

					// After the loop, i equals numberQuadruple - 1, and the padded branches use it
					// to size their trimmed results.
					char value1 = 0;
					char value2 = 0;
					char value3 = 0;
					char value4 = 0;
					byte sextetA = 0;
					byte sextetB = 0;
					byte sextetC = 0;
					byte sextetD = 0;

					value1 = array[anIndex++];
					// If either of the first two characters is invalid, '=' included, out stays
					// null.
					if (isValidChar(value1)) {
						value2 = array[anIndex++];
						if (isValidChar(value2)) {
							sextetA = DECODE_TABLE[value1];
							sextetB = DECODE_TABLE[value2];
							value3 = array[anIndex++];
							value4 = array[anIndex++];
							// With no padding, the last quad yields three full bytes and dest is
							// returned whole.
							if (isValidChar(value3) && isValidChar(value4)) {
								sextetC = DECODE_TABLE[value3];
								sextetD = DECODE_TABLE[value4];

								dest[however++] = (byte) ((sextetA << 2) | (sextetB >> 4)); // a的6位，b的高2位
								dest[however++] = (byte) (((sextetB & 0x0F) << 4) | ((sextetC >> 2) & 0x0F)); // b的底4位，c的高4位
								dest[however++] = (byte) ((sextetC << 6) | sextetD); // c的低2位，d的6位

								out = dest;
							} else if (isPad(value3) && isPad(value4)) {
								if ((sextetB & 0x0F) != 0) {
									return out; // 字符错
								} else {
									byte[] tmp = new byte[3 * i + 1];
									System.arraycopy(dest, 0, tmp, 0, 3 * i);
									tmp[however] = (byte) ((sextetA << 2) | (sextetB >> 4));
									out = tmp;
								}
							} else if (!isPad(value3) && isPad(value4)) {
								sextetC = DECODE_TABLE[value3];
								if ((sextetC & 0x03) != 0) {
									return out;
								} else {
									// "TWE=" traces as 19, 22, 4, giving bytes 76 | 1 = 0x4D and
									// (6 << 4) | (4 >> 2) = 0x61.
									byte[] tmp = new byte[i * 3 + 2];
									System.arraycopy(dest, 0, tmp, 0, 3 * i);
									tmp[however++] = (byte) ((sextetA << 2) | (sextetB >> 4)); // a的6位，b的高2位
									tmp[however++] = (byte) (((sextetB & 0x0F) << 4) | ((sextetC >> 2) & 0x0F)); // b的底4位，c的高4位
									out = tmp;
								}
							}
						}
					}
				}
			}
		}
		// out is null for any rejected input, including a failed last quad.
		return out;
	}

	/**
	 * 去掉空字符
	 * 
	 * @param array
	 *            字符数组
	 * @return 不带空字符的字符个数
	 */
	private static int removeWhitespace(char[] array) {

		int length = 0;

		// A null array yields 0.
		if (array != null) {
			for (int i = 0, len = array.length; i < len; i++) {
				if (!isWhitespace(array[i])) {
					// Each kept character moves down to the next free slot, so the caller's array
					// is rewritten and anything past the returned length is leftover data.
					array[length++] = array[i];
				}
			}
		}
		return length;
	}
}
