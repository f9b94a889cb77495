package fcl.garnetec;

public final class R {
	private R() {}

	public static final class attr {
		public static final int lineColor = 0x7f0402c8;
		public static final int linePadding = 0x7f0402ca;
		public static final int roundValue = 0x7f0403c6;
		public static final int spinnerColor = 0x7f040402;
		public static final int supportsAlpha = 0x7f040435;
		private attr() {}
	}

	public static final class color {
		public static final int chart_radio_button_color = 0x7f06003c;
		public static final int chart_setting_dialog_background_color = 0x7f06003e;
		public static final int chart_setting_dialog_content_text_color = 0x7f06003f;
		public static final int chart_setting_dialog_divider_color = 0x7f060040;
		public static final int chart_setting_dialog_hint_text_color = 0x7f060041;
		public static final int chart_setting_dialog_listview_color = 0x7f060042;
		public static final int chart_setting_dialog_listview_header_background_color = 0x7f060043;
		public static final int chart_setting_dialog_listview_header_text_color = 0x7f060044;
		public static final int chart_setting_dialog_listview_text_color = 0x7f060045;
		private color() {}
	}

	public static final class dimen {
		public static final int ambilwarna_hsvHeight = 0x7f070051;
		public static final int ambilwarna_hsvWidth = 0x7f070052;
		public static final int ambilwarna_hueWidth = 0x7f070053;
		public static final int ambilwarna_spacer = 0x7f070054;
		public static final int chart_setting_dialog_font_size_13 = 0x7f070063;
		public static final int chart_setting_dialog_font_size_14 = 0x7f070064;
		public static final int chart_setting_dialog_font_size_15 = 0x7f070065;
		public static final int chart_setting_dialog_font_size_16 = 0x7f070066;
		public static final int chart_setting_dialog_padding_10 = 0x7f070067;
		public static final int chart_setting_dialog_padding_20 = 0x7f070068;
		public static final int chart_setting_dialog_padding_3 = 0x7f070069;
		public static final int chart_setting_item_height = 0x7f07006a;
		public static final int chart_setting_item_margin_bottom = 0x7f07006b;
		public static final int chart_setting_item_margin_right = 0x7f07006c;
		public static final int chart_setting_spinner_height = 0x7f07006d;
		private dimen() {}
	}

	public static final class drawable {
		public static final int action_layout_button_bg = 0x7f080074;
		public static final int action_layout_button_bg_blue = 0x7f080075;
		public static final int action_layout_button_bg_gray = 0x7f080076;
		public static final int action_layout_button_bg_red = 0x7f080077;
		public static final int ambilwarna_alphacheckered = 0x7f080080;
		public static final int ambilwarna_alphacheckered_tiled = 0x7f080081;
		public static final int ambilwarna_arrow_down = 0x7f080082;
		public static final int ambilwarna_arrow_right = 0x7f080083;
		public static final int ambilwarna_cursor = 0x7f080084;
		public static final int ambilwarna_hue = 0x7f080085;
		public static final int ambilwarna_target = 0x7f080086;
		public static final int btn_chart_tool_1 = 0x7f0800c6;
		public static final int btn_chart_tool_10 = 0x7f0800c7;
		public static final int btn_chart_tool_10_pressed = 0x7f0800c8;
		public static final int btn_chart_tool_10_selectable = 0x7f0800c9;
		public static final int btn_chart_tool_11 = 0x7f0800ca;
		public static final int btn_chart_tool_11_pressed = 0x7f0800cb;
		public static final int btn_chart_tool_11_selectable = 0x7f0800cc;
		public static final int btn_chart_tool_12 = 0x7f0800cd;
		public static final int btn_chart_tool_12_pressed = 0x7f0800ce;
		public static final int btn_chart_tool_12_selectable = 0x7f0800cf;
		public static final int btn_chart_tool_1_pressed = 0x7f0800d0;
		public static final int btn_chart_tool_1_selectable = 0x7f0800d1;
		public static final int btn_chart_tool_2 = 0x7f0800d2;
		public static final int btn_chart_tool_2_pressed = 0x7f0800d3;
		public static final int btn_chart_tool_2_selectable = 0x7f0800d4;
		public static final int btn_chart_tool_3 = 0x7f0800d5;
		public static final int btn_chart_tool_3_pressed = 0x7f0800d6;
		public static final int btn_chart_tool_3_selectable = 0x7f0800d7;
		public static final int btn_chart_tool_4 = 0x7f0800d8;
		public static final int btn_chart_tool_4_pressed = 0x7f0800d9;
		public static final int btn_chart_tool_4_selectable = 0x7f0800da;
		public static final int btn_chart_tool_5 = 0x7f0800db;
		public static final int btn_chart_tool_5_pressed = 0x7f0800dc;
		public static final int btn_chart_tool_5_selectable = 0x7f0800dd;
		public static final int btn_chart_tool_6 = 0x7f0800de;
		public static final int btn_chart_tool_6_pressed = 0x7f0800df;
		public static final int btn_chart_tool_6_selectable = 0x7f0800e0;
		public static final int btn_chart_tool_7 = 0x7f0800e1;
		public static final int btn_chart_tool_7_pressed = 0x7f0800e2;
		public static final int btn_chart_tool_7_selectable = 0x7f0800e3;
		public static final int btn_chart_tool_8 = 0x7f0800e4;
		public static final int btn_chart_tool_8_pressed = 0x7f0800e5;
		public static final int btn_chart_tool_8_selectable = 0x7f0800e6;
		public static final int btn_chart_tool_9 = 0x7f0800e7;
		public static final int btn_chart_tool_9_pressed = 0x7f0800e8;
		public static final int btn_chart_tool_9_selectable = 0x7f0800e9;
		public static final int btn_horizon = 0x7f080105;
		public static final int btn_stock_chart_edit = 0x7f08013e;
		public static final int chart_arrow_down_big = 0x7f080150;
		public static final int chart_arrow_up_big = 0x7f080151;
		public static final int chart_price_info_layout_bg = 0x7f080152;
		public static final int chart_radio_button_bg = 0x7f080154;
		public static final int chart_setting_item_edit_text = 0x7f08015a;
		public static final int chart_tool_box_layout_bg = 0x7f08015b;
		public static final int icon_add_table_chart_detail_pop = 0x7f08017d;
		public static final int icon_chartanalysis_adjust = 0x7f08017f;
		public static final int icon_close_chart_detail_pop = 0x7f080180;
		public static final int icon_hide_table_chart_detail_pop = 0x7f08018b;
		public static final int icon_outline_visibility_off_white_18 = 0x7f080192;
		public static final int icon_outline_visibility_white_18 = 0x7f080193;
		public static final int s_eye = 0x7f080335;
		public static final int s_eye_close = 0x7f080336;
		public static final int s_minus = 0x7f080337;
		public static final int s_plus = 0x7f080338;
		private drawable() {}
	}

	public static final class id {
		public static final int action_layout_button_alarm_1 = 0x7f090050;
		public static final int action_layout_button_alarm_2 = 0x7f090051;
		public static final int action_layout_button_buy = 0x7f090052;
		public static final int action_layout_button_copy = 0x7f090053;
		public static final int action_layout_button_delete = 0x7f090054;
		public static final int action_layout_button_edit = 0x7f090055;
		public static final int action_layout_button_group_edit = 0x7f090056;
		public static final int action_layout_button_group_order = 0x7f090057;
		public static final int action_layout_button_group_save = 0x7f090058;
		public static final int action_layout_button_group_standard_1 = 0x7f090059;
		public static final int action_layout_button_group_standard_2 = 0x7f09005a;
		public static final int action_layout_button_group_standard_3 = 0x7f09005b;
		public static final int action_layout_button_inquiry = 0x7f09005c;
		public static final int action_layout_button_save = 0x7f09005d;
		public static final int action_layout_button_sell = 0x7f09005e;
		public static final int action_layout_button_tool_1 = 0x7f09005f;
		public static final int action_layout_button_tool_2 = 0x7f090060;
		public static final int action_layout_candle_info = 0x7f090061;
		public static final int action_layout_price_info = 0x7f090062;
		public static final int action_layout_toggle_button_touch_area2 = 0x7f090063;
		public static final int ambilwarna_alphaCheckered = 0x7f090094;
		public static final int ambilwarna_alphaCursor = 0x7f090095;
		public static final int ambilwarna_cursor = 0x7f090096;
		public static final int ambilwarna_dialogView = 0x7f090097;
		public static final int ambilwarna_newColor = 0x7f090098;
		public static final int ambilwarna_oldColor = 0x7f090099;
		public static final int ambilwarna_overlay = 0x7f09009a;
		public static final int ambilwarna_pref_widget_box = 0x7f09009b;
		public static final int ambilwarna_state = 0x7f09009c;
		public static final int ambilwarna_target = 0x7f09009d;
		public static final int ambilwarna_viewContainer = 0x7f09009e;
		public static final int ambilwarna_viewHue = 0x7f09009f;
		public static final int ambilwarna_viewSatBri = 0x7f0900a0;
		public static final int chart_color_setting_btn_negative = 0x7f09028d;
		public static final int chart_color_setting_btn_positive = 0x7f09028e;
		public static final int chart_color_setting_picker = 0x7f09028f;
		public static final int chart_setting_sub_btn_negative = 0x7f090290;
		public static final int chart_setting_sub_btn_positive = 0x7f090291;
		public static final int chart_setting_sub_btn_reset = 0x7f090292;
		public static final int chart_setting_sub_content_view = 0x7f090293;
		public static final int chart_setting_sub_item_check = 0x7f090294;
		public static final int chart_setting_sub_item_color = 0x7f090295;
		public static final int chart_setting_sub_item_color_fill = 0x7f090296;
		public static final int chart_setting_sub_item_color_text = 0x7f090297;
		public static final int chart_setting_sub_item_mode = 0x7f090298;
		public static final int chart_setting_sub_item_radio_1 = 0x7f090299;
		public static final int chart_setting_sub_item_radio_2 = 0x7f09029a;
		public static final int chart_setting_sub_item_radio_3 = 0x7f09029b;
		public static final int chart_setting_sub_item_radio_group = 0x7f09029c;
		public static final int chart_setting_sub_item_title = 0x7f09029d;
		public static final int chart_setting_sub_item_value = 0x7f09029e;
		public static final int chart_setting_sub_item_value_hint = 0x7f09029f;
		public static final int chart_setting_sub_item_view_check = 0x7f0902a0;
		public static final int chart_setting_sub_item_view_color = 0x7f0902a1;
		public static final int chart_setting_sub_item_view_line = 0x7f0902a2;
		public static final int chart_setting_sub_item_view_line_check = 0x7f0902a3;
		public static final int chart_setting_sub_item_view_mode = 0x7f0902a4;
		public static final int chart_setting_sub_item_view_text = 0x7f0902a5;
		public static final int chart_setting_sub_item_view_value = 0x7f0902a6;
		public static final int chart_setting_sub_item_view_value_line = 0x7f0902a7;
		public static final int chart_setting_sub_item_width = 0x7f0902a8;
		public static final int chart_setting_sub_title = 0x7f0902a9;
		public static final int chart_setting_tool_btn_negative = 0x7f0902aa;
		public static final int chart_setting_tool_btn_positive = 0x7f0902ab;
		public static final int chart_setting_tool_btn_reset = 0x7f0902ac;
		public static final int chart_setting_tool_content_view = 0x7f0902ad;
		public static final int chart_setting_tool_title = 0x7f0902ae;
		public static final int layout_chart_progressBar = 0x7f0904b3;
		public static final int layout_chart_progressText = 0x7f0904b4;
		public static final int layout_tool_box = 0x7f0904b9;
		public static final int layout_tool_box_empty = 0x7f0904ba;
		public static final int list_chart_add_btn = 0x7f0904d4;
		public static final int list_chart_checkBox = 0x7f0904d5;
		public static final int list_chart_remove_btn = 0x7f0904d6;
		public static final int list_chart_setting_btn = 0x7f0904d7;
		public static final int list_item_divider = 0x7f090546;
		public static final int list_item_layout = 0x7f090553;
		public static final int list_item_margin = 0x7f090554;
		public static final int list_item_rate = 0x7f090555;
		public static final int list_item_text = 0x7f09055b;
		public static final int list_item_title = 0x7f09055c;
		public static final int list_item_value = 0x7f09058b;
		public static final int popup_chart_setting_listview = 0x7f0907b8;
		public static final int popup_chart_setting_ok = 0x7f0907b9;
		public static final int title = 0x7f0908fb;
		public static final int tool_button_diagonal_line = 0x7f090904;
		public static final int tool_button_divide_3 = 0x7f090905;
		public static final int tool_button_divide_4 = 0x7f090906;
		public static final int tool_button_horizontal_line = 0x7f090907;
		public static final int tool_button_oval = 0x7f090908;
		public static final int tool_button_rate = 0x7f090909;
		public static final int tool_button_rectangle = 0x7f09090a;
		public static final int tool_button_text = 0x7f09090b;
		public static final int tool_button_trend_line = 0x7f09090c;
		public static final int tool_button_triangle = 0x7f09090d;
		public static final int tool_button_undo_all = 0x7f09090e;
		public static final int tool_button_undo_one = 0x7f09090f;
		private id() {}
	}

	public static final class layout {
		public static final int ambilwarna_dialog = 0x7f0c0057;
		public static final int ambilwarna_pref_widget = 0x7f0c0058;
		public static final int braterex_chart_dialog_setting_color_popup = 0x7f0c00ff;
		public static final int braterex_chart_dialog_setting_sub_item_view = 0x7f0c0100;
		public static final int braterex_chart_dialog_setting_sub_popup = 0x7f0c0101;
		public static final int braterex_chart_dialog_setting_tool_popup = 0x7f0c0102;
		public static final int braterex_chart_layout_custom_action = 0x7f0c0103;
		public static final int braterex_chart_layout_setting = 0x7f0c0104;
		public static final int braterex_chart_layout_tool_box = 0x7f0c0105;
		public static final int braterex_chart_list_checkbox = 0x7f0c0106;
		public static final int braterex_chart_list_crosshair_layout = 0x7f0c0107;
		public static final int braterex_chart_list_header = 0x7f0c0108;
		public static final int braterex_chart_list_spinner = 0x7f0c0109;
		public static final int braterex_chart_list_spinner_dropdown = 0x7f0c010a;
		public static final int braterex_chart_progress_dialog = 0x7f0c010b;
		private layout() {}
	}

	public static final class string {
		public static final int app_name = 0x7f110066;
		private string() {}
	}

	public static final class style {
		public static final int PriceInfoTextView = 0x7f120144;
		public static final int PriceInfoTextViewNumber = 0x7f120145;
		public static final int PriceInfoTextViewRate = 0x7f120146;
		private style() {}
	}

	public static final class styleable {
		public static final int AmbilWarnaPreference_supportsAlpha = 0x00000000;
		public static final int GarneTec_lineColor = 0x00000000;
		public static final int GarneTec_linePadding = 0x00000001;
		public static final int GarneTec_roundValue = 0x00000002;
		public static final int GarneTec_spinnerColor = 0x00000003;
		public static final int[] AmbilWarnaPreference = { 0x7f040435 };
		public static final int[] GarneTec = { 0x7f0402c8, 0x7f0402ca, 0x7f0403c6, 0x7f040402 };
		private styleable() {}
	}

}
