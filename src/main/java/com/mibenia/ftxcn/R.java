package com.mibenia.ftxcn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int adjustViewBounds=0x7f010000;
        public static final int emptyDrawable=0x7f010001;
        public static final int fillDirection=0x7f010002;
    }
    public static final class id {
        public static final int horizontal=0x7f050001;
        public static final int none=0x7f050000;
        public static final int vertical=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class styleable {
        /** Attributes that can be used with a ImageViewEx.
           @see #ImageViewEx_adjustViewBounds
           @see #ImageViewEx_emptyDrawable
           @see #ImageViewEx_fillDirection
         */
        public static final int[] ImageViewEx = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.mibenia.ftxcn.R.attr#adjustViewBounds}
          attribute's value can be found in the {@link #ImageViewEx} array.
          @attr name com.mibenia.ftxcn:adjustViewBounds
        */
        public static final int ImageViewEx_adjustViewBounds = 0;
        /**
          <p>This symbol is the offset where the {@link com.mibenia.ftxcn.R.attr#emptyDrawable}
          attribute's value can be found in the {@link #ImageViewEx} array.
          @attr name com.mibenia.ftxcn:emptyDrawable
        */
        public static final int ImageViewEx_emptyDrawable = 1;
        /**
          <p>This symbol is the offset where the {@link com.mibenia.ftxcn.R.attr#fillDirection}
          attribute's value can be found in the {@link #ImageViewEx} array.
          @attr name com.mibenia.ftxcn:fillDirection
        */
        public static final int ImageViewEx_fillDirection = 2;
    }
}
