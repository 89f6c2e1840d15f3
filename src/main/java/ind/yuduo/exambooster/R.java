package ind.yuduo.exambooster;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_out_left=0x7f040002;
        public static final int slide_out_right=0x7f040003;
    }
    public static final class array {
        public static final int array_am_reminders=0x7f080000;
        public static final int array_pm_reminders=0x7f080001;
        public static final int array_reminder_interval=0x7f080002;
    }
    public static final class attr {
        public static final int adId=0x7f010001;
        public static final int adSize=0x7f010000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int background=0x7f09000c;
        public static final int bg_blue=0x7f090016;
        public static final int black=0x7f090013;
        public static final int black50=0x7f090014;
        public static final int black80=0x7f090015;
        public static final int blue=0x7f090005;
        public static final int bluedark=0x7f09000e;
        public static final int bluelight=0x7f09000d;
        public static final int d_gray=0x7f090000;
        public static final int e_gray=0x7f090001;
        public static final int gray50=0x7f090003;
        public static final int gray80=0x7f090002;
        public static final int green=0x7f090006;
        public static final int greendark=0x7f090010;
        public static final int greenlight=0x7f09000f;
        public static final int grey=0x7f09000a;
        public static final int grey20=0x7f09000b;
        public static final int holo_blue_bright=0x7f090021;
        public static final int holo_blue_dark=0x7f09001b;
        public static final int holo_blue_light=0x7f090018;
        public static final int holo_green_dark=0x7f09001c;
        public static final int holo_green_light=0x7f090019;
        public static final int holo_orange_dark=0x7f090020;
        public static final int holo_orange_light=0x7f09001f;
        public static final int holo_purple=0x7f09001e;
        public static final int holo_red_dark=0x7f09001d;
        public static final int holo_red_light=0x7f09001a;
        public static final int orangedark=0x7f090012;
        public static final int orangelight=0x7f090011;
        public static final int red=0x7f090004;
        public static final int trans=0x7f090017;
        public static final int white=0x7f090007;
        public static final int white50=0x7f090009;
        public static final int white80=0x7f090008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int back_sign_inverse=0x7f020000;
        public static final int blue_bg=0x7f020001;
        public static final int blue_button=0x7f020002;
        public static final int blue_tile=0x7f020003;
        public static final int calendar_page=0x7f020004;
        public static final int crown_body=0x7f020005;
        public static final int delete_sign=0x7f020006;
        public static final int edit_sign_inverse=0x7f020007;
        public static final int gray_background1=0x7f020008;
        public static final int green_bg=0x7f020009;
        public static final int green_tile=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ic_launcher_small=0x7f02000c;
        public static final int menu_sign_inverse=0x7f02000d;
        public static final int plus_sign_inverse=0x7f02000e;
        public static final int red_bg=0x7f02000f;
        public static final int red_tile=0x7f020010;
        public static final int relax=0x7f020011;
        public static final int round_icon=0x7f020012;
        public static final int round_icon_ch=0x7f020013;
        public static final int round_icon_ch_96=0x7f020014;
        public static final int round_icon_small=0x7f020015;
        public static final int weibo=0x7f020016;
    }
    public static final class id {
        public static final int about_cotent=0x7f0c0000;
        public static final int about_menu=0x7f0c0043;
        public static final int action_settings=0x7f0c0041;
        public static final int adView=0x7f0c0013;
        public static final int add_exam_sign=0x7f0c002b;
        public static final int back_sign=0x7f0c000a;
        public static final int bad_days=0x7f0c0023;
        public static final int button1=0x7f0c0036;
        public static final int button_add_exam_OK=0x7f0c0008;
        public static final int button_add_exam_cancel=0x7f0c0009;
        public static final int cancel=0x7f0c0031;
        public static final int container=0x7f0c0012;
        public static final int countDownView=0x7f0c001f;
        public static final int crown=0x7f0c0028;
        public static final int currentStatusPanel=0x7f0c0016;
        public static final int currentStatusView=0x7f0c0017;
        public static final int delete_exam_sign=0x7f0c000c;
        public static final int editPeriodRadioGroup=0x7f0c003f;
        public static final int edit_exam_list_view=0x7f0c0011;
        public static final int edit_exam_location=0x7f0c0002;
        public static final int edit_exam_menu=0x7f0c0042;
        public static final int edit_exam_name=0x7f0c0001;
        public static final int edit_exam_sign=0x7f0c0015;
        public static final int efforIndexPanel=0x7f0c0020;
        public static final int effortIndexView=0x7f0c0024;
        public static final int effortRadioGroup=0x7f0c0032;
        public static final int examDateView=0x7f0c0038;
        public static final int examInfo=0x7f0c0014;
        public static final int examInfoPanel=0x7f0c0019;
        public static final int examLocationView=0x7f0c0039;
        public static final int examNameView=0x7f0c0037;
        public static final int exam_date_edit=0x7f0c0003;
        public static final int exam_date_view=0x7f0c001a;
        public static final int exam_detail_title=0x7f0c000b;
        public static final int exam_list_title=0x7f0c002a;
        public static final int exam_list_view=0x7f0c002d;
        public static final int exam_loc_edit=0x7f0c000e;
        public static final int exam_loc_view=0x7f0c001e;
        public static final int exam_name_edit=0x7f0c000d;
        public static final int exam_time_edit=0x7f0c0004;
        public static final int exam_time_view=0x7f0c001c;
        public static final int feedback_menu=0x7f0c0044;
        public static final int fromDate=0x7f0c003e;
        public static final int great_days=0x7f0c0021;
        public static final int imageView1=0x7f0c003b;
        public static final int logonMenu=0x7f0c0045;
        public static final int logoutMenu=0x7f0c0046;
        public static final int mask=0x7f0c003a;
        public static final int menu_icon=0x7f0c0029;
        public static final int no_entity_button=0x7f0c003d;
        public static final int no_entity_text=0x7f0c003c;
        public static final int no_exam_warning=0x7f0c002c;
        public static final int no_period_warning=0x7f0c0026;
        public static final int ok_days=0x7f0c0022;
        public static final int periods_list_view=0x7f0c0027;
        public static final int previousPanel=0x7f0c0025;
        public static final int radioAwesome=0x7f0c0033;
        public static final int radioOK=0x7f0c0034;
        public static final int radioOops=0x7f0c0035;
        public static final int reminder_check=0x7f0c0005;
        public static final int reminder_panel=0x7f0c0006;
        public static final int shareWeiboBtn=0x7f0c0030;
        public static final int shareWeiboMsg=0x7f0c002f;
        public static final int spinner_am_reminder=0x7f0c0007;
        public static final int statusView=0x7f0c0040;
        public static final int tableRow1=0x7f0c000f;
        public static final int tableRow2=0x7f0c001b;
        public static final int tableRow3=0x7f0c001d;
        public static final int textView1=0x7f0c0010;
        public static final int update_effort=0x7f0c0018;
        public static final int weiboContent=0x7f0c002e;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_add_exam=0x7f030001;
        public static final int activity_base=0x7f030002;
        public static final int activity_edit_exam=0x7f030003;
        public static final int activity_exam_detail=0x7f030004;
        public static final int activity_exam_list=0x7f030005;
        public static final int activity_instruction=0x7f030006;
        public static final int activity_share_weibo=0x7f030007;
        public static final int activity_update_period=0x7f030008;
        public static final int exam_info_card=0x7f030009;
        public static final int no_entity_view=0x7f03000a;
        public static final int period_edit_card=0x7f03000b;
        public static final int period_info_card=0x7f03000c;
    }
    public static final class menu {
        public static final int about=0x7f0b0000;
        public static final int add_exam=0x7f0b0001;
        public static final int alarm_handler=0x7f0b0002;
        public static final int alarm_receiver=0x7f0b0003;
        public static final int base=0x7f0b0004;
        public static final int edit_exam=0x7f0b0005;
        public static final int exam_detail=0x7f0b0006;
        public static final int exam_list=0x7f0b0007;
        public static final int menu=0x7f0b0008;
        public static final int share__weibo=0x7f0b0009;
        public static final int update_period=0x7f0b000a;
    }
    public static final class string {
        public static final int OK=0x7f05004b;
        public static final int about=0x7f05004d;
        public static final int about_content=0x7f05004e;
        public static final int action_settings=0x7f050002;
        public static final int add=0x7f05000a;
        public static final int add_an_exam=0x7f05000c;
        public static final int admob_id=0x7f050003;
        public static final int app_name=0x7f050001;
        public static final int back_sign=0x7f050008;
        public static final int can_do_better=0x7f050033;
        public static final int cancel=0x7f05000b;
        public static final int changeSaved=0x7f050040;
        public static final int choose=0x7f05001b;
        public static final int currentStatus=0x7f050020;
        public static final int date=0x7f050017;
        public static final int date_passed_warning=0x7f05002c;
        public static final int days=0x7f050028;
        public static final int daysLeft=0x7f050021;
        public static final int delete=0x7f05001f;
        public static final int deleteWarning=0x7f050024;
        public static final int edit=0x7f05001c;
        public static final int effort_index=0x7f050034;
        public static final int evening=0x7f050011;
        public static final int examIconDesp=0x7f050029;
        public static final int exam_info=0x7f050013;
        public static final int exam_name=0x7f050014;
        public static final int excellent_study=0x7f050031;
        public static final int feedback=0x7f05004c;
        public static final int ga_trackingId=0x7f050000;
        public static final int good=0x7f050045;
        public static final int goodShort=0x7f050048;
        public static final int good_enough=0x7f050032;
        public static final int great=0x7f050046;
        public static final int greatShort=0x7f050049;
        public static final int hello_world=0x7f050009;
        public static final int hint_exam_loc=0x7f05002f;
        public static final int hint_exam_name=0x7f05002e;
        public static final int in=0x7f050025;
        public static final int interval=0x7f050012;
        public static final int location=0x7f050019;
        public static final int logonWeibo=0x7f05005b;
        public static final int logoutSucceed=0x7f05005d;
        public static final int logoutWeibo=0x7f05005c;
        public static final int menu_icon=0x7f050007;
        public static final int morning=0x7f050010;
        public static final int name=0x7f050016;
        public static final int noInput=0x7f050015;
        public static final int noIntentAlarm=0x7f05004f;
        public static final int noNetwork=0x7f05005e;
        public static final int noUpdate=0x7f050023;
        public static final int no_date_warning=0x7f05002a;
        public static final int no_exam=0x7f05002d;
        public static final int no_name_warning=0x7f05002b;
        public static final int no_period=0x7f05003f;
        public static final int notification1=0x7f05003d;
        public static final int notification2=0x7f05003e;
        public static final int oops=0x7f050047;
        public static final int oopsShort=0x7f05004a;
        public static final int passed=0x7f050022;
        public static final int placeholder=0x7f050055;
        public static final int post=0x7f050056;
        public static final int prep_progress=0x7f050035;
        public static final int questionMark=0x7f05001e;
        public static final int recentStudy=0x7f05003a;
        public static final int recentStudyDown=0x7f05003c;
        public static final int recentStudyUp=0x7f05003b;
        public static final int reminders=0x7f05000f;
        public static final int set=0x7f05001a;
        public static final int set_date=0x7f05000d;
        public static final int set_time=0x7f05000e;
        public static final int shareWeiboFailed=0x7f05005a;
        public static final int shareWeiboSucceed=0x7f050059;
        public static final int studyPeriod=0x7f050027;
        public static final int time=0x7f050018;
        public static final int title_activity_about=0x7f050052;
        public static final int title_activity_add_exam=0x7f050041;
        public static final int title_activity_alarm_handler=0x7f050004;
        public static final int title_activity_alarm_receiver=0x7f050043;
        public static final int title_activity_base=0x7f050006;
        public static final int title_activity_edit_exam=0x7f050044;
        public static final int title_activity_exam_detail=0x7f050005;
        public static final int title_activity_share__weibo=0x7f050053;
        public static final int title_activity_update_period=0x7f050042;
        public static final int to=0x7f050039;
        public static final int today=0x7f050037;
        public static final int update=0x7f050036;
        public static final int update_period=0x7f050038;
        public static final int update_title=0x7f050030;
        public static final int warning=0x7f05001d;
        public static final int wb_days_left=0x7f050060;
        public static final int wb_passed=0x7f05005f;
        public static final int wb_post_eIdx=0x7f050063;
        public static final int wb_post_level=0x7f050065;
        public static final int wb_pre_days=0x7f050061;
        public static final int wb_pre_eIdx=0x7f050062;
        public static final int wb_pre_level=0x7f050064;
        public static final int weiboAuthed=0x7f050057;
        public static final int weiboTooLong=0x7f050054;
        public static final int weiboUnauthed=0x7f050058;
        public static final int zero=0x7f050026;
        public static final int zeroDay1=0x7f050050;
        public static final int zeroDay2=0x7f050051;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] com_baidu_mobads_AdView={
            0x7f010000, 0x7f010001
        };
        public static final int com_baidu_mobads_AdView_adId=1;
        public static final int com_baidu_mobads_AdView_adSize=0;
    }
}
