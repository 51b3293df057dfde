package com.torrazo.platform;

public final class R {
    private R() {}

    public static final class drawable {
        public static int app_icon_your_company = 0x7f070077;
        public static int movie = 0x7f0700e3;

        private drawable() {}
    }

    public static final class id {
        public static int FirstFragment = 0x7f090006;
        public static int SecondFragment = 0x7f090011;
        public static int action_FirstFragment_to_SecondFragment = 0x7f09003d;
        public static int action_SecondFragment_to_FirstFragment = 0x7f09003e;
        public static int nav_graph = 0x7f0901d2;

        private id() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;

        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 0x7f0f0000;

        private navigation() {}
    }

    public static final class string {
        public static int app_name = 0x7f12001c;
        public static int browse_title = 0x7f120024;
        public static int buy_1 = 0x7f120025;
        public static int buy_2 = 0x7f120026;
        public static int dismiss_error = 0x7f120037;
        public static int error_fragment = 0x7f12003a;
        public static int error_fragment_message = 0x7f12003b;
        public static int first_fragment_label = 0x7f120040;
        public static int grid_view = 0x7f120041;
        public static int lorem_ipsum = 0x7f12006d;
        public static int movie = 0x7f1200cd;
        public static int next = 0x7f12010f;
        public static int personal_settings = 0x7f120117;
        public static int previous = 0x7f120118;
        public static int related_movies = 0x7f12011b;
        public static int rent_1 = 0x7f12011c;
        public static int rent_2 = 0x7f12011d;
        public static int second_fragment_label = 0x7f120122;
        public static int title_activity_main = 0x7f12012d;
        public static int watch_trailer_1 = 0x7f120130;
        public static int watch_trailer_2 = 0x7f120131;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Transparent = 0x7f130078;
        public static int Theme_Transparent = 0x7f1302a2;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f160000;
        public static int method = 0x7f160001;

        private xml() {}
    }
}
