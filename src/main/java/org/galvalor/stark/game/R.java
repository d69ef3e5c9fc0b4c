package org.galvalor.stark.game;

public final class R {
    public static final class layout {
        public static int layout_game_native_ad = com.sylatec.library.R.layout.layout_game_native_ad;
    }
    public static final class id {
        public static int add_banner_view = com.sylatec.library.R.id.add_banner_view;
        public static int adchoice = com.sylatec.library.R.id.adchoice;
        public static int button_install = com.sylatec.library.R.id.button_install;
        public static int imageView_icon = com.sylatec.library.R.id.imageView_icon;
        public static int mediaView_native = com.sylatec.library.R.id.mediaView_native;
        public static int textview_summary = com.sylatec.library.R.id.textview_summary;
        public static int textview_title = com.sylatec.library.R.id.textview_title;
        public static int result_root_view = com.sylatec.library.R.id.result_root_view;
    }
}
