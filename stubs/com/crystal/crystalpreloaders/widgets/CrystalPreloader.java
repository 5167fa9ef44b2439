// Stand-in for CrystalPreloader (com.crystal.crystalpreloaders), which no registry serves: a plain view drawing a still, spinner-like ring as a loading placeholder.
package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CrystalPreloader extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CrystalPreloader(Context context) {
        this(context, null);
    }

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = track.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight()) - 2 * half;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        bounds.set(left, top, left + side, top + side);
        canvas.drawOval(bounds, track);
        // One fixed quarter arc that nothing redraws, so it never turns, unlike the library's
        // preloaders, which animate.
        canvas.drawArc(bounds, -90, 90, false, arc);
    }
}
