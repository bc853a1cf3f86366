/*
 * Maps names to fixed int values held in one nested class with no methods, so callers read the
 * constants directly. Most fields get their value where they are declared, which makes them
 * compile-time constants that are copied into any class that uses them. Thirteen are blank finals
 * assigned in the static block instead, so each read of one of those loads this class and takes
 * its value at run time. Values rise in the same alphabetical order as the names.
 */
package com.galroto.ordero.core;

/**
 * Declared final, so it cannot be subclassed; it serves only as the outer name in references such
 * as AppResources.StringResources.app_name.
 */
public final class AppResources {
    /**
     * Values rise by one from entry to entry except where a value is skipped, so a new entry's
     * value decides where it sits in this sorted list.
     */
    public static final class StringResources {
        /**
         * The table starts at 2131623936, and the abc_ entries step by exactly one through
         * 2131623964 on the toolbar collapse entry.
         */
        public static final int abc_action_bar_home_description = 2131623936;
        public static final int abc_action_bar_up_description = 2131623937;
        public static final int abc_action_menu_overflow_description = 2131623938;
        public static final int abc_action_mode_done = 2131623939;
        public static final int abc_activity_chooser_view_see_all = 2131623940;
        public static final int abc_activitychooserview_choose_application = 2131623941;
        public static final int abc_capital_off = 2131623942;
        public static final int abc_capital_on = 2131623943;
        public static final int abc_font_family_body_1_material = 2131623944;
        public static final int abc_font_family_body_2_material = 2131623945;
        public static final int abc_font_family_button_material = 2131623946;
        public static final int abc_font_family_caption_material = 2131623947;
        public static final int abc_font_family_display_1_material = 2131623948;
        public static final int abc_font_family_display_2_material = 2131623949;
        public static final int abc_font_family_display_3_material = 2131623950;
        public static final int abc_font_family_display_4_material = 2131623951;
        public static final int abc_font_family_headline_material = 2131623952;
        public static final int abc_font_family_menu_material = 2131623953;
        public static final int abc_font_family_subhead_material = 2131623954;
        public static final int abc_font_family_title_material = 2131623955;
        public static final int abc_search_hint = 2131623956;
        public static final int abc_searchview_description_clear = 2131623957;
        public static final int abc_searchview_description_query = 2131623958;
        public static final int abc_searchview_description_search = 2131623959;
        public static final int abc_searchview_description_submit = 2131623960;
        public static final int abc_searchview_description_voice = 2131623961;
        public static final int abc_shareactionprovider_share_with = 2131623962;
        public static final int abc_shareactionprovider_share_with_application = 2131623963;
        public static final int abc_toolbar_collapse_description = 2131623964;
        /**
         * The values jump here from 2131623964 to 2131623967, so the table is not contiguous: code
         * must not work out a name's value as the start value plus its position.
         */
        public static final int app_name = 2131623967;
        public static final int carte_level = 2131623974;
        public static final int com_galroto_pipitit_server_push = 2131623977;
        /**
         * A larger gap comes before this entry (2131623977 to 2131623996), so neighbouring names
         * can be far apart in value.
         */
        public static final int confirm = 2131623996;
        public static final int country_code_rs = 2131623997;
        public static final int descImageViewEmpty = 2131623999;
        public static final int firebase_key_message = 2131624006;
        public static final int flavor_tron = 2131624007;
        public static final int key_address = 2131624013;
        public static final int key_date_picker = 2131624014;
        public static final int key_manager_server_order_id = 2131624015;
        public static final int key_notification = 2131624016;
        public static final int key_old_order_id = 2131624017;
        public static final int key_order_type = 2131624018;
        public static final int key_set_phone_number_to_edit = 2131624019;
        public static final int key_sms_body = 2131624020;
        public static final int key_time_picker = 2131624021;
        public static final int order_changed = 2131624028;
        public static final int phone_tag = 2131624038;
        public static final int pipitit_api_key = 2131624039;
        public static final int search_menu_title = 2131624044;
        public static final int status_bar_notification_info_overflow = 2131624045;
        public static final int super_carte_id = 2131624046;
        public static final int text_additions = 2131624047;
        public static final int text_address = 2131624048;
        /**
         * Blank final, with no initializer: the static block assigns it 2131624049, which fits
         * between text_address at 2131624048 and text_article_details at 2131624050. Because it is
         * not a constant expression, it cannot be used as a switch case label.
         */
        public static final int text_approved;
        public static final int text_article_details = 2131624050;
        public static final int text_cancel_phone_asking = 2131624051;
        /**
         * Also a blank final; its value 2131624052, set in the static block, fills the slot
         * between 2131624051 and 2131624053.
         */
        public static final int text_cancelled;
        public static final int text_confirmation_sent = 2131624053;
        public static final int text_confirmed_orders = 2131624054;
        public static final int text_currency = 2131624055;
        /**
         * Blank final set to 2131624056, between text_cancelled's neighbours further up and
         * text_delivery_address at 2131624057, so the run of values stays unbroken.
         */
        public static final int text_delivery;
        public static final int text_delivery_address = 2131624057;
        public static final int text_delivery_price = 2131624058;
        public static final int text_delivery_sample_price = 2131624059;
        public static final int text_delivery_time = 2131624060;
        public static final int text_download_complete = 2131624061;
        public static final int text_download_failed = 2131624062;
        /**
         * text_draft and text_email, both blank finals, take 2131624063 and 2131624064, the two
         * values between text_download_failed at 2131624062 and text_error_date at 2131624065.
         */
        public static final int text_draft;
        public static final int text_email;
        public static final int text_error_date = 2131624065;
        public static final int text_error_time = 2131624066;
        public static final int text_example_address = 2131624067;
        public static final int text_example_date_time = 2131624068;
        public static final int text_example_description = 2131624069;
        public static final int text_example_has_additions = 2131624070;
        public static final int text_example_name = 2131624071;
        public static final int text_example_price = 2131624072;
        public static final int text_example_qty = 2131624073;
        public static final int text_example_real_qty = 2131624074;
        public static final int text_example_type = 2131624075;
        public static final int text_first_name = 2131624076;
        /**
         * Both food entries are blank finals set to 2131624077 and 2131624078, between
         * text_first_name at 2131624076 and text_id at 2131624079.
         */
        public static final int text_food_count;
        public static final int text_food_list;
        public static final int text_id = 2131624079;
        public static final int text_last_name = 2131624080;
        public static final int text_list_loading = 2131624081;
        public static final int text_logo_name = 2131624082;
        public static final int text_manager_response = 2131624083;
        public static final int text_menu = 2131624084;
        public static final int text_no_confirmed_order_list = 2131624085;
        public static final int text_no_email_clients = 2131624086;
        public static final int text_no_order = 2131624087;
        public static final int text_no_pending_list = 2131624088;
        public static final int text_no_promotions = 2131624089;
        public static final int text_not_valid_phone_number = 2131624090;
        public static final int text_not_valid_update = 2131624091;
        public static final int text_notification_options = 2131624092;
        public static final int text_order = 2131624093;
        /**
         * The value 2131624094 is skipped here: text_order is 2131624093 and this entry is
         * 2131624095.
         */
        public static final int text_order_empty = 2131624095;
        public static final int text_order_id = 2131624096;
        public static final int text_order_message = 2131624097;
        public static final int text_order_processed = 2131624098;
        /**
         * 2131624099 is skipped before this entry, and 2131624107 is skipped later between
         * text_orders_message and text_orders_pending.
         */
        public static final int text_order_saved = 2131624100;
        public static final int text_order_sending_failed = 2131624101;
        public static final int text_order_sending_ok = 2131624102;
        public static final int text_order_sent = 2131624103;
        public static final int text_order_type = 2131624104;
        public static final int text_orders_confirmed = 2131624105;
        public static final int text_orders_message = 2131624106;
        public static final int text_orders_pending = 2131624108;
        public static final int text_orders_previous = 2131624109;
        /**
         * Blank final set to 2131624110, the one value missing between text_orders_previous at
         * 2131624109 and text_pending_orders at 2131624111.
         */
        public static final int text_pending;
        public static final int text_pending_orders = 2131624111;
        public static final int text_persons = 2131624112;
        public static final int text_phone_dialog = 2131624113;
        public static final int text_pickup;
        public static final int text_promotion = 2131624115;
        public static final int text_promotion_loading = 2131624116;
        public static final int text_promotion_title = 2131624117;
        public static final int text_qty = 2131624118;
        /**
         * Two values, 2131624119 and 2131624120, are skipped after text_qty at 2131624118.
         */
        public static final int text_required_time = 2131624121;
        /**
         * text_reservation and text_reserve_table are blank finals given 2131624122 and
         * 2131624124; they alternate with text_reservation_persons at 2131624123.
         */
        public static final int text_reservation;
        public static final int text_reservation_persons = 2131624123;
        public static final int text_reserve_table;
        public static final int text_send_email = 2131624125;
        public static final int text_send_time = 2131624126;
        public static final int text_sms;
        public static final int text_status = 2131624128;
        public static final int text_time_delivery = 2131624129;
        public static final int text_time_picked = 2131624130;
        public static final int text_total = 2131624131;
        /**
         * Blank final set to 2131624132, between text_total at 2131624131 and text_updating_menu
         * at 2131624133.
         */
        public static final int text_total_price;
        public static final int text_updating_menu = 2131624133;
        public static final int text_user_address = 2131624134;
        public static final int text_user_address2 = 2131624135;
        public static final int text_user_address3 = 2131624136;
        public static final int text_user_address4 = 2131624137;
        public static final int text_user_address5 = 2131624138;
        public static final int text_user_address_hint = 2131624139;
        public static final int text_user_email = 2131624140;
        public static final int text_user_phone = 2131624141;
        public static final int text_user_update_not_change = 2131624142;
        public static final int text_valid_phone_number = 2131624143;
        public static final int text_web = 2131624144;
        public static final int text_write_id = 2131624145;
        /**
         * This is the last and highest value, 2131624149; the three values after text_write_id at
         * 2131624145 are skipped.
         */
        public static final int type_rfc822 = 2131624149;

        static {
            // Runs once when the class is initialized, before any reading code sees these fields.
            // Each blank final must be assigned exactly once here or the class will not compile.
            // None of the assignments reads another field, so their order does not matter.
            text_approved = 2131624049;
            text_cancelled = 2131624052;
            text_delivery = 2131624056;
            text_draft = 2131624063;
            text_email = 2131624064;
            text_food_count = 2131624077;
            text_food_list = 2131624078;
            text_pending = 2131624110;
            text_pickup = 2131624114;
            text_reservation = 2131624122;
            text_reserve_table = 2131624124;
            text_sms = 2131624127;
            text_total_price = 2131624132;
        }
    }
}
