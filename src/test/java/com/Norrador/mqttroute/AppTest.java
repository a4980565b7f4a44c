/*
 * Robolectric tests that start the app from its launch intent and check what follows. MainActivity
 * either shows an entry screen or, when a usable address is stored, finishes and starts
 * LoginActivity. The tests then inspect LoginActivity's webview. The stored address lives in the
 * "default-url" preferences, so openPage writes it before calling launch, and page only works
 * after an activity has started the next one.
 */
package com.Norrador.mqttroute;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String URL = "http://127.0.0.1:8080/a.html";
    /**
     * Same preferences file and key the app writes when the button is pressed, so tests can seed
     * or read the address.
     */
    SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("default-url", 0);

    // Starts the app as a launcher does: the package's launch intent, resolved from the manifest.
    Activity launch() {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Norrador.mqttroute");
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /**
     * Builds LoginActivity from whatever intent the given activity last started and returns its
     * webview.
     */
    WebView page(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get().findViewById(R.id.webview);
    }

    WebView openPage() {
        // commit, not apply, so the value is on disk before launch reads it.
        sp.edit().putString("default-url", URL).commit();
        Activity a = launch();
        // A stored address makes the entry activity finish immediately instead of showing its
        // screen.
        assertTrue(a.isFinishing());
        return page(a);
    }

    @Test
    public void firstLaunchShowsEntryScreen() {
        Activity a = launch();
        assertTrue(a.findViewById(R.id.textBox).isShown());
        assertTrue(a.findViewById(R.id.passButton).isShown());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void typedAddressIsStoredAndOpened() {
        Activity a = launch();
        ((EditText) a.findViewById(R.id.textBox)).setText(URL);
        a.findViewById(R.id.passButton).performClick();
        assertEquals(URL, sp.getString("default-url", null));
        assertEquals(URL, shadowOf(page(a)).getLastLoadedUrl());
    }

    @Test
    public void storedAddressSkipsEntryScreenUnlessBareHttp() {
        sp.edit().putString("default-url", "http://").commit();
        assertNull(shadowOf(launch()).getNextStartedActivity());
        assertEquals(URL, shadowOf(openPage()).getLastLoadedUrl());
    }

    @Test
    public void pageRunsJavaScriptAndKeepsLinksInside() {
        WebView web = openPage();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getWebViewClient());
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
    }

    void pull(SwipeRefreshLayout layout) {
        // Touch y is 100 * n, so the finger goes down at 0, drags to 100 and 200, and lifts at
        // 300.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int n = 0; n < 4; n++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[n], 100, 100 * n, 0));
        }
        // Runs delayed UI tasks so the spinner animation can finish and trigger the refresh
        // callback.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the spinner's animation ends in the refresh only when drawn
    public void pullRefreshesOnlyAtTheTop() {
        ShadowView.setUseRealDrawTraversals(true);
        WebView web = openPage();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) web.getParent();
        pull(layout);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(layout.isRefreshing());
        // Once scrolled 50 px down the webview is no longer at the top, so the second pull must
        // leave the reload count at 1.
        web.scrollTo(0, 50);
        pull(layout);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        WebView web = openPage();
        Activity a = (Activity) web.getContext();
        // With two history entries, the first back goes to the earlier page and the second, with
        // no history left, finishes the activity.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "?b");
        a.onBackPressed();
        assertEquals(URL, web.getUrl());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
