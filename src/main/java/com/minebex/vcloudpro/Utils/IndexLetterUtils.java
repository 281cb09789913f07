package com.minebex.vcloudpro.Utils;

import android.text.TextUtils;

import com.lormeza.base.pinyin.PinyinConverter;

/**
 * Index letter of a name for the A-Z lists: the first letter of the first character's pinyin,
 * upper-cased; "#" when that is not a letter A-Z.
 */
public class IndexLetterUtils {

    public static String getIndexLetter(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return "#";
        }
        String spell = PinyinConverter.toPinyinResult(name.trim().substring(0, 1)).fullspell;
        if (TextUtils.isEmpty(spell)) {
            return "#";
        }
        char letter = Character.toUpperCase(spell.charAt(0));
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    public static String getFirstLetter(String name) {
        return getIndexLetter(name);
    }
}
