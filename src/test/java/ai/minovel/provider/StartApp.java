/*
 * Renders MainActivity to a PNG and to plain text without Robolectric's native graphics. run()
 * builds the activity, lays out its decor view at 1080 pixels wide with unbounded height, and
 * hands the tree to paint, which walks it depth first, drawing backgrounds, tinted icons as ovals,
 * and text with java.awt while appending each non-empty text as its own line. colorOf gives the
 * solid color of a ColorDrawable or a GradientDrawable that has one, and null otherwise, so such
 * backgrounds are not drawn. The collected text is printed, and the image is written to the path
 * in the app.screenshot property or to target/main-screen.png.
 */
package ai.minovel.provider;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app (ProviderApplication and MainActivity) in Robolectric, prints the text that the
 * main screen shows and saves a PNG of it to target/main-screen.png. Robolectric's native
 * graphics are not built for every machine this runs on, so the laid-out views are painted with
 * java.awt: each view's background, icon tint and text at its place. Not part of the test suite: run it with
 * `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int WIDTH = 1080;

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted UI updates so the views hold their final text before they are measured.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // An UNSPECIFIED height lets the content grow to its full height, so the image holds the
        // whole screen rather than one window's worth.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

        StringBuilder text = new StringBuilder();
        // BufferedImage rejects a zero height, so an empty layout still gets a one-pixel image.
        BufferedImage image = new BufferedImage(WIDTH, Math.max(1, root.getMeasuredHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(root, 0, 0, g, text);
        g.dispose();
        System.out.println(text);

        File png = new File(System.getProperty("app.screenshot", "target/main-screen.png"));
        ImageIO.write(image, "png", png);
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void paint(View view, int x, int y, Graphics2D g, StringBuilder text) {
        // An invisible or gone view returns before drawing, which also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getLeft and getTop are relative to the parent, so adding the parent's absolute position
        // gives page coordinates: a parent at (0, 200) and a child at left 32, top 10 draws at
        // (32, 210).
        int left = x + view.getLeft();
        int top = y + view.getTop();
        Integer background = colorOf(view.getBackground());
        // Buttons get a fixed light gray, darker when enabled, whatever their background drawable
        // is.
        if (view instanceof Button) {
            background = view.isEnabled() ? 0xFFD6D6D6 : 0xFFF0F0F0;
        }
        if (background != null) {
            // The true flag keeps the alpha byte of the ARGB color.
            g.setColor(new Color(background, true));
            g.fillRoundRect(left, top, view.getWidth(), view.getHeight(), 16, 16);
        }
        // A tinted icon is drawn as a filled oval in its tint color inside the padding, not as its
        // real shape.
        if (view instanceof ImageView && ((ImageView) view).getImageTintList() != null) {
            g.setColor(new Color(((ImageView) view).getImageTintList().getDefaultColor(), true));
            g.fillOval(left + view.getPaddingLeft(), top + view.getPaddingTop(),
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(), view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView textView = (TextView) view;
            String line = textView.getText().toString();
            text.append(line).append('\n');
            int size = Math.round(textView.getTextSize());
            g.setFont(new Font(Font.SANS_SERIF, textView.getTypeface() != null && textView.getTypeface().isBold() ? Font.BOLD : Font.PLAIN, size));
            // Disabled buttons get gray text to match their pale background; other views use their
            // current text color.
            g.setColor(new Color(view instanceof Button && !view.isEnabled() ? 0xFF9E9E9E : textView.getCurrentTextColor(), true));
            // Centers the text vertically: with height 100, ascent 40 and descent 10 the baseline
            // is top + 65, so the glyphs span top + 25 to top + 75.
            int baseline = top + (view.getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
            // Button labels are centered horizontally by measured width; other text starts after
            // the left padding.
            int textX = view instanceof Button ? left + (view.getWidth() - g.getFontMetrics().stringWidth(line)) / 2 : left + view.getPaddingLeft();
            g.drawString(line, textX, baseline);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are offset by the group's scroll, so scrolled content is painted where
                // it shows on screen.
                paint(group.getChildAt(i), left - view.getScrollX(), top - view.getScrollY(), g, text);
            }
        }
    }

    private static Integer colorOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        // getColor() returns null when the GradientDrawable has no solid color set, and that case
        // falls through to null.
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        return null;
    }
}
