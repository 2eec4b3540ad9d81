/*
 * Draws a temperature slider as two dashed arcs from a background render thread and converts the
 * slider's vertical position back into a temperature. onResumeMySurfaceView starts the thread and
 * onPauseMySurfaceView stops and joins it, so they must be called in pairs. Each drawn frame
 * paints a white background, a gradient arc whose length follows angle, and a faint arc for the
 * rest of the range. It then recomputes temp and xHover from angle. The static init flag, set by
 * UpdateSurfaceView, makes the next frame reload the temperature and its limits and place angle to
 * match.
 */
package com.jaldatix.pebble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * Temperature dial view
 */
public class TemperatureDialView extends SurfaceView
        implements Runnable {
    Thread thread = null;
    SurfaceHolder surfaceHolder;

    /**
     * Written by the UI thread and read by the render thread on every pass; volatile makes the
     * stop request visible there.
     */
    volatile boolean running = false;
    private Paint paint;

    /**
     * Defaults that last only until an init frame loads the remote's configured range.
     */
    int maxTemp = 31;
    int minTemp = 16;
    float SCALE;
    Random random;
    double xHover = 0;

    int temp = Application.getTemp(Application.getActiveHeatpump());

    /**
     * Vertical pixel position of the slider on the canvas, clamped on every frame to the margins.
     */
    float angle = Application.getSliderPosition(Application.getActiveHeatpump());
    float height = ((float) (Resources.getSystem().getDisplayMetrics().heightPixels));
    float width = ((float) (Resources.getSystem().getDisplayMetrics().widthPixels));

    /**
     * Static, so it is shared by every instance. The first dial to draw after it is set does the
     * reload and clears it.
     */
    static boolean init = true;

    public TemperatureDialView(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public TemperatureDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public TemperatureDialView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public void UpdateSurfaceView() {
        this.init = true;
    }

    /**
     * In the layout editor there is no real surface, so the holder is fetched only at run time.
     */
    private void init() {
        if (!isInEditMode()) {
            surfaceHolder = getHolder();
            random = new Random();
        }
    }

    /**
     * Each call creates another thread drawing to the same surface, so call it once per
     * onPauseMySurfaceView.
     */
    public void onResumeMySurfaceView() {
        Log.v("IMP","resume surfaceview");
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Needs a prior onResumeMySurfaceView, which creates the thread joined here. The join is
     * retried after an interrupt until the loop has returned.
     */
    public void onPauseMySurfaceView() {
        Log.v("IMP","pause surfaceview");
        boolean retry = true;
        running = false;
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            // Gives the surface time to appear before the first frame; an interrupted sleep still
            // goes on to draw.
            Thread.sleep(500);
        } catch (Exception e) {
            // start drawing anyway
        }
        while (true) {
            if (!running) {
                return;
            }

            // Until the surface exists the loop spins without drawing, checking running on each
            // pass.
            if (!surfaceHolder.getSurface().isValid()) {
                continue;
            }

            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                float strokeWidth = 3;
                paint.setStrokeWidth(strokeWidth);
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                try {
                    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                }catch (Exception e){
                    continue;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);

                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();

                // This also replaces any slider position with the position of the stored
                // temperature.
                if (init) {
                    String heatpump = Application.getActiveHeatpump();
                    temp = Application.getTemp(heatpump);
                    Application.getRemote(heatpump);
                    maxTemp = SettingsManager.getRemoteMaxTemp(heatpump);
                    minTemp = SettingsManager.getRemoteMinTemp(heatpump);
                    // The slider runs between the margins: maxTemp at the top one, minTemp at the
                    // bottom one. A 656 x 1000 canvas (margin 180) with range 16..31 puts 20 at 649.
                    int margin = (int) (90 * ((float) canvasWidth / 328));
                    angle = canvasHeight - margin - (float) (canvasHeight - 2 * margin) * (temp - minTemp) / (maxTemp - minTemp);
                    init = false;
                }

                // Sizes are laid out for a 328-unit-wide canvas. On a 656 px canvas SCALE is 2,
                // giving a 90 px thick arc, 30 px dashes and 180 px margins.
                SCALE = ((float) canvasWidth) / 328;
                int offsetY = (canvasHeight / 1010);
                int gapBetweenArcs = (int) (10 * SCALE);
                int strokeWidth1 = (int) (45 * SCALE);
                int strokeWidth2 = (int) (15 * SCALE);
                int bottomMargin = (int) (90 * SCALE);
                int offsetX = (int) ((50 * SCALE + strokeWidth1 / 2));
                double arcSize = canvasHeight - gapBetweenArcs;
                RectF rectF = new RectF();
                rectF.set(offsetX, gapBetweenArcs, offsetX + canvasHeight - gapBetweenArcs, canvasHeight - gapBetweenArcs);
                Path candyStripPath = new Path();
                // On a 1000 px high, 656 px wide canvas this keeps angle within 180..820, so the
                // sweep and temp stay in range.
                if (angle > canvasHeight - bottomMargin)
                    angle = canvasHeight - bottomMargin;
                if (angle < bottomMargin)
                    angle = bottomMargin;
                // The first factor uses integer division. For a 1000 px canvas the sweep is 900 *
                // (1000 - angle) / 10000, so angle 649 gives 31.59 degrees, and the clamp limits
                // it to 16.2..73.8.
                float sweepAngle1 = (900000 / canvasHeight) * (canvasHeight - angle) / 10000;
                // Android measures angles clockwise from 3 o'clock. This arc runs backwards from
                // 135 + sweep to 135 degrees, so it grows up the left side as angle shrinks.
                candyStripPath.arcTo(rectF, (sweepAngle1 + 90 + 45), -1 * sweepAngle1, false);
                Paint candyStripePaint = new Paint();
                candyStripePaint.setColor(Application.getColor());
                candyStripePaint.setStyle(Paint.Style.STROKE);
                // Fades from the app colour at the slider height to white at the bottom, mirrored
                // beyond that.
                Shader shader = new LinearGradient(gapBetweenArcs, angle, 0, canvasHeight, Application.getColor(), Color.WHITE, Shader.TileMode.MIRROR);
                candyStripePaint.setShader(shader);
                candyStripePaint.setStrokeWidth(strokeWidth1);
                PathEffect effect = new DashPathEffect(new float[]{strokeWidth2, strokeWidth2, strokeWidth2, strokeWidth2}, 0);
                candyStripePaint.setPathEffect(effect);
                candyStripePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                canvas.drawPath(candyStripPath, candyStripePaint);
                Path mPath1 = new Path();
                double circumference = arcSize * 3.14;
                // Converts one dash length from pixels to degrees. For example, 15 px on a 990 px
                // arc is about 1.74 degrees, so the grey arc starts one dash after the coloured
                // one.
                circumference = 360.0 / circumference * strokeWidth2;
                // Continues past the coloured arc with sweep 90 - sweepAngle1, so together the two
                // arcs cover about 90 degrees.
                mPath1.arcTo(rectF, (float) (sweepAngle1 + 90 + 45 + circumference), 90 - sweepAngle1, false);
                Paint stripePaint = new Paint();
                stripePaint.setARGB(30, 203, 203, 203);
                stripePaint.setStyle(Paint.Style.STROKE);
                stripePaint.setStrokeWidth(strokeWidth1);
                PathEffect effect1 = new DashPathEffect(new float[]{strokeWidth2, strokeWidth2, strokeWidth2, strokeWidth2}, 0);
                stripePaint.setPathEffect(effect1);
                stripePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                stripePaint.setFilterBitmap(true);
                canvas.drawPath(mPath1, stripePaint);
                surfaceHolder.unlockCanvasAndPost(canvas);
                // map the slider position back to a temperature
                int tempScale =((maxTemp-minTemp));
                int heightMinusMargin = canvasHeight-(bottomMargin*2);
                // With range 16..31 on the 1000 px canvas, angle 649 gives 171 * 15 / 640 = 4.0,
                // so temp is 20, matching the init placement.
                temp = minTemp + Math.round((canvasHeight - bottomMargin - angle) * tempScale / heightMinusMargin);
                if (temp >=maxTemp)
                    temp = maxTemp;
                if (temp <=minTemp)
                    temp = minTemp;

                double degree = Math.toRadians(sweepAngle1 - 45);
                // Half the dash length, computed in integer arithmetic before widening.
                double v = (double) (strokeWidth2 / 2);
                // For a sweep of 31.59 the direction is about -13.4 degrees. On a 980 px arc with
                // v 15 this gives 980 - 995 * 0.973, roughly 12.
                xHover = arcSize - (v + arcSize) * Math.cos(degree);
            }
        }
    }

    /**
     * Claims every touch event; nothing in this method changes angle or temp.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
