package com.garretec.handwrite;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int paintColor = 2130903477;
        //字体最大笔粗
        public static final int paintMaxWidth = 2130903478;
        //字体最小笔粗
        public static final int paintMinWidth = 2130903479;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689511;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] HandWriteView = {2130903477, 2130903478, 2130903479};
        public static final int HandWriteView_paintColor = 0;
        public static final int HandWriteView_paintMaxWidth = 1;
        public static final int HandWriteView_paintMinWidth = 2;

        private styleable() {
        }
    }
}
