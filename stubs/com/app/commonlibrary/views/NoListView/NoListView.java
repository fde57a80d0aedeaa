// Stand-in for the maker's library class com.app.commonlibrary.views.NoListView.NoListView (not served): a ListView as tall as all its rows, for use inside a scroll view.
package com.app.commonlibrary.views.NoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoListView extends ListView {

    public NoListView(Context context) {
        super(context);
    }

    public NoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
