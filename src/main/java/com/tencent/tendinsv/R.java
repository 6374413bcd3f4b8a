package com.tencent.tendinsv;

public final class R {

    private R() {

    }

    public static final class id {

        private id() {

        }

        public final static int captcha_web = 2130968727;

    }
    
    public static final class layout {

        private layout() {

        }

        public final static int layout_tendinsv_captcha = 2131034243;

    }
    
    public static final class drawable {

        private drawable() {

        }

        public final static int umcsdk_login_btn_bg = 2130903268;

        public final static int umcsdk_return_bg = 2130903269;

        public final static int umcsdk_uncheck_image = 2130903270;

    }


}
