package com.minebex.vcloudpro.Utils.romutil;

/**
 * RomFallbackDetector returns OTHER_ROM when no manufacturer check matches.
 */
public enum RomType {

    MIUI_ROM,//小米
    FLYME_ROM,//魅蓝
    EMUI_ROM,//华为
    OTHER_ROM,//其它
    SAMSANG_ROM,//三星
    SONY_ROM;//索尼
}
