/*
 * Shared static settings: a 40dp row height converted to pixels once, and a soft-held chooser
 * callback.
 */
package com.lormeza.base.choose;

import com.lormeza.base.utils.DisplayUtils;

import java.lang.ref.SoftReference;

public class ChooseConfig {
    public static final int itemHeight = DisplayUtils.dpToPx(40);

    public static SoftReference<SingleChooseActivity.ChooseCallback> callbackRef;
}
