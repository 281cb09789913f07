/*
 * Maps Build.MANUFACTURER to a RomType without reading build.prop, and returns OTHER_ROM when no
 * listed manufacturer matches.
 */
package com.minebex.vcloudpro.Utils.romutil;

import android.os.Build;

public class RomFallbackDetector {

    //其他机型适配方案
    public static RomType detect() {
        RomType romType = RomType.OTHER_ROM;
        // The first two checks need an exact case-insensitive match. The last two accept the word
        // anywhere in the lowercased name.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            return RomType.MIUI_ROM;
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            return RomType.SAMSANG_ROM;
        } else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
            return RomType.SONY_ROM;
        } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            return RomType.EMUI_ROM;
        }
        return romType;
    }
}
