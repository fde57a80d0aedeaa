/*
 * Draws repayment amounts as a line chart that grows to the right, one point every 150 px, with
 * each amount above its point and its date below. setMdata stores the list and the scale maximum
 * and requests layout. onMeasure derives chartWidth from the point count and fixes chartHeight and
 * bottomPadding, which onDraw uses to map amounts to y. onDraw draws grid lines and connecting
 * segments first, then a filled area under the line, then markers and texts on top.
 */
package com.jalnenor.app.widget.chartView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.ResourceIds;
import com.jalnenor.app.activity.bookkeeping.bean.DebitFutureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款数据折线图
 **/
public class DebtAnalysisChartView extends View {

    private Paint backgroundPaint;  // 背景画图
    private Paint gridPaint;        //网格画笔
    private Paint dateTextPaint;    //字体画笔
    private Paint pointInnerPaint;  //点内层的 画笔
    private Paint pointOuterPaint;  //点外层的画笔
    private Paint fillPaint;        //填充的 画笔
    private Paint linePaint;        // 线的画笔
    private Paint dashedLinePaint;  //虚线的画笔
    private Paint valueTextPaint;   //点上面数字的画笔

    private List<DebitFutureBean> mdata;    // 数据

    private int columnSpacing;      // 间隔
    private int chartHeight;        // 高度
    private int chartWidth;         // 宽度
    private int bottomPadding;      // 下方内边距
    private int gridStep;           // 网格    step
    private Path path = new Path();     //填充区域的路径
    private float maxValue = 100.0f;    // 最大值

    private int textSize;

    private DashPathEffect dashEffect;

    public DebtAnalysisChartView(Context context) {
        this(context, null);
    }

    public DebtAnalysisChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebtAnalysisChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs, defStyleAttr);
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.MyPre, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // 标题字号
                case 2:
                    textSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                    break;
            }
        }
        a.recycle();
        // Starts empty so that measuring and drawing work before setMdata is called.
        mdata = new ArrayList<>();
        // 网格背景  画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        // Dashes of 5 px drawn and 10 px skipped, used for segments that leave the ninth or a
        // later point.
        dashEffect = new DashPathEffect(new float[]{5, 10}, 0);

        //网格画笔初始化
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
        gridPaint.setColor(Color.argb(255, 206, 203, 206));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
        gridPaint.setColor(Color.argb(255, 206, 203, 206));


        //折现画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#356BFE"));
        linePaint.setStrokeWidth(ClickUtils.dpToPx(context, 2));

        linePaint.setTextAlign(Paint.Align.CENTER);


        //虚线画笔
        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setPathEffect(dashEffect);
        dashedLinePaint.setStrokeWidth(ClickUtils.dpToPx(context, 2));
        dashedLinePaint.setColor(Color.parseColor("#356BFE"));


        // 点上面数字 画笔
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.parseColor("#323232"));
        valueTextPaint.setTextSize(textSize);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);

        //最外层点画笔
        pointOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointOuterPaint.setColor(Color.parseColor("#356BFE"));

        //背景填充
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#B2EBF2FF"));

        //内层画笔
        pointInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInnerPaint.setColor(Color.WHITE);

        //日期
        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setColor(Color.parseColor("#B2B2B2"));
        // Dates use a fixed 24 px size, independent of the styled textSize.
        dateTextPaint.setTextSize(24);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();


    }

    /**
     * Returns the stored list itself, so changes made to it show up on the next measure and draw.
     */
    public List<DebitFutureBean> getMdata() {
        return mdata;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        int gridHeightStep = chartHeight - bottomPadding;
        canvas.drawColor(Color.WHITE);
        canvas.drawRect(0, 0, chartWidth, chartHeight - bottomPadding, backgroundPaint);

        // 重新生成填充路线，避免累积上次绘制的数据
        path.reset();

        // 绘制折线和点
        for (int i = 0; i < mdata.size(); i++) {
            int x = i * columnSpacing + 50;
            // The plot height is chartHeight minus bottomPadding, and the amount is scaled to at
            // most 90% of it so the top tenth stays free for value text. For example, with height
            // 450 and max 100, the plot height is 400 and an amount of 50 lands at y = 400 − 0.5 ×
            // 400 × 0.9 = 220.
            float y = gridHeightStep - mdata.get(i).repaymentMoney / maxValue * gridHeightStep * 9.0F / 10.0F;

            if (i == 0) {
                // The fill path starts at the first point. Each later quadTo uses the current
                // point as its control point, which makes the curve a straight segment matching
                // the drawn lines.
                path.moveTo(x, y);
            }
            //绘制屏幕上所有背景网格内容
            canvas.drawLine(x, 0, x, chartHeight - bottomPadding, gridPaint);

            // Draw line to the next point
            if (i != mdata.size() - 1) {
                // Segments leaving index 8 or later use the dashed paint; earlier ones are solid.
                if (i > 7) {
                    canvas.drawLine(x, y, columnSpacing * (i + 1) + 50, gridHeightStep - (int) mdata.get(i + 1).repaymentMoney / maxValue * gridHeightStep * 9.0F / 10.0F, dashedLinePaint);

                } else {
                    canvas.drawLine(x, y, columnSpacing * (i + 1) + 50, gridHeightStep - (int) mdata.get(i + 1).repaymentMoney / maxValue * gridHeightStep * 9.0F / 10.0F, linePaint);
                }
                //直线 moveTo(x1,y1);lineTo(x2,y2)
                //曲线 moveTo(x1,y1);quadTo(x2,y2,x3,y3)二阶贝塞尔

                //创建填充路线

                path.quadTo(x, y, columnSpacing * (i + 1) + 50, gridHeightStep - (int) mdata.get(i + 1).repaymentMoney / maxValue * gridHeightStep * 9.0F / 10.0F);

            }
            if (i == mdata.size() - 1) {
                // After the last point, the path drops to the plot bottom and runs back to x = 50,
                // the first point's column. Closing it then encloses the area under the line, and
                // with a single point that area is empty.
                path.quadTo(x, y, x, gridHeightStep);
                path.quadTo(x, gridHeightStep, 50, gridHeightStep);
                path.close();
            }

        }

        // The fill covers the grid and lines drawn so far; markers are drawn afterward, so they
        // stay visible.
        canvas.drawPath(path, fillPaint);
        // In this second pass, each marker is a white 9 px circle over a 14 px one, leaving a
        // colored ring, with the amount truncated to an int 20 px above it. The date, with hyphens
        // turned into dots, has its baseline at chartHeight − bottomPadding / 2 + 20, which is 5
        // px above the bottom when padding is 50.
        for (int i = 0; i < mdata.size(); i++) {
            int x = i * columnSpacing + 50;
            float y = gridHeightStep - mdata.get(i).repaymentMoney / maxValue * gridHeightStep * 9.0F / 10.0F;
            //最外层点
            canvas.drawCircle(x, y, 14, pointOuterPaint);
            //内层点
            canvas.drawCircle(x, y, 9, pointInnerPaint);

            //点上方的数字
            canvas.drawText("" + (int) mdata.get(i).repaymentMoney, x, y - 20, valueTextPaint);
            //底部日期
            canvas.drawText(mdata.get(i).repaymentDate.replace("-", "."), x, chartHeight - bottomPadding / 2 + 20, dateTextPaint);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置图表的总宽度和高度
        columnSpacing = 150;
        if (mdata.size() == 0) {
            chartWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        } else {
            // The last point sits at 50 + 150 × (n − 1), so adding 120 leaves 70 px to its right;
            // five points give 720 px. An empty list uses the default width instead.
            chartWidth = columnSpacing * (mdata.size() - 1) + 120;
        }
        // Height comes from the measure spec; only the width depends on the data.
        chartHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        bottomPadding = 50;
        gridStep = (chartHeight - bottomPadding) / 4;
        setMeasuredDimension(chartWidth, chartHeight);
    }

    /**
     * A max that truncates to zero becomes 1 so y never divides by zero. Other values are truncated, e.g. 99.7
     * becomes 99. requestLayout is needed because width depends on list size.
     */
    public void setMdata(List<DebitFutureBean> mdata, double max) {
        this.mdata = mdata;
        if ((int) max == 0) {
            this.maxValue = 1;
        } else {
            this.maxValue = (int) max;
        }
        requestLayout();
    }


}
