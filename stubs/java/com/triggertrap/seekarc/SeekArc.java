// Stand-in for the SeekArc circular seek bar library (com.triggertrap.seekarc): a dial with progress 0..100.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A round seek bar. The arc starts at the lower left, runs clockwise over the top and ends at the
 * lower right, leaving a gap at the bottom. Progress runs from 0 to 100 (SeekArcUtility's range).
 * setProgress does not call the listener; dragging calls onStartTrackingTouch,
 * onProgressChanged(fromUser true) and onStopTrackingTouch.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final int MAX = 100;
    /** Start angle in canvas degrees (0 = 3 o'clock, clockwise). */
    private static final float START_ANGLE = 120f;
    private static final float SWEEP_ANGLE = 300f;

    private int progress = 0;
    private OnSeekArcChangeListener listener;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float density;

    public SeekArc(Context context) {
        super(context);
        init(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setColor(Color.parseColor("#FF0FC66B"));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(progressPaint.getColor());
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (200 * density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private void updateArcRect() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float inset = 12 * density;
        float radius = Math.max(0f, Math.min(w, h) / 2f - inset);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateArcRect();
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float sweep = SWEEP_ANGLE * progress / MAX;
        if (sweep > 0) {
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        }
        double end = Math.toRadians(START_ANGLE + sweep);
        float radius = arcRect.width() / 2f;
        float tx = arcRect.centerX() + (float) (radius * Math.cos(end));
        float ty = arcRect.centerY() + (float) (radius * Math.sin(end));
        canvas.drawCircle(tx, ty, 8 * density, thumbPaint);
    }

    /** Maps a touch point to progress; points in the bottom gap go to the nearer end. */
    private int progressForTouch(float x, float y) {
        updateArcRect();
        double angle = Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        double fromStart = angle - START_ANGLE;
        while (fromStart < 0) {
            fromStart += 360;
        }
        while (fromStart >= 360) {
            fromStart -= 360;
        }
        if (fromStart > SWEEP_ANGLE) {
            // in the gap: snap to whichever end is closer
            fromStart = (fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2) ? SWEEP_ANGLE : 0;
        }
        return (int) Math.round(fromStart / SWEEP_ANGLE * MAX);
    }

    private boolean isNearCenter(float x, float y) {
        float dx = x - arcRect.centerX();
        float dy = y - arcRect.centerY();
        float minRadius = arcRect.width() / 8f;
        return dx * dx + dy * dy < minRadius * minRadius;
    }

    private void updateFromTouch(MotionEvent event) {
        updateArcRect();
        if (isNearCenter(event.getX(), event.getY())) {
            return;
        }
        int newProgress = progressForTouch(event.getX(), event.getY());
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                updateFromTouch(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }
}
