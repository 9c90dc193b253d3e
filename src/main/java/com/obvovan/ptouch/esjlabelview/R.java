package com.obvovan.ptouch.esjlabelview;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int ic_number_blue_01 = 2131165342;
        public static final int ic_number_blue_02 = 2131165343;
        public static final int ic_number_red_01 = 2131165346;
        public static final int ic_number_red_02 = 2131165347;

        private drawable() {
        }
    }

    public static final class id {
        public static final int edit_main_layout = 2131230876;

        private id() {
        }
    }

    public static final class layout {
        public static final int labelview_layout = 2131361864;

        private layout() {
        }
    }

    public static final class raw {
        public static final int artianniugbbd_r = 2131558400;
        public static final int arudjingxiheie1g30bd_r = 2131558401;
        public static final int atlanta_b = 2131558402;
        public static final int atlanta_i = 2131558403;
        public static final int atlanta_r = 2131558404;
        public static final int atlanta_v = 2131558405;
        public static final int axiscond_r = 2131558406;
        public static final int berlin_r = 2131558407;
        public static final int bermuda_script_r = 2131558408;
        public static final int bradart0_r = 2131558409;
        public static final int brbelrt01_r = 2131558410;
        public static final int brbolrt0_r = 2131558411;
        public static final int brflobt0_r = 2131558412;
        public static final int brins361_r = 2131558413;
        public static final int brins362_r = 2131558414;
        public static final int brins363_r = 2131558415;
        public static final int brins364_r = 2131558416;
        public static final int brins365_r = 2131558417;
        public static final int brins367_r = 2131558418;
        public static final int brins369_r = 2131558419;
        public static final int brins370_r = 2131558420;
        public static final int brins372_r = 2131558421;
        public static final int brins373_r = 2131558422;
        public static final int brins374_r = 2131558423;
        public static final int brins375_r = 2131558424;
        public static final int brins376_r = 2131558425;
        public static final int brins377_r = 2131558426;
        public static final int brins378_r = 2131558427;
        public static final int brins379_r = 2131558428;
        public static final int brins380_r = 2131558429;
        public static final int brougham_b = 2131558430;
        public static final int brougham_i = 2131558431;
        public static final int brougham_r = 2131558432;
        public static final int brougham_v = 2131558433;
        public static final int brsofbt0_r = 2131558434;
        public static final int brunei_b = 2131558435;
        public static final int brunei_r = 2131558436;
        public static final int brusrt01_r = 2131558437;
        public static final int brussels_b = 2131558438;
        public static final int brussels_i = 2131558439;
        public static final int brussels_r = 2131558440;
        public static final int brussels_v = 2131558441;
        public static final int brusselscondensed_b = 2131558442;
        public static final int brusselscondensed_i = 2131558443;
        public static final int brusselscondensed_r = 2131558444;
        public static final int brusselscondensed_v = 2131558445;
        public static final int brvenrt0_r = 2131558446;
        public static final int calgary_r = 2131558447;
        public static final int copenhagen_b = 2131558448;
        public static final int copenhagen_i = 2131558449;
        public static final int copenhagen_r = 2131558450;
        public static final int copenhagen_v = 2131558451;
        public static final int copperplatetmed_r = 2131558452;
        public static final int coronet_r = 2131558453;
        public static final int domcasuald_r = 2131558911;
        public static final int fettemitd_r = 2131558912;
        public static final int futurat_r = 2131558921;
        public static final int guatemala_b = 2131558922;
        public static final int guatemala_i = 2131558923;
        public static final int guatemala_r = 2131558924;
        public static final int guatemala_v = 2131558925;
        public static final int helsinki_b = 2131558926;
        public static final int helsinki_i = 2131558927;
        public static final int helsinki_r = 2131558928;
        public static final int helsinki_v = 2131558929;
        public static final int helsinkinarrow_b = 2131558930;
        public static final int helsinkinarrow_i = 2131558931;
        public static final int helsinkinarrow_r = 2131558932;
        public static final int helsinkinarrow_v = 2131558933;
        public static final int impacturw_r = 2131558934;
        public static final int oklahoma_b = 2131558935;
        public static final int oklahoma_i = 2131558936;
        public static final int oklahoma_r = 2131558937;
        public static final int oklahoma_v = 2131558938;
        public static final int portugal_b = 2131558939;
        public static final int portugal_i = 2131558940;
        public static final int portugal_r = 2131558941;
        public static final int portugal_v = 2131558942;
        public static final int ptmarutsudeib_r = 2131558945;
        public static final int ptryokanmm_r = 2131558950;
        public static final int sandiego_r = 2131558951;
        public static final int tbgb_r = 2131558952;
        public static final int tbgr_r = 2131558953;
        public static final int tbgsl_r = 2131558954;
        public static final int tbrgsl_r = 2131558955;
        public static final int tbymh_r = 2131558956;
        public static final int tbymm_r = 2131558957;
        public static final int ttckaish_r = 2131558958;
        public static final int utah_b = 2131558959;
        public static final int utah_i = 2131558960;
        public static final int utah_r = 2131558961;
        public static final int utah_v = 2131558962;
        public static final int utahcondensed_b = 2131558963;
        public static final int utahcondensed_i = 2131558964;
        public static final int utahcondensed_r = 2131558965;
        public static final int utahcondensed_v = 2131558966;

        private raw() {
        }
    }

    public static final class color {
        public static final int black = 2131034151;
        public static final int gray = 2131034176;
        public static final int gray_192 = 2131034177;
        public static final int light_blue = 2131034184;
        public static final int out_of_label = 2131034201;
        public static final int preview_background = 2131034203;
        public static final int ten_percent_black = 2131034229;
        public static final int white = 2131034233;

        private color() {
        }
    }

    public static final class dimen {
        public static final int edit_text_check_box_layout_margin = 2131099749;
        public static final int label_image_left_margin = 2131099768;
        public static final int label_image_top_margin = 2131099769;

        private dimen() {
        }
    }

    public static final class string {
        public static final int column_horizontal_1_1 = 2131624050;
        public static final int column_horizontal_1_2 = 2131624051;
        public static final int column_horizontal_2_1 = 2131624052;
        public static final int column_none = 2131624053;
        public static final int column_vertical_1_1 = 2131624054;
        public static final int column_vertical_1_2 = 2131624055;
        public static final int column_vertical_2_1 = 2131624056;

        private string() {
        }
    }
}
