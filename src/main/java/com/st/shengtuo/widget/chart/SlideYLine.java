package com.st.shengtuo.widget.chart;

import java.util.ArrayList;

/**
 * One line of SlideYChartView: its points, colour and point marker, whether its points can be
 * dragged, and its type (0 = ear, 1 = dental bone), which picks the chart's labels.
 */
public class SlideYLine {
    public int color;
    public int type;
    public boolean canTouch;
    /** Drawable resource drawn at each point. */
    public int picture;
    public ArrayList<SlideYChartPoint> points = new ArrayList<>();

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public ArrayList<SlideYChartPoint> getPoints() {
        return points;
    }

    public void addPoint(SlideYChartPoint point) {
        points.add(point);
    }
}
