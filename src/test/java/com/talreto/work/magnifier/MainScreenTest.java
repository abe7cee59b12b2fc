/*
 * Checks MainActivity's home screen under Robolectric. It covers switching between the magnifier
 * and news tabs, the news fragment's phone-state permission request and content feed, and how the
 * news view is rebuilt. It also covers the flashlight tile, the user page reached from the header
 * with its rows, and the feedback form. Started activities are read from the shadow's intent queue
 * rather than launched, except where a test builds the target itself from the captured intent.
 */
package com.talreto.work.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.luck.picture.lib.tools.SPUtils;
import com.seldato.basic.base.BasePresenter;
import com.seldato.basic.widget.HeadLayout;
import com.star.sky.magnifier.R;
import com.talreto.work.magnifier.activity.FeedBackActivity;
import com.talreto.work.magnifier.activity.MainActivity;
import com.talreto.work.magnifier.activity.UserActivity;
import com.talreto.work.magnifier.activity.WebActivity;
import com.talreto.work.magnifier.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built and set up anew for each test, since JUnit creates a new test instance for every test
     * method.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Finds a fragment by the tag MainActivity added it under; returns null if none has that tag.
     */
    private Fragment fragment(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchBetweenMagnifierAndNews() {
        Fragment magnifier = fragment("MagnifierFragment");
        // From the start the magnifier fragment sits in flHome and is visible; its tab icon is
        // selected and the news label is not.
        assertEquals(R.id.flHome, ((View) magnifier.getView().getParent()).getId());
        assertTrue(magnifier.isVisible());
        assertTrue(main.findViewById(R.id.ivHomeMagnifier).isSelected());
        assertFalse(main.findViewById(R.id.tvHomeNews).isSelected());

        main.findViewById(R.id.llHomeNews).performClick();
        // Fragment transactions run on the main looper, so it must idle before the test checks
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment("NewsFragment").isVisible());
        // Switching hides the magnifier fragment rather than removing it, so the same instance is
        // checked again when switching back.
        assertTrue(magnifier.isHidden());
        assertTrue(main.findViewById(R.id.tvHomeNews).isSelected());
        assertFalse(main.findViewById(R.id.ivHomeMagnifier).isSelected());

        main.findViewById(R.id.llHomeMagnifier).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(magnifier.isVisible());
        assertTrue(fragment("NewsFragment").isHidden());
        assertTrue(main.findViewById(R.id.tvHomeMagnifier).isSelected());
    }

    @Test
    public void newsTabPutsTheContentFeedInAfterThePermissionAnswer() {
        main.findViewById(R.id.llHomeNews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Opening news asks for READ_PHONE_STATE, and the feed container stays empty until the
        // answer comes.
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        FrameLayout news = main.findViewById(R.id.flNews);
        assertEquals(0, news.getChildCount());

        // The test answers the request itself by calling the result callback with a grant. The
        // feed view is then added as the container's first child, with text in its own first
        // child.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        CpuAdView feed = (CpuAdView) news.getChildAt(0);
        assertTrue(((TextView) feed.getChildAt(0)).getText().length() > 0);
    }

    @Test
    public void newsViewMadeAgainDropsTheOldPresenterAndAsksAgain() {
        main.findViewById(R.id.llHomeNews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsFragment news = (NewsFragment) fragment("NewsFragment");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Reads the presenter through its field by reflection, so it can be compared after the
        // view is made again.
        BasePresenter<?> first = ReflectionHelpers.getField(news, "presenter");
        // Detaching destroys the fragment's view but keeps the fragment, so the late answer has no
        // container to fill and getAdView stays null.
        main.getSupportFragmentManager().beginTransaction().detach(news).commitNow();
        // the answer comes while the view is gone: nothing to put the feed in
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(news.getAdView());

        // Reattaching rebuilds the view. A new presenter must be made, the old one's view field
        // cleared, and the permission asked for again.
        main.getSupportFragmentManager().beginTransaction().attach(news).commitNow();
        assertNotSame(first, ReflectionHelpers.getField(news, "presenter"));
        assertNull(ReflectionHelpers.getField(first, "view"));
        request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The second grant puts the fragment's ad view into the new flNews container.
        assertEquals(news.getAdView(), ((FrameLayout) main.findViewById(R.id.flNews)).getChildAt(0));
    }

    @Test
    public void flashlightTileTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cameras = (CameraManager) main.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" with default characteristics so its torch mode can be set and read
        // by id.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        View light = main.findViewById(R.id.flMagnifierLight);

        // Each click flips both the torch mode of camera "0" and the stored isFlashLight flag, in
        // step.
        light.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(SPUtils.getInstance().getBoolean("isFlashLight"));

        light.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(SPUtils.getInstance().getBoolean("isFlashLight"));
    }

    @Test
    public void headerOpensTheUserPageAndItsRows() {
        main.findViewById(R.id.llMagnifierHeader).performClick();
        Intent intent = started();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        UserActivity user = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The version label must read 1.0.0.
        assertEquals("1.0.0", ((TextView) user.findViewById(R.id.tvUserVersion)).getText().toString());
        HeadLayout head = user.findViewById(R.id.hlUser);
        // Sets the header's left image to ic_user and checks that the ivBack ImageView shows that
        // resource.
        head.setLeftImg(R.drawable.ic_user);
        assertEquals(R.drawable.ic_user,
                shadowOf(((ImageView) head.findViewById(R.id.ivBack)).getDrawable()).getCreatedFromResId());

        // Each row starts its own activity. Feedback opens FeedBackActivity, while the agreement
        // and privacy rows open WebActivity with their page addresses in the "url" extra.
        user.findViewById(R.id.llUserFeedback).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        user.findViewById(R.id.llUserAgreement).performClick();
        Intent agreement = shadowOf(user).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://agreement.example/pages/yhxy.html", agreement.getStringExtra("url"));
        user.findViewById(R.id.llUserPrivacy).performClick();
        assertEquals("http://agreement.example/pages/ysxy.html",
                shadowOf(user).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void feedbackAsksForTextThenThanksAndCloses() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View submit = feedback.findViewById(R.id.tvFeedbackSubmit);

        // An empty submit shows a prompt toast and leaves the screen open; with text entered, a
        // thank-you toast follows and the activity finishes.
        submit.performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("字太小");
        submit.performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
