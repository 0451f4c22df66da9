/*
 * Checks the open-source licenses screen end to end under Robolectric. openFromMainScreen starts
 * MainActivity with a chosen theme, clicks its licenses button, checks the intent that click
 * launches, builds LicensesActivity from that intent and polls until the notices have loaded. Each
 * test then reads the activity's parsed sections and its list adapter, using texts to gather a
 * row's strings and backgroundOf to read a row's solid colour. The theme set on MainActivity
 * before the click decides the "dark" extra, and that extra decides the list style the tests
 * compare against.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LicenseListAdapter;
import unnamed.LicenseSection;

@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {
    /**
     * Expected section titles in display order; the adapter puts the intro at position 0, so the
     * component at index i here is row i + 1.
     */
    private static final List<String> COMPONENTS = Arrays.asList("Kotlin standard library", "kotlinx.coroutines",
            "kotlinx.serialization", "OkHttp", "Okio", "ZXing", "ONNX Runtime", "Tesseract language data");

    @Test
    public void opensFromTheMainScreenAndListsTheSections() throws Exception {
        LicensesActivity activity = openFromMainScreen(MainActivity.ThemeMode.LIGHT);

        List<String> titles = new ArrayList<>();
        for (LicenseSection section : activity.getSections()) {
            titles.add(section.getTitle());
            // Every section body must contain the word "License", a loose check that a notice text
            // was attached to each title.
            assertTrue(section.getTitle() + " names its licence", section.getBody().contains("License"));
        }
        // The "Contents" section of the notices is not listed.
        assertEquals(COMPONENTS, titles);
        assertTrue(activity.getIntro().startsWith("Third-party notices"));

        // The list shows the intro, then one row per component with its title and notice.
        ListAdapter adapter = activity.list.getAdapter();
        // One intro row plus one row per component: 1 + 8 = 9 rows.
        assertEquals(1 + COMPONENTS.size(), adapter.getCount());
        assertEquals(activity.getIntro(), texts(adapter.getView(0, null, activity.list)).get(0));
        // OkHttp is index 3 in COMPONENTS, so its row is position 4; texts returns the title first
        // and the notice second, in child order.
        List<String> okHttp = texts(adapter.getView(1 + COMPONENTS.indexOf("OkHttp"), null, activity.list));
        assertEquals("OkHttp", okHttp.get(0));
        assertTrue(okHttp.get(1).contains("Copyright Square, Inc."));
        assertTrue(okHttp.get(1).contains("Apache License, Version 2.0"));

        assertFalse(activity.dark);
        assertSame(LicenseListAdapter.Style.LIGHT, activity.listStyle());
        // Row 1 is the first component; its background must be a ColorDrawable, or the cast in
        // backgroundOf fails.
        assertEquals(LicenseListAdapter.Style.LIGHT.getBackgroundColor(), backgroundOf(adapter.getView(1, null, activity.list)));
    }

    @Test
    public void darkModeTakesTheDarkStyle() throws Exception {
        LicensesActivity activity = openFromMainScreen(MainActivity.ThemeMode.DARK);

        assertTrue(activity.dark);
        assertSame(LicenseListAdapter.Style.DARK, activity.listStyle());
        ListAdapter adapter = activity.list.getAdapter();
        assertEquals(1 + COMPONENTS.size(), adapter.getCount());
        View row = adapter.getView(1, null, activity.list);
        assertEquals(LicenseListAdapter.Style.DARK.getBackgroundColor(), backgroundOf(row));
        // The title is taken as the row's first child, so the row must be a ViewGroup with the
        // title TextView first.
        TextView title = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals(LicenseListAdapter.Style.DARK.getTitleColor(), title.getCurrentTextColor());
    }

    /** Opens the licenses screen the way a user does: the button on the main screen. */
    private static LicensesActivity openFromMainScreen(MainActivity.ThemeMode theme) throws InterruptedException {
        // setup runs the create, start and resume lifecycle; idling the main looper then runs work
        // posted during startup before the button is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // themeMode is set after setup but before the click, so only the intent built on click
        // sees the chosen theme.
        main.themeMode = theme;
        Button button = findButton(main.getWindow().getDecorView(), "Open-source licenses");
        assertNotNull("the main screen has a licenses button", button);
        assertTrue(button.performClick());

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the button starts an activity", intent);
        assertEquals(LicensesActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing "dark" extra fails the check instead of passing on the default.
        assertEquals(theme == MainActivity.ThemeMode.DARK, intent.getBooleanExtra("dark", theme != MainActivity.ThemeMode.DARK));

        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class, intent).setup().get();
        // The notices are read on the IO dispatcher and shown on the main thread.
        long deadline = System.currentTimeMillis() + 10_000L;
        // Polls for up to 10 seconds, idling the main looper on each pass so the posted result can
        // land; past the deadline the loop just stops, and the later assertions fail on empty
        // sections.
        while (activity.getSections().isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10L);
        }
        // A final idle after the sections appear lets any list update posted with them run.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first search for the first Button whose text equals label; contentEquals compares
     * against the CharSequence directly, and null is returned when nothing matches.
     */
    private static Button findButton(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView under view in depth-first child order; a view that is
     * neither a TextView nor a ViewGroup gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static int backgroundOf(View view) {
        // A background that is not a ColorDrawable throws ClassCastException, and a null
        // background throws NullPointerException on getColor.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
