/*
 * Keeps its state in mChecked and redraws it from scratch in onDraw. setChecked is the only place
 * the state changes, so taps through toggle and direct calls all invalidate and notify the same
 * way. onMeasure asks for a 25 dp square unless the parent dictates a size, and drawing scales to
 * the smaller side.
 */
package com.dorsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box. Unchecked it is a grey ring; checked it is a filled circle with a white tick.
 * A tap toggles it, and every change of state, from a tap or from setChecked, is reported to the
 * OnCheckedChangeListener.
 */
public class SmoothCheckBox extends View implements Checkable {

    /**
     * Preferred side length in dp, converted to pixels with the screen density in onMeasure.
     */
    private static final int DEFAULT_SIZE_DP = 25;
    private static final int COLOR_CHECKED = Color.parseColor("#FB4846");
    private static final int COLOR_UNCHECKED_STROKE = Color.parseColor("#9E9E9E");
    private static final int COLOR_TICK = Color.WHITE;

    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    /**
     * One Paint and one Path are reused across draws instead of being allocated in onDraw. Each
     * branch sets the style, width and colour it needs before drawing.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mTickPath = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the view take touch events and run its click listener, which is
        // how a tap reaches toggle.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged value keeps the listener from hearing about a
        // non-change, for example setChecked(true) on a box already checked.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default under an UNSPECIFIED spec, takes the smaller of the
        // default and the limit under AT_MOST, and takes the parent's size under EXACTLY. For
        // example, at a density of 2 the default is 50 pixels.
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 48-pixel box gets a 4-pixel stroke and a ring radius of 22, so the
        // stroke's outer edge touches the view's bounds.
        float stroke = size / 12f;
        float radius = size / 2f - stroke / 2f;

        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_CHECKED);
            // The filled circle uses the full half-size radius, since a fill has no stroke to
            // inset.
            canvas.drawCircle(cx, cy, size / 2f, mPaint);

            // The tick runs from the left, down to the bottom middle, then up to the right.
            mTickPath.reset();
            // The tick points are fractions of size around the centre, so the tick scales with the
            // box.
            mTickPath.moveTo(cx - size * 0.25f, cy);
            mTickPath.lineTo(cx - size * 0.06f, cy + size * 0.19f);
            mTickPath.lineTo(cx + size * 0.26f, cy - size * 0.16f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(COLOR_TICK);
            canvas.drawPath(mTickPath, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(COLOR_UNCHECKED_STROKE);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
