/*
 * Checks the settings tab by hosting SettingsFragment in a bare AppCompatActivity and driving it
 * through its view binding. The day/night row must store its flag, switch AppCompat's default
 * night mode and recolour its icon, and the choice must survive a fresh App.onCreate. The page
 * layout must draw dark or light by configuration, and each row must start its own screen. Taps go
 * through a helper that clears the shared last-tap time and drains the main looper, so
 * back-to-back taps in one test all register.
 */
package com.tallator.free.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.test.core.app.ApplicationProvider;

import app.settings.SettingsFragment;
import app.ui.bindings.FragmentSettingBinding;
import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.ui.other.LanguageActivity;
import com.tallator.free.viewer.ui.setting.AboutActivity;
import com.tallator.free.viewer.ui.setting.FeedbackActivity;
import localserver.LocalServer;
import office.render.DrawingUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Me tab on its own, hosted by a plain activity (ReaderHomeActivity hosts it in its pager). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Set by each hosted() call, so a test can read the activities that the fragment's host
     * started.
     */
    private AppCompatActivity host;

    private FragmentSettingBinding hosted() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment at once, so its binding can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (FragmentSettingBinding) fragment.getBinding();
    }

    /** A tap, however soon after the last one (the tab drops taps within 300 ms). */
    private static void tap(View view) {
        // Zeroing the shared last-tap time makes the guard treat this tap as far from the one
        // before.
        DrawingUtils.lastCallTime = 0L;
        view.performClick();
        // Runs whatever the click posted to the main looper, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int colorOf(ImageView icon) {
        // Reads the solid colour of the icon's GradientDrawable; the cast throws if the icon holds
        // another drawable type.
        return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
    }

    private static int colorOf(int drawable) {
        return ((GradientDrawable) ContextCompat.getDrawable(ApplicationProvider.getApplicationContext(), drawable))
                .getColor().getDefaultColor();
    }

    /** The Me page's background in the given night mode (what AppCompat's night mode sets in the configuration). */
    private static float pageLuminance(int nightMode) {
        Context app = ApplicationProvider.getApplicationContext();
        Configuration config = new Configuration(app.getResources().getConfiguration());
        // Keeps every uiMode bit except the night bits and ORs the requested night value in, so
        // UI_MODE_NIGHT_YES replaces a NIGHT_NO already in the configuration.
        config.uiMode = nightMode | (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
        // Inflating through a configuration context picks the night or day resources without
        // changing the app's own configuration.
        View page = LayoutInflater.from(app.createConfigurationContext(config)).inflate(R.layout.cu, null);
        return Color.luminance(((ColorDrawable) page.getBackground()).getColor());
    }

    @Test
    public void dayNightIsStoredAppliedAndKeptForTheNextStart() {
        // Starts from a known day state: stored flag off and day mode applied.
        AppPrefs.putBool("key_day_night_mode", false);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        FragmentSettingBinding binding = hosted();
        ImageView icon = binding.dayNightIcon;
        assertEquals(colorOf(R.drawable.g6), colorOf(icon));

        tap(binding.dayNightLayout);

        assertTrue(AppPrefs.getBool("key_day_night_mode", false));
        // One tap changes three things: the stored flag, the icon colour and the process-wide
        // default night mode.
        assertEquals(colorOf(R.drawable.g7), colorOf(icon));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // the next start of the app applies it again, and the tab shows it
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((App) ApplicationProvider.getApplicationContext()).onCreate();
        // Resetting the mode to unspecified first means only App.onCreate, reading the stored
        // flag, can bring night mode back.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A second fragment in a new host must take the state from the stored flag on creation.
        FragmentSettingBinding again = hosted();
        assertEquals(colorOf(R.drawable.g7), colorOf(again.dayNightIcon));

        tap(again.dayNightLayout);

        // The default of true makes this check fail if the key were absent, so it proves that
        // false was written.
        assertFalse(AppPrefs.getBool("key_day_night_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void nightModeDrawsThePageDark() {
        // The luminance range runs from 0 to 1, so these bounds ask for a near-black page in night
        // mode and a near-white one in day mode.
        assertTrue(pageLuminance(Configuration.UI_MODE_NIGHT_YES) < 0.1f);
        assertTrue(pageLuminance(Configuration.UI_MODE_NIGHT_NO) > 0.9f);
    }

    @Test
    public void eachRowStartsItsScreen() {
        FragmentSettingBinding binding = hosted();
        // The shadow records started intents in order, and each getNextStartedActivity takes the
        // oldest, so each check below consumes the intent of one tap.
        ShadowActivity started = shadowOf(host);

        tap(binding.languageLayout);
        Intent language = started.getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra("apply_change", false));

        tap(binding.feedbackLayout);
        assertEquals(FeedbackActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());

        tap(binding.aboutLayout);
        assertEquals(AboutActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());

        // the system picker belongs to ReaderHomeActivity: outside it the row does nothing
        tap(binding.fileManagerLayout);
        // Null here also shows that the earlier taps left no extra intent behind.
        assertNull(started.getNextStartedActivity());
    }
}
