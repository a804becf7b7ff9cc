/*
 * Draws a tiled, tilted watermark text over the screen from a WaterMarkPolicy. setMarkInfo stores
 * the policy, sets up the text and outline paints, and derives the grid size from the text bounds
 * and the screen metrics gathered at construction. onDraw then centers an oversized canvas area,
 * rotates it, and draws the outline pass before the fill pass, both with staggered rows.
 */
package com.elnerel.etrust.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.elnerel.etrust.sdk.sandbox.policy.WaterMarkPolicy;

public class WaterMarkView extends View {

    public final Paint textPaint = new Paint();
    public final Paint borderPaint = new Paint();

    public Rect textBounds;
    public Rect borderBounds;


    public int screenWidth;
    public int screenHeight;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public int diagonal = 0;//对角线
    public int width = 0;
    public int columns;//列
    public int rows;//行

    public WaterMarkPolicy markPolicy;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    public final void initScreenMetrics(Context context) {
        Resources resource = context.getResources();
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Diagonal of the screen, used as the height of the area to cover so the rotated grid
        // still reaches the corners: 1080 by 1920 gives 2202.
        diagonal = (int) Math.sqrt((screenHeight * screenHeight + screenWidth * screenWidth));
        width = 3 * screenWidth;//canvas
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    @SuppressWarnings("ConstantConditions")
    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        // markPolicy is still null here, so both paint setups return at once; the paints only take
        // effect after setMarkInfo.
        super(context, attrs, defStyleAttr);
        initScreenMetrics(context);
        applyTextPaint();
        applyBorderPaint();
    }

    public final void applyTextPaint() {
        if (markPolicy == null) {
            return;
        }
        textBounds = new Rect();
        int fontSize = DensityUtil.toPixels(getContext(), markPolicy.font_size);
        textPaint.setTextSize(fontSize);
        int color;
        try {
            // An unparsable color falls back to light grey #EEEEEE.
            color = Color.parseColor(markPolicy.text_color);
        } catch (Exception e) {
            color = Color.parseColor("#EEEEEE");
        }
        textPaint.setColor(color);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        textPaint.getTextBounds(markPolicy.getContent(), 0, markPolicy.getContent().length(), textBounds);

        // Alpha is set after the color because setColor also replaces the paint's alpha.
        textPaint.setAlpha(markPolicy.text_opacity);
    }


    public final void applyBorderPaint() {
        if (markPolicy == null) {
            return;
        }

        int fontSize = DensityUtil.toPixels(getContext(), markPolicy.font_size);
        borderPaint.setTextSize(fontSize);
        int color;
        try {
            color = Color.parseColor(markPolicy.border_color);
        } catch (Exception e) {
            color = Color.parseColor("#EEEEEE");
        }

        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        borderPaint.setAlpha(markPolicy.border_opacity);
        borderPaint.setStrokeWidth(markPolicy.border_width);

        borderBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markPolicy != null && markPolicy.isEnable()) {
            // Shifts the origin so the three-screen-wide, diagonal-high area is centered on the
            // screen: 1080 by 1920 moves it by -1080 and -141.
            canvas.translate(-(width - screenWidth) / 2, -(diagonal - screenHeight) / 2);
            // Rotates about the area's center by 360 minus the gradient, a counterclockwise tilt
            // of gradient degrees.
            canvas.rotate(360 - markPolicy.gradient, width / 2, diagonal / 2);

            SandboxHolder appHolder = SandboxHolder.InstanceHolder.INSTANCE;
            int xGap = DensityUtil.toPixels(appHolder.mContext, markPolicy.x_interval);
            int yGap = DensityUtil.toPixels(appHolder.mContext, markPolicy.y_interval);

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    //border
                    borderPaint.getTextBounds(markPolicy.getContent(), 0, markPolicy.getContent().length(), borderBounds);
                    // Even rows start one extra xGap to the right, staggering the rows; y is the
                    // baseline, so row i sits at (i + 1) text heights plus i gaps: height 40 and
                    // yGap 100 give 40, 180, 320.
                    int x = (j * borderBounds.width() + xGap * (j + 1) + ((i % 2 == 0) ? xGap : 0));
                    int y = (i * borderBounds.height() + yGap * i + borderBounds.height());
                    canvas.drawText(markPolicy.getContent(), x, y, borderPaint);
                }
            }

            // The fill pass runs after the whole outline pass so the text is painted over its
            // borders.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    //text
                    textPaint.getTextBounds(markPolicy.getContent(), 0, markPolicy.getContent().length(), textBounds);

                    int x = j * textBounds.width() + xGap * (j + 1) + ((i % 2 == 0) ? xGap : 0);
                    int y = i * textBounds.height() + yGap * i + textBounds.height();
                    canvas.drawText(markPolicy.getContent(), x, y, textPaint);
                }
            }
        }
    }


    public void setMarkInfo(WaterMarkPolicy markPolicy) {
        // A null policy is ignored and the previous one stays in use.
        if (markPolicy == null) {
            return;
        }
        this.markPolicy = markPolicy;
        // With empty content the grid is not recomputed, so rows and columns keep their earlier
        // values, which start at 0 and then draw nothing.
        if (!TextUtils.isEmpty(this.markPolicy.getContent())) {
            applyTextPaint();
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // Gaps are not counted: width 3240 and text 300 wide give 10 columns; diagonal 2202
            // and text 40 high give 55 rows. Both are clamped to at least 1, also for text with
            // no extent (spaces only).
            columns = textWidth > 0 ? (width / textWidth) : 1;
            if (columns <= 0)
                columns = 1;
            rows = textHeight > 0 ? (diagonal / textHeight) : 1;
            if (rows <= 0)
                rows = 1;
            applyBorderPaint();
        }
        // Runs for every non-null policy, so the paints pick up the new colors even when the grid
        // was not recomputed.
        applyTextPaint();
        applyBorderPaint();
        try {
            requestLayout();
        } catch (Exception e) {
            Log.e("WaterMarkView", "request layout failed , caused by:" + e.getMessage());
        }
    }
}
