/*
 * Gives subclasses static helpers for running screens under Robolectric: they drive the main
 * looper, find views by their text, and simulate taps, back presses, picker results and rewarded
 * ads. Each test also gets at most one local HTTP server. Activities are built with setup(), so
 * they are created, started and resumed before any helper touches them. Every test first resets
 * the picker's debounce clock and the premium flag, and stopServer closes any server that serve
 * opened.
 */
package com.cyrira.loveheartframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrira.stubs.Ads;
import com.cyrira.stubs.Billing;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the app's tests share: starting screens, taps, the user's pick, a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * The prefix the app uses for pictures read from its assets; tests compare intent extras
     * against it.
     */
    static final String ASSET = "file:///android_asset/";
    HttpServer server;

    /** The picker ignores an open within 600 ms of the last one, even one of an earlier test. */
    @Before
    public void allowPicker() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // lastClickTime is static, so setting it to 0 through reflection clears an open left by an
        // earlier test in the same JVM.
        last.setLong(null, 0);
        // Advancing the looper clock by one second also puts the next open more than 600 ms after
        // any earlier one, and runs tasks that were due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every test starts from a non-premium user.
        Billing.setPremium(false);
    }

    @After
    public void stopServer() {
        if (server != null) {
            // stop(0) closes at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done() holds (downloads and Glide finish on other threads). */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 100 rounds of about 50 ms, roughly five seconds, so the caller's
        // next assertion is what reports a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    static Intent next(Activity activity) {
        // Removes and returns the oldest started intent not yet read, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next started screen, which must be of the given type. */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = next(activity);
        // If nothing was started, this throws a NullPointerException rather than an assertion
        // failure.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view that shows text (a TextView, or the clickable group around it). */
    static View find(View root, String text) {
        // contentEquals compares characters only, so a styled text still matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // A label that is not clickable stands for its parent, so a text inside a clickable
            // row resolves to the row and tap clicks that.
            return root.isClickable() ? root : (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            // Searches depth-first in child order, including hidden views, and returns the first
            // match when a text repeats.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static View tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Throws a NullPointerException when no view shows the text.
        view.performClick();
        return view;
    }

    static SelectorConfig picker() {
        // Reads the configuration from the picker's last open, so call it only after a tap has
        // opened the picker.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    /** The user's choice in the picker: a path each, or a media store id where one is given. */
    static void pick(Object... choices) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (Object choice : choices) {
            LocalMedia media = new LocalMedia();
            // A Long becomes a media store id and anything else is cast to a String path; any
            // other type throws ClassCastException.
            if (choice instanceof Long) {
                media.setId((Long) choice);
            } else {
                media.setPath((String) choice);
            }
            result.add(media);
        }
        // Hands the result straight to the listener, as if the picker screen had returned it.
        picker().onResultCallListener.onResult(result);
    }

    /** Taps the reward dialog's watch button and lets the rewarded ad play to its end. */
    static void watchReward(BaseActivity activity) {
        activity.popup.getContentView().findViewById(R.id.btnWatch).performClick();
        // Advancing the looper clock by REWARDED_AD_MILLIS lets the delayed end-of-ad callback
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ads.REWARDED_AD_MILLIS));
    }

    /** Serves the bytes of an asset picture at every path, on loopback only; returns the base URL. */
    String serve(String asset) throws Exception {
        final byte[] body = RuntimeEnvironment.getApplication().getAssets().open(asset).readAllBytes();
        // Port 0 lets the system choose a free port, which is read back below; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request, whatever its path or method, gets status 200 with a fixed
            // Content-Length and the same bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
