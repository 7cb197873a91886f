/*
 * Custom view that draws a circular progress ring with a centred value and caption. The set and
 * setText methods update the state and call invalidate, and onDraw computes everything from the
 * current view size. That makes the ring and text scale with whatever square the layout provides.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Ring showing a numeric count progress toward a target, with the big number inside the ring and
 *  a smaller caption below. */
public class CountRing extends View {
    private final Paint track, glow, arc, num, sub;
    private final RectF rect = new RectF();
    private int count = 0, target = 100;
    private String caption = "";
    private String valueText = null;   // overrides the numeric display when set

    public CountRing(Context c){ super(c);
        // The stroke width is shared by the track and the arc, and the glow uses 2.1 times that
        // width.
        float sw = Ui.dp(c, 14);
        track = new Paint(Paint.ANTI_ALIAS_FLAG); track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(sw); track.setColor(0xFF163049);
        glow  = new Paint(Paint.ANTI_ALIAS_FLAG); glow.setStyle(Paint.Style.STROKE);
        glow.setStrokeWidth(sw * 2.1f); glow.setColor(0x33D9B45B); glow.setStrokeCap(Paint.Cap.ROUND);
        arc   = new Paint(Paint.ANTI_ALIAS_FLAG); arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(sw); arc.setColor(Ui.GOLD); arc.setStrokeCap(Paint.Cap.ROUND);   // warm gold ring
        num   = new Paint(Paint.ANTI_ALIAS_FLAG); num.setColor(Ui.WHITE);
        num.setTextAlign(Paint.Align.CENTER); num.setTypeface(Ui.tfBold(c));
        sub   = new Paint(Paint.ANTI_ALIAS_FLAG); sub.setColor(Ui.GREY);
        sub.setTextAlign(Paint.Align.CENTER); sub.setTypeface(Ui.tf(c));
    }
    /**
     * Clears valueText so the formatted count is shown again.
     */
    public void set(int count, int target, String caption){ this.count = count; this.target = target; this.caption = caption == null ? "" : caption; this.valueText = null; invalidate(); }
    /**
     * Keeps the RGB and forces the glow's alpha to 0x33. For example, 0xFFE0BE6E gives 0x33E0BE6E.
     */
    public void setColor(int argb){ arc.setColor(argb); glow.setColor((argb & 0x00FFFFFF) | 0x33000000); invalidate(); }
    /**
     * Changes only the displayed text. The arc still follows count and target.
     */
    public void setValue(String text){ this.valueText = text; invalidate(); }
    public void setText(String value, String caption){ this.valueText = value; this.caption = caption == null ? "" : caption; invalidate(); }

    @Override protected void onDraw(Canvas cv){ super.onDraw(cv);
        // The inset is 1.15 stroke widths. The glow extends 1.05 stroke widths from the ring's
        // centre line, so it stays inside the view bounds.
        float inset = Ui.dp(getContext(), 14) * 1.15f;
        float size  = Math.min(getWidth(), getHeight()) - 2 * inset;
        rect.set(inset, inset, inset + size, inset + size);
        cv.drawArc(rect, 0, 360, false, track);
        // Progress is clamped to 1, and a target of zero or less draws no arc. Example: count 30
        // with target 100 gives a 108° sweep.
        float p = (target <= 0) ? 0f : Math.min(1f, count / (float) target);
        // Starting at -90° puts the arc's origin at the top, sweeping clockwise.
        if (p > 0) { cv.drawArc(rect, -90, 360f * p, false, glow); cv.drawArc(rect, -90, 360f * p, false, arc); }

        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float H = Math.min(getWidth(), getHeight());
        num.setTextSize(H * 0.255f);
        sub.setTextSize(H * 0.075f);
        // Text sizes and offsets are fractions of the smaller side, so the number sits just below
        // the centre and the caption under it.
        cv.drawText(valueText != null ? valueText : Ui.ar(count), cx, cy + H * 0.035f, num);
        if (caption.length() > 0) cv.drawText(caption, cx, cy + H * 0.155f, sub);
    }
}
