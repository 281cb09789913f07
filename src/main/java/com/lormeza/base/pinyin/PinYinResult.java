/*
 * Holds pinyin spellings of a string and their keypad-digit forms; each index field lists, as
 * comma-terminated positions, the source character behind every output character.
 */
package com.lormeza.base.pinyin;

import java.io.Serializable;

public class PinYinResult implements Serializable {

    private static final long serialVersionUID = -2138651156696580828L;
    public String fullspell = "";   //全拼
    public String fullspellindex = "";
    public String firstspell = "";  //缩拼
    public String firstspellindex = "";
    public String fullmap = "";     //数字
    public String fullmapindex = "";
    public String firstmap = "";    //数字首字母
    public String firstmapindex = "";
}
