/*
 * A LinearLayout that scales its canvas about its centre at the end of onDraw, by 0.7 unless
 * changed. Each constructor calls setWillNotDraw(false), because a ViewGroup otherwise skips
 * onDraw.
 */
package com.miretor.wings.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PromotionPageView extends LinearLayout {
    private float scaleFactor = 0.7f;

    public PromotionPageView(Context context) {
        super(context);
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200 by 100 view with factor 0.7 is scaled about the point (100, 50).
        canvas.scale(scaleFactor, scaleFactor, getWidth() / 2f, getHeight() / 2f);
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        // Invalidates so that the new factor is used on the next draw.
        invalidate();
    }

    public PromotionPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
    }

    public PromotionPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PromotionPageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        setWillNotDraw(false);
    }

}
