/*
 * Each test gets its own backend, started before and stopped after, and api.url points at it so
 * every client ApiHandler builds during the test reaches it. The handler installed on the test
 * thread collects what is thrown and not caught, and stopBackend raises the first of these once
 * cleanup is done. The helpers either run the looper (waitFor, settle, shown) or read the screen's
 * state (topDialog, texts, text), and signIn and api() prepare accounts directly on the backend.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.Constants;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubbackend.StubServer;

/**
 * What a device gives the app, for the launcher and the job tests: the stand-in backend with api.url
 * pointed at it, READ_PHONE_STATE granted and an ANDROID_ID set. Robolectric's main looper is paused, so
 * waitFor() lets it and the backend's replies run. What the main thread throws and nothing catches, which
 * ends the app on a device, fails the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    /**
     * Protected so subclasses can change backend settings before launching screens.
     */
    protected StubServer backend;
    /**
     * Filled by the handler set in startDevice and read once in stopBackend.
     */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startDevice() {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        backend = StubServer.start(0);
        // Set before any screen is built, since ApiHandler reads the property each time it builds
        // a client.
        System.setProperty("api.url", backend.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A fixed ANDROID_ID makes whatever reads it see the same value on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so nothing is redirected between this test and the next one's startDevice.
        System.clearProperty("api.url");
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Checked last, after cleanup, so a crash fails the test without leaving the backend
        // running or the property set.
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    /** Points the app at a port where nothing answers, as when the backend cannot be reached. */
    protected static void backendDown() {
        // Binding port 0 gets a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The back key, pressed and let go, as the device delivers it to the window. */
    protected static void pressBack(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The short settle lets the back handling and any fragment change it causes run.
        settle(100);
    }

    /**
     * Registers a user with the backend (referralCode may be ""), then logs in through LoginActivity as a
     * user does, so the app stores the account. Returns the backend's user id.
     */
    protected String signIn(String name, String mobileNo, String referralCode) {
        // The password is always secret1, the one typed into the login form below.
        api().Register(form("name", name, "mobile_no", mobileNo, "password", "secret1",
                "referral_code", referralCode)).blockingGet();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobileNo);
        ((EditText) login.findViewById(R.id.etPass)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> PreferenceHelper.getBoolean("Login", false));
        return PreferenceHelper.getString("id", "");
    }

    /** The app's own WebServices, as the screens build it. */
    protected static WebServices api() {
        // Constants.BaseURL passes through the same api.url redirection as the screens, so these
        // calls reach this test's backend.
        return ApiHandler.getClient(Constants.BaseURL).create(WebServices.class);
    }

    /** A form of key, value, key, value... */
    protected static Map<String, String> form(String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        // Pairs are read two at a time: an odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return form;
    }

    /** Runs the main looper until the condition holds, ten seconds at most; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs 20 ms of main-looper time and then checks; the real sleep below gives
            // the backend's thread time to answer between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Lets the main looper and the backend run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Returns after at least millis of wall time while the looper runs; waitFor gives up at
        // ten seconds, so settle never lasts longer than that.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The fragment in R.id.container once it is of the given class, has its view and is resumed. */
    protected static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        assertTrue("shows " + type.getSimpleName(), waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // All three are needed, because a fragment just added can be found before its view
            // exists or before it is resumed.
            return type.isInstance(f) && f.getView() != null && f.isResumed();
        }));
        // The fragment is looked up again after the wait rather than kept from the lambda.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog on top, or null. */
    public static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none, even if an older one still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that show in the view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews as well, so their labels and typed text are
        // collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
