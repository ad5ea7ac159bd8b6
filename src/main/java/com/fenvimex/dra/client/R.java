package com.fenvimex.dra.client;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** 
Determines the size of the floating View the first time it is lifted.
<p>Must be a dimension value, which is a floating point number appended with a
    unit such as "14.5sp".
    Available units are: px (pixels), dp (density-independent pixels),
    sp (scaled pixels based on preferred font size), in (inches), and mm
    (millimeters).</p>
This should be set equal to the height of the child views in the
    DragSortListView.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
<p>Must be a dimension value, which is a floating point number appended with a
    unit such as "14.5sp".
    Available units are: px (pixels), dp (density-independent pixels),
    sp (scaled pixels based on preferred font size), in (inches), and mm
    (millimeters).</p>

         */
        public static final int collapsed_height=0x7f010000;
        /** 
DragSortListView scroll speed during drag, in pixels per drag
    scroll event. If sorting is enabled, the speed will be higher when the
    floating View hovers over items near the ListView top or bottom.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be a dimension, which is a floating point number appended with a
    unit such as "14.5sp".
    Available units are: px (pixels), dp (density-independent pixels),
    sp (scaled pixels based on preferred font size), in (inches), and mm
    (millimeters).
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be a dimension, which is a floating point number appended with a
    unit such as "14.5sp".
    Available units are: px (pixels), dp (density-independent pixels),
    sp (scaled pixels based on preferred font size), in (inches), and mm
    (millimeters).

         */
        public static final int drag_scroll_start=0x7f010001;
        /** 
If sorting is enabled, then as the floating View hovers over
            items near the top or bottom of the DragSortListView, the Views will
            scroll. This padding (pixels) controls the maximum rate of that
            scroll.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
<p>Must be a dimension value, which is a floating point number appended with a
    unit such as "14.5sp".
    Available units are: px (pixels), dp (density-independent pixels),
    sp (scaled pixels based on preferred font size), in (inches), and mm
    (millimeters).</p>

         */
        public static final int max_drag_scroll_speed=0x7f010002;
        /** 
The color of the floating View.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>

         */
        public static final int float_background_color=0x7f010003;
        public static final int remove_mode=0x7f010004;
        public static final int track_drag_sort=0x7f010005;
        /** 
Alpha transparency of the floating View.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be a floatin point value, such as "1.2".

         */
        public static final int float_alpha=0x7f010006;
        /** 
The amount of time it takes to slide collapsed items to their
        new layout.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be an integer value, such as "100".

         */
        public static final int slide_shuffle_speed=0x7f010007;
        public static final int remove_animation_duration=0x7f010008;
        public static final int drop_animation_duration=0x7f010009;
        /** 
Boolean attribute to enable/disable drag-sorting in DragSortListView.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

         */
        public static final int drag_enabled=0x7f01000a;
        /** 
Boolean attribute to enable/disable drag-sorting in DragSortListView.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

         */
        public static final int sort_enabled=0x7f01000b;
        /** 
Boolean attribute to enable/disable removal in DragSortListView.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

         */
        public static final int remove_enabled=0x7f01000c;
        public static final int drag_start_mode=0x7f01000d;
        /** 
ID of the drag-handle of items in the DragSortListView ListView. This view need not be an
immediate child of the item View, but it does need to be a descendant.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
<p>Must be a resource ID value.</p>

         */
        public static final int drag_handle_id=0x7f01000e;
        /** 
If used in place of drag_handle_id, then dragging starts when the
        list item's fling ID is flung outside the bounds of the item.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
<p>Must be a resource ID value.</p>

         */
        public static final int fling_handle_id=0x7f01000f;
        /** 
If used in place of fling_handle_id, then item is removed when
        clicked.
<p>May be a reference to another resource, in the form
    "@[+][package:]type:name" or to a theme attribute in the form
    "?[package:][type:]name".</p>
<p>Must be a resource ID value.</p>

         */
        public static final int click_remove_id=0x7f010010;
        public static final int use_default_controller=0x7f010011;
    }
    public static final class color {
        public static final int DarkGreyBackGround=0x7f06000b;
        public static final int GreyContainerBackGround=0x7f06000a;
        public static final int activeWagonBackground=0x7f060006;
        public static final int black=0x7f06000d;
        public static final int blackTextSeparators=0x7f060005;
        public static final int blueAccent=0x7f060002;
        public static final int greenMainCTA=0x7f060003;
        public static final int greenSecondCTA=0x7f060004;
        public static final int lightGreyContainerBackGround=0x7f060008;
        public static final int nonActiveWagonBackground=0x7f060007;
        public static final int superlightGreyContainerBackGround=0x7f060009;
        public static final int transparent=0x7f060000;
        public static final int white=0x7f06000c;
        public static final int whiteLessTransparent=0x7f06000e;
        public static final int whiteTransparent=0x7f060001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int badge=0x7f020001;
        public static final int blackline=0x7f020002;
        public static final int blue_button=0x7f020003;
        public static final int border_railcars=0x7f020004;
        public static final int bottom_background=0x7f020005;
        public static final int bottom_sep=0x7f020006;
        public static final int box_ungevi=0x7f020007;
        public static final int btn_blue=0x7f020008;
        public static final int btn_blue_presssed=0x7f020009;
        public static final int btn_disabled=0x7f02000a;
        public static final int btn_grey_disabled=0x7f02000b;
        public static final int btn_homegrey=0x7f02000c;
        /** Shunterview - Get info icon
         */
        public static final int btn_info_1=0x7f02000d;
        public static final int btn_info_1_remark=0x7f02000e;
        /** Shunterview - Put RailCars info icon
         */
        public static final int btn_info_2=0x7f02000f;
        /** Shunterview - Leave info icon
         */
        public static final int btn_info_3=0x7f020010;
        public static final int btn_info_comment=0x7f020011;
        public static final int btn_info_normal_1=0x7f020012;
        public static final int btn_info_normal_2=0x7f020013;
        public static final int btn_info_normal_3=0x7f020014;
        public static final int btn_info_pressed_1=0x7f020015;
        public static final int btn_info_pressed_2=0x7f020016;
        public static final int btn_info_pressed_3=0x7f020017;
        public static final int btn_ophalen_klant_active=0x7f020018;
        public static final int btn_ophalen_klant_inactive=0x7f020019;
        public static final int btn_plaatsen_klant_active=0x7f02001a;
        public static final int btn_plaatsen_klant_inactive=0x7f02001b;
        public static final int btn_plaatsen_spoor_active=0x7f02001c;
        public static final int btn_plaatsen_spoor_inactive=0x7f02001d;
        public static final int btn_row_shuntpartinfo=0x7f02001e;
        public static final int btn_wagens_ophalen_active=0x7f02001f;
        public static final int btn_wagens_ophalen_inactive=0x7f020020;
        public static final int button_gray_disabled=0x7f020021;
        public static final int button_green=0x7f020022;
        public static final int button_green_disabled=0x7f020023;
        public static final int button_green_disablednew=0x7f020024;
        public static final int button_green_pressed=0x7f020025;
        public static final int button_grey=0x7f020026;
        public static final int button_grey_pressed=0x7f020027;
        public static final int button_red=0x7f020028;
        public static final int button_red_pressed=0x7f020029;
        public static final int directionindicator=0x7f02002a;
        public static final int directionindicator_down=0x7f02002b;
        public static final int drag_button=0x7f02002c;
        public static final int dralogo=0x7f02002d;
        public static final int dropdown_icon=0x7f02002e;
        public static final int forward=0x7f02002f;
        public static final int green_button=0x7f020030;
        public static final int grey_button=0x7f020031;
        public static final int grey_separator=0x7f020032;
        public static final int header=0x7f020033;
        public static final int home_grey_button=0x7f020034;
        public static final int ic_action_feedback=0x7f020035;
        public static final int ic_action_help=0x7f020036;
        public static final int ic_action_logout=0x7f020037;
        public static final int ic_action_refresh=0x7f020038;
        public static final int ic_launcher=0x7f020039;
        public static final int icon_cancel=0x7f02003a;
        public static final int icon_info=0x7f02003b;
        public static final int icon_locate=0x7f02003c;
        public static final int icon_navigation=0x7f02003d;
        public static final int icon_next=0x7f02003e;
        public static final int icon_next_disabled=0x7f02003f;
        public static final int icon_spoor=0x7f020040;
        public static final int info=0x7f020041;
        public static final int info_2=0x7f020042;
        public static final int info_3=0x7f020043;
        public static final int info_box=0x7f020044;
        public static final int info_cargo_box=0x7f020045;
        public static final int info_comment=0x7f020046;
        public static final int infoicon=0x7f020047;
        public static final int infoiconnew=0x7f020048;
        public static final int klantspoor=0x7f020049;
        public static final int list_wagon_view_selector=0x7f02004a;
        public static final int menu_arrival_button=0x7f02004b;
        public static final int menu_arrival_company_button=0x7f02004c;
        public static final int menu_leave_button=0x7f02004d;
        public static final int menu_leave_company_button=0x7f02004e;
        public static final int navigation=0x7f02004f;
        public static final int no_access=0x7f020050;
        public static final int pagebottom=0x7f020051;
        public static final int pin_bg=0x7f020052;
        public static final int ping_bg=0x7f020053;
        public static final int red_button=0x7f020054;
        public static final int refresh=0x7f020055;
        public static final int select_track_button=0x7f020056;
        public static final int sorting_button=0x7f020057;
        public static final int splash_bg=0x7f020058;
        public static final int textinput=0x7f020059;
        public static final int un_code=0x7f02005a;
        public static final int wagen=0x7f02005b;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
        public static final int menulogon=0x7f0a0001;
        public static final int menumain=0x7f0a0002;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.

         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int menu_button_left_padding_top=0x7f070002;
        public static final int menu_button_right_padding_top=0x7f070003;
        public static final int button_smallSize=0x7f070004;
        public static final int margin_leftRight=0x7f070005;
        public static final int margin_topBottom=0x7f070006;
    }
    public static final class id {
        public static final int action_about=0x7f0b00b7;
        public static final int action_feedback=0x7f0b00b8;
        public static final int action_logout=0x7f0b00b9;
        public static final int action_settings=0x7f0b00ba;
        public static final int arrowDown=0x7f0b002e;
        public static final int bottom=0x7f0b0008;
        public static final int btnArrive=0x7f0b0052;
        public static final int btnCancel=0x7f0b0009;
        public static final int btnInvert=0x7f0b0057;
        public static final int btnLeave=0x7f0b002c;
        public static final int btn_sort_wagons=0x7f0b000a;
        public static final int buttonBarLayout=0x7f0b0051;
        public static final int button_arrive=0x7f0b0041;
        public static final int button_company_arrive=0x7f0b0043;
        public static final int button_company_leave=0x7f0b0042;
        public static final int button_leave=0x7f0b0040;
        public static final int button_logout=0x7f0b0025;
        public static final int buttonlayout=0x7f0b002b;
        public static final int buttons=0x7f0b0015;
        public static final int cargo=0x7f0b0066;
        public static final int cargo_items_1=0x7f0b0074;
        public static final int cargo_items_2=0x7f0b008f;
        public static final int cargoentry1=0x7f0b0075;
        public static final int cargoentry2=0x7f0b007e;
        public static final int cargoentry3=0x7f0b0087;
        public static final int cargoentry4=0x7f0b0090;
        public static final int cargoentry5=0x7f0b0099;
        public static final int cargoentry6=0x7f0b00a2;
        public static final int clickRemove=0x7f0b0000;
        public static final int close_button=0x7f0b0020;
        public static final int companyText=0x7f0b003e;
        public static final int companyTextView=0x7f0b0039;
        public static final int confirmplacing=0x7f0b004a;
        public static final int content=0x7f0b000b;
        public static final int customer_drp_title=0x7f0b0006;
        public static final int drp=0x7f0b004c;
        public static final int drp_title=0x7f0b0026;
        public static final int emptyBackButton=0x7f0b00ae;
        public static final int emptyFrontButton=0x7f0b00ad;
        public static final int flingRemove=0x7f0b0001;
        public static final int footerVersionText=0x7f0b001c;
        public static final int free_text_field=0x7f0b0073;
        public static final int free_text_image=0x7f0b0072;
        public static final int free_text_layout=0x7f0b0071;
        public static final int geviNumber=0x7f0b0063;
        public static final int goods=0x7f0b0062;
        public static final int gotofragment=0x7f0b001e;
        public static final int gps_button=0x7f0b00b2;
        public static final int greylinesep1=0x7f0b007d;
        public static final int greylinesep2=0x7f0b0086;
        public static final int greylinesep3=0x7f0b0098;
        public static final int greylinesep4=0x7f0b00a1;
        public static final int header=0x7f0b0032;
        public static final int headerText=0x7f0b0013;
        public static final int help_text=0x7f0b0022;
        public static final int help_text_scroller=0x7f0b0021;
        public static final int help_title=0x7f0b001f;
        public static final int imageView=0x7f0b001b;
        public static final int imageView1=0x7f0b004f;
        public static final int imageView2=0x7f0b0028;
        public static final int info_root=0x7f0b0012;
        public static final int infobutton=0x7f0b005f;
        public static final int labelCompany=0x7f0b0038;
        public static final int labelPin=0x7f0b003c;
        public static final int labelUser=0x7f0b003a;
        public static final int label_enter_pin=0x7f0b0024;
        public static final int label_total_cars=0x7f0b005c;
        public static final int label_user=0x7f0b0023;
        public static final int landmark=0x7f0b00ac;
        public static final int landmarkBottom=0x7f0b0030;
        public static final int landmarkHeader=0x7f0b002a;
        public static final int landmarkTitle=0x7f0b0050;
        public static final int landmarkTitleBottom=0x7f0b002f;
        public static final int landmarkTitleHeader=0x7f0b0029;
        public static final int layoutbottomdirection=0x7f0b002d;
        public static final int layoutheaderdirection=0x7f0b0027;
        public static final int line=0x7f0b0014;
        public static final int linearLayout=0x7f0b00b1;
        public static final int list=0x7f0b000d;
        public static final int loading=0x7f0b000e;
        public static final int loading_bar=0x7f0b0036;
        public static final int loading_layout=0x7f0b0035;
        public static final int loadingindicator=0x7f0b0053;
        public static final int loadingstatus=0x7f0b0037;
        public static final int loadstatus=0x7f0b0067;
        public static final int loadstatus1=0x7f0b0076;
        public static final int loadstatus2=0x7f0b007f;
        public static final int loadstatus3=0x7f0b0088;
        public static final int loadstatus4=0x7f0b0091;
        public static final int loadstatus5=0x7f0b009a;
        public static final int loadstatus6=0x7f0b00a3;
        public static final int loc=0x7f0b0031;
        public static final int locPosition=0x7f0b0033;
        public static final int locationchooser_fragment=0x7f0b00b6;
        public static final int locationinformation=0x7f0b004b;
        public static final int messageText=0x7f0b001a;
        public static final int negativeButton=0x7f0b0016;
        public static final int netto_weight=0x7f0b006d;
        public static final int nettoweight=0x7f0b006e;
        public static final int neutralButton=0x7f0b0018;
        public static final int noCarsAvailableText=0x7f0b000c;
        public static final int numberbadge=0x7f0b0065;
        public static final int occupation=0x7f0b0007;
        public static final int onDown=0x7f0b0002;
        public static final int onLongPress=0x7f0b0003;
        public static final int onMove=0x7f0b0004;
        public static final int orientatiepunt=0x7f0b00ab;
        public static final int orientatiepunt_title=0x7f0b00b3;
        public static final int pinBox0=0x7f0b0045;
        public static final int pinBox1=0x7f0b0046;
        public static final int pinBox2=0x7f0b0047;
        public static final int pinBox3=0x7f0b0048;
        public static final int pinBox4=0x7f0b0049;
        public static final int pinView=0x7f0b0044;
        public static final int positiveButton=0x7f0b0017;
        public static final int progress=0x7f0b000f;
        public static final int progressInfo=0x7f0b0010;
        public static final int railCarsOnTrackLayout=0x7f0b0058;
        public static final int railcarToAttach=0x7f0b0059;
        public static final int relativeLayout=0x7f0b005a;
        public static final int scheduleLocation=0x7f0b00af;
        public static final int scheduleLocationTrack=0x7f0b00b0;
        public static final int scheduleLocationTrackSwitcher=0x7f0b0005;
        public static final int scrollView=0x7f0b0019;
        public static final int select_track=0x7f0b00b4;
        public static final int separator=0x7f0b00aa;
        public static final int shuntPartLayout=0x7f0b0055;
        public static final int shuntPartList=0x7f0b0056;
        public static final int shuntparts=0x7f0b0054;
        public static final int textView2=0x7f0b005b;
        public static final int textView4=0x7f0b005d;
        public static final int title_name_entry=0x7f0b001d;
        public static final int top_image=0x7f0b00b5;
        public static final int track=0x7f0b004d;
        public static final int track_title=0x7f0b004e;
        public static final int transitText=0x7f0b003f;
        public static final int tryAgain=0x7f0b0011;
        public static final int unNumber=0x7f0b0064;
        public static final int userEditText=0x7f0b003b;
        public static final int userText=0x7f0b003d;
        public static final int vervoerder=0x7f0b006a;
        public static final int wagon=0x7f0b0034;
        public static final int wagon_gevi_title1=0x7f0b0079;
        public static final int wagon_gevi_title2=0x7f0b0082;
        public static final int wagon_gevi_title3=0x7f0b008b;
        public static final int wagon_gevi_title4=0x7f0b0094;
        public static final int wagon_gevi_title5=0x7f0b009d;
        public static final int wagon_gevi_title6=0x7f0b00a6;
        public static final int wagon_gevi_value1=0x7f0b007a;
        public static final int wagon_gevi_value2=0x7f0b0083;
        public static final int wagon_gevi_value3=0x7f0b008c;
        public static final int wagon_gevi_value4=0x7f0b0095;
        public static final int wagon_gevi_value5=0x7f0b009e;
        public static final int wagon_gevi_value6=0x7f0b00a7;
        public static final int wagon_has_load=0x7f0b0069;
        public static final int wagon_has_load_title=0x7f0b0068;
        public static final int wagon_netto_load_title1=0x7f0b0077;
        public static final int wagon_netto_load_title2=0x7f0b0080;
        public static final int wagon_netto_load_title3=0x7f0b0089;
        public static final int wagon_netto_load_title4=0x7f0b0092;
        public static final int wagon_netto_load_title5=0x7f0b009b;
        public static final int wagon_netto_load_title6=0x7f0b00a4;
        public static final int wagon_netto_load_value1=0x7f0b0078;
        public static final int wagon_netto_load_value2=0x7f0b0081;
        public static final int wagon_netto_load_value3=0x7f0b008a;
        public static final int wagon_netto_load_value4=0x7f0b0093;
        public static final int wagon_netto_load_value5=0x7f0b009c;
        public static final int wagon_netto_load_value6=0x7f0b00a5;
        public static final int wagon_number=0x7f0b0061;
        public static final int wagon_title=0x7f0b0060;
        public static final int wagon_total_load_title=0x7f0b006f;
        public static final int wagon_total_load_value=0x7f0b0070;
        public static final int wagon_un1=0x7f0b007b;
        public static final int wagon_un2=0x7f0b0084;
        public static final int wagon_un3=0x7f0b008d;
        public static final int wagon_un4=0x7f0b0096;
        public static final int wagon_un5=0x7f0b009f;
        public static final int wagon_un6=0x7f0b00a8;
        public static final int wagon_un_value1=0x7f0b007c;
        public static final int wagon_un_value2=0x7f0b0085;
        public static final int wagon_un_value3=0x7f0b008e;
        public static final int wagon_un_value4=0x7f0b0097;
        public static final int wagon_un_value5=0x7f0b00a0;
        public static final int wagon_un_value6=0x7f0b00a9;
        public static final int wagon_vervoerder=0x7f0b006c;
        public static final int wagon_vervoerder_title=0x7f0b006b;
        public static final int wagonentry=0x7f0b005e;
    }
    public static final class layout {
        public static final int customer_wagon_select_leave_command=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int footer_image=0x7f030002;
        public static final int footer_version_image=0x7f030003;
        public static final int fragment_name_entry=0x7f030004;
        public static final int help=0x7f030005;
        public static final int incl_button=0x7f030006;
        public static final int known_user_login=0x7f030007;
        public static final int leave_command=0x7f030008;
        public static final int leave_sort=0x7f030009;
        public static final int load_rail_yards=0x7f03000a;
        public static final int login=0x7f03000b;
        public static final int menu=0x7f03000c;
        public static final int pinboxes=0x7f03000d;
        public static final int put_shuntpart_on_track=0x7f03000e;
        public static final int rail_car_occupancy_separator=0x7f03000f;
        public static final int railcar_view_with_cargo=0x7f030010;
        public static final int schedule_location_occupancy=0x7f030011;
        public static final int schedule_location_track_switcher=0x7f030012;
        public static final int select_schedulelocation_fragment=0x7f030013;
        public static final int select_schedulelocation_track=0x7f030014;
    }
    public static final class raw {
        public static final int warning_sound=0x7f050000;
    }
    public static final class string {
        public static final int action_about_title=0x7f080080;
        public static final int action_bar_put_rail_cars=0x7f080042;
        public static final int action_bar_railcars=0x7f080010;
        public static final int action_feedback_title=0x7f080081;
        public static final int action_logout_title=0x7f080082;
        public static final int action_settings_title=0x7f080083;
        public static final int app_name=0x7f080000;
        public static final int arrive_command_being_send=0x7f08004d;
        public static final int arrive_command_send=0x7f080048;
        public static final int arrive_customer_dialog_header=0x7f08005d;
        public static final int arrive_customer_dialog_message=0x7f08005e;
        public static final int arrive_dialog_header=0x7f080049;
        public static final int arrive_dialog_message=0x7f08004a;
        public static final int button_company_arrival=0x7f08003a;
        public static final int button_company_retrieval=0x7f08003b;
        public static final int button_logout=0x7f08002d;
        public static final int button_put_railcars=0x7f080043;
        public static final int button_railcars_leave=0x7f08003c;
        public static final int button_railcars_placement=0x7f08003d;
        public static final int category_data_key=0x7f080072;
        public static final int category_data_title=0x7f080071;
        public static final int category_support_title=0x7f080078;
        public static final int cold_login_helptext=0x7f08008a;
        public static final int cold_login_helptitle=0x7f08008b;
        public static final int device_id_intent_title=0x7f08006c;
        public static final int device_id_mail_body=0x7f08006b;
        public static final int device_id_subject=0x7f08006a;
        public static final int dialog_btn_arrive=0x7f08004b;
        public static final int dialog_btn_arrive_continue=0x7f08004c;
        public static final int dialog_intro_servererror=0x7f080063;
        public static final int dialog_title_servererror=0x7f080062;
        public static final int drp_title=0x7f08004e;
        public static final int email_adres_support=0x7f08006e;
        public static final int email_request_support=0x7f080070;
        public static final int email_subject_support=0x7f08006f;
        public static final int error_arrive_command=0x7f080047;
        public static final int error_dialog_exit_button_title=0x7f080015;
        public static final int error_geen_data_message=0x7f08001a;
        public static final int error_geen_data_title=0x7f080019;
        public static final int error_loading_customer_data_empty_message=0x7f080023;
        public static final int error_loading_customer_data_empty_title=0x7f080022;
        public static final int error_loading_customer_data_error_message=0x7f080024;
        public static final int error_loading_customer_data_title=0x7f080021;
        public static final int error_loading_customertracks=0x7f080020;
        public static final int error_loading_reference_data=0x7f080011;
        public static final int error_loading_reference_data_empty_message=0x7f080013;
        public static final int error_loading_reference_data_error_message=0x7f080014;
        public static final int error_loading_reference_data_title=0x7f080012;
        public static final int footer_text=0x7f080069;
        public static final int label_btn_arrive=0x7f080045;
        public static final int label_btn_cancel=0x7f08000a;
        public static final int label_btn_leave=0x7f08000b;
        public static final int label_command_not_send=0x7f08001c;
        public static final int label_company=0x7f080027;
        public static final int label_current_shuntpart_in_tranist=0x7f08003e;
        public static final int label_current_shuntpart_in_tranist_single=0x7f08003f;
        public static final int label_enter_pin=0x7f08002c;
        public static final int label_landmark=0x7f080005;
        public static final int label_leave_command_title=0x7f080006;
        public static final int label_leave_confirm_loc=0x7f080007;
        public static final int label_leave_confirm_titel=0x7f080008;
        public static final int label_orientation=0x7f080009;
        public static final int label_pin=0x7f080029;
        public static final int label_put_rail_car_confirm=0x7f080044;
        public static final int label_scheduleLocation_upper=0x7f080003;
        public static final int label_track_upper=0x7f080004;
        public static final int label_user=0x7f080028;
        public static final int leave_command_not_send_customer=0x7f08005c;
        public static final int leave_command_send_customer=0x7f08005b;
        public static final int leave_confirm=0x7f080055;
        public static final int leave_customer_select_cars_helptext=0x7f08009a;
        public static final int leave_customer_select_cars_helptitle=0x7f08009b;
        public static final int leave_dialog_header=0x7f08000c;
        public static final int leave_dialog_header_customer=0x7f08005a;
        public static final int leave_dialog_message=0x7f08000d;
        public static final int leave_dialog_message_customer=0x7f080059;
        public static final int leave_header=0x7f080053;
        public static final int leave_previous=0x7f080054;
        public static final int leave_screenTitle=0x7f080056;
        public static final int leave_sort_helptext=0x7f08009c;
        public static final int leave_sort_helptitle=0x7f08009d;
        public static final int leave_warning_dialog_header=0x7f08000e;
        public static final int leave_warning_message=0x7f08000f;
        public static final int load_drps=0x7f080039;
        public static final int location_failed=0x7f080038;
        public static final int location_provider_temporary_disabled=0x7f080037;
        public static final int login_companies_failed=0x7f08002f;
        public static final int login_companies_failed_text=0x7f080030;
        public static final int logout_message=0x7f080041;
        public static final int logout_title=0x7f080040;
        public static final int main_menu_helptext=0x7f08008e;
        public static final int main_menu_helptitle=0x7f08008f;
        public static final int menu_dra=0x7f08002b;
        public static final int menu_select_track=0x7f080001;
        public static final int menu_select_track_customer=0x7f080002;
        public static final int menu_welcome=0x7f08002a;
        public static final int msg_command_not_send=0x7f08001b;
        public static final int no=0x7f080066;
        public static final int no_cars_available=0x7f080046;
        public static final int no_customer_tracks=0x7f080025;
        public static final int no_location_provider_present=0x7f080036;
        public static final int no_mail_client=0x7f08006d;
        public static final int no_reference_tracks=0x7f080026;
        public static final int ok=0x7f080064;
        public static final int progressInfo=0x7f080057;
        public static final int putshuntpart_on_track_helptext=0x7f080098;
        public static final int putshuntpart_on_track_helptitle=0x7f080099;
        public static final int relaod_shuntpart_feedback=0x7f08007f;
        public static final int reload_shuntpart_key=0x7f08007c;
        public static final int reload_shuntpart_summary=0x7f08007e;
        public static final int reload_shuntpart_title=0x7f08007d;
        public static final int reset_dataversion_cancel=0x7f080077;
        public static final int reset_dataversion_dialogmessage=0x7f080075;
        public static final int reset_dataversion_key=0x7f080073;
        public static final int reset_dataversion_ok=0x7f080076;
        public static final int reset_dataversion_title=0x7f080074;
        public static final int reset_dynamicdata_key=0x7f080016;
        public static final int reset_dynamicdata_notification=0x7f080018;
        public static final int reset_dynamicdata_title=0x7f080017;
        public static final int retry=0x7f080067;
        public static final int roo_Orientatiepunt=0x7f080034;
        public static final int roo_loc_aanhaken=0x7f080033;
        public static final int scheduleLocation_occupancy_helptitle=0x7f080093;
        public static final int schedule_location_customer_loaded=0x7f08001f;
        public static final int schedule_location_occupancy_helptext=0x7f080092;
        public static final int schedule_location_unknown=0x7f08001d;
        public static final int schedulelocation_virtualtrack_title=0x7f080035;
        public static final int screentitle_customertrack_wagonseleciton=0x7f080051;
        public static final int select_cars_helptext=0x7f080094;
        public static final int select_cars_helptitle=0x7f080095;
        public static final int select_side_to_put_shuntpart_on_track_helptext=0x7f080096;
        public static final int select_side_to_put_shuntpart_on_track_helptitle=0x7f080097;
        public static final int select_track_helptext=0x7f080090;
        public static final int select_track_helptitle=0x7f080091;
        public static final int select_wagons=0x7f080050;
        public static final int send_bugreport_key=0x7f08007a;
        public static final int send_bugreport_title=0x7f080079;
        public static final int settings_title=0x7f08007b;
        public static final int shunterlocation_is_null=0x7f080068;
        public static final int shuntpart_error_dialog_message=0x7f080087;
        public static final int shuntpart_error_dialog_title=0x7f080086;
        public static final int shuntpart_lost_dialog_message=0x7f080089;
        public static final int shuntpart_lost_dialog_title=0x7f080088;
        public static final int sort_wagons=0x7f080052;
        public static final int text_error_arrive_dialog=0x7f080061;
        public static final int text_loggedOut=0x7f080032;
        public static final int text_login_failed=0x7f080031;
        public static final int title_customer_send_screen=0x7f08005f;
        public static final int title_error_arrive_dialog=0x7f080060;
        public static final int title_login_failed=0x7f08002e;
        public static final int track_title=0x7f08004f;
        public static final int track_unknown=0x7f08001e;
        public static final int tryAgain=0x7f080058;
        public static final int warm_login_helptext=0x7f08008c;
        public static final int warm_login_helptitle=0x7f08008d;
        public static final int wrong_app_version_message=0x7f080085;
        public static final int wrong_app_version_title=0x7f080084;
        public static final int yes=0x7f080065;
    }
    public static final class style {
        /** 
        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
    

        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
API 11 theme customizations can go here.

        Base application theme for API 14+. This theme completely replaces
        AppBaseTheme from BOTH res/values/styles.xml and
        res/values-v11/styles.xml on API 14+ devices.
    
API 14 theme customizations can go here.

         */
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int Header=0x7f090003;
        public static final int Header_Green=0x7f090004;
        public static final int Header_Blue=0x7f090005;
        public static final int Button=0x7f090006;
        public static final int Button_Green=0x7f090007;
        public static final int Button_Green_Verynarow=0x7f090008;
        public static final int Button_Grey=0x7f090009;
        public static final int Button_Blue=0x7f09000a;
        public static final int Button_Green_Small=0x7f09000b;
        public static final int Button_Grey_Small=0x7f09000c;
        public static final int Loc=0x7f09000d;
        public static final int pinStyle=0x7f09000e;
        public static final int MenuButton=0x7f09000f;
        public static final int MenuDisableButton=0x7f090010;
        public static final int Theme_HelpActivityTransparent=0x7f090011;
        public static final int MainCTA=0x7f090012;
        public static final int SecCTA=0x7f090013;
        public static final int MainText=0x7f090014;
        public static final int FooterText=0x7f090015;
        public static final int MainTextTrack=0x7f090016;
        public static final int MainTextWhite=0x7f090017;
        public static final int MainHeading=0x7f090018;
        public static final int AutoComplete=0x7f090019;
        public static final int Theme_Transparent=0x7f090002;
    }
    public static final class styleable {
        /** Attributes that can be used with a DragSortListView.
         */
        public static final int[] DragSortListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011
        };
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#collapsed_height}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:collapsed_height
         */
        public static final int DragSortListView_collapsed_height = 0;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#drag_scroll_start}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:drag_scroll_start
         */
        public static final int DragSortListView_drag_scroll_start = 1;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#max_drag_scroll_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:max_drag_scroll_speed
         */
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#float_background_color}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:float_background_color
         */
        public static final int DragSortListView_float_background_color = 3;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#remove_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:remove_mode
         */
        public static final int DragSortListView_remove_mode = 4;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#track_drag_sort}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:track_drag_sort
         */
        public static final int DragSortListView_track_drag_sort = 5;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#float_alpha}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:float_alpha
         */
        public static final int DragSortListView_float_alpha = 6;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#slide_shuffle_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:slide_shuffle_speed
         */
        public static final int DragSortListView_slide_shuffle_speed = 7;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#remove_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:remove_animation_duration
         */
        public static final int DragSortListView_remove_animation_duration = 8;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#drop_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:drop_animation_duration
         */
        public static final int DragSortListView_drop_animation_duration = 9;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#drag_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:drag_enabled
         */
        public static final int DragSortListView_drag_enabled = 10;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#sort_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:sort_enabled
         */
        public static final int DragSortListView_sort_enabled = 11;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#remove_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:remove_enabled
         */
        public static final int DragSortListView_remove_enabled = 12;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#drag_start_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:drag_start_mode
         */
        public static final int DragSortListView_drag_start_mode = 13;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#drag_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:drag_handle_id
         */
        public static final int DragSortListView_drag_handle_id = 14;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#fling_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:fling_handle_id
         */
        public static final int DragSortListView_fling_handle_id = 15;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#click_remove_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:click_remove_id
         */
        public static final int DragSortListView_click_remove_id = 16;
        /** 
         * <p>
         * This symbol is the offset where the {@link R.attr#use_default_controller}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.fenvimex.dra.client:use_default_controller
         */
        public static final int DragSortListView_use_default_controller = 17;
    };
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
