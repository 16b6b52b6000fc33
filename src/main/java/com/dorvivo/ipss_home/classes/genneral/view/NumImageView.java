/*
 * An ImageView that draws a red badge circle holding a count near its top-right corner. Nothing is
 * drawn for counts of zero or less, and counts above 99 show as "99+". The badge radius is the
 * view width divided by radiu.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义圆点ImageView
 */
public class NumImageView extends ImageView {
    private float radius;
    private float textSize;
    private int paddingRight;
    private int paddingTop;
    private int num = 0;
    /**
     * Divisor of the view width that gives the badge radius; the default 4 makes it a quarter of
     * the width.
     */
    private float radiu=4;
    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置显示消息的数量
     *
     * @param num
     */
    public void setNum(int num,float radiu) {
        this.num = num;
        this.radiu=radiu;
        // invalidate makes onDraw run again with the new count and divisor.
        invalidate();
    }


    /**
     * 得到消息数量
     *
     * @return
     */
    public int getNum() {
        return num;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {//没消息则什么都不画
            return;
        }
        //计算半径及字体大小
        radius = getWidth()/radiu;
        // For example, width 80 with radiu 4 gives radius 20, and textSize becomes 25 for a single
        // digit.
        textSize = radius;
        if (num < 10) {
            textSize += 5;
        }

        //计算边距
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);//抗锯齿
        circlePaint.setColor(0xffff4444);
        circlePaint.setStyle(Paint.Style.FILL);
        // The centre sits one radius in from the right and top edges, shifted by half of each
        // padding (integer division).
        canvas.drawCircle(getWidth() - radius - paddingRight / 2, radius + paddingTop / 2, radius, circlePaint);

        // Reuses the circle's Paint, recoloured white, for the text.
        Paint textPaint = circlePaint;
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(textSize);
        String numStr = "" + (num <= 99 ? num : "99+");
        if (num < 10) {
            // One digit shifts left by textSize/4 and longer text by textSize/2; adding textSize/3
            // lowers the baseline. With width 80, radiu 4, num 5 and no padding, x = 80-20-6.25 =
            // 53.75 and y is about 28.3.
            canvas.drawText(numStr, getWidth() - radius - textSize / 4 - paddingRight / 2, radius + textSize / 3 + paddingTop / 2, textPaint);
        } else {
            canvas.drawText(numStr, getWidth() - radius - textSize / 2 - paddingRight / 2, radius + textSize / 3 + paddingTop / 2, textPaint);
        }
    }
}
