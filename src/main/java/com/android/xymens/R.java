package com.android.xymens;

public final class R {
	public static final class attr {
		public static final int dividerWidth = 0x7f010013;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f050005;
		public static final int activity_vertical_margin=0x7f050006;
		public static final int header_footer_left_right_padding=0x7f050003;
		public static final int header_footer_top_bottom_padding=0x7f050004;
		public static final int indicator_corner_radius=0x7f050001;
		public static final int indicator_internal_padding=0x7f050002;
		public static final int indicator_right_padding=0x7f050000;
	}
	public static final class drawable {
		public static final int blackline= 0x7f020000;	
		public static final int btn_back_nor= 0x7f020001;
		public static final int checkbox_style= 0x7f020002;	
		public static final int classic_platform_corners_bg= 0x7f020003;
		public static final int colorsize= 0x7f020004;
		public static final int content_edit= 0x7f020005;
		public static final int dbab= 0x7f020006;
		public static final int default_ptr_flip= 0x7f020007;
		public static final int default_ptr_rotate= 0x7f020008;
		public static final int dot_focused= 0x7f020009;
		public static final int dot_normal_first= 0x7f02000b;
		public static final int dot_normal= 0x7f02000a;
		public static final int doublelines= 0x7f02000c;
		public static final int email= 0x7f02000d;			
		public static final int emotionstore_progresscancelbtn= 0x7f02000e;
		public static final int favor_add= 0x7f02000f;
		public static final int favor_add_a= 0x7f020010;
		public static final int grayline= 0x7f020011;
		public static final int header=  0x7f020012;
		public static final int ic=  0x7f020013;
		public static final int ic_arrow=  0x7f020014;
		public static final int ic_buy= 0x7f020015;
		public static final int ic_hide= 0x7f020016;
		public static final int ic_launcher= 0x7f020017;
		public static final int ic_like= 0x7f020018;
		public static final int ic_like_selected= 0x7f020019;
		public static final int ic_like_selected_grey= 0x7f02001a;
		public static final int ic_likeitem= 0x7f02001b;
		public static final int ic_likeitem_grey= 0x7f02001c;
		public static final int ic_login_brand= 0x7f02001d;
		public static final int ic_login_brand2= 0x7f02001e;
		public static final int ic_more= 0x7f02001f;
		public static final int ic_navbar_share= 0x7f020020;
		public static final int ic_show= 0x7f020021;
		public static final int ic_tabbar= 0x7f020022;
		public static final int ic_tabbar_down= 0x7f020023;
		public static final int ic_tabbar_down_rotate= 0x7f020024;
		public static final int ic_tabbar_rotate= 0x7f020025;
		public static final int ic_tabbar_selected= 0x7f020026;
		public static final int icon= 0x7f020027;
		public static final int indicator_arrow= 0x7f020028;
		public static final int indicator_bg_bottom= 0x7f020029;
		public static final int indicator_bg_top= 0x7f02002a;
		public static final int info= 0x7f02002b;
		public static final int infoicon= 0x7f02002c;
		public static final int line= 0x7f02002d;
		public static final int lines= 0x7f02002e;
		public static final int logo_qq= 0x7f02002f;
		public static final int logo_qzone= 0x7f020030;
		public static final int logo_sinaweibo= 0x7f020031;
		public static final int logo_wechat= 0x7f020032;
		public static final int logo_wechatmoments= 0x7f020033;
		public static final int messageentry= 0x7f020034;
		public static final int popwindow= 0x7f020035;
		public static final int progressbar_style= 0x7f020036;
		public static final int qq= 0x7f020037;
		public static final int radiobutton_pay= 0x7f020038;
		public static final int round= 0x7f020039;
		public static final int search_bar_edit_normal= 0x7f02003a;
		public static final int search_bar_edit_pressed= 0x7f02003b;
		public static final int search_bar_edit_selector= 0x7f02003c;
		public static final int search_bar_icon_normal= 0x7f02003d;
		public static final int shape= 0x7f02003e;

		public static final int shape_selected= 0x7f02003f;
		public static final int shape_solid= 0x7f020040;
		public static final int show_head_toast_bg= 0x7f020041;
		public static final int sidebar_background= 0x7f020042;
		public static final int skyblue_actionbar_back_btn= 0x7f020043;
		public static final int skyblue_actionbar_ok_btn= 0x7f020044;
		public static final int skyblue_editpage_bg= 0x7f020045;
		public static final int skyblue_editpage_close= 0x7f020046;
		public static final int skyblue_editpage_divider= 0x7f020047;
		public static final int skyblue_editpage_image_bg= 0x7f020048;
		public static final int skyblue_editpage_image_remove= 0x7f020049;
		public static final int skyblue_platform_checked= 0x7f02004a;
		public static final int skyblue_platform_list_item= 0x7f02004b;
		public static final int skyblue_platform_list_item_selected= 0x7f02004c;
		public static final int skyblue_platform_list_selector= 0x7f02004d;
		public static final int ssdk_oks_ptr_ptr= 0x7f02004e;
		public static final int ssdk_oks_shake_to_share_back= 0x7f02004f;
		public static final int tab_qian= 0x7f020050;
		public static final int tab_shen= 0x7f020051;
		public static final int tabbar= 0x7f020052;
		public static final int title= 0x7f020053;
		public static final int weibo= 0x7f020054;
		public static final int white= 0x7f020055;
		public static final int xy= 0x7f020056;
	}
	public static final class layout {
		
		public static final int activity_main=0x7f030000;
		public static final int address=0x7f030001;
		
		public static final int alipay_web=0x7f030002;
		public static final int allquanzi=0x7f030003;
		public static final int cainixihuan=0x7f030004;
		public static final int choiceaddress=0x7f030005;
		public static final int choicecolorsize=0x7f030006;
		public static final int choicepay=0x7f030007;
		public static final int collect=0x7f030008;
		public static final int collect_gallery=0x7f030009;
		public static final int danpin_detail=0x7f03000a;
		public static final int danpin_detail_buy=0x7f03000b;
		public static final int danpin_detail_moreinformation=0x7f03000c;
		public static final int dapei_detail=0x7f03000d;
		public static final int denglu=0x7f03000e;
		public static final int email=0x7f03000f;
		public static final int favorites=0x7f030010;
		public static final int gridview=0x7f030011;
		public static final int header_alipayweb=0x7f030012;
		public static final int header_choiceaddress=0x7f030013;
		public static final int header_choicepay=0x7f030014;
		public static final int header_danpin_detail=0x7f030015;
		public static final int header_danpin_detail_moreinformation=0x7f030016;
		public static final int header_jingxuandanpin=0x7f030017;
		public static final int header_meirituijian=0x7f030018;
		public static final int header_myxy=0x7f030019;
		public static final int header_newbuildaddress=0x7f03001a;
		public static final int header_order=0x7f03001b;
		public static final int header_orderlist=0x7f03001c;
		public static final int header_reviseemail=0x7f03001d;
		public static final int header_revisepassword=0x7f03001e;
		public static final int header_setup=0x7f03001f;
		public static final int header_taolunquan=0x7f030020;
		public static final int header_tencent=0x7f030021;
		
		public static final int header_zhuanti_detail=0x7f030022;
		public static final int jingxuandanpin=0x7f030023;
		
		public static final int listview=0x7f030024;
		public static final int listview_popwindow_favor=0x7f030025;
		public static final int listview_popwindow_meiri=0x7f030026;
		public static final int main_xy=0x7f030027;
		public static final int main_xy_layout=0x7f030028;
		public static final int meirituijian_dapei=0x7f030029;
		public static final int meirituijian_zhuanti=0x7f03002a;
		public static final int myxy=0x7f03002b;
		public static final int newbuildaddress=0x7f03002c;
		public static final int orderlist=0x7f03002d;
		public static final int orderlist_item=0x7f03002e;
		public static final int popupwindow=0x7f03002f;
		public static final int popupwindow_danpin=0x7f030030;
		public static final int popupwindow_editfavorite=0x7f030031;
		public static final int popupwindow_replaceuserimg=0x7f030032;
		public static final int popwindow_danpin_brand=0x7f030033;
		public static final int popwindow_danpin_branditem=0x7f030034;
		public static final int popwindow_danpin_type=0x7f030035;
		public static final int popwindow_danpin_type_tab=0x7f030036;
		public static final int popwindow_meiri=0x7f030037;
		public static final int progressbar=0x7f030038;
		public static final int pull_to_refresh_header_horizontal=0x7f030039;
		public static final int pull_to_refresh_header_vertical=0x7f03003a;
		public static final int pulltorefresh=0x7f03003b;
		public static final int pulltorefresh_popwindow=0x7f03003c;
		public static final int registration=0x7f03003d;
		public static final int reviseemail=0x7f03003e;
		public static final int revisepassword=0x7f03003f;
		
		public static final int sanfang=0x7f030040;
		
		public static final int setup=0x7f030041;
		public static final int shape=0x7f030042;
		
		public static final int skyblue_editpage=0x7f030043;
		public static final int skyblue_editpage_at_layout=0x7f030044;
		public static final int skyblue_editpage_inc_image_layout=0x7f030045;
		public static final int skyblue_share_actionbar=0x7f030046;
		public static final int skyblue_share_platform_list=0x7f030047;
		public static final int skyblue_share_platform_list_item=0x7f030048;
		public static final int tab_meirituijian=0x7f030049;
		public static final int tab_taolunquan=0x7f03004a;
		public static final int tuihuan=0x7f03004b;
		public static final int viewpager=0x7f03004c;
		public static final int viewpager_detail=0x7f03004d;
		public static final int viewpager_detail_gridview=0x7f03004e;
		public static final int welcome=0x7f03004f;
		public static final int xiangqing=0x7f030050;
		public static final int zhuanti_detail=0x7f030051;
		public static final int zhuanti_detail_gallery=0x7f030052;
		
	}
	public static final class id {	
		public static final int Album=0x7f0600b5;
		public static final int Brand=0x7f0600ae;
		public static final int Category=0x7f0600b0;
		public static final int Formal=0x7f0600ad;
		public static final int FrameLayout01=0x7f06009c;
		public static final int LinearLayout01=0x7f06009e;
		public static final int LinearLayout02=0x7f06009d;
		public static final int NickName=0x7f060095;
		public static final int Photograph=0x7f0600b4;
		public static final int PullToRefreshScrollView_danpin=0x7f06006e;
		public static final int Tab_Type=0x7f0600bd;
		public static final int Type=0x7f0600af;
		public static final int UserImg=0x7f060094;
		public static final int UserPortrait=0x7f060093;
		public static final int _gridview=0x7f06005f;

		public static final int actionbarLayout=0x7f0600d5;
		public static final int add_favorites=0x7f060077;
		public static final int alipay_web=0x7f060010;
		public static final int arrowImage_hide=0x7f060109;
		public static final int arrowImage_show=0x7f06010a;
		public static final int atDescTextView=0x7f0600e1;
		public static final int atLayout=0x7f0600dc;
		public static final int atTextView=0x7f0600e0;
		public static final int backImageView=0x7f0600e4;
		public static final int both=0x7f060003;
	
		public static final int btnDenglu=0x7f0600fb;
		public static final int btnEmail=0x7f060058;
		public static final int btnNew=0x7f060059;
		public static final int btnSuibian=0x7f0600fc;
		public static final int btnTencent=0x7f060057;
		public static final int btnWeibo=0x7f060056;
		public static final int btn_OrderSubmit=0x7f06004e;
		public static final int btn_choiceaddress_newaddress=0x7f06001d;
		public static final int btn_choicecolorsize_Complete=0x7f060025;
		public static final int btn_email_login=0x7f06005d;
		public static final int btn_newbuildaddress_Complete=0x7f0600a2;
		public static final int btn_registration=0x7f0600cc;
		public static final int btn_surepayment=0x7f06002b;
		public static final int cainixihuan_more=0x7f06006f;
		public static final int cancel=0x7f0600b6;
		public static final int catalog=0x7f0600bb;
		public static final int checkedImageView=0x7f0600e9;

		public static final int closeImageView=0x7f0600d9;
		public static final int collect_gallery=0x7f06002d;
		public static final int content=0x7f060106;
		public static final int country_lvcountry=0x7f0600b8;
		public static final int custom_space=0x7f0600f4;
		public static final int danpin_detail_custom_space=0x7f060031;
		public static final int danpin_detail_header=0x7f060062;
		public static final int danpin_detail_viewpager=0x7f060030;
		public static final int dialnum=0x7f0600a3;
		public static final int dialog=0x7f0600b9;
		public static final int disabled=0x7f060004;
		public static final int divider=0x7f0600da;
		public static final int dl_head_title=0x7f060055;

		public static final int doublelines_popwindow_meiri=0x7f0600c1;
		public static final int dpd_head_title=0x7f060063;
		public static final int dpdm_head_title=0x7f060066;
		public static final int et_OrderRemarks=0x7f06004d;

		public static final int et_ReviseEmail=0x7f0600cd;
		public static final int et_detailaddress=0x7f0600a1;
		public static final int et_email=0x7f0600c9;
		public static final int et_email_login=0x7f06005b;
		public static final int et_name=0x7f06009f;
		public static final int et_newpassword=0x7f0600cf;
		public static final int et_nickname=0x7f0600cb;
		public static final int et_nowpassword=0x7f0600ce;
		public static final int et_number=0x7f0600a0;
		public static final int et_password=0x7f0600ca;
		public static final int et_password_login=0x7f06005c;
		public static final int favorite_cancle=0x7f0600b3;
		public static final int favorite_changename=0x7f0600b1;
		public static final int favorite_delete=0x7f0600b2;
		public static final int favorite_name=0x7f06002c;
		public static final int filter_edit=0x7f0600b7;
		public static final int fl_inner=0x7f0600c4;
		public static final int flip=0x7f06000a;
		public static final int folderName=0x7f06005e;
		public static final int gallery1=0x7f060070;
		public static final int gallery2=0x7f060072;
		public static final int gallery3=0x7f060074;
		public static final int gallery_kedapei=0x7f06003e;
		public static final int gallery_like=0x7f060040;
		public static final int gallery_zhuanti_detail=0x7f06010d;
		public static final int gridView=0x7f0600e6;

		public static final int gridview=0x7f060000;
		public static final int gridview_collect=0x7f06001c;
		public static final int gridview_img=0x7f0600f6;
		public static final int gridview_name=0x7f0600f7;
		public static final int gridview_price=0x7f0600f9;
		public static final int gridview_unit=0x7f0600f8;
		public static final int hScrollView=0x7f0600de;

		public static final int handle=0x7f060107;
		public static final int header_address=0x7f060060;
		public static final int imageRemoveBtn=0x7f0600e3;
		public static final int imageView=0x7f0600e2;
		public static final int imageView1=0x7f0600fa;
		public static final int imagesLinearLayout=0x7f0600df;
		public static final int img_Order=0x7f060042;
		public static final int iv1=0x7f060081;
		public static final int iv2=0x7f060084;
		public static final int iv4=0x7f060087;
		public static final int ivDaPei=0x7f060012;
		public static final int ivLookImg=0x7f06008d;
		public static final int ivLookImg_dapei=0x7f06008a;

		public static final int iv_OrderAdress=0x7f06004a;
		public static final int iv_OrderColorAndSize=0x7f060046;
		public static final int iv_OrderLine=0x7f060047;
		public static final int iv_add_favorites=0x7f060078;
		public static final int iv_cainixihuan2=0x7f060017;
		public static final int iv_collect=0x7f06002e;
		public static final int iv_img=0x7f06010f;
		public static final int iv_listSelected=0x7f06000f;
		public static final int iv_popwindow_meiri=0x7f0600c0;
		public static final int ivline_show=0x7f06010c;
		public static final int ivlines2=0x7f060090;
		public static final int ivround=0x7f060013;
		public static final int jinritejia_more=0x7f060071;
		public static final int jxdp_head_title=0x7f060068;
		public static final int list_order=0x7f0600a4;
		public static final int ll1=0x7f060080;
		public static final int ll2=0x7f060083;
		public static final int ll4=0x7f060086;
		public static final int ll_AlipayClient=0x7f060027;
		public static final int ll_AlipayWebpage=0x7f060029;
		public static final int ll_CleanCache=0x7f0600d3;
		public static final int ll_ColorDescription=0x7f060100;
		public static final int ll_ColorSize=0x7f0600fd;
		public static final int ll_CommodityDescription=0x7f060102;
		public static final int ll_LogOff=0x7f0600d4;
		public static final int ll_OrderAdress=0x7f060048;
		public static final int ll_OrderColorAndSize=0x7f060044;
		public static final int ll_OrderPrice=0x7f06004b;
		public static final int ll_ReviseEmail=0x7f0600d1;
		public static final int ll_RevisePassword=0x7f0600d2;
		public static final int ll_all=0x7f0600ef;
		public static final int ll_brand=0x7f060033;
		public static final int ll_buy=0x7f060039;
		public static final int ll_category=0x7f060037;
		public static final int ll_choicecolor=0x7f06001f;
		public static final int ll_choicecolors=0x7f060020;
		public static final int ll_choicesize=0x7f060022;
		public static final int ll_choicesizes=0x7f060023;

		public static final int ll_collect=0x7f06003c;
		public static final int ll_dapei=0x7f0600ec;
		public static final int ll_dapei_xiangqingye=0x7f060089;

		public static final int ll_gallery2=0x7f060016;
		public static final int ll_more=0x7f06003d;

		public static final int ll_my=0x7f0600f0;
		public static final int ll_pulltorefresh=0x7f060075;
		public static final int ll_share=0x7f060064;
		public static final int ll_taolunquan=0x7f060011;
		public static final int ll_tuihuan=0x7f060051;
		public static final int ll_type=0x7f060035;
		public static final int ll_xiangqing=0x7f060050;

		public static final int ll_zhuanti=0x7f0600eb;
		public static final int ll_zhuanti_detail=0x7f06008c;
		public static final int ll_zhuanti_detail_gallery=0x7f06010e;

		public static final int logoImageView=0x7f0600e7;
		public static final int lv_address=0x7f06001e;
		public static final int lv_popwindow=0x7f06007a;
		public static final int lv_popwindow_favor=0x7f060079;
		public static final int mainRelLayout=0x7f0600d6;
		public static final int main_relativelayout_header=0x7f060054;
		public static final int mainweixin=0x7f06007b;
		public static final int manualOnly=0x7f060005;
		public static final int myScrollView=0x7f060092;
		public static final int myorder=0x7f060097;
		public static final int myslidingDrawer=0x7f060105;
		public static final int myxy_head_title=0x7f060069;
		public static final int nameTextView=0x7f0600e8;
		public static final int okImageView=0x7f0600e5;
		public static final int order_cancel=0x7f0600ab;
		public static final int order_content=0x7f0600a8;
		public static final int order_paynow=0x7f0600ac;
		public static final int order_portrait=0x7f0600a7;
		public static final int order_price=0x7f0600aa;
		public static final int order_unit=0x7f0600a9;
		public static final int ordernum=0x7f0600a5;
		public static final int orderstatus=0x7f0600a6;

		public static final int popwindow_danpin=0x7f060067;
		public static final int progressbar=0x7f0600c3;
		public static final int pullDownFromTop=0x7f060006;
		public static final int pullFromEnd=0x7f060007;
		public static final int pullFromStart=0x7f060008;
		public static final int pullUpFromBottom=0x7f060009;
		public static final int pull_refresh_list=0x7f060076;
		public static final int pull_to_refresh_image=0x7f0600c5;
		public static final int pull_to_refresh_progress=0x7f0600c6;
		public static final int pull_to_refresh_sub_text=0x7f0600c8;
		public static final int pull_to_refresh_text=0x7f0600c7;
		public static final int rb_AlipayClient=0x7f060028;
		public static final int rb_AlipayWebpage=0x7f06002a;
		public static final int rg_Alipay=0x7f060026;
		public static final int rg_choicecolors=0x7f060021;
		public static final int rg_choicesizes=0x7f060024;
		public static final int rotate=0x7f06000b;
		public static final int sanfangweb=0x7f0600d0;
		public static final int scrollview=0x7f060002;
		public static final int setup=0x7f060096;
		public static final int share=0x7f060065;
		public static final int shoucang_danpin=0x7f060098;
		public static final int shoucang_dapei=0x7f060099;
		public static final int sidrbar=0x7f0600ba;
		public static final int tab1=0x7f06007c;
		public static final int tab2=0x7f06007d;
		public static final int tab3=0x7f06007e;
		public static final int tab4=0x7f06007f;
		public static final int tab_dapei=0x7f0600f2;
		public static final int tab_meiri=0x7f0600ea;
		public static final int tab_suoyou=0x7f0600ed;
		public static final int tab_tuihuan=0x7f060053;
		public static final int tab_wocanyude=0x7f0600ee;
		public static final int tab_xiangqing=0x7f060052;
		public static final int tab_zhuanti=0x7f0600f1;
		public static final int tabcontent_popbrand=0x7f0600be;
		public static final int tabone=0x7f06009a;
		public static final int tabtwo=0x7f06009b;
		public static final int textCounterTextView=0x7f0600dd;
		public static final int textEditText=0x7f0600db;
		public static final int textView1=0x7f06005a;
		public static final int textView_hide=0x7f060108;
		public static final int textView_show=0x7f06010b;
		public static final int textview=0x7f060032;
		public static final int textview_more=0x7f06004f;
		public static final int title=0x7f0600bc;
		public static final int titleEditText=0x7f0600d8;
		public static final int titleLayout=0x7f0600d7;
		public static final int tlq_head_title=0x7f06006c;
	
		public static final int tv1=0x7f060082;
		public static final int tv2=0x7f060085;
		public static final int tv2_danpin_detail_brand=0x7f060034;
		public static final int tv2_danpin_detail_category=0x7f060038;
		public static final int tv2_danpin_detail_type=0x7f060036;
		public static final int tv4=0x7f060088;
		public static final int tvCreTime=0x7f060091;
		public static final int tvDaPei=0x7f060014;
		public static final int tvDaPei_TaoLun=0x7f060015;
		public static final int tvDescription=0x7f06008f;
		public static final int tvDescription_dapei=0x7f06008b;
		public static final int tvTitle=0x7f06008e;

		public static final int tv_Color=0x7f0600fe;
		public static final int tv_ColorDescription=0x7f060101;
		public static final int tv_CommodityDescription=0x7f060103;
		public static final int tv_EditAddress=0x7f060061;
		public static final int tv_OrderAdress=0x7f060049;
		public static final int tv_OrderColorAndSize=0x7f060045;
		public static final int tv_OrderPrice=0x7f06004c;
		public static final int tv_OrderProductName=0x7f060043;
		public static final int tv_ReviseEmail_Complete=0x7f06006a;
		public static final int tv_RevisePassword=0x7f06006b;
		public static final int tv_Size=0x7f0600ff;
		public static final int tv_cainixihuan2=0x7f060018;
		public static final int tv_collect=0x7f06002f;
		public static final int tv_danwei2=0x7f060019;
		public static final int tv_jiage2=0x7f06001b;
		public static final int tv_kedapei=0x7f06003f;
		public static final int tv_like=0x7f060041;
		public static final int tv_listAddress=0x7f06000e;
		public static final int tv_listConsignee=0x7f06000c;
		public static final int tv_listMobile=0x7f06000d;
		public static final int tv_name=0x7f060110;
		public static final int tv_popwindow_meiri=0x7f0600c2;
		public static final int tv_price=0x7f06003b;
		public static final int tv_strike_price=0x7f06001a;
		public static final int tv_tab_brand=0x7f0600bf;
		public static final int tv_unit=0x7f06003a;
		public static final int viewpager=0x7f0600f3;
		public static final int viewpager_img=0x7f0600f5;
		public static final int web=0x7f060104;
		public static final int webview=0x7f060001;
		public static final int xinfaxian_more=0x7f060073;
		public static final int ztd_head_title=0x7f06006d;


	}
	
	public static final class string {
		public static final int action_settings=0x7f07005a;
		public static final int app_name=0x7f070059;
		public static final int baidutieba=0x7f070051;
		public static final int baidutieba_client_inavailable=0x7f070024;
		public static final int bluetooth=0x7f070047;
		public static final int cancel=0x7f070007;
		public static final int check_sign_failed=0x7f07005e;
		public static final int confirm_install=0x7f07005d;
		public static final int confirm_install_hint=0x7f07005c;
		public static final int douban=0x7f070034;
		public static final int dropbox=0x7f07003e;
		public static final int email=0x7f07002f;
		public static final int evernote=0x7f070036;
		public static final int facebook=0x7f07002b;
		public static final int facebookmessenger=0x7f070050;
		public static final int finish=0x7f070008;
		public static final int flickr=0x7f07003c;
		public static final int foursquare=0x7f070039;
		public static final int google_plus_client_inavailable=0x7f07001b;
		public static final int googleplus=0x7f070038;
		public static final int instagram=0x7f070040;
		public static final int instagram_client_inavailable=0x7f07001e;
		public static final int instapager_email_or_password_incorrect=0x7f07004f;
		public static final int instapager_login_html=0x7f070006;
		public static final int instapaper=0x7f07004a;
		public static final int instapaper_email=0x7f07004b;
		public static final int instapaper_login=0x7f07004d;
		public static final int instapaper_logining=0x7f07004e;
		public static final int instapaper_pwd=0x7f07004c;
		public static final int kaixin=0x7f07002e;
		public static final int kakaostory=0x7f070045;
		public static final int kakaostory_client_inavailable=0x7f070022;
		public static final int kakaotalk=0x7f070044;
		public static final int kakaotalk_client_inavailable=0x7f070021;
		public static final int line=0x7f070046;
		public static final int line_client_inavailable=0x7f070020;
		public static final int linkedin=0x7f070037;
		public static final int list_friends=0x7f070010;
		public static final int mingdao=0x7f070043;
		public static final int mingdao_share_content=0x7f070055;
		public static final int multi_share=0x7f07000c;
		public static final int neteasemicroblog=0x7f070033;
		public static final int pinterest=0x7f07003b;
		public static final int pinterest_client_inavailable=0x7f07001d;
		public static final int pocket=0x7f070049;
		public static final int pull_to_refresh=0x7f070012;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
		public static final int pull_to_refresh_pull_label=0x7f070000;
		public static final int pull_to_refresh_refreshing_label=0x7f070002;
		public static final int pull_to_refresh_release_label=0x7f070001;
		public static final int qq=0x7f07003a;
		public static final int qq_client_inavailable=0x7f07001c;
		public static final int qzone=0x7f070027;
		public static final int refreshing=0x7f070014;
		public static final int release_to_refresh=0x7f070013;
		public static final int remote_call_failed=0x7f07005b;
		public static final int renren=0x7f07002d;
		public static final int select_a_friend=0x7f070016;
		public static final int select_one_plat_at_least=0x7f07000f;
		public static final int shake2share=0x7f070015;
		public static final int share=0x7f07000b;
		public static final int share_canceled=0x7f07000e;
		public static final int share_completed=0x7f07000d;
		public static final int share_failed=0x7f070011;
		public static final int share_to=0x7f07000a;
		public static final int share_to_baidutieba=0x7f070052;
		public static final int share_to_mingdao=0x7f070056;
		public static final int share_to_qq=0x7f070054;
		public static final int share_to_qzone=0x7f070053;
		public static final int share_to_qzone_default=0x7f070057;
		public static final int sharing=0x7f070009;
		public static final int shortmessage=0x7f070030;
		public static final int sinaweibo=0x7f070025;
		public static final int sohumicroblog=0x7f070031;
		public static final int sohusuishenkan=0x7f070032;
		public static final int tencentweibo=0x7f070026;
		public static final int tumblr=0x7f07003d;
		public static final int twitter=0x7f07002c;
		public static final int use_login_button=0x7f070058;
		public static final int vkontakte=0x7f07003f;
		public static final int website=0x7f070018;
		public static final int wechat=0x7f070028;
		public static final int wechat_client_inavailable=0x7f07001a;
		public static final int wechatfavorite=0x7f07002a;
		public static final int wechatmoments=0x7f070029;
		public static final int weibo_oauth_regiseter=0x7f070017;
		public static final int weibo_upload_content=0x7f070019;
		public static final int whatsapp=0x7f070048;
		public static final int whatsapp_client_inavailable=0x7f070023;
		public static final int yixin=0x7f070041;
		public static final int yixin_client_inavailable=0x7f07001f;
		public static final int yixinmoments=0x7f070042;
		public static final int youdao=0x7f070035;
	}
	public static final class anim{
		 public static final int out=0x7f040003;		 //退出动画
		 
		 public static final int in=0x7f040002;	//登入动画	
		 public static final int arrowrote=0x7f040000;	//箭头旋转
		 
		 public static final int slide_in_from_bottom=0x7f040004;//从底部滑入
		 public static final int slide_in_from_top=0x7f040005;//从上面滑入
		 public static final int slide_out_to_bottom=0x7f040006;//划出到底部
		 public static final int slide_out_to_top=0x7f040007;//划出到顶部
		 
		 public static final int arrowrote_tab_main_xy=0x7f040001;
		 
		
	}
	public static final class style {
		public static final int AnimationFade=0x7f080002;
		public static final int AppBaseTheme=0x7f080000;
		public static final int AppTheme=0x7f080001;
		public static final int MyCheckBox=0x7f080003;
		public static final int MyProgressBar=0x7f080004;
	}
	public static final class styleable {

    /**
     * 水平listView
     */
    public static final int[] HorizontalListView = {
            0x010100e0,
            0x01010129,
            0x010103a5,
            0x7f010013
           
    };
    /**
     * HorizontalListView = {      
			android:fadingEdgeLength
			android:divider
			android:requiresFadingEdge
			R.attr.dividerWidth
     * @see #HorizontalListView_android_fadingEdgeLength
     * @see #HorizontalListView_android_divider
      * @see #HorizontalListView_android_requiresFadingEdge
     */
    public static final int HorizontalListView_android_fadingEdgeLength=0;
    public static final int HorizontalListView_android_divider=1;
    public static final int HorizontalListView_android_requiresFadingEdge=2; 
    public static final int HorizontalListView_dividerWidth=3;
    
    /**
     * 上下拉进度加载
     */
    public static final int[] PullToRefresh = {
            0x7f010000,
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009,
            0x7f01000a,
            0x7f01000b,
            0x7f01000c,
            0x7f01000d,
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010012
    };
    /**
     * 上下拉进度加载
     */
    public static final int PullToRefresh_ptrAdapterViewBackground=16;
    public static final int PullToRefresh_ptrAnimationStyle=12;
    public static final int PullToRefresh_ptrDrawable=6;
    public static final int PullToRefresh_ptrDrawableBottom=18;
    public static final int PullToRefresh_ptrDrawableEnd=8;
    public static final int PullToRefresh_ptrDrawableStart=7;
    public static final int PullToRefresh_ptrDrawableTop=17;
    public static final int PullToRefresh_ptrHeaderBackground=1;
    public static final int PullToRefresh_ptrHeaderSubTextColor=3;
    public static final int PullToRefresh_ptrHeaderTextAppearance=10;
    public static final int PullToRefresh_ptrHeaderTextColor=2;
    public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
    public static final int PullToRefresh_ptrMode=4;
    public static final int PullToRefresh_ptrOverScroll=9;
    public static final int PullToRefresh_ptrRefreshableViewBackground=0;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
    public static final int PullToRefresh_ptrShowIndicator=5;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;

 
}
}
