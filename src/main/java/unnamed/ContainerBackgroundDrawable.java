package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Draws the backgrounds of an {@link ActionBarContainer}: the split background
 * in split mode, otherwise the main one plus the stacked one when stacked.
 */
public final class ContainerBackgroundDrawable extends Drawable {

    public final ActionBarContainer container;

    public ContainerBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public final void setAlpha(int alpha) {
        // no-op
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // no-op
    }

    /**
     * When mIsSplit is set, only mSplitBackground is drawn. Otherwise mBackground is drawn, then
     * mStackedBackground only when mIsStacked is set, so it paints on top of mBackground.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) container.mSplitBackground.draw(canvas);
        } else {
            if (container.mBackground != null) container.mBackground.draw(canvas);
            if (container.mStackedBackground != null && container.mIsStacked) container.mStackedBackground.draw(canvas);
        }
    }

    @Override
    public final int getOpacity() {
        // UNKNOWN, so callers cannot assume the result is opaque or transparent.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void getOutline(Outline outline) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) container.mSplitBackground.getOutline(outline);
        } else {
            if (container.mBackground != null) container.mBackground.getOutline(outline);
        }
    }
}
