package com.prisavo.player;

public final class R {
    public static final class anim {
        public static final int dialog_enter_anim=0x7f040000;
        public static final int dialog_exit_anim=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
    	public static final int windowBackground=0x7f060000;
    	public static final int button_text=0x7f060001;
    	public static final int dialog_text=0x7f060002;
    	public static final int dialog_line=0x7f060003;
    	public static final int transparent=0x7f060004;
    	public static final int vifrification=0x7f060005;
    }
    public static final class dimen {
    	public static final int button_height=0x7f080000;
    	public static final int bottom_tab_font_size=0x7f080001;
    	public static final int bottom_tab_padding_up=0x7f080002;
    	public static final int bottom_tab_padding_drawable=0x7f080003;
    	public static final int switch_logo_bottom_padding=0x7f080004;
    }
    public static final class drawable {
    	public static final int nullpic=0x7f020077;
        public static final int btn_next=0x7f02001E;
        public static final int btn_previous=0x7f020025;
        public static final int video=0x7f020088;
        public static final int playing=0x7f02007F;
        public static final int icon_1=0x7f020069;
        public static final int icon_2=0x7f02006A;
        public static final int icon_3=0x7f02006B;
        
        public static final int imagebutton_bg=0x7f02006C;
        
    	public static final int back_shade=0x7f020000;
    	public static final int bj=0x7f020001;
    	public static final int black=0x7f020002;
    	public static final int earth=0x7f02002B;    	
    	public static final int find=0x7f02002F;
    	public static final int green=0x7f020030;
    	public static final int my_button_control=0x7f020071;
    	public static final int my_button_pause_control=0x7f020072;
    	public static final int nullbackground=0x7f020076;
    	public static final int play_thm=0x7f02007D;
    	public static final int play_tianwei=0x7f02007E;
    	public static final int seek_thumb_normal=0x7f020081;
    	public static final int seek_thumb_pressed=0x7f020082;
    	public static final int seek_thumb_selected=0x7f020083;
    	public static final int seekbar_play=0x7f020084;
    	public static final int seekbar_play_focused=0x7f020085;
    	public static final int seekbar_play_normal=0x7f020086;    	
    	public static final int seekbar_thumb=0x7f020087;
    	public static final int music=0x7f020070;
    	public static final int ic_files=0x7f02003C;
    	public static final int ic_launcher=0x7f02003D;
    	public static final int ic_media_stop_live=0x7f02004F;
    	public static final int ic_media_stop_live_f=0x7f020050;
    	public static final int ic_media_stop_live_n=0x7f020051;
    	public static final int ic_media_next_live=0x7f020048;
    	public static final int ic_media_next_live_f=0x7f020049;
    	public static final int ic_media_next_live_n=0x7f02004A;
    	public static final int ic_media_last_live=0x7f020044;
    	public static final int ic_media_last_live_f=0x7f020045;
    	public static final int ic_media_last_live_n=0x7f020046;
    	public static final int ic_about=0x7f020038;
    	public static final int ic_about_f=0x7f020039;
    	public static final int hanguo_ic_about=0x7f020031;
    	public static final int hanguo_ic_about_f=0x7f020032;
    	public static final int hanguo_ic_about_n=0x7f020033;
    	public static final int hanguo_logo=0x7f020034;
    	public static final int logo=0x7f02006E;
    	public static final int ico_question=0x7f020068;
    	     	
    	public static final int btn_play_0=0x7f02001F;
        public static final int btn_play_0_f=0x7f020020;
        public static final int btn_play_1=0x7f020022;
        public static final int btn_play_1_f=0x7f020023;
        public static final int progress_sound_horizontal=0x7f020080;
        public static final int ic_sound_add=0x7f020059;
        public static final int ic_sound_add_f=0x7f02005A;
        public static final int ic_sound_sub=0x7f020061;
    	public static final int ic_sound_background=0x7f02005C;
    	public static final int ic_sound_no=0x7f02005E;
    	public static final int ic_sound_no_f=0x7f02005F;
    	public static final int ic_sound_yes=0x7f020064;
    	public static final int ic_sound_yes_f=0x7f020065;
    	
    	public static final int ic_sound_add_n=0x7f02005B;
    	public static final int ic_sound_no_n=0x7f020060;
    	public static final int ic_sound_sub_n=0x7f020063;
    	public static final int ic_sound_yes_n=0x7f020066;
    	
    	public static final int btn_play_0_n=0x7f020021; 
    	public static final int btn_play_1_n=0x7f020024; 
    	
    	public static final int ic_video=0x7f020067;
    	
    	public static final int btn_aspect_ratio_0=0x7f020004; 
    	public static final int btn_aspect_ratio_1=0x7f020007; 
    	public static final int btn_aspect_ratio_2=0x7f02000A; 
    	public static final int btn_aspect_ratio_3=0x7f02000D; 
    	public static final int btn_aspect_ratio_4=0x7f020010; 
    	public static final int btn_aspect_ratio_5=0x7f020013; 
    	
    	public static final int btn_aspect_ratio_0_f=0x7f020005; 
    	public static final int btn_aspect_ratio_1_f=0x7f020008; 
    	public static final int btn_aspect_ratio_2_f=0x7f02000B; 
    	public static final int btn_aspect_ratio_3_f=0x7f02000E; 
    	public static final int btn_aspect_ratio_4_f=0x7f020011; 
    	public static final int btn_aspect_ratio_5_f=0x7f020014; 
    	
    	public static final int btn_aspect_ratio_0_n=0x7f020006; 
    	public static final int btn_aspect_ratio_1_n=0x7f020009; 
    	public static final int btn_aspect_ratio_2_n=0x7f02000C; 
    	public static final int btn_aspect_ratio_3_n=0x7f02000F; 
    	public static final int btn_aspect_ratio_4_n=0x7f020012; 
    	public static final int btn_aspect_ratio_5_n=0x7f020015; 
    	
    	public static final int ic_menu_cycle_play=0x7f020054;
    	public static final int ic_menu_delete=0x7f020055;
    	public static final int ic_menu_edit=0x7f020056;
    	public static final int ic_menu_order_play=0x7f020057;
    	public static final int ic_menu_play_clip=0x7f020058;
    	public static final int btn_epg_list=0x7f020019;
    	public static final int btn_epg_list_f=0x7f02001A;
    	public static final int btn_epg_list_n=0x7f02001B;
    	
    	public static final int dianji01=0x7f020028;
    	public static final int dianji02=0x7f020029;
    	public static final int dianji03=0x7f02002A;

    	public static final int home_btn_bg=0x7f020035;
    	public static final int home_btn_bg_d=0x7f020036;
    	public static final int home_btn_bg_s=0x7f020037; 

    	public static final int play_seek_thumb_normal=0x7f02007A;
    	public static final int play_seek_thumb_pressed=0x7f02007B;
    	public static final int play_seek_thumb_selected=0x7f02007C;
    	public static final int ic_media_line=0x7f020047;
    	public static final int ic_media_vertical_line=0x7f020053;
    	public static final int ic_media_transversae_line=0x7f020052;
    	
    	
    	public static final int ic_about_n=0x7f02003A;
    	
    	public static final int ic_media_play_background=0x7f02004B;    
    	public static final int ic_sound_green=0x7f02005D;
    	public static final int ic_media_ffwd=0x7f020041;
    	public static final int ic_media_ffwd_f=0x7f020042;
    	
    	public static final int ic_media_ffwd_n=0x7f020043;
    	public static final int ic_sound_sub_f=0x7f020062; 
    	     
    	public static final int ic_media_rew=0x7f02004C;
    	public static final int ic_media_rew_f=0x7f02004D;
    	public static final int ic_media_rew_n=0x7f02004E;
    	
    	public static final int live_seekto=0x7f02006D;
    	
    	public static final int btn_switch_audio=0x7f020026;
    	public static final int btn_switch_subtitle=0x7f020027;
    	
    	public static final int btn_message_0=0x7f02001C;
    	public static final int btn_message_1=0x7f02001D;
    	
    	public static final int browser_back=0x7f020003;
    	
    	public static final int ic_media_button_small_focused=0x7f02003E;
    	public static final int ic_media_button_small_pressed=0x7f02003F;
    	public static final int ic_media_button_small_unfocused=0x7f020040;
    	
    	public static final int btn_default_small_normal=0x7f020016;
    	public static final int btn_default_small_pressed=0x7f020017;
    	public static final int btn_default_small_selected=0x7f020018;
    	
    	public static final int maintab_toolbar_bg=0x7f02006F;
    	public static final int my_seekbar_thumb=0x7f020075;
    	public static final int my_seekbar_sound_thumb=0x7f020074;
    	public static final int my_seekbar_sound_img=0x7f020073;
    	
    	public static final int panel_background_seektext=0x7f020078;
    	public static final int panel_background_sodino1=0x7f020079;
    	
    	public static final int ic_btn_search=0x7f02003B;
    	public static final int earth_normal=0x7f02002C;
    	public static final int earth_pressed=0x7f02002D;
    	public static final int earth_selected=0x7f02002E;
    }
    public static final class id {
        public static final int waitBar=0x7f090004;
        public static final int waitBar1=0x7f09000B;
        public static final int waitLayout1=0x7f09000A;
        public static final int waitText1=0x7f09000C;
        public static final int screenShotImageView=0x7f090008;    
        public static final int audioImageView=0x7f090009;
        public static final int btnPutLogFile=0x7f09001A;
        public static final int btnPassData=0x7f09001B;
        public static final int btnPassUrls=0x7f09001C;
        public static final int btnEnterAddress=0x7f09001D;
        public static final int btnNO=0x7f090024;
        public static final int btnCancel=0x7f090021;
        public static final int btnYES=0x7f090023;
        public static final int et_dialog=0x7f090022;
        public static final int lv_dialog=0x7f090026;
        public static final int v_dialog=0x7f090025;
        public static final int tv_dialog=0x7f090017;
        public static final int btn03=0x7f09001E;
        public static final int btn04=0x7f09001F;
        public static final int btn05=0x7f090020;
        public static final int btnControl1=0x7f090027;
        public static final int btnControl2=0x7f090028;
        public static final int btnControl3=0x7f090029;
        public static final int btnControl4=0x7f09002A;
        public static final int btnControl5=0x7f09002B;
        public static final int btnControl6=0x7f09002C; 
        
        public static final int tv_about=0x7f090033;
        public static final int set_MonitorTime=0x7f090030;
        public static final int set_Number_Reconnect=0x7f090031;
        public static final int set_Number_showBar=0x7f090032;
        public static final int et_path=0x7f09002E;
        public static final int et_logcatCMD=0x7f09002F;  
        public static final int textView1=0x7f09002D;
        
        public static final int btnDirectPlay=0x7f090001; 
        public static final int frameLayout1=0x7f090002;       
        public static final int actvDirectPlay=0x7f090000;      
        public static final int waitLayout2=0x7f09000D;
        public static final int waitBar2=0x7f09000E;
        public static final int waitText2=0x7f09000F;
        public static final int btnVideoType=0x7f090019; 
        public static final int imageView1=0x7f090018; 
        
        
        public static final int netaddress_ET=0x7f090037;
        public static final int main_radio=0x7f090039;
        public static final int radio_button1=0x7f09003A;
        public static final int radio_button2=0x7f09003B;
        public static final int radio_button3=0x7f09003C;
        public static final int tvApplicationName=0x7f090036;
        public static final int ivLogo=0x7f090035;
        public static final int go_btn=0x7f090038;
        
        public static final int remotePassEditText=0x7f090012;
        
        public static final int linearLayout1=0x7f090011;
        public static final int scrollView1=0x7f090010;
        
        
        
        
        public static final int udpLinearLayout=0x7f090006; 
        public static final int udpRadioGroup=0x7f090013;
        
        public static final int udpTextView=0x7f090007; 
        
        
        
        public static final int fl_main_entry=0x7f090005;
        public static final int udpServiceRadioButton=0x7f090014;
        public static final int udpConnectRadioButton=0x7f090015;
        public static final int udpUnconnectRadioButton=0x7f090016;
        public static final int btnEpgList=0x7f090051;
        
        public static final int file_list=0x7f090003;
        public static final int file_item_name=0x7f090034;
        
        public static final int SecondaryProgress=0x01020000;  
        
        public static final int ib_sound_yes=0x7f090054;
        
        public static final int ic_about=0x7f090053;
        
        public static final int back=0x7f090047;
       
        
        public static final int ic_sound_add=0x7f090057;
        public static final int ic_sound_sub=0x7f090055;
        public static final int mediacontroller_progress=0x7f090046;
        
        public static final int pause=0x7f09004D;    
        public static final int live_seekto=0x7f09003F;
        public static final int live_text=0x7f090040;
        public static final int player_button_toggle_message=0x7f090048;
        
        public static final int player_button_switch_subtitle=0x7f09004A;
        public static final int mRewButton=0x7f09004B;
        public static final int player_button_switch_audio=0x7f090049;
        
        public static final int stop=0x7f09004E;
        public static final int prev=0x7f09004C;
        public static final int mediacontroller_sound=0x7f090056;
        public static final int player_control_bar=0x7f09003D;
        public static final int iv_dianji=0x7f09003E;
        
        
        public static final int next=0x7f09004F;
        public static final int open_p2p=0x7f090058;
        public static final int playModeSpinner=0x7f090059;
        public static final int test_uri=0x7f09005A;
        public static final int test_play=0x7f09005B;
        
        public static final int mFfwdButton=0x7f090050; 
        public static final int player_button_switch_aspect_ratio=0x7f090052;
        
        public static final int fl_player_control=0x7f090041;
        
        public static final int netSpeed=0x7f090043;
        public static final int time_current=0x7f090044;
        public static final int time=0x7f090045;
        
        public static final int video_title=0x7f09005D;
        public static final int foretell=0x7f090042; 
        
        public static final int thumb_image=0x7f09005C;
    }
    public static final class layout {
        public static final int activity_main=0x7f030001;
        public static final int layout_net=0x7f03000E;
        public static final int player_control_live=0x7f030011;
        public static final int player_control_native=0x7f030012;
        public static final int dialog_exit=0x7f030005;
        public static final int chosecon_dialog=0x7f030002;
        public static final int dialog_set=0x7f030009;
        public static final int dialog_list=0x7f030006;
        public static final int item=0x7f03000C;
        public static final int dialog_edit=0x7f030004;
        public static final int dialog_putlog=0x7f030008;
        public static final int dialog_lucency=0x7f030007;
        public static final int dialog_text=0x7f03000A;
        public static final int dialog_debug=0x7f030003;
        public static final int test=0x7f030014;
        public static final int file_item=0x7f03000B;
        public static final int activity_file_browser=0x7f030000;
        public static final int itemmode=0x7f03000D;
        public static final int set=0x7f030013;
        public static final int list_main=0x7f03000F;
        public static final int video_item=0x7f030015;
        public static final int maintabs=0x7f030010;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_name_second=0x7f050001;
        public static final int app_company=0x7f050002;
        public static final int playing=0x7f050003;
        public static final int currentTime=0x7f050004;
        public static final int cutTime=0x7f050005;
        public static final int endTime=0x7f050006;
        public static final int netSpeedTime=0x7f050007;
        public static final int video=0x7f050008;
        public static final int music=0x7f050009;
        public static final int find=0x7f05000A;
        public static final int play_hlive=0x7f05000B;
        public static final int play_hvod=0x7f05000C;
        public static final int play_slive=0x7f05000D;
        public static final int play_svod=0x7f05000E;
        public static final int unconnected_udp=0x7f05000F;
        public static final int connected_udp=0x7f050010;
        public static final int udp_service=0x7f050012;
        public static final int play_mode=0x7f050011;
        public static final int udp_connect=0x7f050013;
        public static final int udp_unconnect=0x7f050014;
        public static final int remote_control=0x7f050015;
        public static final int remote_password=0x7f050016;
        public static final int udp_password_rule=0x7f050017;
        public static final int udp_connect_error=0x7f050018;
        public static final int choose_player=0x7f050019;
        public static final int init_sys_configur=0x7f05001A;
        public static final int player_set=0x7f05001B;
        public static final int plugin_extension=0x7f05001C;
        public static final int soft_play=0x7f05001D;
        public static final int open_p2p=0x7f05001E;
        public static final int order_play=0x7f050020;
        public static final int cycle_play=0x7f05001F;
        public static final int play_connecting=0x7f050055;
        public static final int play_loading=0x7f050054;
        public static final int exit_player=0x7f050053;
        public static final int close=0x7f050058;
        public static final int cancel=0x7f050059;
        public static final int default_str=0x7f050056;
        public static final int open=0x7f050057;
        public static final int playlist=0x7f05005A;
        public static final int release_resource=0x7f05005B;
        public static final int release_cancel=0x7f05005C;
        public static final int named_existing=0x7f05005D;
        public static final int warn_roaming=0x7f050033;
        public static final int warn_system=0x7f050032;
        public static final int warn_setwifi=0x7f050031;
        public static final int warn_unconnected=0x7f050034;
        public static final int warn_restart_sys=0x7f050035;
        public static final int disable=0x7f050036;
        public static final int about_title=0x7f050037;
        public static final int about_ok=0x7f050038;
        public static final int about01=0x7f050039;
        public static final int about02=0x7f05003A;
        public static final int about03=0x7f05003B;
        public static final int about04=0x7f05003C;
        public static final int about05=0x7f05003D;
        public static final int about08=0x7f05003E;
        public static final int about09=0x7f05003F;
        public static final int about10=0x7f050040;
        public static final int about11=0x7f050041;
        public static final int about12=0x7f050042;
        public static final int about13=0x7f050043;
        public static final int file_title=0x7f050028;
        public static final int file_play=0x7f050022;
        public static final int file_rename=0x7f050023;
        public static final int file_delete=0x7f050024;
        public static final int file_delete_error=0x7f050025;
        public static final int file_delete_succeed=0x7f050026;
        public static final int file_rename_error=0x7f05005E;
        public static final int file_cannot_play=0x7f050027;
        public static final int refresh_list=0x7f050029;
        public static final int net_connect_off=0x7f05002A;
        public static final int play_load_fail=0x7f05002B;
        public static final int wrong_system=0x7f05002C;
        public static final int begin_reconnect=0x7f05002D;
        public static final int wrong_path=0x7f05002E;
        public static final int error_find_plugin=0x7f05002F;
        public static final int wrong_plugin=0x7f050030;
        public static final int error_unknown=0x7f050046;
        public static final int wrong_value=0x7f050045;
        public static final int wrong_name=0x7f050044;
        public static final int adjust_screen_brightness=0x7f050021;
        public static final int error_net=0x7f050047;
        
         
		public static final int media_error_server_died=0x7f050048;
		public static final int media_error_not_valid_for_progressive_playback=0x7f050049;
		public static final int media_info_video_track_lagging=0x7f05004A;
		public static final int media_info_bad_interleaving=0x7f05004B;
		public static final int media_info_not_seekable =0x7f05004C;
		
		public static final int go_on_yes=0x7f05004E;
		public static final int go_on_no=0x7f05004F;
		public static final int wait_install_plug=0x7f05004D;
		
		public static final int initialization=0x7f050050;
		
		public static final int seekto_location=0x7f050051;
		public static final int nulltime=0x7f050052;
    }
    public static final class style {
    	public static final int TANCStyle = 0x7f070007; 
    	public static final int TANCStylePlayList = 0x7f070008;
    	public static final int transActivity=0x7f070006;	
    	public static final int transDialog=0x7f070005;	
    	public static final int main_tab_bottom=0x7f070004;
        public static final int dialogWindowAnim = 0x7f070000;
        public static final int ibStyle = 0x7f070001;
        public static final int notitle = 0x7f070003;
        public static final int ivStyle = 0x7f070002;
        public static final int Button01=0x7f07000C;
        public static final int Button02=0x7f07000D;
        public static final int widthButton01=0x7f07000B;
        public static final int MMediaController_TANCStyle=0x7f07000A;
        public static final int DialogTitleStyle=0x7f070009;
        public static final int ButtonStyle01=0x7f07000E;
        public static final int ButtonStyle02=0x7f07000F;
        public static final int title_line_01=0x7f070010;
        public static final int list_line_01=0x7f070011;
    }
}
