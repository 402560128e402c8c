/*
 * Draws a translucent shade over the whole view with a clear, centred window framed by a thin
 * black outline and a blue border, and writes optional white text in the shaded bands above and
 * below. The window's size comes from two margins: a density-scaled width margin and a height
 * margin of ten text line heights, which onLayout then enlarges one of so the window is square.
 * onDraw composes everything in an offscreen layer and cuts the window out with a CLEAR transfer
 * mode. setTopBottomText stores the text and triggers a redraw.
 */
package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.util.TypedValue;
import android.view.View;

/**
 * A view with selected area that can be used to show selected map area
 */
public class SelectionView extends View {

    /**
     * Text lines reserved on each side of the window; the height margin is twice this many line
     * heights.
     */
    private static final int REDUCED_TEXT_HEIGHT_IN_NUMBER=5;

    private static final float FRAME_WIDTH=3.0f;
    private static final float FRAME_OUTLINE_WIDTH=0.5f;
    private static final int REDUCED_WIDTH = 70;
    private static final int PAINT_TEXT_SIZE_SP=17;
    private static int SHADOW_COLOR=0x88292828;

    private Context mContext;
    private int mReducedWidth;
    private int mReducedHeight;
    private int mFrameWidth;
    private int mFrameOutlineWidth;
    private Paint mPaint;
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Typeface mTypeFace;
    private String mTopText;
    private String mTopSubText;
    private String mBottomText;
    private boolean mUsingCustomBottomTextColor;

    public SelectionView(Context context) {
        super(context);
        this.mContext=context;
        mTypeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        // Sizes are converted from dp to pixels and truncated to whole pixels; both margins are
        // recomputed in onLayout.
        mReducedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REDUCED_WIDTH, getResources().getDisplayMetrics());
        mFrameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FRAME_WIDTH, getResources().getDisplayMetrics());
        mFrameOutlineWidth= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FRAME_OUTLINE_WIDTH, getResources().getDisplayMetrics());
        setBackgroundColor(Color.TRANSPARENT);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                PAINT_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
        mPaint.setTypeface(mTypeFace);

        // Line height is descent minus ascent (ascent is negative); e.g. 60px lines give a 600px
        // margin, 300 above and 300 below the window.
        mReducedHeight=((int) (mPaint.descent() - mPaint.ascent())) * REDUCED_TEXT_HEIGHT_IN_NUMBER * 2;
    }

    public int getReducedWidth() {
        return mReducedWidth;
    }

    public int getReducedHeight() {
        return mReducedHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Grows one margin so the selection becomes a square whose side is the smaller free
        // dimension. For example, W=1000, H=1600, rW=140, rH=400 gives rH=740 and a side of 860.
        // The fields are reset to the base margins first, so a later size change starts afresh.
        mReducedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REDUCED_WIDTH, getResources().getDisplayMetrics());
        mReducedHeight=((int) (mPaint.descent() - mPaint.ascent())) * REDUCED_TEXT_HEIGHT_IN_NUMBER * 2;
        if (getHeight() - mReducedHeight <= getWidth() - mReducedWidth) {
            mReducedWidth= getWidth() - (getHeight() - mReducedHeight);
        } else {
            mReducedHeight= getHeight() - (getWidth() - mReducedWidth);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setTopBottomText(String topText, String bottomText) {
        setTopBottomText(topText, null, bottomText, false);
    }

    /**
     * A null top or bottom text is skipped when drawing, and the sub-text is drawn only when a top
     * text is present.
     */
    public void setTopBottomText(String topText, String topSubText, String bottomText, boolean useCustomBottomTextColor) {
        mTopText = topText;
        mTopSubText = topSubText;
        mBottomText = bottomText;
        mUsingCustomBottomTextColor = useCustomBottomTextColor;
        invalidate();
    }

    public String getTopText() {
        return mTopText;
    }

    public String getTopSubText() {
        return mTopSubText;
    }

    public String getBottomText() {
        return mBottomText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left, right, top, bottom;
        int sWidth = getWidth();
        int sHeight = getHeight();
        // The window is centred, so each side gets half a margin; e.g. width 1000 with margin 140
        // gives left 70 and right 930.
        final int width = sWidth - mReducedWidth;
        final int height = sHeight - mReducedHeight;
        left = (sWidth - width) / 2;
        top = (sHeight - height) / 2;
        right = left + width;
        bottom = top + height;
        // The offscreen layer lets the CLEAR draw below erase only this view's pixels, so whatever
        // lies beneath shows through the window.
        int saveCount = canvas.saveLayer(0f, 0f, sWidth, sHeight, null, Canvas.ALL_SAVE_FLAG);

        //shadow
        mPaint.setColor(SHADOW_COLOR);
        canvas.drawRect(0f, 0f, sWidth, sHeight, mPaint);

        mPaint.setColor(Color.BLACK);
        // The black rectangle extends past the blue one by the outline width, leaving only a thin
        // black edge once blue is drawn over it.
        canvas.drawRect(left-mFrameWidth-mFrameOutlineWidth, top-mFrameWidth-mFrameOutlineWidth, right+mFrameWidth+mFrameOutlineWidth, bottom+mFrameWidth+mFrameOutlineWidth, mPaint);

        mPaint.setColor(mContext.getResources().getColor(R.color.arcgis_blue));
        canvas.drawRect(left-mFrameWidth, top-mFrameWidth, right+mFrameWidth, bottom+mFrameWidth, mPaint);

        // The text gap is half the height margin less the frame width, roughly the band between
        // the view edge and the frame.
        showTopBottomTextString(mTopText, mTopSubText, mBottomText, sWidth, sHeight, mReducedHeight /2 - mFrameWidth, mPaint, canvas);

        mPaint.setColor(android.graphics.Color.TRANSPARENT);
        mPaint.setXfermode(mXfermode);
        // Clears the window in the layer; the transfer mode is reset next because the same paint
        // is reused on the next draw.
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    private void showTopBottomTextString(String topText, String topSubText, String bottomText, int sWidth, int sHeight, int textGap, Paint mPaint, Canvas canvas) {
        // These paint settings persist, so later draws, including the next shade fill, use
        // antialiasing and centred alignment.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        int xStart = sWidth/2;
        // Text height here is minus ascent minus descent; half of it is added to each baseline to
        // centre the text on its target line.
        int textHeight = (int) (-mPaint.ascent()-mPaint.descent());
        // E.g. gap 280 and text height 40 put the top baseline at 160 and the bottom one 120 above
        // the view's bottom.
        int yStartForBottom=sHeight-textGap/2+textHeight/2;
        int yStartForTop=textGap/2+textHeight/2;
        if (topText!=null) {
            if (topSubText == null) {
                canvas.drawText(topText, xStart, yStartForTop, mPaint);
            } else {
                // The band is split into fifths, with the lines centred at 1.5 and 3.5 fifths;
                // e.g. gap 300 gives baselines at 90 and 210 plus half the text height.
                int gapPart = textGap / 5;
                yStartForTop = gapPart * 2 - gapPart / 2 + textHeight/2;
                int yStartForSubTop = gapPart * 4 - gapPart / 2 + textHeight/2;
                canvas.drawText(topText, xStart, yStartForTop, mPaint);
                canvas.drawText(topSubText, xStart, yStartForSubTop, mPaint);
            }
        }
        if (bottomText!=null) {
            if (mUsingCustomBottomTextColor) {
                mPaint.setColor(Color.WHITE);
            }
            canvas.drawText(bottomText, xStart, yStartForBottom, mPaint);
        }
    }
}
