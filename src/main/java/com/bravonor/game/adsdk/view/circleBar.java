/*
 * A TextView drawn as a round skip button: a filled inner circle, an outline, centered text and a
 * progress arc whose sweep is progress percent of 360 degrees. tickRunnable moves progress one
 * step per tick, waiting timeMillis/100 ms between ticks, so a full sweep takes about timeMillis.
 * Each tick notifies the listener and redraws, and ticking stops once progress leaves 0..100, with
 * the value then clamped. Ticking starts only when tickRunnable is posted; inside this class it is
 * posted only from its own run. onMeasure forces a square size larger than the measured text.
 */
package com.bravonor.game.adsdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class circleBar extends TextView {
    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    public int outLineColor = 0xff000000; // color
    public int outLineWidth = 1;
    /**
     * A ColorStateList, so the fill color can depend on the drawable state. The default is fully
     * transparent.
     */
    public ColorStateList inCircleColor = ColorStateList.valueOf(0x00000000);
    public int progressColor = 0xff0000ff; // color
    public int progressLineWidth = 3;
    public Paint paint = new Paint();
    public RectF arcRect = new RectF(); // (3)圆的外接矩形区域

    /**
     * A percentage from 0 to 100, where 100 draws a full ring.
     */
    public int progress = 100; // (2)进度，当前动画时间/总时间
    public ProgressType progressType = ProgressType.COUNT_BACK;// (2)进度的类型，正计时，倒计时
    /**
     * Total run time in ms. With the default 5000, each tick waits 50 ms.
     */
    public long timeMillis = 5000;// 运行总时间 (1)

    public ProgressListener listener;
    /**
     * Caches the last resolved fill color, so a state change only invalidates when the color
     * actually differs.
     */
    public int drawnColor;

    public interface ProgressListener {
        void onProgress(int process, int total);
    }

    // ------------------------------------------------------------------
    public int getProgress() {
        return progress;
    }

    // 设置动画当前时间
    public void setProgress(int progress) {
        // Out-of-range values are clamped, for example 150 becomes 100 and -5 becomes 0.
        this.progress = clampProgress(progress);
        invalidate();
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;

        // Changing the type resets progress to its starting point, 0 for COUNT and 100 for
        // COUNT_BACK, which discards any earlier setProgress.
        initProgressForType();
        invalidate();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    // 设置动画运行总时间
    public void setTimeMillis(long timeMillis) {
        // Only the delay of later ticks changes; a tick that is already scheduled keeps its old
        // delay.
        this.timeMillis = timeMillis;
        invalidate();
    }
    // ------------------------------------------------------------------

    private void initProgressForType() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    /**
     * Passed to the listener as its first argument, with the current progress as the second.
     */
    public int step = 0;
    public Runnable tickRunnable = new Runnable() {
        public void run() {
            // Removing pending copies first keeps a single tick chain alive even if the runnable
            // was posted more than once.
            circleBar.this.removeCallbacks(this);
            switch (progressType) {
                case COUNT:
                    progress++;
                    break;
                case COUNT_BACK:
                    progress--;
                    break;
            }

            // This is the stop condition. COUNT_BACK from 100 reports 99 down to 0; the next tick
            // gives -1, which is clamped back to 0 with no listener call, redraw or reschedule.
            if (progress < 0 || progress > 100) {
                progress = clampProgress(progress);
            } else {
                if (listener != null) {
                    listener.onProgress(step, progress);
                }
                invalidate();
                // Integer division: a timeMillis below 100 gives a zero delay.
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    public final Rect drawRect = new Rect();

    private void updateColorState() {
        int color = inCircleColor.getColorForState(getDrawableState(), 0);
        if (drawnColor != color) {
            drawnColor = color;
            invalidate();
        }
    }

    public circleBar(Context context) {
        this(context, null);
        // Color 0 makes the outline fully transparent.
        setOutLineColor(0);
        setInCircleColor(Color.parseColor("#AAC6C6C6"));
        setProgressColor(Color.BLUE);
        setText("跳过");
        setTextSize(11f);
        setTimeMillis(5000);

        // Raw pixels, not dp. With the default widths, onMeasure turns this 70 px into
        // 70+40+(1+3)*4 = 126.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(70,70);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0,15,45,0);
        this.setLayoutParams(layoutParams);
    }

    public circleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public circleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        updateColorState();
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true); // (3)定义画笔的抗锯齿
        // Forces anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 获取绘制区域
        getDrawingRect(drawRect);
        // (1)绘制内圆，半径为控件宽高较小值的一半减去轮廓线宽度
        int w = drawRect.height() > drawRect.width() ? drawRect.width() : drawRect.height();
        // w/2 is integer division before the float conversion, so an odd side of 71 gives a radius
        // of 35.
        float radius = w / 2;

        int color = inCircleColor.getColorForState(getDrawableState(), 0);

        paint.setStyle(Paint.Style.FILL);// (2)定义画笔实心矩形风格
        paint.setColor(color);
        // Shrinking by the outline width keeps the fill inside the outline stroke.
        canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius - outLineWidth, paint);// (3)绘制实心圆

        // (2)绘制外轮廓线，半径为控件宽高较小值的一半减去轮廓线宽度的一半
        paint.setStyle(Paint.Style.STROKE); // (4)定义画笔空心矩形风格
        paint.setStrokeWidth(outLineWidth); // (5)定义画笔的宽度
        paint.setColor(outLineColor); // (6)定义画笔的颜色
        // A stroke is centered on its path, so pulling it in by half its width keeps it inside the
        // view. With width 1, integer division gives 0.
        canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius - outLineWidth / 2, paint);// (7)绘制空心圆

        // (3)绘制文字
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 文字垂直居中的baseLine值
        float baseline = drawRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getText().toString(), drawRect.centerX(), baseline, textPaint);


        // (4)绘制进度条外圈颜色
        paint.setColor(progressColor); // (2)定义画笔的颜色
        paint.setStyle(Paint.Style.STROKE); // (3)定义画笔空心矩形风格
        paint.setStrokeWidth(progressLineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Insets the arc by half of the combined line widths; the defaults give m = 4 and n = 2.
        int m = outLineWidth + progressLineWidth;
        int n = m / 2;
        arcRect.set(drawRect.centerX() - radius + n, drawRect.centerY() - radius + n,
                drawRect.centerX() + radius - n, drawRect.centerY() + radius - n);
        // The arc starts at 3 o'clock and sweeps clockwise. Multiplying before dividing keeps
        // precision: 50 gives 180 degrees and 1 gives 3.
        canvas.drawArc(arcRect, 0, progress * 360 / 100,
                false, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 边长：测量宽度+40+(轮廓线宽+进度线宽)*4
        int offset = (outLineWidth + progressLineWidth) * 4;
        int m1 = getMeasuredWidth() + 40;
        int m2 = getMeasuredHeight() + 40;
        int max = m1 > m2 ? m1 : m2;
        int size = max + offset;
        this.setMeasuredDimension(size, size); // 确定宽度和高度
    }

    /**
     * 设置内截圆颜色值
     */
    public void setInCircleColor(@ColorInt int color) {
        inCircleColor = ColorStateList.valueOf(color);

        invalidate();
    }

    /**
     * 设置轮廓线颜色
     */
    public void setOutLineColor(@ColorInt int color) {
        outLineColor = color;
        invalidate();
    }

    /**
     * 设置轮廓线宽度
     */
    public void setOutLineWidth(@ColorInt int width) {
        outLineWidth = width;
        invalidate();
    }

    /**
     * 设置进度颜色
     */
    public void setProgressColor(@ColorInt int color) {
        progressColor = color;
        invalidate();
    }

    /**
     * 设置进度线宽度
     */
    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public static ProgressType getProgressType2(circleBar circleBar) {
        return circleBar.progressType;
    }

    /**
     * Unlike setProgress, this writes the value without clamping or invalidating.
     */
    public static int setProgressValue(circleBar circleBar, int progress) {
        return circleBar.progress = progress;
    }

    public static int progressOf(circleBar circleBar) {
        return circleBar.progress;
    }

    public static ProgressListener getListener(circleBar circleBar) {
        return circleBar.listener;
    }

    public static int getStep(circleBar circleBar) {
        return circleBar.step;
    }

    public static Runnable getTickRunnable(circleBar circleBar) {
        return circleBar.tickRunnable;
    }

    public static long getDuration(circleBar circleBar) {
        return circleBar.timeMillis;
    }

    /**
     * Exposes the private clamp to static callers.
     */
    public static int applyClamp(circleBar circleBar, int i) {
        return circleBar.clampProgress(i);
    }

    /**
     * Keeps a value within 0..100 inclusive.
     */
    private int clampProgress(int progressGet) {
        if (progressGet > 100) {
            progressGet = 100;
        }else if(progressGet < 0){
            progressGet = 0;
        }
        return progressGet;
    }
}
