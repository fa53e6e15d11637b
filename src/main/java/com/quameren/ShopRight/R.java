package com.quameren.ShopRight;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class style {
        public static final int FormEditText=0x7f050007;
        public static final int FormLabel=0x7f050004;
        public static final int MyTheme=0x7f050008;
        public static final int darktext=0x7f050003;
        public static final int innerHeading=0x7f050002;
        public static final int innerPageLayout=0x7f050001;
        public static final int primaryBtn=0x7f050000;
        public static final int reportText=0x7f050005;
        public static final int reportValue=0x7f050006;
    }
    public static final class string {
        public static final int album_name=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class menu {
        public static final int item_menu=0x7f060000;
        public static final int list_context_menu=0x7f060001;
        public static final int list_menu=0x7f060002;
        public static final int sold_item_menu=0x7f060003;
    }
    public static final class layout {
        public static final int item_basic_form=0x7f030000;
        public static final int item_details=0x7f030001;
        public static final int item_listing=0x7f030002;
        public static final int item_sale_form=0x7f030003;
        public static final int main=0x7f030004;
        public static final int simple_gs_list_item=0x7f030005;
    }
    public static final class id {
        public static final int add_item=0x7f070027;
        public static final int button_save=0x7f070009;
        public static final int buyerTV=0x7f07001c;
        public static final int current_list=0x7f070018;
        public static final int delete=0x7f070026;
        public static final int descTV=0x7f070005;
        public static final int edit=0x7f070025;
        public static final int editText=0x7f07000e;
        public static final int edit_buyer=0x7f07001d;
        public static final int edit_description=0x7f070006;
        public static final int edit_price=0x7f070008;
        public static final int edit_sale_note=0x7f07001f;
        public static final int edit_sold_price=0x7f07001e;
        public static final int edit_title=0x7f070004;
        public static final int email=0x7f070024;
        public static final int empty_list_view=0x7f07001b;
        public static final int imageButton1=0x7f070019;
        public static final int imageView1=0x7f070001;
        public static final int itemListingListView=0x7f070021;
        public static final int item_buyer=0x7f070012;
        public static final int item_description=0x7f07000d;
        public static final int item_price=0x7f07000f;
        public static final int item_title=0x7f07000c;
        public static final int linearLayout1=0x7f07000b;
        public static final int list_view=0x7f07001a;
        public static final int newListTxt=0x7f070020;
        public static final int photo_btn=0x7f070002;
        public static final int priceTV=0x7f070007;
        public static final int sale=0x7f070023;
        public static final int sale_info=0x7f070010;
        public static final int sale_note=0x7f070015;
        public static final int scrollView1=0x7f07000a;
        public static final int sold_price=0x7f070013;
        public static final int tableLayout1=0x7f070016;
        public static final int tableRow5=0x7f070017;
        public static final int textView1=0x7f070011;
        public static final int textView2=0x7f070000;
        public static final int title=0x7f070022;
        public static final int titleTV=0x7f070003;
        public static final int txt=0x7f070014;
    }
    public static final class drawable {
        public static final int bg_btn_primary=0x7f020000;
        public static final int bg_btn_primary_select=0x7f020001;
        public static final int bg_edit_text_translucent=0x7f020002;
        public static final int bg_inner=0x7f020003;
        public static final int bg_list_item=0x7f020004;
        public static final int bg_list_item_sold=0x7f020005;
        public static final int bg_main=0x7f020006;
        public static final int bg_photo_holder=0x7f020007;
        public static final int btn_primary_bg=0x7f020008;
        public static final int cart=0x7f020009;
        public static final int greenbutton=0x7f02000a;
        public static final int ic_camera=0x7f02000b;
        public static final int ic_home_add_item=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int ic_menu_add=0x7f02000e;
        public static final int ic_menu_delete=0x7f02000f;
        public static final int ic_menu_edit=0x7f020010;
        public static final int ic_menu_email=0x7f020011;
        public static final int ic_menu_sold=0x7f020012;
        public static final int iconshopright=0x7f020013;
        public static final int newbg1=0x7f020014;
        public static final int newbg2=0x7f020015;
        public static final int newbg3=0x7f020016;
        public static final int newbg5=0x7f020017;
    }
}
