package com.dalrevia.mms.com.android.mms;

/**
 * Style IDs. An underscore in a field name stands for a dot in the style name, so
 * TextAppearance_SearchResult_Title is TextAppearance.SearchResult.Title. That style inherits from
 * its dotted prefix unless a parent is set explicitly.
 */
public final class R$style {
    public static final int TextShadowLight = 2131165203;
    public static final int MmsHoloThemeTransOverlay = 2131165193;
    public static final int PopupMenu = 2131165195;
    public static final int CurtainedActionBar = 2131165198;
    public static final int MyActionBar = 2131165197;
    public static final int WidgetTitle = 2131165199;
    public static final int TextAppearance = 2131165189;
    public static final int TextAppearance_SearchResult = 2131165190;
    public static final int TextAppearance_SearchResult_Subtitle = 2131165192;
    public static final int TextAppearance_SearchResult_Title = 2131165191;
    public static final int NotificationPrimaryText = 2131165200;
    public static final int DropDownListView = 2131165196;
    public static final int NotificationSecondaryText = 2131165201;
    public static final int NotificationSubjectText = 2131165202;
    public static final int BannerTitleText = 2131165204;
    public static final int BannerContentText = 2131165205;
    public static final int MmsHoloTheme = 2131165194;
    
}
