/*
 * Draws a vertical axis line with ten ticks that alternate between short and long. onMeasure
 * stores the view height and a fixed 50 px bottom offset, the same bottomPadding
 * DebtAnalysisChartView reserves for its dates. onDraw spaces the ticks over the height that
 * remains.
 */
package com.jalnenor.app.widget.chartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LineChartYLabal extends View {
    private Paint axisPaint;  // 坐标轴画笔
    private int bottomOffset;
    private int viewHeight;

    public LineChartYLabal(Context context) {
        this(context,null);
    }

    public LineChartYLabal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LineChartYLabal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.argb(255, 206, 203, 206));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int yMarks=10;
        int maxY=viewHeight-bottomOffset;
        // Step divides maxY, not the whole height. For example, height 300 gives ticks at 0, 30,
        // 55 … 230, above the axis end at 250.
        int step=maxY/yMarks;
        // The axis runs along x = 0 from the top to the offset end, and every tick extends
        // rightward from it.
        canvas.drawLine(0, 0, 0, maxY, axisPaint); // Y轴垂直线

        for (int i = 0; i < yMarks; i++) {
            int y;
            if (i==0){
                y=step*i;
            }else {
                y=step*i+5;//第一个刻度取原位，其余刻度向下偏移5个单位
            }
            // Odd-indexed ticks are 40 px long and even ones 20 px, so the long ticks fall at
            // indexes 1, 3, 5, 7 and 9.
            if (i%2==1){
                canvas.drawLine(0,y,40,y,axisPaint);
            }else {
                canvas.drawLine(0,y,20,y,axisPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int chartWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Fixed here rather than read from attributes; onDraw subtracts it, so the axis ends 50 px
        // above the bottom.
        bottomOffset = 50;
        setMeasuredDimension(chartWidth, viewHeight);
    }
}
