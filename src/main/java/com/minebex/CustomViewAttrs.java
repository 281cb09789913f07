/*
 * Holds the custom view attribute tables for this package: each int array lists resource attribute
 * ids for one view or theme, and each int constant named after that array plus an attribute gives
 * that attribute's position inside the array. The pairs follow the layout of an Android
 * R.styleable class, so a TypedArray obtained with one of these arrays can be read by passing the
 * matching constant as its index. The arrays take their ids from com.lormeza.vcloud.pro.R.attr.
 * The index constants are plain literals that must be kept in step with the array order by hand.
 */
package com.minebex;

/**
 * Serves only as an outer namespace; the one nested class carries every entry.
 */
public final class CustomViewAttrs {
    /**
     * The arrays are static final references built when this class is first initialized, and they
     * read the attr ids at that moment. The int constants are compile-time constants, so Java
     * copies their values into any class that reads them, and a changed index takes effect there
     * only after that class is recompiled too.
     */
    public static final class Styleable {
        /**
         * There are two entries, so the valid indices are 0 and 1. Reading the border color uses
         * index 1 because zm_avatarBorderColor is the second element.
         */
        public static final int[] AvatarView = new int[]{com.lormeza.vcloud.pro.R.attr.zm_cornerRadiusRatio, com.lormeza.vcloud.pro.R.attr.zm_avatarBorderColor};
        /**
         * Index constants are declared in alphabetical order, not array order, so here 1 comes
         * before 0. Only the assigned value has to match the array position.
         */
        public static final int AvatarView_zm_avatarBorderColor = 1;
        public static final int AvatarView_zm_cornerRadiusRatio = 0;
        /**
         * There are two entries: enabletext at 0 and waitingtext at 1.
         */
        public static final int[] BaseWaitView = new int[]{com.lormeza.vcloud.pro.R.attr.enabletext, com.lormeza.vcloud.pro.R.attr.waitingtext};
        public static final int BaseWaitView_enabletext = 0;
        public static final int BaseWaitView_waitingtext = 1;
        /**
         * There are nine attributes, indexed 0 to 8. Moving an element, say choosebgdrawable from
         * position 6, would require renumbering ChooseItemView_choosebgdrawable and every constant
         * whose element shifts.
         */
        public static final int[] ChooseItemView = new int[]{com.lormeza.vcloud.pro.R.attr.choosestrarray, com.lormeza.vcloud.pro.R.attr.choosedefault, com.lormeza.vcloud.pro.R.attr.choosespupdate, com.lormeza.vcloud.pro.R.attr.choosespkey, com.lormeza.vcloud.pro.R.attr.choosetextsize, com.lormeza.vcloud.pro.R.attr.choosetextcolor, com.lormeza.vcloud.pro.R.attr.choosebgdrawable, com.lormeza.vcloud.pro.R.attr.itemmarginright, com.lormeza.vcloud.pro.R.attr.layoutmode};
        public static final int ChooseItemView_choosebgdrawable = 6;
        public static final int ChooseItemView_choosedefault = 1;
        public static final int ChooseItemView_choosespkey = 3;
        public static final int ChooseItemView_choosespupdate = 2;
        public static final int ChooseItemView_choosestrarray = 0;
        public static final int ChooseItemView_choosetextcolor = 5;
        public static final int ChooseItemView_choosetextsize = 4;
        public static final int ChooseItemView_itemmarginright = 7;
        public static final int ChooseItemView_layoutmode = 8;
        /**
         * This is the largest table, with 21 attributes indexed 0 to 20. It starts with padding
         * and the divider flag, then images and image sizes (left before right), then text, text
         * size and text color, each in top, bottom, left, right order, and ends with the clickable
         * flag and the two backgrounds. For example, righttextcolor sits at 14 + 3 = 17.
         */
        public static final int[] CommonSettingItemView = new int[]{com.lormeza.vcloud.pro.R.attr.contentpaddingHor, com.lormeza.vcloud.pro.R.attr.divdervisible, com.lormeza.vcloud.pro.R.attr.leftimage, com.lormeza.vcloud.pro.R.attr.rightimage, com.lormeza.vcloud.pro.R.attr.leftimagesize, com.lormeza.vcloud.pro.R.attr.rightimagesize, com.lormeza.vcloud.pro.R.attr.toptext, com.lormeza.vcloud.pro.R.attr.bottomtext, com.lormeza.vcloud.pro.R.attr.lefttext, com.lormeza.vcloud.pro.R.attr.righttext, com.lormeza.vcloud.pro.R.attr.toptextsize, com.lormeza.vcloud.pro.R.attr.bottomtextsize, com.lormeza.vcloud.pro.R.attr.lefttextsize, com.lormeza.vcloud.pro.R.attr.righttextsize, com.lormeza.vcloud.pro.R.attr.toptextcolor, com.lormeza.vcloud.pro.R.attr.bottomtextcolor, com.lormeza.vcloud.pro.R.attr.lefttextcolor, com.lormeza.vcloud.pro.R.attr.righttextcolor, com.lormeza.vcloud.pro.R.attr.clickable, com.lormeza.vcloud.pro.R.attr.clickablebg, com.lormeza.vcloud.pro.R.attr.unclickablebg};
        public static final int CommonSettingItemView_bottomtext = 7;
        public static final int CommonSettingItemView_bottomtextcolor = 15;
        public static final int CommonSettingItemView_bottomtextsize = 11;
        public static final int CommonSettingItemView_clickable = 18;
        public static final int CommonSettingItemView_clickablebg = 19;
        public static final int CommonSettingItemView_contentpaddingHor = 0;
        public static final int CommonSettingItemView_divdervisible = 1;
        public static final int CommonSettingItemView_leftimage = 2;
        public static final int CommonSettingItemView_leftimagesize = 4;
        public static final int CommonSettingItemView_lefttext = 8;
        public static final int CommonSettingItemView_lefttextcolor = 16;
        public static final int CommonSettingItemView_lefttextsize = 12;
        public static final int CommonSettingItemView_rightimage = 3;
        public static final int CommonSettingItemView_rightimagesize = 5;
        public static final int CommonSettingItemView_righttext = 9;
        public static final int CommonSettingItemView_righttextcolor = 17;
        public static final int CommonSettingItemView_righttextsize = 13;
        public static final int CommonSettingItemView_toptext = 6;
        public static final int CommonSettingItemView_toptextcolor = 14;
        public static final int CommonSettingItemView_toptextsize = 10;
        public static final int CommonSettingItemView_unclickablebg = 20;
        /**
         * This is a single-element table, so its only valid index is 0.
         */
        public static final int[] EaseChatExtendMenu = new int[]{com.lormeza.vcloud.pro.R.attr.numColumns};
        public static final int EaseChatExtendMenu_numColumns = 0;
        /**
         * There are four entries: the two bubble backgrounds at 0 and 1, followed by
         * msgListShowUserAvatar and msgListShowUserNick at 2 and 3.
         */
        public static final int[] EaseChatMessageList = new int[]{com.lormeza.vcloud.pro.R.attr.msgListMyBubbleBackground, com.lormeza.vcloud.pro.R.attr.msgListOtherBubbleBackground, com.lormeza.vcloud.pro.R.attr.msgListShowUserAvatar, com.lormeza.vcloud.pro.R.attr.msgListShowUserNick};
        public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
        public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
        public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
        public static final int EaseChatMessageList_msgListShowUserNick = 3;
        /**
         * There are five entries. The constants are listed by name, so ctsListInitialLetterBg (3)
         * and ctsListInitialLetterColor (4) appear above the lower indices 0, 1 and 2.
         */
        public static final int[] EaseContactList = new int[]{com.lormeza.vcloud.pro.R.attr.ctsListPrimaryTextColor, com.lormeza.vcloud.pro.R.attr.ctsListPrimaryTextSize, com.lormeza.vcloud.pro.R.attr.ctsListShowSiderBar, com.lormeza.vcloud.pro.R.attr.ctsListInitialLetterBg, com.lormeza.vcloud.pro.R.attr.ctsListInitialLetterColor};
        public static final int EaseContactList_ctsListInitialLetterBg = 3;
        public static final int EaseContactList_ctsListInitialLetterColor = 4;
        public static final int EaseContactList_ctsListPrimaryTextColor = 0;
        public static final int EaseContactList_ctsListPrimaryTextSize = 1;
        public static final int EaseContactList_ctsListShowSiderBar = 2;
        /**
         * There are six entries: the three colors come first at 0 to 2 and the three sizes follow
         * at 3 to 5. Each size index therefore equals its color index plus 3, for example time
         * color 2 and time size 5.
         */
        public static final int[] EaseConversationList = new int[]{com.lormeza.vcloud.pro.R.attr.cvsListPrimaryTextColor, com.lormeza.vcloud.pro.R.attr.cvsListSecondaryTextColor, com.lormeza.vcloud.pro.R.attr.cvsListTimeTextColor, com.lormeza.vcloud.pro.R.attr.cvsListPrimaryTextSize, com.lormeza.vcloud.pro.R.attr.cvsListSecondaryTextSize, com.lormeza.vcloud.pro.R.attr.cvsListTimeTextSize};
        public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
        public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
        public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
        public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
        public static final int EaseConversationList_cvsListTimeTextColor = 2;
        public static final int EaseConversationList_cvsListTimeTextSize = 5;
        /**
         * There are two entries: bigEmojiconRows at 0 and emojiconColumns at 1.
         */
        public static final int[] EaseEmojiconMenu = new int[]{com.lormeza.vcloud.pro.R.attr.bigEmojiconRows, com.lormeza.vcloud.pro.R.attr.emojiconColumns};
        public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
        public static final int EaseEmojiconMenu_emojiconColumns = 1;
        /**
         * There are three entries; switchStatus is last at 2, after the open and close images at 0
         * and 1.
         */
        public static final int[] EaseSwitchButton = new int[]{com.lormeza.vcloud.pro.R.attr.switchOpenImage, com.lormeza.vcloud.pro.R.attr.switchCloseImage, com.lormeza.vcloud.pro.R.attr.switchStatus};
        public static final int EaseSwitchButton_switchCloseImage = 1;
        public static final int EaseSwitchButton_switchOpenImage = 0;
        public static final int EaseSwitchButton_switchStatus = 2;
        /**
         * There are four entries in the order title, left image, right image, background. The
         * background constant holds 3 even though it is declared first.
         */
        public static final int[] EaseTitleBar = new int[]{com.lormeza.vcloud.pro.R.attr.titleBarTitle, com.lormeza.vcloud.pro.R.attr.titleBarLeftImage, com.lormeza.vcloud.pro.R.attr.titleBarRightImage, com.lormeza.vcloud.pro.R.attr.titleBarBackground};
        public static final int EaseTitleBar_titleBarBackground = 3;
        public static final int EaseTitleBar_titleBarLeftImage = 1;
        public static final int EaseTitleBar_titleBarRightImage = 2;
        public static final int EaseTitleBar_titleBarTitle = 0;
        /**
         * There are two entries: image at 0 and text at 1.
         */
        public static final int[] LeftImageItemView = new int[]{com.lormeza.vcloud.pro.R.attr.image, com.lormeza.vcloud.pro.R.attr.text};
        public static final int LeftImageItemView_image = 0;
        public static final int LeftImageItemView_text = 1;
        /**
         * There are five entries: edge_size at 0 and edge_flag at 1, then the shadows for left,
         * right and bottom at 2, 3 and 4.
         */
        public static final int[] SwipeBackLayout = new int[]{com.lormeza.vcloud.pro.R.attr.edge_size, com.lormeza.vcloud.pro.R.attr.edge_flag, com.lormeza.vcloud.pro.R.attr.shadow_left, com.lormeza.vcloud.pro.R.attr.shadow_right, com.lormeza.vcloud.pro.R.attr.shadow_bottom};
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        /**
         * There are six entries, indexed 0 to 5. The constants, sorted by name, run 3, 2, 1, 5, 4,
         * 0, so reading them in declaration order does not walk the array in order.
         */
        public static final int[] SwitchItemView = new int[]{com.lormeza.vcloud.pro.R.attr.tvtext, com.lormeza.vcloud.pro.R.attr.swontext, com.lormeza.vcloud.pro.R.attr.swofftext, com.lormeza.vcloud.pro.R.attr.swdefault, com.lormeza.vcloud.pro.R.attr.swspupdate, com.lormeza.vcloud.pro.R.attr.swspkey};
        public static final int SwitchItemView_swdefault = 3;
        public static final int SwitchItemView_swofftext = 2;
        public static final int SwitchItemView_swontext = 1;
        public static final int SwitchItemView_swspkey = 5;
        public static final int SwitchItemView_swspupdate = 4;
        public static final int SwitchItemView_tvtext = 0;
        /**
         * There are four entries; spkeyprefix is last at 3, although its constant is declared
         * second.
         */
        public static final int[] TimeWaitView = new int[]{com.lormeza.vcloud.pro.R.attr.actiontext, com.lormeza.vcloud.pro.R.attr.waittext, com.lormeza.vcloud.pro.R.attr.waittime, com.lormeza.vcloud.pro.R.attr.spkeyprefix};
        public static final int TimeWaitView_actiontext = 0;
        public static final int TimeWaitView_spkeyprefix = 3;
        public static final int TimeWaitView_waittext = 1;
        public static final int TimeWaitView_waittime = 2;
        public static final int[] TitleBar = new int[]{com.lormeza.vcloud.pro.R.attr.back, com.lormeza.vcloud.pro.R.attr.title};
        public static final int TitleBar_back = 0;
        public static final int TitleBar_title = 1;
        /**
         * There are four entries: icon 0, text 1, text size 2, text color 3.
         */
        public static final int[] ToolbarButton = new int[]{com.lormeza.vcloud.pro.R.attr.zm_icon, com.lormeza.vcloud.pro.R.attr.zm_text, com.lormeza.vcloud.pro.R.attr.zm_textSize, com.lormeza.vcloud.pro.R.attr.zm_textColor};
        public static final int ToolbarButton_zm_icon = 0;
        public static final int ToolbarButton_zm_text = 1;
        public static final int ToolbarButton_zm_textColor = 3;
        public static final int ToolbarButton_zm_textSize = 2;
        /**
         * There are eight entries, indexed 0 to 7. For example, flingSpeed is the seventh element
         * and so has index 6, and items closes the table at 7.
         */
        public static final int[] WheelView = new int[]{com.lormeza.vcloud.pro.R.attr.displayItemCount, com.lormeza.vcloud.pro.R.attr.itemWidth, com.lormeza.vcloud.pro.R.attr.itemHeight, com.lormeza.vcloud.pro.R.attr.itemTextSize, com.lormeza.vcloud.pro.R.attr.itemTextColor, com.lormeza.vcloud.pro.R.attr.selectedItemTextColor, com.lormeza.vcloud.pro.R.attr.flingSpeed, com.lormeza.vcloud.pro.R.attr.items};
        public static final int WheelView_displayItemCount = 0;
        public static final int WheelView_flingSpeed = 6;
        public static final int WheelView_itemHeight = 2;
        public static final int WheelView_itemTextColor = 4;
        public static final int WheelView_itemTextSize = 3;
        public static final int WheelView_itemWidth = 1;
        public static final int WheelView_items = 7;
        public static final int WheelView_selectedItemTextColor = 5;
        /**
         * This theme-level table holds three appearance attributes at 0 to 2, and its constants
         * are declared in reverse index order: 2, 1, 0.
         */
        public static final int[] ZMBaseTheme = new int[]{com.lormeza.vcloud.pro.R.attr.zm_tipAppearance, com.lormeza.vcloud.pro.R.attr.zm_settingsLayoutAppearance, com.lormeza.vcloud.pro.R.attr.zm_settingsCategoryAppearance};
        public static final int ZMBaseTheme_zm_settingsCategoryAppearance = 2;
        public static final int ZMBaseTheme_zm_settingsLayoutAppearance = 1;
        public static final int ZMBaseTheme_zm_tipAppearance = 0;
        /**
         * Width comes before height in the array, so zm_bounded_width is 0 and zm_bounded_height
         * is 1.
         */
        public static final int[] ZMBoundedLinearLayout = new int[]{com.lormeza.vcloud.pro.R.attr.zm_bounded_width, com.lormeza.vcloud.pro.R.attr.zm_bounded_height};
        public static final int ZMBoundedLinearLayout_zm_bounded_height = 1;
        public static final int ZMBoundedLinearLayout_zm_bounded_width = 0;
        /**
         * This is a single-element table, so zm_maxReduce can only be read at index 0.
         */
        public static final int[] ZMDynTextSizeTextView = new int[]{com.lormeza.vcloud.pro.R.attr.zm_maxReduce};
        public static final int ZMDynTextSizeTextView_zm_maxReduce = 0;
        /**
         * There are three entries in the order left button, right button, title, at 0, 1 and 2.
         */
        public static final int[] ZMIOSStyleTitlebarLayout = new int[]{com.lormeza.vcloud.pro.R.attr.zm_leftButton, com.lormeza.vcloud.pro.R.attr.zm_rightButton, com.lormeza.vcloud.pro.R.attr.zm_title};
        public static final int ZMIOSStyleTitlebarLayout_zm_leftButton = 0;
        public static final int ZMIOSStyleTitlebarLayout_zm_rightButton = 1;
        public static final int ZMIOSStyleTitlebarLayout_zm_title = 2;
        /**
         * There are two entries; ZMImageTextButton_zmImageTextOrientation is declared first but
         * holds 1.
         */
        public static final int[] ZMImageTextButton = new int[]{com.lormeza.vcloud.pro.R.attr.zm_image, com.lormeza.vcloud.pro.R.attr.zmImageTextOrientation};
        public static final int ZMImageTextButton_zmImageTextOrientation = 1;
        public static final int ZMImageTextButton_zm_image = 0;
        /**
         * There are three colors in normal, focus, disable order, at 0, 1 and 2.
         */
        public static final int[] ZMMaterialEdt = new int[]{com.lormeza.vcloud.pro.R.attr.zm_edtNormalColor, com.lormeza.vcloud.pro.R.attr.zm_edtFocusColor, com.lormeza.vcloud.pro.R.attr.zm_edtDisableColor};
        public static final int ZMMaterialEdt_zm_edtDisableColor = 2;
        public static final int ZMMaterialEdt_zm_edtFocusColor = 1;
        public static final int ZMMaterialEdt_zm_edtNormalColor = 0;
        /**
         * There are ten entries, 0 to 9. The three show flags run top, center, bottom at 0 to 2.
         * The divider drawables follow in top, bottom, center order at 3 to 5. Then come the
         * divider height at 6, the item selector at 7, zm_seetingsItemMinHeight at 8 and the
         * background at 9.
         */
        public static final int[] ZMSettingsCategory = new int[]{com.lormeza.vcloud.pro.R.attr.zm_showTopDivider, com.lormeza.vcloud.pro.R.attr.zm_showCenterDivider, com.lormeza.vcloud.pro.R.attr.zm_showBottomDivider, com.lormeza.vcloud.pro.R.attr.zm_topDivider, com.lormeza.vcloud.pro.R.attr.zm_bottomDivider, com.lormeza.vcloud.pro.R.attr.zm_centerDivider, com.lormeza.vcloud.pro.R.attr.zm_dividerHeight, com.lormeza.vcloud.pro.R.attr.zm_settingsItemSelector, com.lormeza.vcloud.pro.R.attr.zm_seetingsItemMinHeight, com.lormeza.vcloud.pro.R.attr.zm_settingsCategoryBackground};
        public static final int ZMSettingsCategory_zm_bottomDivider = 4;
        public static final int ZMSettingsCategory_zm_centerDivider = 5;
        public static final int ZMSettingsCategory_zm_dividerHeight = 6;
        public static final int ZMSettingsCategory_zm_seetingsItemMinHeight = 8;
        public static final int ZMSettingsCategory_zm_settingsCategoryBackground = 9;
        public static final int ZMSettingsCategory_zm_settingsItemSelector = 7;
        public static final int ZMSettingsCategory_zm_showBottomDivider = 2;
        public static final int ZMSettingsCategory_zm_showCenterDivider = 1;
        public static final int ZMSettingsCategory_zm_showTopDivider = 0;
        public static final int ZMSettingsCategory_zm_topDivider = 3;
        /**
         * This is a single-element table, so its only valid index is 0.
         */
        public static final int[] ZMSettingsLayout = new int[]{com.lormeza.vcloud.pro.R.attr.zm_settingsCategorySpacing};
        public static final int ZMSettingsLayout_zm_settingsCategorySpacing = 0;
        /**
         * There are four entries; zm_backgroundColorIfHardwareAccelerated is at 3, right after
         * zm_background at 2.
         */
        public static final int[] ZMTip = new int[]{com.lormeza.vcloud.pro.R.attr.zm_borderColor, com.lormeza.vcloud.pro.R.attr.zm_shadowColor, com.lormeza.vcloud.pro.R.attr.zm_background, com.lormeza.vcloud.pro.R.attr.zm_backgroundColorIfHardwareAccelerated};
        public static final int ZMTip_zm_background = 2;
        public static final int ZMTip_zm_backgroundColorIfHardwareAccelerated = 3;
        public static final int ZMTip_zm_borderColor = 0;
        public static final int ZMTip_zm_shadowColor = 1;
    }
}
