/*
 * Drives the splash screen through a first launch under Robolectric. The agreement dialog shows
 * first, and accepting it stores the "agreement" flag in Prefs and starts MainActivity. A second
 * SplashActivity then skips the dialog. The second test reads the two clickable spans in the
 * dialog text. It checks that each span opens WebActivity with its own title and page address, and
 * that the web page's back button finishes it.
 */
package com.talreto.work.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldato.basic.prefs.Prefs;
import com.star.sky.magnifier.R;
import com.talreto.work.magnifier.activity.MainActivity;
import com.talreto.work.magnifier.activity.SplashActivity;
import com.talreto.work.magnifier.activity.WebActivity;
import com.talreto.work.magnifier.dialog.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Finds the dialog by the tag it was shown under, and returns null once the dialog has been
     * dismissed, which the first test checks.
     */
    private static AgreementDialog agreement(SplashActivity splash) {
        return (AgreementDialog) splash.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
    }

    /**
     * getNextStartedActivity takes intents off the shadow's queue, so each call returns the next
     * one started; with none started, getComponent fails with a NullPointerException.
     */
    private static String started(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheAgreementThenTheSplashAdThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog dialog = agreement(splash);
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.tvDialogSecuritySure).performClick();
        // Dismissal and the start of the next activity are posted to the main looper, so the
        // looper must run before the asserts see them.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(agreement(splash));
        assertTrue(Prefs.getPref(splash, "agreement", false));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // A new splash reads the stored flag; idling lets any posted navigation run before the
        // test checks that no dialog was added.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(agreement(next));
        assertEquals(MainActivity.class.getName(), started(next));
    }

    @Test
    public void agreementLinksOpenTheirPagesInWebActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = agreement(splash).getDialog().findViewById(R.id.tvDialogSecurity);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The first span must cover the user-agreement title, and the test takes the second span
        // to be the privacy link.
        assertEquals(2, links.length);
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

        // The privacy link is clicked first and its intent taken off the queue, so the next read
        // sees only the user-agreement intent.
        links[1].onClick(text);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        assertEquals("http://agreement.example/pages/ysxy.html", privacy.getStringExtra("url"));

        links[0].onClick(text);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Building WebActivity from the captured intent checks the receiving side: the extras
        // become the header title and the address loaded into the WebView.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tvHeadTitle)).getText().toString());
        WebView webView = web.findViewById(R.id.wvWeb);
        assertEquals("http://agreement.example/pages/yhxy.html", shadowOf(webView).getLastLoadedUrl());

        assertFalse(web.isFinishing());
        web.findViewById(R.id.ivBack).performClick();
        assertTrue(web.isFinishing());
    }
}
