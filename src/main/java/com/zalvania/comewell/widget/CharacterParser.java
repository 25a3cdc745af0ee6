/*
 * Maps each character of a string to a lowercase pinyin initial for first-level GB2312 hanzi.
 * ASCII characters become lowercase, and anything else passes through unchanged. A single shared
 * instance is exposed.
 */
package com.zalvania.comewell.widget;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312一级汉字按拼音排列，按区位码所在的段就能得出声母；
 * 字母和数字原样（小写）保留，其他字符原样保留。
 */
public class CharacterParser {

	/** 各首字母在GB2312一级汉字里的起始区位码，与LETTERS一一对应；5590起是二级汉字 */
	private static final int[] CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * Holds 23 letters against 24 boundaries, so CODES[i + 1] always exists inside the loop.
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * A single-byte result, such as an ASCII letter or digit, is returned lowercased. Codes
	 * outside 1601 to 5589, or a missing charset, give back the character itself.
	 */
	private String firstLetter(char c) {
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length < 2) {
				return String.valueOf(c).toLowerCase();
			}
			// The two bytes become a row*100+column location code; for example, bytes 0xB0 and
			// 0xA1 give (176-160)*100 + (161-160) = 1601.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			// Finds the half-open range holding the code: 1700 falls in [1637, 1833), index 1, so
			// the result is "b".
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					return String.valueOf(LETTERS.charAt(i));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.valueOf(c);
	}

	/**
	 * 每个汉字换成它的拼音首字母，例如"格力"得"gl"。
	 */
	public String getSelling(String chs) {
		// Characters that are not first-level hanzi keep their own place, so "A1" gives "a1".
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			buffer.append(firstLetter(chs.charAt(i)));
		}
		return buffer.toString();
	}
}
