package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CircleProgressView library, which no registry serves: a small view that
 * draws a grey rim, over it the bar for value / max in the bar colours, and the text in the
 * middle, and tells its listener when the value changes.
 */
public class CircleProgressView extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    private float maxValue = 100;
    private float value;
    private String text = "";
    private TextMode textMode = TextMode.TEXT;
    private int[] barColors = {Color.BLUE};
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** No unit is drawn beside the text here. */
    public void setUnitVisible(boolean unitVisible) {
    }

    public void setBarColor(int... colors) {
        barColors = colors;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(value, maxValue));
        if (listener != null) {
            listener.onProgressChanged(this.value);
        }
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(null);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        if (barColors.length > 1) {
            paint.setShader(new SweepGradient(bounds.centerX(), bounds.centerY(), barColors, null));
        } else {
            paint.setColor(barColors[0]);
        }
        canvas.drawArc(bounds, -90, maxValue > 0 ? 360 * value / maxValue : 0, false, paint);
        if (textMode == TextMode.TEXT) {
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(bounds.height() / 3);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
