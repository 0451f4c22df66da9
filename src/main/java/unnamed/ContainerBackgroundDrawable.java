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
     * When a0 is set, only W is drawn. Otherwise U is drawn, then V only when b0 is set, so V
     * paints on top of U.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (container.a0) {
            if (container.W != null) container.W.draw(canvas);
        } else {
            if (container.U != null) container.U.draw(canvas);
            if (container.V != null && container.b0) container.V.draw(canvas);
        }
    }

    @Override
    public final int getOpacity() {
        // UNKNOWN, so callers cannot assume the result is opaque or transparent.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void getOutline(Outline outline) {
        if (container.a0) {
            if (container.W != null) container.W.getOutline(outline);
        } else {
            if (container.U != null) container.U.getOutline(outline);
        }
    }
}
