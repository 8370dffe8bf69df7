package com.lannelix.registration;

public final class R {

    private R() {
    }

    public static final class color {
        public static int brand_orange = 0x7f050021;
        public static int brand_red = 0x7f050022;
        public static int ink = 0x7f050061;
        public static int input_stroke = 0x7f050062;
        public static int surface = 0x7f050301;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_icon = 0x7f070077;
        public static int brand_icon = 0x7f07007a;
        public static int brand_orb = 0x7f07007b;
        public static int button_gradient = 0x7f070084;
        public static int form_background = 0x7f07008a;
        public static int icon_arrow = 0x7f07009d;
        public static int icon_lock = 0x7f07009e;
        public static int icon_person = 0x7f07009f;
        public static int icon_phone = 0x7f0700a0;
        public static int splash_screen = 0x7f0700ea;
        public static int success_circle = 0x7f0700eb;

        private drawable() {
        }
    }

    public static final class id {
        public static int formCard = 0x7f0800ae;
        public static int loadingGroup = 0x7f0800d6;
        public static int nameInput = 0x7f080112;
        public static int nameLayout = 0x7f080113;
        public static int phoneInput = 0x7f08013f;
        public static int phoneLayout = 0x7f080140;
        public static int submitButton = 0x7f080188;
        public static int successCard = 0x7f08018a;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;

        private layout() {
        }
    }

    public static final class style {
        public static int Theme_Registration = 0x7f0f0274;
        public static int Theme_Registration_FullSplash = 0x7f0f0275;
        public static int Theme_Registration_Splash = 0x7f0f0276;

        private style() {
        }
    }
}
