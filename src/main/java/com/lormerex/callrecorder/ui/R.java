package com.lormerex.callrecorder.ui;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int aboutus = 2130837504;
        public static final int appicon = 2130837505;
        public static final int appiconone = 2130837506;
        public static final int bg = 2130837507;
        public static final int border = 2130837508;
        public static final int calllogs = 2130837509;
        public static final int cancel = 2130837510;
        public static final int checkbox = 2130837511;
        public static final int checkboxtick = 2130837512;
        public static final int close = 2130837513;
        public static final int countercborder = 2130837514;
        public static final int delete = 2130837515;
        public static final int deletedelete = 2130837516;
        public static final int deleterec = 2130837517;
        public static final int divider = 2130837518;
        public static final int done = 2130837519;
        public static final int email = 2130837520;
        public static final int external = 2130837521;
        public static final int facebook = 2130837522;
        public static final int facebook_icon = 2130837523;
        public static final int folder = 2130837524;
        public static final int folder_full = 2130837525;
        public static final int ic_launcher = 2130837526;
        public static final int ic_media_fullscreen_shrink = 2130837527;
        public static final int ic_media_fullscreen_stretch = 2130837528;
        public static final int ic_media_pause = 2130837529;
        public static final int ic_media_play = 2130837530;
        public static final int imp = 2130837531;
        public static final int important = 2130837532;
        public static final int incomingicon = 2130837533;
        public static final int incomingtwenty = 2130837534;
        public static final int input = 2130837535;
        public static final int inputtext = 2130837536;
        public static final int internal = 2130837537;
        public static final int logoplayer = 2130837538;
        public static final int logotrigma = 2130837539;
        public static final int mainbg = 2130837540;
        public static final int newfolder = 2130837541;
        public static final int no = 2130837542;
        public static final int otherapp = 2130837543;
        public static final int outgoingicon = 2130837544;
        public static final int outgoingtwenty = 2130837545;
        public static final int play = 2130837546;
        public static final int poweredby = 2130837547;
        public static final int rateus = 2130837548;
        public static final int setpath = 2130837549;
        public static final int setting = 2130837550;
        public static final int share = 2130837551;
        public static final int shareone = 2130837552;
        public static final int splash = 2130837553;
        public static final int startrecording = 2130837554;
        public static final int stoprecording = 2130837555;
        public static final int tellfriend = 2130837556;
        public static final int watapp = 2130837557;
        public static final int whatsapp = 2130837558;
        public static final int yes = 2130837559;
    }

    public static final class id {
        public static final int Createdone = 2131230798;
        public static final int LinearLayout1 = 2131230721;
        public static final int Loading = 2131230786;
        public static final int aboutus = 2131230746;
        public static final int action_settings = 2131230820;
        public static final int adView = 2131230720;
        public static final int allcalls = 2131230807;
        public static final int askdisconnect = 2131230810;
        public static final int audioimage = 2131230771;
        public static final int available_mem_label = 2131230769;
        public static final int bottom_view = 2131230819;
        public static final int buttonSend = 2131230760;
        public static final int calllogs = 2131230736;
        public static final int callshandle = 2131230806;
        public static final int callstatus = 2131230735;
        public static final int cancel = 2131230799;
        public static final int canceldeletedialog = 2131230752;
        public static final int closefriendpop = 2131230765;
        public static final int closemylogpopup = 2131230791;
        public static final int date = 2131230804;
        public static final int delete = 2131230790;
        public static final int deleteRecord = 2131230739;
        public static final int editTextMessage = 2131230759;
        public static final int editTextSubject = 2131230757;
        public static final int editTextTo = 2131230755;
        public static final int email = 2131230762;
        public static final int emailtext = 2131230795;
        public static final int external = 2131230782;
        public static final int facebook = 2131230764;
        public static final int fbemail_lyt = 2131230794;
        public static final int fbemailsubmit_lyt = 2131230797;
        public static final int ffwd = 2131230775;
        public static final int first = 2131230734;
        public static final int folder = 2131230767;
        public static final int fourth = 2131230744;
        public static final int friendlayout = 2131230761;
        public static final int fullscreen = 2131230780;
        public static final int image = 2131230800;
        public static final int imageView1 = 2131230747;
        public static final int imageView_aboutus = 2131230722;
        public static final int incalls = 2131230808;
        public static final int internal = 2131230783;
        public static final int kg_layout = 2131230796;
        public static final int layout = 2131230792;
        public static final int linearLayout1 = 2131230753;
        public static final int mark = 2131230789;
        public static final int mediacontroller_progress = 2131230778;
        public static final int memorylayout = 2131230781;
        public static final int message_txt = 2131230793;
        public static final int multiselect_icon = 2131230817;
        public static final int mydynamicloglist = 2131230785;
        public static final int newfolder = 2131230821;
        public static final int next = 2131230776;
        public static final int nostartstopdialog = 2131230815;
        public static final int notificationcounter = 2131230737;
        public static final int num_processes_label = 2131230770;
        public static final int okdeleteddialog = 2131230751;
        public static final int ourotherapps = 2131230742;
        public static final int outcalls = 2131230809;
        public static final int path = 2131230812;
        public static final int path_label = 2131230766;
        public static final int pathlayout = 2131230811;
        public static final int pathtrace = 2131230768;
        public static final int pause = 2131230774;
        public static final int play = 2131230787;
        public static final int prev = 2131230772;
        public static final int rateus = 2131230743;
        public static final int rew = 2131230773;
        public static final int row_image = 2131230816;
        public static final int second = 2131230738;
        public static final int setpath = 2131230822;
        public static final int setting = 2131230740;
        public static final int settinghearder = 2131230805;
        public static final int share = 2131230788;
        public static final int startdailogtext = 2131230813;
        public static final int tellafriend = 2131230745;
        public static final int text = 2131230803;
        public static final int textView10 = 2131230732;
        public static final int textView11 = 2131230733;
        public static final int textView2 = 2131230724;
        public static final int textView4 = 2131230726;
        public static final int textView5 = 2131230727;
        public static final int textView6 = 2131230728;
        public static final int textView7 = 2131230729;
        public static final int textView8 = 2131230730;
        public static final int textView9 = 2131230731;
        public static final int textViewMessage = 2131230758;
        public static final int textViewPhoneNo = 2131230754;
        public static final int textViewSubject = 2131230756;
        public static final int textrecordheader = 2131230784;
        public static final int third = 2131230741;
        public static final int time = 2131230779;
        public static final int time_current = 2131230777;
        public static final int title = 2131230802;
        public static final int top_view = 2131230818;
        public static final int videoSurface = 2131230750;
        public static final int videoSurfaceContainer = 2131230749;
        public static final int video_container = 2131230748;
        public static final int vr = 2131230801;
        public static final int watapp = 2131230763;
        public static final int webview = 2131230723;
        public static final int webview3 = 2131230725;
        public static final int yesstartstopdialog = 2131230814;
    }

    public static final class layout {
        public static final int aboutus = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_powered_by_lormerex = 2130903042;
        public static final int activity_video_player = 2130903043;
        public static final int deletedialog = 2130903044;
        public static final int email = 2130903045;
        public static final int frienddialog = 2130903046;
        public static final int main = 2130903047;
        public static final int manage_layout = 2130903048;
        public static final int media_controller = 2130903049;
        public static final int memorydialog = 2130903050;
        public static final int mycalllogs = 2130903051;
        public static final int mylogdialog = 2130903052;
        public static final int newfolder = 2130903053;
        public static final int notification = 2130903054;
        public static final int setting = 2130903055;
        public static final int splash = 2130903056;
        public static final int startstopdialog = 2130903057;
        public static final int tablerow = 2130903058;
    }

    public static final class menu {
        public static final int main = 2131165184;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099650;
    }

    public static final class style {
        public static final int AppBaseTheme = 2130968577;
        public static final int AppTheme = 2130968578;
        public static final int NewDialog = 2130968576;
    }
}
