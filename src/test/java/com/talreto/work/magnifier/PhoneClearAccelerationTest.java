/*
 * Runs the phone-clear and phone-acceleration screens as their animations play, with frames
 * delivered only as the main looper clock is stepped. advance moves the clock in 50 ms steps and
 * records the uptime at which each of two trophy panels first becomes visible. until mixes clock
 * steps with real sleeps for background coroutine work, while await only runs posted tasks without
 * moving the clock. The tests check stage order, timings, texts with a coloured prefix, the saved
 * acceleration time, and that a native ad is rendered after the second panel.
 */
package com.talreto.work.magnifier;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.basic.prefs.Prefs;
import com.star.sky.magnifier.R;
import com.talreto.work.magnifier.activity.AccelerationActivity;
import com.talreto.work.magnifier.activity.ClearActivity;
import com.talreto.work.magnifier.activity.MainActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The phone clear and phone acceleration tiles of the magnifier tab, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneClearAccelerationTest {
    /**
     * The activity under test, set by open; vis, text and the assert helpers read views from it.
     */
    Activity a;
    /**
     * View ids of the first and second trophy panels that advance watches; a test must set them
     * before it advances the clock.
     */
    int trophy, trophy2;
    /**
     * Uptimes at which each panel was first seen visible; 0 means not seen yet, and a time is
     * never overwritten once set.
     */
    long trophyAt, trophy2At;

    @Before
    public void frames() {
        // frames only as the clock passes (idling would never end with the endless rotations), one a step
        ShadowChoreographer.setPaused(true);
        // The 50 ms frame delay matches the step in advance, so each step delivers about one
        // frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
    }

    /** Clicks the tile on the magnifier tab and creates the activity it starts. */
    <T extends Activity> ActivityController<T> open(int tile, Class<T> cls) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Only create runs here, so a test can inspect the views before start, as the five-minute
        // test does, and then finish the lifecycle itself.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).create();
        a = c.get();
        return c;
    }

    int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Advances the clock in 50 ms steps, noting when the two trophy panels first show. */
    void advance(long ms) {
        // The check runs after each 50 ms step, so recorded times are accurate to one step, which
        // the 100 ms tolerances in the asserts allow for.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (trophyAt == 0 && vis(trophy) == VISIBLE) trophyAt = SystemClock.uptimeMillis();
            if (trophy2At == 0 && vis(trophy2) == VISIBLE) trophy2At = SystemClock.uptimeMillis();
        }
    }

    /** Steps the clock, and real time for the coroutines on Dispatchers.Default, until c holds. */
    void until(BooleanSupplier c) throws InterruptedException {
        // Up to 800 rounds of a 50 ms clock step plus a 10 ms sleep: 40 s of simulated time and at
        // least 8 s of real time before the assert fails.
        for (int i = 0; i < 800 && !c.getAsBoolean(); i++) {
            advance(50);
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    /** Runs what other threads (coroutines, Glide) post, without moving the clock, until c holds. */
    void await(BooleanSupplier c) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep, at least 5 s of real time; idle runs only tasks
        // already due, so clock-timed animations do not move on.
        for (int i = 0; i < 250 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    void assertColouredPrefix(int id, String prefix, int colour) {
        // Expects exactly one foreground span, in the given colour resource, running from 0 to the
        // end of the prefix.
        Spanned s = (Spanned) ((TextView) a.findViewById(id)).getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(a.getColor(colour), spans[0].getForegroundColor());
        assertEquals(0, s.getSpanStart(spans[0]));
        assertEquals(prefix.length(), s.getSpanEnd(spans[0]));
    }

    void assertNativeAd(int container) {
        // A rendered native ad is recognised by title and logo views anywhere inside the
        // container.
        ViewGroup ad = a.findViewById(container);
        assertNotNull(ad.findViewById(R.id.native_ad_title));
        assertNotNull(ad.findViewById(R.id.native_ad_logo));
    }

    @Test
    public void clearCountsUpThenShowsTrophyAndAd() throws Exception {
        trophy = R.id.rlClearTrophy;
        trophy2 = R.id.rlClearTrophy2;
        ActivityController<ClearActivity> c = open(R.id.flMagnifierClear, ClearActivity.class);
        // Carries the lifecycle through to visible so the animations run; the start time is taken
        // afterwards, so trophy timing counts from here.
        c.start().postCreate(null).resume().visible();
        long start = SystemClock.uptimeMillis();
        advance(1000);
        // After one second both the circle and the fan have rotated.
        assertTrue(a.findViewById(R.id.ivClearCircle).getRotation() > 0);
        assertTrue(a.findViewById(R.id.ivClearFan).getRotation() > 0);
        String early = text(R.id.tvClearMemory);
        advance(8000);
        String size = text(R.id.tvClearMemory);
        // The size reads as digits, one decimal and "MB", and must grow between the 1 s and 9 s
        // readings.
        assertTrue(early + " " + size, early.matches("\\d+\\.\\dMB") && size.matches("\\d+\\.\\dMB")
                && Float.parseFloat(size.replace("MB", "")) > Float.parseFloat(early.replace("MB", "")));
        // The first panel appears about 6.1 s after start, within 100 ms, and the content panel is
        // gone by then.
        assertEquals(6100, trophyAt - start, 100);
        assertEquals(GONE, vis(R.id.rlClearContent));
        // The trophy text is the final size followed by a fixed suffix, and only the size part is
        // coloured green.
        assertEquals(size + "垃圾已清理", text(R.id.tvClearTrophy));
        assertColouredPrefix(R.id.tvClearTrophy, size, R.color.text_color_green);
        // the interstitial 2 s later; when it closes, the second panel and the native ad
        assertEquals(2000, trophy2At - trophyAt, 100);
        // By the time the second panel is checked the first has gone, and the native ad is shown;
        // clicking llClear finishes the screen.
        assertEquals(GONE, vis(trophy));
        assertNativeAd(R.id.flClearAd);
        a.findViewById(R.id.llClear).performClick();
        assertTrue(a.isFinishing());
        // once the screen is gone, its endless rotations stop
        c.pause().stop().destroy();
        // Reads the rotation after destroy; another second of frames must leave it unchanged.
        float turned = a.findViewById(R.id.ivClearCircle).getRotation();
        advance(1000);
        assertEquals(turned, a.findViewById(R.id.ivClearCircle).getRotation(), 0f);
    }

    /**
     * Each fake package has only a name and an ApplicationInfo with the same name (app.p0, app.p1,
     * ...), which is enough for the package manager to list it.
     */
    void installApps(int count) {
        for (int i = 0; i < count; i++) {
            PackageInfo p = new PackageInfo();
            p.packageName = "app.p" + i;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = p.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
    }

    @Test
    public void accelerationShowsTheAppsThenTrophyAndAd() throws Exception {
        installApps(6);
        // Wall-clock time before the run, the lower bound for the time the screen saves.
        long before = System.currentTimeMillis();
        trophy = R.id.rlAccelerationTrophy;
        trophy2 = R.id.rlAccelerationTrophy2;
        AccelerationActivity acc = open(R.id.flMagnifierAcceleration, AccelerationActivity.class)
                .start().postCreate(null).resume().visible().get();
        // The stages must come in order: the cloud goes, the gas column fades while the tail
        // shows, wave 2 appears, then the content shows the app count.
        until(() -> vis(R.id.ivAccelerationCloud) == GONE);
        assertEquals(VISIBLE, vis(R.id.ivAccelerationGasColumn));
        // the rocket has risen when the gas column fades out
        until(() -> vis(R.id.ivAccelerationGasColumn) == INVISIBLE);
        assertEquals(VISIBLE, vis(R.id.ivAccelerationTail));
        assertEquals(INVISIBLE, vis(R.id.ivWave2));
        until(() -> vis(R.id.ivWave2) == VISIBLE);
        // With six packages installed, the content text becomes the count followed by a unit
        // character.
        until(() -> text(R.id.tvAccelerationContent).equals("6个"));
        until(() -> text(R.id.tvAccelerationTitle).equals("超级加速中"));
        assertEquals(INVISIBLE, vis(R.id.ivWave1));
        assertEquals(INVISIBLE, vis(R.id.ivWave2));
        assertEquals(VISIBLE, vis(R.id.flAccelerationApp));
        // Once the title changes, the waves are hidden and the app frame is shown; the third rain
        // view is then awaited without moving the clock.
        await(() -> vis(R.id.ivAccelerationRain3) == VISIBLE);
        // Six icons are collected and their six indexes are all different, so no app is picked
        // twice.
        assertEquals(6, acc.getAppIcons().size());
        assertEquals(6, new HashSet<>(acc.getIndexList()).size());
        // six icons, one a second; Robolectric runs the fly animation's repeats short, so the
        // fly-off and the trophy may come while they still change
        ImageView icon = a.findViewById(R.id.ivAccelerationApp);
        HashSet<Drawable> shown = new HashSet<>();
        // Each pass waits for a drawable not seen before, checks that the counter reads pass/6,
        // then moves one second to the next icon.
        for (int pass = 1; pass <= 6; pass++) {
            await(() -> icon.getDrawable() != null && !shown.contains(icon.getDrawable()));
            shown.add(icon.getDrawable());
            assertEquals(pass + "/6", text(R.id.tvAccelerationContent));
            advance(1000);
        }
        // Waits for the second panel. By then the app frame and rain are gone and the rocket is
        // hidden.
        until(() -> trophy2At > 0);
        assertEquals(GONE, vis(R.id.flAccelerationApp));
        assertEquals(GONE, vis(R.id.ivAccelerationRain3));
        assertEquals(INVISIBLE, vis(R.id.rlAccelerationRocket));
        String result = text(R.id.tvAccelerationTrophy);
        // The result is a two-digit percentage from 10 to 39 plus a fixed suffix; its first three
        // characters, such as "27%", are coloured yellow.
        assertTrue(result, result.matches("[1-3]\\d%垃圾已清理"));
        assertColouredPrefix(R.id.tvAccelerationTrophy, result.substring(0, 3), R.color.text_color_yellow);
        // The screen saves its finish time under "acceleration" in Prefs, which must fall between
        // the wall-clock times around the run.
        long saved = Prefs.getPref(a, "acceleration", 0L);
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
        assertEquals(2000, trophy2At - trophyAt, 100);
        assertEquals(GONE, vis(trophy));
        assertNativeAd(R.id.flAccelerationAd);
    }

    @Test
    public void accelerationWithFewerThanSixAppsShowsThoseAndGoesOn() throws Exception {
        // With only two apps the screen collects two icons, yet the counter still runs to 6/6 and
        // the flow carries on to the ad.
        installApps(2);
        trophy = R.id.rlAccelerationTrophy;
        trophy2 = R.id.rlAccelerationTrophy2;
        AccelerationActivity acc = open(R.id.flMagnifierAcceleration, AccelerationActivity.class)
                .start().postCreate(null).resume().visible().get();
        until(() -> text(R.id.tvAccelerationTitle).equals("超级加速中"));
        assertEquals(2, acc.getAppIcons().size());
        assertEquals(2, new HashSet<>(acc.getIndexList()).size());
        until(() -> text(R.id.tvAccelerationContent).equals("6/6"));
        until(() -> trophy2At > 0);
        assertNativeAd(R.id.flAccelerationAd);
    }

    @Test
    public void accelerationWithinFiveMinutesGoesStraightToTheAd() {
        // Both fields watch the second panel, since the first panel never shows on this path.
        trophy = trophy2 = R.id.rlAccelerationTrophy2;
        // A run saved one minute ago is within five minutes, so create alone already shows the
        // second panel and hides the cloud and the rocket.
        Prefs.putPref(RuntimeEnvironment.getApplication(), "acceleration", System.currentTimeMillis() - 60_000);
        ActivityController<AccelerationActivity> c = open(R.id.flMagnifierAcceleration, AccelerationActivity.class);
        assertEquals(VISIBLE, vis(R.id.rlAccelerationTrophy2));
        assertEquals(GONE, vis(R.id.ivAccelerationCloud));
        assertEquals(INVISIBLE, vis(R.id.rlAccelerationRocket));
        // The ad container is still empty before the activity is started.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.flAccelerationAd)).getChildCount());
        // the interstitial loads, shows and closes, then the native ad renders
        c.start().postCreate(null).resume().visible();
        // Half a second of clock is enough for the interstitial to load, show and close and for
        // the native ad to render.
        advance(500);
        assertNativeAd(R.id.flAccelerationAd);
    }
}
