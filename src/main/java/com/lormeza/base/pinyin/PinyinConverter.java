/*
 * Turns a string into a PinYinResult of pinyin spellings and phone-keypad digit encodings.
 * toPinyinResult upper-cases and trims the input, then walks it one character at a time, appending
 * to the result fields together with the source character's position.
 */
package com.lormeza.base.pinyin;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 拼音转换类
 */
public class PinyinConverter {
    /**
     * Maps each digit to itself and each uppercase letter to its keypad digit (P, Q, R, S all give
     * 7); lowercase letters have no entry, so lookups depend on upper-cased input.
     */
    private static final Map<Character, String> DIGIT_KEY_MAP = new HashMap<Character, String>();

    static {
        DIGIT_KEY_MAP.put('0', "0");
        DIGIT_KEY_MAP.put('1', "1");
        DIGIT_KEY_MAP.put('2', "2");
        DIGIT_KEY_MAP.put('3', "3");
        DIGIT_KEY_MAP.put('4', "4");
        DIGIT_KEY_MAP.put('5', "5");
        DIGIT_KEY_MAP.put('6', "6");
        DIGIT_KEY_MAP.put('7', "7");
        DIGIT_KEY_MAP.put('8', "8");
        DIGIT_KEY_MAP.put('9', "9");
        DIGIT_KEY_MAP.put('A', "2");
        DIGIT_KEY_MAP.put('B', "2");
        DIGIT_KEY_MAP.put('C', "2");
        DIGIT_KEY_MAP.put('D', "3");
        DIGIT_KEY_MAP.put('E', "3");
        DIGIT_KEY_MAP.put('F', "3");
        DIGIT_KEY_MAP.put('G', "4");
        DIGIT_KEY_MAP.put('H', "4");
        DIGIT_KEY_MAP.put('I', "4");
        DIGIT_KEY_MAP.put('J', "5");
        DIGIT_KEY_MAP.put('K', "5");
        DIGIT_KEY_MAP.put('L', "5");
        DIGIT_KEY_MAP.put('M', "6");
        DIGIT_KEY_MAP.put('N', "6");
        DIGIT_KEY_MAP.put('O', "6");
        DIGIT_KEY_MAP.put('P', "7");
        DIGIT_KEY_MAP.put('Q', "7");
        DIGIT_KEY_MAP.put('R', "7");
        DIGIT_KEY_MAP.put('S', "7");
        DIGIT_KEY_MAP.put('T', "8");
        DIGIT_KEY_MAP.put('U', "8");
        DIGIT_KEY_MAP.put('V', "8");
        DIGIT_KEY_MAP.put('W', "9");
        DIGIT_KEY_MAP.put('X', "9");
        DIGIT_KEY_MAP.put('Y', "9");
        DIGIT_KEY_MAP.put('Z', "9");
    }

    /**
     * 将字符串转换成  拼音(全拼\缩拼) PinYinResult 类
     * 
     * <pre>
     * {
     * public String fullspell;   //全拼
     * public String firstspell;  //缩拼
     * public String fullmap;     //全数字
     * public String firstmap;    //缩数字
     * }
     * </pre>
     *
     * @param str  字符串
     */
    public static PinYinResult toPinyinResult(String str) {
        PinYinResult ret = new PinYinResult();
        String pinyin;
        // A fresh output format per call: lowercase, no tone marks, ü written as v, so ü still
        // maps to a digit (V gives 8).
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            // Trimming removes leading blanks, so position 0 is the first non-blank character. A
            // null input throws here and the catch returns the all-empty result.
            char[] charArray = str.toUpperCase().trim().toCharArray(); // 转换为大写
            for (int i = 0; i < charArray.length; i++) {
                String idxStr = "" + i + ",";
                // Only characters in U+4E00 to U+9FA5 take the pinyin path; spaces, punctuation,
                // letters and digits go to the else branch.
                if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) { // 如果是中文
                    String[] pinyinStrArray = PinyinHelper.toHanyuPinyinStringArray(charArray[i], format);
                    // Only the first reading of a polyphonic character is used. If the library
                    // yields null or an empty array, the exception ends the loop and earlier
                    // characters' output is kept.
                    pinyin = pinyinStrArray[0].toUpperCase();
                    ret.fullspell += pinyin;
                    ret.firstspell += pinyin.charAt(0);
                    ret.firstspellindex += idxStr;

                    // Example: 中 at position 0 gives ZHONG, so fullspell gains ZHONG, firstspell
                    // Z, fullmap 94664, firstmap 9, and fullspellindex gains 0, five times.
                    for (int j = 0; j < pinyin.length(); j++) {
                        ret.fullspellindex += idxStr;
                        String map = DIGIT_KEY_MAP.get(pinyin.charAt(j));
                        if (map != null) {
                            ret.fullmap += map;
                            ret.fullmapindex += idxStr;
                            if (j == 0) {
                                ret.firstmap += map;
                                ret.firstmapindex += idxStr;
                            }
                        }
                    }
                } else {
                    // Digits and ASCII letters count as their own abbreviation and key, so A1
                    // gives firstspell A1 and fullmap 21; other characters reach only fullspell.
                    String am = DIGIT_KEY_MAP.get(charArray[i]);
                    if (am != null) {
                        ret.firstspell += Character.toString(charArray[i]);
                        ret.firstspellindex += idxStr;
                        ret.firstmap += am;
                        ret.firstmapindex += idxStr;
                        ret.fullmap += am;
                        ret.fullmapindex += idxStr;
                    }
                    ret.fullspell += Character.toString(charArray[i]);
                    ret.fullspellindex += idxStr;
                }
            }
        } catch (Exception ex) {

        }
        // The result is never null; after a failure it holds whatever was appended before it.
        return ret;
    }
}
