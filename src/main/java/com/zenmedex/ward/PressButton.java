/*
 * Draws a round button from stacked circles: a dark base, an outer ring, a glossy radial fill with
 * a top highlight, and a faint inner ring. The touch handler keeps a pressed flag. While it is
 * set, the whole drawing shrinks about its centre, the ring turns white and a tint is laid over
 * it.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** الزر البارز: دائرة لامعة تنكبس عند اللمس. */
public class PressButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default ring colour, replaced by setRingColor, which also redraws.
     */
    private int ring = Ui.GOLD;
    private boolean pressed;

    public PressButton(Context c) {
        super(c);
        setClickable(true);
    }

    public void setRingColor(int color) {
        ring = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius fits the smaller half-side minus a 3dp margin; a 120×120px view at density 1
        // gives r=57.
        float r = Math.min(cx, cy) - Ui.dp(getContext(), 3f);
        // save and restore confine the pressed scale to this draw, so it does not leak to later
        // drawing on the canvas.
        canvas.save();
        if (pressed) canvas.scale(0.945f, 0.945f, cx, cy);

        // The Paint is reused, so the shader from the last draw must be cleared before a solid
        // fill.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF0E1D2B); // خلفية خلف السند الزجاجي
        canvas.drawCircle(cx, cy, r, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Ui.dp(getContext(), 2.5f));
        paint.setColor(pressed ? Color.WHITE : ring); // أبيض عند الضغط
        canvas.drawCircle(cx, cy, r - Ui.dp(getContext(), 1.5f), paint);

        // سند زجاجي لامع مع انعكاس ضوئي علوي
        paint.setStyle(Paint.Style.FILL);
        // The gradient centre sits 0.35r above the middle, so the brightest part of the fill is
        // near the top.
        paint.setShader(new RadialGradient(cx, cy - r * 0.35f, r * 1.15f,
                new int[]{0xFF27455F, 0xFF1A3145, 0xFF122536, 0xFF0B1826},
                new float[]{0f, 0.45f, 0.78f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r * 0.88f, paint);
        paint.setShader(new LinearGradient(cx, cy - r * 0.85f, cx, cy + r * 0.1f,
                0x55FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r * 0.88f, paint); // بريق
        paint.setShader(null);

        // وهج حول الدائرة الداخلية
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Ui.dp(getContext(), 1f));
        paint.setColor(0x33D9B45B);
        canvas.drawCircle(cx, cy, r * 0.62f, paint);

        if (pressed) { // تأثير الانكباس
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x22D9B45B);
            canvas.drawCircle(cx, cy, r * 0.88f, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            // Returning true on ACTION_DOWN is what makes the view receive the later UP and CANCEL
            // events.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Any ACTION_UP fires a click; CANCEL only clears the pressed look.
                pressed = false;
                invalidate();
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
