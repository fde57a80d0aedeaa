package com.jalnenor.app;

import com.zhiqianba.app.R;

/**
 * The styleable attribute arrays the custom views read (res/values/attrs_core.xml).
 */
public class ResourceIds {

    public static class StyleableIds {
        /** 0 preColor, 1 preRadius, 2 preTitleSize (title text size). */
        public static final int[] MyPre = R.styleable.MyPre;
        /** 0 leftText, 1 rightHint, 2 rightText. */
        public static final int[] TextLeftRightView = R.styleable.TextLeftRightView;
    }
}
