/*
 * Draws an editable line chart on a white grid, with a value scale on the y axis and fixed
 * frequency labels on the x axis. Each SlideYLine becomes a smoothed curve, and every point gets
 * its rounded value and a marker bitmap. setData stores the lines and widens the value range.
 * onDraw recomputes layout from the measured size, then draws the table, which sets the row and
 * column spacing, followed by labels, curves and points. A touch down picks the nearest point, a
 * move drags its value vertically and redraws, and a touch up reports the first line to the
 * OnMoveListener.
 */
package com.st.shengtuo.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.st.shengtuo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

//可拖动的折线图
public class SlideYChartView extends View {
    private static final String TAG = "SlideYChartView";

    /**
     * 13 lines give 12 row intervals, so the default range of −10 to 110 puts 10 units on each
     * row.
     */
    private final int hLineCount = 13;// 横线条数

    /**
     * init sets this from the first line's type: 5 columns for type 1, otherwise 7.
     */
    private int vLineCount = 7;// 竖线条数

    private final Context mContext;

    private float hLength;// 总宽度

    private float vLength;// 总高度

    private float coordTextSize; // 坐标轴文字大小

    /**
     * Raw screen y of the previous touch event, used to compute per-move deltas.
     */
    private float lastY;

    /**
     * The model point being dragged, not its screen position. It is null outside a drag.
     */
    private SlideYChartPoint movePoint;

    private PopupWindow mPopWin;

    private ArrayList<SlideYLine> data = new ArrayList<>();
    private float tableX;// 坐标轴x坐标开始位置
    private float tableY;// 坐标轴y坐标开始位置
    /**
     * −1 marks "not yet computed" until drawTable runs, and drawLabel checks for it.
     */
    private float hMargin = -1f;// y坐标格高
    private float vMargin = -1f;// x坐标格宽

    /**
     * Default value range. searchMinAndMax only ever widens it, and the widened range carries over
     * to later setData calls.
     */
    private float minX = 500;
    private float maxX = 8000;
    private float minY = -10;
    private float maxY = 110;

    public SlideYChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public interface OnMoveListener {
        void moveView(SlideYLine slideYLine);
    }

    private OnMoveListener onMoveListener;

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /**
     * Uses the measured size, so everything is 0 before measurement. For example, with w=1000 and
     * h=800: hLength=870, vLength=600, tableX=85, tableY≈66.7 and text size≈26.7.
     */
    private void init() {
        if (data.size() > 0) {
            if (data.get(0).getType() == 1) {
                vLineCount = 5;
            } else {
                vLineCount = 7;
            }
        }

        final int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // 实际占比，横向占0.87，纵向占0.75
        hLength = w * 0.87f;
        vLength = h * 0.75f;
        tableX = (w - hLength) / 2 + 20;
        tableY = (h - vLength) / 3;
        coordTextSize = (float) (w / 7.5 / 5.0);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first line's canTouch flag switches off touch handling for the whole chart.
        if (data.size() > 0 && data.get(0).isCanTouch() == false) return false;
        float touchX = event.getX();////// 获取触点坐标
        float touchY = event.getY();////// 获取触点坐标
        final int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                // The hit box is a fifth of w/7.5 across and a fifth of h/7.5 down; for w=1000 and
                // h=800 that is about ±26.7 px by ±21.3 px around each point.
                float xUnit = w / 7.5f;
                float yUnit = h / 7.5f;
                ArrayList<SlideYChartPoint> clickList = new ArrayList<>();
                ArrayList<Float> distList = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    ArrayList<SlideYChartPoint> points = data.get(j).getPoints();
                    for (int i = 0; i < points.size(); i++) {
                        // Uses the same index-based screen position as drawing, so hits match
                        // where points appear.
                        SlideYChartPoint convertPoint = coordinateConversion(points.get(i), i);
                        if (Math.abs(touchX - convertPoint.getX()) < xUnit / 5f) {
                            if (Math.abs(touchY - convertPoint.getY()) < yUnit / 5f) {
                                clickList.add(points.get(i));
                                // Candidates are ranked by Manhattan distance, and ties keep the
                                // first point found.
                                distList.add(Math.abs(touchX - convertPoint.getX()) + Math.abs(touchY - convertPoint.getY()));
                            }
                        }
                    }
                }
                if (clickList.size() > 1) {
                    float minDistance = Float.MAX_VALUE;
                    for (int i = 0; i < clickList.size(); i++) {
                        float distance = distList.get(i);
                        if (distance < minDistance) {
                            minDistance = distance;
                            movePoint = clickList.get(i);
                        }
                    }
                } else if (clickList.size() == 1) {
                    movePoint = clickList.get(0);
                } else {
                    // Returning false on a miss means the view does not claim this gesture, so no
                    // move or up events arrive for it.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (movePoint == null) return false;
                float dy = event.getRawY() - lastY;
                float newY = movePoint.getY();
                // The pixel delta becomes a value delta, and dragging down raises the value
                // because larger values are drawn lower. For example, a range of 120 over 600 px
                // makes a 50 px drag add 10.
                newY += coordinateConversionY(dy);
                // Clamping keeps the point inside the current range, so dragging never widens the
                // axis.
                if (newY > maxY) newY = maxY;
                if (newY < minY) newY = minY;
                movePoint.setY(newY);
                // The shallow clone shares the same line and point objects; setData reruns the
                // range search before the redraw.
                setData((ArrayList<SlideYLine>) data.clone());
                fresh();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: up");
                // Only the first line is reported, whichever line the dragged point belongs to.
                if (onMoveListener != null) onMoveListener.moveView(data.get(0));
                movePoint = null;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Layout runs on every draw so it follows size changes. drawTable must come before the
        // other draw calls, because it sets the spacing that the labels and coordinateConversion
        // depend on.
        init();
        drawTable(canvas);
        drawLabel(canvas);
        drawLine(canvas);
        drawPoint(canvas);
    }

    private void drawTable(Canvas canvas) {
        //画横表格
        hMargin = vLength / (hLineCount - 1);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(mContext, R.color.cD8D8D8));
        paint.setStrokeWidth(1);
        for (int i = 0; i < hLineCount; i++) {
            canvas.drawLine(tableX, tableY + hMargin * i, tableX + hLength, tableY + hMargin * i, paint);// 重新画内部横线
        }
        // 竖线间距
        vMargin = hLength / (vLineCount - 1);
    }

    private void drawLabel(Canvas canvas) {
        // 注意，如果上面没有算出横向和竖向间距，这里是无法绘制坐标系文字的
        if (hMargin == -1f || vMargin == -1f) {
            Log.d(TAG, "drawLabel: 出错了, 没有算出间距？");
            return;
        }
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(mContext, R.color.c3d3d3d));
        paint.setTextSize(coordTextSize);
        Rect bounds = new Rect();
        // y轴刻度
        float xScale = (maxX - minX) / (vLineCount - 1);
        float yScale = (maxY - minY) / (hLineCount - 1);
        Log.d("yScale", "maxY = " + maxY + "minY = " + minY + "hLineCount = " + hLineCount);
        Log.d("yScale", "yScale = " + yScale);
        if (xScale == 0) {
            maxX = 5;
            minX = -5;
        }
        // A collapsed range falls back to −5 to 5, and yScale is recomputed so the labels step by
        // 10/12.
        if (yScale == 0) {
            maxY = 5;
            minY = -5;
            yScale = (maxY - minY) / (hLineCount - 1);
        }
        float coordY;
        for (int i = 0; i < hLineCount; i++) {
            // Labels count up from minY. With the default range yScale is
            // 10, so rows read -10 at the top to 110 at the bottom.
            coordY = i * yScale + minY;
            String valueY = format2Bit(coordY);
            paint.getTextBounds(valueY, 0, valueY.length(), bounds);
            // Each label is right-aligned 40 px left of the grid and centered vertically on its
            // row line.
            canvas.drawText(valueY, tableX - bounds.width() - 40, tableY + bounds.height() / 2 + hMargin * i, paint);
        }
        // 画纵坐标名
        String name = "dBHL";
        paint.getTextBounds(name, 0, name.length(), bounds);
        canvas.drawText(name, tableX - bounds.width() / 2 - 50, tableY + bounds.height() / 2 - 50, paint);

        // x轴刻度
        for (int i = 0; i < vLineCount; i++) {
            String valueX = "6K";
            // Five columns read 1K, 2K, 3K, 4K, 6K, while seven columns read 500 up to 8K.
            if (vLineCount == 5) {
                if (i == 4) {
                    valueX = "6K";
                } else {
                    valueX = (i + 1) + "K";
                }
            } else {
                if (i == 0) {
                    valueX = "500";
                } else if (i == 1) {
                    valueX = "750";
                } else if (i == 2) {
                    valueX = "1K";
                } else if (i == 3) {
                    valueX = "2K";
                } else if (i == 4) {
                    valueX = "4K";
                } else if (i == 5) {
                    valueX = "6K";
                } else if (i == 6) {
                    valueX = "8K";
                } else {
                    valueX = "";
                }
            }
            paint.getTextBounds(valueX, 0, valueX.length(), bounds);
            // Each label is centered under its column line, 40 px below the bottom of the grid.
            canvas.drawText(valueX, tableX - bounds.width() / 2 + vMargin * i, tableY + vLength + bounds.height() + 40,
                    paint);
        }
        // 画横坐标名
        name = "Hz";
        paint.getTextBounds(name, 0, name.length(), bounds);
        canvas.drawText(name, tableX + hLength - bounds.width() / 2, tableY + vLength + bounds.height() + 90, paint);
    }

    private void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(data.get(i).getColor());
            ArrayList<SlideYChartPoint> points = data.get(i).getPoints();
            Path path = new Path();
            // A line with fewer than two points draws nothing.
            for (int j = 0; j < points.size() - 1; j++) {
                SlideYChartPoint point = coordinateConversion(points.get(j), j);
                SlideYChartPoint nextPoint = coordinateConversion(points.get(j + 1), j + 1);
                // Both control points sit at the horizontal midpoint, one at the start height and
                // one at the end height, giving an S-shaped step. For example, (85,200) to
                // (230,300) uses controls (157,200) and (157,300).
                float middleX = (point.getX() + nextPoint.getX()) / 2;
                Point p1 = new Point();
                Point p2 = new Point();
                p1.x = (int) middleX;
                p1.y = (int) point.getY();
                p2.x = (int) middleX;
                p2.y = (int) nextPoint.getY();
                if (j == 0) {
                    path.moveTo(point.getX(), point.getY());
                }
                path.cubicTo(p1.x, p1.y, p2.x, p2.y, nextPoint.getX(), nextPoint.getY());
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawPoint(Canvas canvas) {
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        Paint paint = new Paint();
        Paint grayPaint = new Paint();
        grayPaint.setColor(ContextCompat.getColor(mContext, R.color.c3d3d3d));
        grayPaint.setTextSize(coordTextSize);
        Rect bounds = new Rect();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<SlideYChartPoint> points = data.get(i).getPoints();
            for (int j = 0; j < points.size(); j++) {
                // The value text is centered above the point and raised by its own height.
                String valueY = format2Bit((points.get(j).getY()));
                Log.d("drawPoint", "drawPoint: y = " + valueY);
                grayPaint.getTextBounds(valueY, 0, valueY.length(), bounds);
                SlideYChartPoint convertPoint = coordinateConversion(points.get(j), j);
                canvas.drawText(valueY, convertPoint.getX() - bounds.width() / 2, convertPoint.getY() - bounds.height(), grayPaint);
                // The marker always comes from the first line's picture, decoded again for every
                // point, and its top-left corner sits 4 dp up and left of the point.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), data.get(0).getPicture());
                canvas.drawBitmap(bitmap, convertPoint.getX() - SizeUtils.dp2px(4f), convertPoint.getY() - SizeUtils.dp2px(4f), paint);

            }
        }
    }


    /**
     * Keeps a reference to the list and only widens the range; it does not redraw, so callers
     * redraw with fresh.
     */
    public void setData(ArrayList<SlideYLine> data) {
        this.data = data;
        searchMinAndMax();
    }

    private void showDetails() {
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
        TextView top = new TextView(getContext());
        top.setTextColor(Color.WHITE);
        top.setBackgroundResource(R.drawable.shape_pop_bg);
        // The cast requires shape_pop_bg to inflate as a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) top.getBackground();

        // The popup background takes the color of the line that contains the dragged point.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPoints().contains(movePoint)) {
                drawable.setColor(data.get(i).getColor());
                break;
            }
        }
        top.setPadding(20, 0, 20, 0);
        top.setGravity(Gravity.CENTER);
        top.setText(format2Bit(movePoint.getY()));
        mPopWin = new PopupWindow(top, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWin.setFocusable(false);

        // Maps the point's frequency to a column index. For type 0, 500 through 8000 map to 0
        // through 6; otherwise 2000 through 6000 map to 1 through 4, and any other value stays at
        // 0.
        int index = 0;
        int type = data.get(0).getType();
        if (type == 0) {
            switch ((int) movePoint.getX()) {
                case 500:
                    index = 0;
                    break;
                case 750:
                    index = 1;
                    break;
                case 1000:
                    index = 2;
                    break;
                case 2000:
                    index = 3;
                    break;
                case 4000:
                    index = 4;
                    break;
                case 6000:
                    index = 5;
                    break;
                case 8000:
                    index = 6;
                    break;
            }
        } else {
            switch ((int) movePoint.getX()) {
                case 2000:
                    index = 1;
                    break;
                case 3000:
                    index = 2;
                    break;
                case 4000:
                    index = 3;
                    break;
                case 6000:
                    index = 4;
                    break;
            }
        }
        if (onMoveListener != null) onMoveListener.moveView(data.get(0));
        SlideYChartPoint convertPoint = coordinateConversion(movePoint, index);
        final int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        float xUnit = w / 7.5f;
        float yUnit = h / 7.5f;
        // The popup starts half a column unit left of the point.
        int xoff = (int) (convertPoint.getX() - xUnit * 0.5);

        // showAsDropDown anchors at the view's bottom, so this negative offset lifts the popup to
        // 0.75 of a row unit above the point.
        int yoff = -((int) (getHeight() - convertPoint.getY() + yUnit * 0.75f));

        mPopWin.showAsDropDown(this, xoff, yoff);
        mPopWin.update();

    }

    /**
     * Only widens the range. The else-if is enough because a value above the current max cannot
     * also be below the current min.
     */
    private void searchMinAndMax() {
        for (int j = 0; j < data.size(); j++) {
            SlideYLine slideYLine = data.get(j);
            for (int i = 0; i < slideYLine.getPoints().size(); i++) {
                SlideYChartPoint point = slideYLine.getPoints().get(i);
                if (point.getX() > maxX) {
                    maxX = point.getX();
                } else if (point.getX() < minX) {
                    minX = point.getX();
                }

                if (point.getY() > maxY) {
                    maxY = point.getY();
                } else if (point.getY() < minY) {
                    minY = point.getY();
                    Log.d("searchMinAndMax", "searchMinAndMax: miny" + minY);
                }
            }
        }
    }

    public ArrayList<SlideYLine> getData() {
        return data;
    }

    private SlideYChartPoint coordinateConversion(SlideYChartPoint point, int index) {
        // x comes from the column index, not from the point's x value. For example, index 2 with
        // tableX 85 and vMargin 145 gives 375.
        float widthPer = (maxX - minX) == 0 ? 0.5f * hLength : tableX + vMargin * index;
        // Maps the value linearly from top (minY) to bottom (maxY). For example, y=50 in −10 to
        // 110 with vLength 600 and tableY 66.7 gives about 366.7.
        float heightPer = (maxY - minY) == 0 ? 0.5f * vLength : tableY + (float) ((point.getY() - minY) / (maxY - minY)) * vLength;
        return new SlideYChartPoint(widthPer, heightPer);
    }

    private float coordinateConversionY(float dy) {
        // Value units per pixel times the pixel delta; this is the inverse of the vertical scale
        // in coordinateConversion.
        float v = (maxY - minY) / vLength * dy;
        return v;
    }

    private String format2Bit(float y) {
        // DecimalFormat rounds half-even by default, so 12.5 shows as "12" and 13.5 as "14".
        DecimalFormat decimalFormat = new DecimalFormat("0");//取整显示
        String p = decimalFormat.format(y);//format 返回的是字符串
        return p;
    }

    public void fresh() {
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
        // postInvalidate schedules a redraw even when called off the UI thread.
        init();
        requestLayout();
        postInvalidate();
    }

}
