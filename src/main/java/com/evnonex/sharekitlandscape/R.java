package com.evnonex.sharekitlandscape;

public final class R {
    public static final class dimen {
        public static final int com_facebook_picker_divider_width=0x7f060000;
        public static final int activity_horizontal_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int btn_fb=0x7f020004;
        public static final int btn_save=0x7f020005;
        public static final int btn_share=0x7f020006;
        public static final int com_facebook_close=0x7f02000a;
        public static final int ic_launcher=0x7f020049;
    }
    public static final class id {
        public static final int btn_layout=0x7f0a002c;
        public static final int editText1=0x7f0a002d;
        public static final int second_RelativeLayout1=0x7f0a002a;
        public static final int fb=0x7f0a002f;
        public static final int finalimg=0x7f0a002b;
        public static final int save_btn=0x7f0a002e;
        public static final int share_btn=0x7f0a0030;
    }
    public static final class layout {
        public static final int photoshare_activity=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f0c0001;
    }
    public static final class string {
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070003;
        public static final int com_facebook_choose_friends=0x7f070012;
        public static final int com_facebook_internet_permission_error_message=0x7f070016;
        public static final int com_facebook_internet_permission_error_title=0x7f070015;
        public static final int com_facebook_loading=0x7f070014;
        public static final int com_facebook_loginview_cancel_action=0x7f070009;
        public static final int com_facebook_loginview_log_in_button=0x7f070005;
        public static final int com_facebook_loginview_log_out_action=0x7f070008;
        public static final int com_facebook_loginview_log_out_button=0x7f070004;
        public static final int com_facebook_loginview_logged_in_as=0x7f070006;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070007;
        public static final int com_facebook_logo_content_description=0x7f07000a;
        public static final int com_facebook_nearby=0x7f070013;
        public static final int com_facebook_picker_done_button_text=0x7f070011;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000f;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f070010;
        public static final int com_facebook_requesterror_password_changed=0x7f070019;
        public static final int com_facebook_requesterror_permissions=0x7f07001b;
        public static final int com_facebook_requesterror_reconnect=0x7f07001a;
        public static final int com_facebook_requesterror_relogin=0x7f070018;
        public static final int com_facebook_requesterror_web_login=0x7f070017;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f07000b;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f07000c;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000d;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int menu_settings=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
