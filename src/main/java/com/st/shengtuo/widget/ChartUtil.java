/*
 * Finds the point on a circle of the given radius around (cx, cy) at an angle in degrees. Angles
 * run clockwise from the positive x axis, as on screen where y grows downward. The second overload
 * reduces the sum of two angles modulo 360 and passes the result to the first.
 */
package com.st.shengtuo.widget;

import android.graphics.PointF;

public class ChartUtil {

    /**
     * Each branch folds the angle to an acute reference angle and sets the signs by quadrant,
     * which gives the same result as cx + cos·r, cy + sin·r. For example, 135° uses 45°, so x = cx
     * − 0.707r and y = cy + 0.707r. The exact axis angles skip the trigonometry.
     */
    public static PointF calcArcEndPointXY(float cx, float cy, float radius, float angle) {
        float posX = 0;
        float posY = 0;
        float hARad = (float) (angle * Math.PI / 180.0);

        if (angle < 90)//[0°,90°)
        {
            posX = cx + (float) Math.cos(hARad) * radius;
            posY = cy + (float) Math.sin(hARad) * radius;
        } else if (angle == 90)//90°
        {
            posX = cx;
            posY = cy + radius;
        } else if (angle > 90 && angle < 180)//(90°,180°)
        {
            hARad = (float) ((180 - angle) * Math.PI / 180.0);
            posX = cx - (float) Math.cos(hARad) * radius;
            posY = cy + (float) Math.sin(hARad) * radius;
        } else if (angle == 180)//180°
        {
            posX = cx - radius;
            posY = cy;
        } else if (angle > 180 && angle < 270)//(180°,270°)
        {
            hARad = (float) ((angle - 180) * Math.PI / 180.0);
            posX = cx - (float) Math.cos(hARad) * radius;
            posY = cy - (float) Math.sin(hARad) * radius;
        } else if (angle == 270)//270°
        {
            posX = cx;
            posY = cy - radius;
        } else//(270°,360°)
        {
            hARad = (float) ((360 - angle) * Math.PI / 180.0);
            posX = cx + (float) Math.cos(hARad) * radius;
            posY = cy - (float) Math.sin(hARad) * radius;
        }

        return new PointF(posX, posY);

    }

    public static PointF calcArcEndPointXY(float cx, float cy, float radius, float startAngle, float endAngle) {
        // Java % keeps the sign, so 300 + 90 gives 30 while −30 + 0 stays −30. A negative angle
        // lands in the first branch, where cos and sin still handle it correctly.
        float angle = (startAngle + endAngle) % 360;
        return calcArcEndPointXY(cx, cy, radius, angle);
    }


}
