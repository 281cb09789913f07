package zhou.tools.fileselector;

public final class R {

    public static final class array {
        public static final int filter_selects = 2131427329;
        public static final int theme_selects = 2131427335;
    }
    public static final class color {
        public static final int black_bg = 2131492865;
        public static final int black_text_color = 2131492867;
        public static final int button_normal_white = 2131492889;
        public static final int button_pressed_white = 2131492890;
        public static final int grey_bg = 2131492908;
        public static final int grey_text_color = 2131492909;
        public static final int half_transparent = 2131492912;
        public static final int hitBar_background_grey = 2131492913;
        public static final int hitBar_background_white = 2131492914;
        public static final int hitBar_backgroung_black = 2131492915;
        public static final int text_color = 2131492951;
        public static final int transparent = 2131492957;
        public static final int white_bg = 2131492963;
        public static final int white_text_color = 2131492964;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296257;
        public static final int activity_vertical_margin = 2131296261;
        public static final int title_size = 2131296291;
        public static final int title_size_nomal = 2131296292;
        public static final int zhou_bottom_height = 2131296299;
        public static final int zhou_file_list_item_height = 2131296300;
        public static final int zhou_title_height = 2131296301;
        public static final int zhou_toast_bar_height = 2131296302;
    }
    public static final class drawable {
        public static final int button_bg = 2130837531;
        public static final int ic_album_black_48dp = 2130837714;
        public static final int ic_album_grey600_48dp = 2130837715;
        public static final int ic_album_white_48dp = 2130837716;
        public static final int ic_check_black_48dp = 2130837717;
        public static final int ic_check_grey600_48dp = 2130837718;
        public static final int ic_check_white_48dp = 2130837719;
        public static final int ic_close_black_48dp = 2130837720;
        public static final int ic_close_grey600_48dp = 2130837721;
        public static final int ic_close_white_48dp = 2130837722;
        public static final int ic_description_black_48dp = 2130837724;
        public static final int ic_description_grey600_48dp = 2130837725;
        public static final int ic_description_white_48dp = 2130837726;
        public static final int ic_folder_black_48dp = 2130837727;
        public static final int ic_folder_grey600_48dp = 2130837728;
        public static final int ic_folder_open_black_48dp = 2130837729;
        public static final int ic_folder_open_grey600_48dp = 2130837730;
        public static final int ic_folder_open_white_48dp = 2130837731;
        public static final int ic_folder_white_48dp = 2130837732;
        public static final int ic_insert_drive_file_black_48dp = 2130837733;
        public static final int ic_insert_drive_file_grey600_48dp = 2130837734;
        public static final int ic_insert_drive_file_white_48dp = 2130837735;
        public static final int ic_insert_photo_black_48dp = 2130837736;
        public static final int ic_insert_photo_grey600_48dp = 2130837737;
        public static final int ic_insert_photo_white_48dp = 2130837738;
        public static final int ic_launcher = 2130837739;
        public static final int ic_theaters_black_48dp = 2130837740;
        public static final int ic_theaters_grey600_48dp = 2130837741;
        public static final int ic_theaters_white_48dp = 2130837742;
        public static final int pro_backicon = 2130837795;
        public static final int save = 2130837924;
        public static final int unselect_btn = 2130837940;
    }
    public static final class id {
        public static final int btn_title_back = 2131558952;
        public static final int zhou_file_bottom = 2131559028;
        public static final int zhou_file_cancel_btn = 2131559029;
        public static final int zhou_file_confirm_btn = 2131559030;
        public static final int zhou_file_head = 2131559020;
        public static final int zhou_file_hit_bar = 2131559025;
        public static final int zhou_file_hit_bar_icon = 2131559026;
        public static final int zhou_file_hit_bar_text = 2131559027;
        public static final int zhou_file_item = 2131559016;
        public static final int zhou_file_item_check = 2131559019;
        public static final int zhou_file_item_icon = 2131559017;
        public static final int zhou_file_item_name = 2131559018;
        public static final int zhou_file_listView = 2131559024;
        public static final int zhou_file_save = 2131559022;
        public static final int zhou_file_title = 2131559021;
        public static final int zhou_list_container = 2131559023;
    }
    public static final class layout {
        public static final int zhou_file_list_item = 2130903235;
        public static final int zhou_file_selector = 2130903236;
    }
    public static final class menu {
        public static final int menu_main = 2131755008;
    }
    public static final class string {
        public static final int action_settings = 2131232217;
        public static final int app_name = 2131232220;
        public static final int hello_world = 2131232233;
        public static final int positive_mode = 2131232260;
        public static final int zhou_cancel_btn = 2131232292;
        public static final int zhou_confirm_btn = 2131232293;
    }
    public static final class style {
        public static final int AppTheme = 2131689480;
        public static final int MyDialog = 2131689505;
    }
}
