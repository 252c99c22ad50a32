/*
 * ImageButton that paints a red circular badge with a count near the top-right of its drawable.
 * The setters store a value and request a redraw, and onDraw does all the geometry: the badge
 * radius follows the drawable's intrinsic height, the badge sits at the drawable's top or the
 * view's top edge, and counts over 99 show as 99+.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

import util.Validator;

/**
 * 带消息数角标的图片按钮
 */
public class IndexImageButton extends ImageButton {

    /**
     * The badge is drawn whenever this is non-zero, negative values included.
     */
    int num = 0;
    Paint paint;
    /**
     * Recomputed on every draw from circleScale and maxRadius.
     */
    float radius = 20.0f;
    /**
     * Cached from getWidth and getHeight on the first draw where they are zero, and not refreshed
     * afterwards.
     */
    int viewWidth;
    int viewHeight;
    static final float SCALE_FACTOR = 0.9f;
    float scale = 0.6f;
    float circleScale = 0.15f;
    float offsetX = 0;//角标x偏移
    float offsetY = 5.0f;//角标y偏移
    float maxRadius = 23.0f;//角标最大半径

    public IndexImageButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        // onDraw resets the colour and style each time, since drawing the text switches the paint
        // to white.
        paint.setColor(Color.parseColor("#ff652b"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置按钮消息数值
     * @param num 数值
     */
    public void setNum(int num){
        this.num = num;
        postInvalidate();
    }

    /**
     * 设置按钮消息数值
     * @param num 数值
     */
    public void setNum(String num){
        // Text that Validator.isNumber rejects leaves the current count unchanged.
        if(Validator.isNumber(num)){
            this.num = Integer.parseInt(num);
            postInvalidate();
        }

    }

    /**
     * 设置圆圈缩放系数
     * @param scale 缩放系数
     */
    public void setCircleScale(float scale){
        this.circleScale = scale;
        postInvalidate();
    }

    /**
     * 设置字符缩放系数
     * @param scale 缩放系数
     */
    public void setScale(float scale){
        this.scale = scale;
        postInvalidate();
    }

    /**
     * 设置消息按钮偏移
     * @param offsetX  X偏移
     */
    public void setOffsetX(float offsetX){
        this.offsetX = offsetX;
        postInvalidate();
    }

    /**
     * 设置消息按钮偏移
     * @param offsetY  Y偏移
     */
    public void setOffsetY(float offsetY){
        this.offsetY = offsetY;
        postInvalidate();
    }


    /**
     * 设置消息按钮最大半径
     * @param maxRadius  最大半径
     */
    public void setMaxRadius(float maxRadius){
        // Unlike the other setters this requests no redraw, so the change appears on the next
        // draw.
        this.maxRadius = maxRadius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

            if(num != 0){
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        if(viewHeight ==0) viewHeight =  getHeight();
        if(viewWidth ==0) viewWidth =  getWidth();
        if(getDrawable() != null){
           int h = getDrawable().getIntrinsicHeight();
            int w = getDrawable().getIntrinsicWidth();
            // Example: intrinsic height 48 and circleScale 0.15 give radius 7.2, which is kept
            // because it is under the 23 cap.
            radius = circleScale*h;
            if(radius>maxRadius)radius = maxRadius;
            float cy;
            // Integer division: with view height 100, (100 - 48) / 2 = 26 is more than 7.2, so cy
            // = 26 + 5 = 31, the drawable's top plus offsetY; when the gap is too small, the
            // circle is placed to touch the view's top instead.
            if((viewHeight - h)/2<=radius){
                cy =radius+offsetY;
            }else{
                cy =(viewHeight - h)/2+offsetY;
            }
            // Puts the centre half a radius inside the drawable's right edge; with view width 100
            // and drawable width 48, cx = 50 + 24 - 3.6 = 70.4.
            float cx = viewWidth /2+w/2-radius/2+offsetX;
            // If the circle would cross the right edge, cx becomes viewWidth minus radius so the
            // circle just fits.
            if((viewWidth-cx)<radius)cx-=radius+cx-viewWidth;
            canvas.drawCircle(cx, cy, radius, paint);
            String numText =num>99?"99+":String.valueOf(num);
            // Text size is scale times the diameter, 2 * 7.2 * 0.6 = 8.64, shrunk by 0.9 for 99+.
            float textSize = 2*radius*scale;
            paint.setColor(Color.WHITE);
            paint.setTextSize(num>99?SCALE_FACTOR*textSize:textSize);
            int len = (int) paint.measureText(numText, 0,  numText.length());
            paint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect();
            paint.getTextBounds(numText, 0, numText.length(), rect);
            // Centres the font's top-to-bottom box within the circle's diameter and converts that
            // into a baseline; dy then adds the circle's top.
            float baseline = ((radius*2)-paint.getFontMetricsInt().bottom + paint.getFontMetricsInt().top)/2 -  paint.getFontMetricsInt().top;
            float dy = (cy-radius) + baseline;
            // Text starts half its measured width left of cx, so it is centred horizontally.
            canvas.drawText(numText,  cx+(-len/2), dy, paint);

        }
            }
    }
}
