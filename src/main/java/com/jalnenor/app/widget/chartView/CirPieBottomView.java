/*
 * Draws a legend of colored dots with text labels in three columns, one entry per item passed to
 * setDebitList. setDebitList refills labels and requests layout. onMeasure then picks a one-row or
 * two-row height and stores it in contentHeight. onDraw sets the column width before drawLegend
 * positions each entry from both values.
 */
package com.jalnenor.app.widget.chartView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.ResourceIds;
import com.jalnenor.app.activity.bookkeeping.bean.DebitDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CirPieBottomView extends View {
    private Paint paint;
    private int startX = 40;
    private int columnWidth;
    private int textSize;
    private Context context;
    private int contentHeight;
    private int colorYellow= Color.parseColor("#FFC046");
    private int colorRed= Color.parseColor("#FF5050");
    private int colorBlue= Color.parseColor("#346BFF");
    private int colorCyan= Color.parseColor("#06BDFB");
    private int colorGreen= Color.parseColor("#42D9AA");
    private int colorOrange= Color.parseColor("#FF6700");
    private List<String> labels;
    private Rect textBounds;
    /**
     * drawLegend picks colors by index modulo six, so the seventh entry reuses the first color.
     */
    private int[] colors = {colorYellow,colorRed,colorBlue,colorCyan,colorGreen,colorOrange};

    public CirPieBottomView(Context context) {
        this(context,null);
    }

    public CirPieBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CirPieBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        labels = new ArrayList<>();
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.MyPre, defStyleAttr, 0);
        int n=a.getIndexCount();
        // Only attributes actually set in attrs are visited, so without index 2 textSize stays 0
        // and the fallback size is not applied.
        for (int i=0;i<n;i++){
            int attr=a.getIndex(i);
            switch (attr){
                // 标题字号
                case 2:
                    textSize=a.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics()));
                    break;
            }
        }
        a.recycle();
        textBounds = new Rect();
        paint=new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Measured once so that textBounds.height() can center each dot on the text instead of on
        // its baseline.
        paint.getTextBounds("贷款", 0, "贷款".length(), textBounds);
    }

    private void drawLegend(Canvas canvas){
        // The first pass draws labels while the paint is still in STROKE style. With more than
        // three entries, indexes 0–2 form the upper row at a quarter of the height, and later ones
        // restart at column 0 in the lower row. For example, at width 900, label 4 starts at 40 +
        // 300 × 1 + 20 = 360.
        for (int i=0;i<labels.size();i++){
            paint.setColor(Color.parseColor("#727272"));
            if (labels.size()>3){
                if (i<3){
                    canvas.drawText(labels.get(i),startX+columnWidth*i+20,contentHeight/4,paint);
                }else {
                    canvas.drawText(labels.get(i),startX+columnWidth*(i-3)+20,contentHeight*3/4-10,paint);
                }
            }else {
                canvas.drawText(labels.get(i),startX+columnWidth*i+20,contentHeight/2,paint);
            }

        }
        // Dots are filled, and the style is reset to STROKE afterward so the next draw's text pass
        // starts in the same state.
        paint.setStyle(Paint.Style.FILL);
        for (int i=0;i<labels.size();i++){
            paint.setColor(colors[i % colors.length]);
            if (labels.size()>3){
                if (i<3){
                    canvas.drawCircle(startX+columnWidth*i,contentHeight/4-textBounds.height()/2,8,paint);
                }else {
                    canvas.drawCircle(startX+columnWidth*(i-3),contentHeight*3/4-textBounds.height()/2-10,8,paint);
                }
            }else {
                canvas.drawCircle(startX+columnWidth*i,contentHeight/2-textBounds.height()/2,8,paint);
            }

        }
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A third of the current width, recomputed on each draw.
        columnWidth = getWidth()/3;
        drawLegend(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widtSpaceModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel=MeasureSpec.getMode(heightMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        if (widtSpaceModel==MeasureSpec.UNSPECIFIED){
            widthSize = getPaddingLeft() + getSuggestedMinimumWidth() + getPaddingRight();
        }
        // Height ignores heightMeasureSpec: 60 dp for two rows and 30 dp for one. contentHeight
        // must be set here before drawLegend can place rows.
        if (labels.size()>3){
            heightSize=contentHeight = ClickUtils.dpToPx(context,60);
        }else {
            heightSize=contentHeight = ClickUtils.dpToPx(context,30);
        }
        setMeasuredDimension(widthSize,heightSize);
    }
    /**
     * Labels follow mData order. The view is measured again, so its height follows the row count.
     */
    public void setDebitList(List<DebitDetailBean.DebitDetail> mData){
        // Clearing first makes each call replace the previous labels rather than append to them.
        labels.clear();
        for (int i=0;i<mData.size();i++) {
            labels.add(mData.get(i).platformName);
        }
        requestLayout();
        postInvalidate();
    }
}
