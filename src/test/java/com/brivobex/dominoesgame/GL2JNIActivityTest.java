/*
 * Drives GL2JNIActivity under Robolectric and checks its tick loop from outside. Each test starts
 * from a resumed activity whose timer has set the network check countdown and has then been
 * stopped. Each test fires its own ticks through tick(). Requests go in as ad and review action
 * values on GL2JNILib. Results come back through those values, the finishing state and the intents
 * the activity starts.
 */
package com.brivobex.dominoesgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIActivityTest {
    private ActivityController<GL2JNIActivity> controller;
    private GL2JNIActivity activity;

    @Before public void launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so every test begins in the
        // running state.
        controller = Robolectric.buildActivity(GL2JNIActivity.class).setup();
        activity = controller.get();
        // Waits for the timer's first tick, then stops the timer so that each test runs its own ticks.
        for (int i = 0; i < 200 && activity.networkAvailableCheckCountdown == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.timer.cancel();
    }

    @After public void clearActions() {
        GL2JNILib.deInit();
    }

    /**
     * The task runs on the test thread, and idling the main looper then runs whatever it posted
     * there before any assertion.
     */
    private void tick() {
        activity.updateTask.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing the active network only shows up at the activity's next connectivity check, not at
     * once.
     */
    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private String nextStorePage() {
        // Returns and removes the next started intent, so each call sees a later start; it would
        // fail with a null intent if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test public void launchShowsGameViewAndTicks() {
        assertEquals("com.brivobex.dominoesgame", activity.getPackageName());
        assertEquals("Dominoes", activity.getTitle().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mView, content.getChildAt(0));
        assertTrue(activity.networkAvailableCheckCountdown > 0);
        assertTrue(activity.networkAvailable);
    }

    @Test public void gameViewHasGles2RendererAndTakesTouches() {
        // Both values are private GLSurfaceView fields, so they are read by reflection.
        assertEquals(2, (int) ReflectionHelpers.getField(activity.mView, "mEGLContextClientVersion"));
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.mView, "mRenderer");
        // A null GL object is passed because the renderer hands only the size and the frame call
        // on to GL2JNILib.
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        assertTrue(activity.mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
    }

    @Test public void pausedTicksDoNotReachNativeSideUntilResume() {
        controller.pause();
        // The back press is made while paused, and the first tick must not finish the activity
        // until resume.
        activity.onBackPressed();
        tick();
        assertFalse(activity.isFinishing());
        controller.resume();
        tick();
        assertTrue(activity.isFinishing());
    }

    @Test public void backKeyFinishesOnTheNextTick() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        tick();
        assertTrue(activity.isFinishing());
    }

    @Test public void networkIsCheckedAgainEvery40thTick() {
        // A zero countdown forces a check on the next tick, which is still online. After 39 more
        // ticks the flag is unchanged, and the 40th tick sees the offline state.
        activity.networkAvailableCheckCountdown = 0;
        tick();
        goOffline();
        for (int i = 0; i < 39; i++) {
            tick();
        }
        assertTrue(activity.networkAvailable);
        tick();
        assertFalse(activity.networkAvailable);
    }

    @Test public void adRequestShowsAdAndReports2() {
        GL2JNILib.adActionSet(1);
        tick();
        assertEquals(2, GL2JNILib.adAction());
    }

    @Test public void adFailuresReport3OnlyForTheFirstInternalError() {
        // The listener the activity installed is pulled out of its interstitial ad so failures can
        // be fed in directly.
        Object listener = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "interstitialAd"), "listener");
        int[] errors = {AdRequest.ERROR_CODE_NO_FILL, AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INTERNAL_ERROR};
        // NO_FILL reports 4, the first INTERNAL_ERROR reports 3 and the second one reports 4.
        int[] reported = {4, 3, 4};
        for (int i = 0; i < errors.length; i++) {
            ReflectionHelpers.callInstanceMethod(listener, "onAdFailedToLoad", ClassParameter.from(int.class, errors[i]));
            assertEquals(reported[i], GL2JNILib.adAction());
        }
    }

    @Test public void reviewActionsOpenStorePages() {
        GL2JNILib.reviewActionSet(1);
        tick();
        assertEquals("market://details?id=com.brivobex.dominoesgame", nextStorePage());
        GL2JNILib.reviewActionSet(2);
        tick();
        assertEquals("market://details?id=com.example.solitairecardgames", nextStorePage());
        assertEquals(0, GL2JNILib.reviewAction());
    }

    @Test public void offlineActionsAreResetButNothingOpens() {
        goOffline();
        // Zeroing the countdown makes this tick see the offline state before it handles the
        // pending actions.
        activity.networkAvailableCheckCountdown = 0;
        GL2JNILib.adActionSet(1);
        GL2JNILib.reviewActionSet(1);
        tick();
        assertEquals(0, GL2JNILib.adAction());
        assertEquals(0, GL2JNILib.reviewAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test public void storeRequestWithNoStoreAppIsDropped() {
        // With activity checking on, starting an intent no installed activity resolves throws, so
        // a passing test shows the request is dropped without a crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        GL2JNILib.reviewActionSet(2);
        tick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test public void destroyCancelsTheTickTimer() {
        controller.pause().stop().destroy();
        // TimerTask.cancel returns false when the task will not run again, so the false result
        // shows the task was already cancelled.
        assertFalse(activity.updateTask.cancel());
    }
}
