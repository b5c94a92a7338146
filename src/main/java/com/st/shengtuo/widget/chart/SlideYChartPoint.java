package com.st.shengtuo.widget.chart;

/**
 * One point of an audiogram line: x is the frequency, y the level in dB.
 */
public class SlideYChartPoint {
    private float x;
    private float y;

    public SlideYChartPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
