package com.minebex.common.utils;

import com.lormeza.base.utils.PathUtils;

/**
 * 类名称：FileUtils
 */
public class FileUtils {

    /**
     * The picked avatar is saved to this one file, shown from it and uploaded from it.
     */
    public static String getAvatarPath() {
        return PathUtils.getBasePath() + "avatar.jpg";
    }
}
