package androidx.fragment;

public final class R {

    private R() {}

    public static final class anim {
        private anim() {}

        public static int fragment_fast_out_extra_slow_in = 2130772006;
    }

    public static final class animator {
        private animator() {}

        public static int fragment_close_enter = 2130837504;
        public static int fragment_close_exit = 2130837505;
        public static int fragment_fade_enter = 2130837506;
        public static int fragment_fade_exit = 2130837507;
        public static int fragment_open_enter = 2130837508;
        public static int fragment_open_exit = 2130837509;
    }

    public static final class attr {
        private attr() {}

        public static int alpha = 2130903088;
        public static int font = 2130903190;
        public static int fontProviderAuthority = 2130903192;
        public static int fontProviderCerts = 2130903193;
        public static int fontProviderFetchStrategy = 2130903194;
        public static int fontProviderFetchTimeout = 2130903195;
        public static int fontProviderPackage = 2130903196;
        public static int fontProviderQuery = 2130903197;
        public static int fontStyle = 2130903199;
        public static int fontVariationSettings = 2130903200;
        public static int fontWeight = 2130903201;
        public static int ttcIndex = 2130903401;
    }

    public static final class color {
        private color() {}

        public static int notification_action_color_filter = 2131034357;
        public static int notification_icon_bg_color = 2131034358;
        public static int ripple_material_light = 2131034368;
        public static int secondary_text_default_material_light = 2131034370;
    }

    public static final class dimen {
        private dimen() {}

        public static int compat_button_inset_horizontal_material = 2131099730;
        public static int compat_button_inset_vertical_material = 2131099731;
        public static int compat_button_padding_horizontal_material = 2131099732;
        public static int compat_button_padding_vertical_material = 2131099733;
        public static int compat_control_corner_material = 2131099734;
        public static int compat_notification_large_icon_max_height = 2131099735;
        public static int compat_notification_large_icon_max_width = 2131099736;
        public static int notification_action_icon_size = 2131099766;
        public static int notification_action_text_size = 2131099767;
        public static int notification_big_circle_margin = 2131099768;
        public static int notification_content_margin_start = 2131099769;
        public static int notification_large_icon_height = 2131099770;
        public static int notification_large_icon_width = 2131099771;
        public static int notification_main_column_padding_top = 2131099772;
        public static int notification_media_narrow_margin = 2131099773;
        public static int notification_right_icon_size = 2131099774;
        public static int notification_right_side_padding_top = 2131099775;
        public static int notification_small_icon_background_padding = 2131099776;
        public static int notification_small_icon_size_as_large = 2131099777;
        public static int notification_subtext_size = 2131099778;
        public static int notification_top_pad = 2131099779;
        public static int notification_top_pad_large_text = 2131099780;
    }

    public static final class drawable {
        private drawable() {}

        public static int notification_action_background = 2131165380;
        public static int notification_bg = 2131165381;
        public static int notification_bg_low = 2131165382;
        public static int notification_bg_low_normal = 2131165383;
        public static int notification_bg_low_pressed = 2131165384;
        public static int notification_bg_normal = 2131165385;
        public static int notification_bg_normal_pressed = 2131165386;
        public static int notification_icon_background = 2131165387;
        public static int notification_template_icon_bg = 2131165389;
        public static int notification_template_icon_low_bg = 2131165390;
        public static int notification_tile_bg = 2131165391;
        public static int notify_panel_notification_icon_bg = 2131165392;
    }

    public static final class id {
        private id() {}

        public static int accessibility_action_clickable_span = 2131230727;
        public static int accessibility_custom_action_0 = 2131230728;
        public static int accessibility_custom_action_1 = 2131230729;
        public static int accessibility_custom_action_10 = 2131230730;
        public static int accessibility_custom_action_11 = 2131230731;
        public static int accessibility_custom_action_12 = 2131230732;
        public static int accessibility_custom_action_13 = 2131230733;
        public static int accessibility_custom_action_14 = 2131230734;
        public static int accessibility_custom_action_15 = 2131230735;
        public static int accessibility_custom_action_16 = 2131230736;
        public static int accessibility_custom_action_17 = 2131230737;
        public static int accessibility_custom_action_18 = 2131230738;
        public static int accessibility_custom_action_19 = 2131230739;
        public static int accessibility_custom_action_2 = 2131230740;
        public static int accessibility_custom_action_20 = 2131230741;
        public static int accessibility_custom_action_21 = 2131230742;
        public static int accessibility_custom_action_22 = 2131230743;
        public static int accessibility_custom_action_23 = 2131230744;
        public static int accessibility_custom_action_24 = 2131230745;
        public static int accessibility_custom_action_25 = 2131230746;
        public static int accessibility_custom_action_26 = 2131230747;
        public static int accessibility_custom_action_27 = 2131230748;
        public static int accessibility_custom_action_28 = 2131230749;
        public static int accessibility_custom_action_29 = 2131230750;
        public static int accessibility_custom_action_3 = 2131230751;
        public static int accessibility_custom_action_30 = 2131230752;
        public static int accessibility_custom_action_31 = 2131230753;
        public static int accessibility_custom_action_4 = 2131230754;
        public static int accessibility_custom_action_5 = 2131230755;
        public static int accessibility_custom_action_6 = 2131230756;
        public static int accessibility_custom_action_7 = 2131230757;
        public static int accessibility_custom_action_8 = 2131230758;
        public static int accessibility_custom_action_9 = 2131230759;
        public static int action_container = 2131230768;
        public static int action_divider = 2131230770;
        public static int action_image = 2131230771;
        public static int action_text = 2131230777;
        public static int actions = 2131230778;
        public static int async = 2131230798;
        public static int blocking = 2131230804;
        public static int chronometer = 2131230834;
        public static int dialog_button = 2131230887;
        public static int forever = 2131230911;
        public static int fragment_container_view_tag = 2131230912;
        public static int icon = 2131230980;
        public static int icon_group = 2131230981;
        public static int info = 2131230990;
        public static int italic = 2131230991;
        public static int line1 = 2131231007;
        public static int line3 = 2131231008;
        public static int normal = 2131231037;
        public static int notification_background = 2131231038;
        public static int notification_main_column = 2131231039;
        public static int notification_main_column_container = 2131231040;
        public static int right_icon = 2131231079;
        public static int right_side = 2131231080;
        public static int special_effects_controller_view_tag = 2131231120;
        public static int tag_accessibility_actions = 2131231141;
        public static int tag_accessibility_clickable_spans = 2131231142;
        public static int tag_accessibility_heading = 2131231143;
        public static int tag_accessibility_pane_title = 2131231144;
        public static int tag_screen_reader_focusable = 2131231148;
        public static int tag_transition_group = 2131231150;
        public static int tag_unhandled_key_event_manager = 2131231151;
        public static int tag_unhandled_key_listeners = 2131231152;
        public static int text = 2131231154;
        public static int text2 = 2131231155;
        public static int time = 2131231167;
        public static int title = 2131231168;
        public static int view_tree_lifecycle_owner = 2131231211;
        public static int view_tree_saved_state_registry_owner = 2131231213;
        public static int view_tree_view_model_store_owner = 2131231214;
        public static int visible_removing_fragment_view_tag = 2131231216;
    }

    public static final class integer {
        private integer() {}

        public static int status_bar_notification_info_maxnum = 2131296260;
    }

    public static final class layout {
        private layout() {}

        public static int custom_dialog = 2131427358;
        public static int notification_action = 2131427413;
        public static int notification_action_tombstone = 2131427414;
        public static int notification_template_custom_big = 2131427415;
        public static int notification_template_icon_group = 2131427416;
        public static int notification_template_part_chronometer = 2131427417;
        public static int notification_template_part_time = 2131427418;
    }

    public static final class string {
        private string() {}

        public static int status_bar_notification_info_overflow = 2131689856;
    }

    public static final class style {
        private style() {}

        public static int TextAppearance_Compat_Notification = 2131755264;
        public static int TextAppearance_Compat_Notification_Info = 2131755265;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755266;
        public static int TextAppearance_Compat_Notification_Time = 2131755267;
        public static int TextAppearance_Compat_Notification_Title = 2131755268;
        public static int Widget_Compat_NotificationActionContainer = 2131755381;
        public static int Widget_Compat_NotificationActionText = 2131755382;
    }

    public static final class styleable {
        private styleable() {}

        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {
            16843173,
            16843551,
            16844359,
            2130903088,
            2130903225
        };
        public static int[] FontFamily = {
            2130903192,
            2130903193,
            2130903194,
            2130903195,
            2130903196,
            2130903197,
            2130903198
        };
        public static int[] FontFamilyFont = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903190,
            2130903199,
            2130903200,
            2130903201,
            2130903401
        };
        public static int[] Fragment = {
            16842755,
            16842960,
            16842961
        };
        public static int[] FragmentContainerView = {
            16842755,
            16842961
        };
        public static int[] GradientColor = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
        };
        public static int[] GradientColorItem = {
            16843173,
            16844052
        };
    }
}
