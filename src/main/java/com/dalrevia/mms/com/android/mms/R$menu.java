package com.dalrevia.mms.com.android.mms;

/**
 * Menu resource IDs for MenuInflater.inflate. The IDs of the items inside those menus are in R$id.
 */
public final class R$menu {
    public static final int recipient_list_menu = 2131755021;
    public static final int conversation_multi_select_menu = 2131755014;
    public static final int conversation_list_menu = 2131755013;
    
}
