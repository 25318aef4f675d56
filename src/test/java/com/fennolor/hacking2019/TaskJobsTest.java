/*
 * Drives the More bonus task screens end to end. Each test signs in, reaches the tasks menu
 * through openTasks and opens the install, video or impression task. It then checks the counts and
 * balance stored in the preferences, the dialogs and toasts shown, and which fragment
 * MainActivity.fragment ends on. save records tasks directly with the backend, as if done
 * elsewhere, so a daily limit can be reached quickly. backend.hold and release keep a reply back
 * while the test presses Back or stops the activity, which checks that a late reply still credits
 * without moving the user. main is set only by openTasks, so leave and the lifecycle test need
 * openTasks to run first.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Fragment.Fragment_ImpressionTask;
import com.fennolor.hacking2019.Fragment.Fragment_InstallTask;
import com.fennolor.hacking2019.Fragment.Fragment_MoreBonus;
import com.fennolor.hacking2019.Fragment.Fragment_Tasks;
import com.fennolor.hacking2019.Fragment.Fragment_VideoTask;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class TaskJobsTest extends AppRun {

    /**
     * Dialog text the tasks menu shows when a row's count for today has reached its total.
     */
    private static final String OVER = "Your tasks for today is over for this option";
    /**
     * Dialog text carried in the backend's reply when a video is submitted past the daily limit.
     */
    private static final String LIMIT = "You have watched today's videos. Come back tomorrow.";

    /**
     * Holds the controller of the activity most recently built by openTasks; pause, stop, start
     * and Back all act on it.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void tasksMenuHidesADisabledRowAndRefusesARowAtItsLimit() {
        String user = signIn("Asha", "9876543210", "");
        // Three installs saved before launch hide the install row, while the video and impression
        // rows, which have no saves, stay visible.
        for (String pkg : new String[]{"com.example.a", "com.example.b", "com.example.c"}) {
            save(user, "package_name", pkg);
        }
        Fragment tasks = openTasks();

        assertEquals(View.GONE, tasks.getView().findViewById(R.id.install).getVisibility());
        assertEquals(View.VISIBLE, tasks.getView().findViewById(R.id.video).getVisibility());
        assertEquals(View.VISIBLE, tasks.getView().findViewById(R.id.impression).getVisibility());

        // The counts as the wallet screen refreshes them: today's videos reached the total.
        PreferenceHelper.putString("today_video", PreferenceHelper.getString("total_video", ""));
        // The refusal comes as a dialog over the same tasks menu, which the instanceof check below
        // confirms.
        tasks.getView().findViewById(R.id.video).performClick();
        assertTrue(waitFor(() -> topDialog() != null && texts(topDialog().getWindow().getDecorView()).contains(OVER)));
        assertTrue(MainActivity.fragment instanceof Fragment_Tasks);
    }

    @Test
    public void installTaskCreditsAnAppInstalledWhileTheAdIsOpen() {
        signIn("Asha", "9876543210", "");
        Fragment install = openTask(openTasks(), R.id.install, Fragment_InstallTask.class);

        // Tapping the banner starts the install task; the app then looks for a package installed
        // after the tap.
        banner(install).performClick();
        // An install time one second from now counts as installed while the ad was open; the next
        // test shows that eleven minutes later does not.
        installApp("com.example.game", System.currentTimeMillis() + 1000);

        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_Tasks && MainActivity.fragment.isResumed()));
        // One credited install sets today_click to 1 and the balance to 25, the worth of a single
        // install in these tests.
        assertEquals("1", PreferenceHelper.getString("today_click", ""));
        assertEquals("25", PreferenceHelper.getString("balance", ""));
        assertEquals("[Suuccessfull!]", texts(topDialog().getWindow().getDecorView()).toString());
        install = openTask(MainActivity.fragment, R.id.install, Fragment_InstallTask.class);
        // The reopened install screen shows 1 done and 2 pending, which adds up to the three
        // installs that hid the row in the first test.
        assertEquals("1", texts(install.getView().findViewById(R.id.tvsuc)).get(0));
        assertEquals("2", texts(install.getView().findViewById(R.id.tvpending)).get(0));
    }

    @Test
    public void installTaskFindsNoNewAppWhenNoneOrOnlyALateOneWasInstalled() {
        signIn("Asha", "9876543210", "");
        Fragment install = openTask(openTasks(), R.id.install, Fragment_InstallTask.class);

        banner(install).performClick();
        // With nothing installed, the tap ends in this toast and the screen does not change.
        assertTrue(waitFor(() -> "New Application Not Found".equals(ShadowToast.getTextOfLatestToast())));

        // Clearing the old toast keeps the next wait from passing on the text left over from the
        // first tap.
        ShadowToast.reset();
        banner(install).performClick();
        // Eleven minutes after the tap is outside what the app accepts, so this install is treated
        // as no install at all.
        installApp("com.example.late", System.currentTimeMillis() + Duration.ofMinutes(11).toMillis());
        assertTrue(waitFor(() -> "New Application Not Found".equals(ShadowToast.getTextOfLatestToast())));
        // settle gives a late reply time to land; today_click still at 0 and the same fragment
        // prove that nothing was credited.
        settle(300);
        assertEquals("0", PreferenceHelper.getString("today_click", ""));
        assertSame(install, MainActivity.fragment);
    }

    @Test
    public void videoTaskCreditsAWatchedVideoAndReturnsToTheTasks() {
        signIn("Asha", "9876543210", "");
        Fragment video = openTask(openTasks(), R.id.video, Fragment_VideoTask.class);

        // watchVideo taps the video and confirms its dialog; the credit arrives later, with the
        // backend's reply.
        watchVideo(video);

        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_Tasks && MainActivity.fragment.isResumed()));
        // One video credits 10 points, against 25 for an install and 2 for an impression.
        assertEquals("1", PreferenceHelper.getString("today_video", ""));
        assertEquals("10", PreferenceHelper.getString("balance", ""));
        assertEquals("[Successfull !]", texts(topDialog().getWindow().getDecorView()).toString());
    }

    @Test
    public void videoTaskLeftBeforeTheReplyIsCreditedAndTheUserStaysWhereTheyWent() {
        signIn("Asha", "9876543210", "");
        Fragment video = openTask(openTasks(), R.id.video, Fragment_VideoTask.class);

        // hold lets the request go out but keeps its reply back; idling the main looper makes sure
        // the request has been sent before Back is pressed.
        backend.hold();
        watchVideo(video);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tasks = leave();
        backend.release();

        // After release the credit still lands, and assertSame shows that the late reply did not
        // replace the tasks menu the user had gone back to.
        assertTrue(waitFor(() -> "1".equals(PreferenceHelper.getString("today_video", ""))));
        settle(200);
        assertSame(tasks, MainActivity.fragment);
    }

    @Test
    public void videoTaskCreditedWhileTheAdCoversTheAppShowsTheTasksOnReturn() {
        signIn("Asha", "9876543210", "");
        Fragment video = openTask(openTasks(), R.id.video, Fragment_VideoTask.class);

        backend.hold();
        watchVideo(video);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping the activity stands for the ad covering the app; the held reply is
        // then released while the activity is stopped.
        main.pause().stop();
        backend.release();
        assertTrue(waitFor(() -> "1".equals(PreferenceHelper.getString("today_video", ""))));
        settle(200);
        // Once the activity is brought back, it must show a resumed tasks menu, so a credit that
        // arrives while the activity is stopped is applied on return.
        main.start().resume();

        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_Tasks && MainActivity.fragment.isResumed()));
    }

    @Test
    public void videoTaskShowsTheBackendsMessageAtTheDailyLimit() {
        String user = signIn("Asha", "9876543210", "");
        Fragment video = openTask(openTasks(), R.id.video, Fragment_VideoTask.class);
        // Five saved videos put the user at the limit before the tap, so the backend refuses it,
        // the video screen stays and today_video remains 0.
        for (int i = 0; i < 5; i++) {
            save(user, "type", "video");
        }

        watchVideo(video);

        assertTrue(waitFor(() -> topDialog() != null && texts(topDialog().getWindow().getDecorView())
                .contains(LIMIT)));
        assertSame(video, MainActivity.fragment);
        assertEquals("0", PreferenceHelper.getString("today_video", ""));
    }

    @Test
    public void videoTaskInFacebookModePlaysOnOpeningAndOnContinue() {
        // The setting is changed before sign-in so that the app stores "fb" in app_ads at startup,
        // as the assertion below checks.
        backend.setting("app_ads_type", "fb");
        String user = signIn("Asha", "9876543210", "");
        Fragment tasks = openTasks();
        assertEquals("fb", PreferenceHelper.getString("app_ads", ""));

        // Opening the screen plays the video, which is credited. The reply puts a new tasks menu back,
        // at times before a wait could see the video screen, so the wait is for that menu alone.
        tasks.getView().findViewById(R.id.video).performClick();
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_Tasks && MainActivity.fragment != tasks
                && MainActivity.fragment.isResumed()));
        assertEquals("1", PreferenceHelper.getString("today_video", ""));
        assertEquals("10", PreferenceHelper.getString("balance", ""));

        // At the daily limit the backend refuses it and the screen stays; Continue plays it again.
        for (int i = 0; i < 4; i++) {
            save(user, "type", "video");
        }
        // In this mode opening the video screen submits at once, so the refusal dialog appears
        // without any tap.
        Fragment video = openTask(MainActivity.fragment, R.id.video, Fragment_VideoTask.class);
        assertTrue(waitFor(() -> topDialog() != null && texts(topDialog().getWindow().getDecorView()).contains(LIMIT)));
        // The refused dialog is kept so that the next wait passes only on a new dialog, the one
        // that Continue brings.
        Dialog refused = topDialog();
        watchVideo(video);
        assertTrue(waitFor(() -> topDialog() != null && topDialog() != refused
                && texts(topDialog().getWindow().getDecorView()).contains(LIMIT)));
        assertSame(video, MainActivity.fragment);
    }

    @Test
    public void impressionTaskCreditsATappedCardAndStoresTheImpressionCounts() {
        String user = signIn("Asha", "9876543210", "");
        // Nine saved impressions leave one to do, which the summary dialog reports when the screen
        // opens.
        for (int i = 0; i < 9; i++) {
            save(user, "type", "impression");
        }
        Fragment impression = openTask(openTasks(), R.id.impression, Fragment_ImpressionTask.class);

        // texts returns every text of the dialog in view order, so this compares the whole
        // summary, labels and numbers together.
        assertEquals(List.of("Today's Impressions", "Total", "10", "Done", "9", "Remaining", "1"),
                texts(topDialog().getWindow().getDecorView()));
        // The summary is cancelled first so that the grid underneath can be tapped.
        topDialog().cancel();
        RecyclerView grid = impression.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 9));
        // A tap before the wait below credits nothing, and the screen stays.
        grid.getChildAt(0).performClick();
        settle(300);
        assertSame(impression, MainActivity.fragment);

        // Fifteen seconds of main-looper time pass, after which every card must show ic_launcher
        // before a tap is credited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = grid.getChildAt(i).findViewById(R.id.image);
                if (shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher) {
                    return false;
                }
            }
            return true;
        }));
        // This is the tenth impression: today_impression becomes 10, the balance 10 × 2 = 20, and
        // the impression row is hidden at its total while the video row still shows.
        grid.getChildAt(4).performClick();

        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_Tasks && MainActivity.fragment.isResumed()));
        assertEquals("10", PreferenceHelper.getString("today_impression", ""));
        assertEquals("20", PreferenceHelper.getString("balance", ""));
        assertEquals(View.GONE, MainActivity.fragment.getView().findViewById(R.id.impression).getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fragment.getView().findViewById(R.id.video).getVisibility());
    }

    @Test
    public void impressionTaskLeftBeforeTheReplyIsCreditedAndTheUserStaysWhereTheyWent() {
        signIn("Asha", "9876543210", "");
        Fragment impression = openTask(openTasks(), R.id.impression, Fragment_ImpressionTask.class);
        topDialog().cancel();
        RecyclerView grid = impression.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> grid.getChildCount() == 9));
        // The same fifteen seconds pass so that the tap below is credited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        backend.hold();
        grid.getChildAt(4).performClick();
        Fragment tasks = leave();
        backend.release();

        // The count reaches 1, because nothing was saved beforehand in this test.
        assertTrue(waitFor(() -> "1".equals(PreferenceHelper.getString("today_impression", ""))));
        settle(200);
        assertSame(tasks, MainActivity.fragment);
    }

    @Test
    public void installTaskLeftBeforeTheReplyIsCreditedAndTheUserStaysWhereTheyWent() {
        signIn("Asha", "9876543210", "");
        Fragment install = openTask(openTasks(), R.id.install, Fragment_InstallTask.class);

        backend.hold();
        banner(install).performClick();
        installApp("com.example.game", System.currentTimeMillis() + 1000);
        // Idling lets the install check and its request run before Back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tasks = leave();
        backend.release();

        assertTrue(waitFor(() -> "1".equals(PreferenceHelper.getString("today_click", ""))));
        settle(200);
        assertSame(tasks, MainActivity.fragment);
    }

    @Test
    public void impressionTaskToastsWhenTheFeedFails() {
        signIn("Asha", "9876543210", "");
        Fragment tasks = openTasks();
        backendDown();

        openTask(tasks, R.id.impression, Fragment_ImpressionTask.class);

        // The toast is the only sign of the failed feed; the test just waits for its text.
        assertTrue(waitFor(() -> "Error while loading image from Flikr.".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Launches MainActivity, opens More bonus from the drawer and taps Tasks; returns the tasks menu. */
    private Fragment openTasks() {
        // English is stored so that the texts the tests compare match.
        PreferenceHelper.putString("Langid", "en");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Waits until the startup replies have stored the account status and the ad mode, so that
        // no tap happens before they are in place.
        assertTrue(waitFor(() -> "Active".equals(PreferenceHelper.getString("isAcitve", ""))
                && PreferenceHelper.contains("app_ads")));
        activity.findViewById(R.id.tvbonus).performClick();
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_MoreBonus && MainActivity.fragment.isResumed()));
        MainActivity.fragment.getView().findViewById(R.id.bttask).performClick();
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_Tasks && MainActivity.fragment.isResumed()));
        return MainActivity.fragment;
    }

    /** Back, once the task's request is out and before its reply; returns the tasks menu it leads to. */
    private Fragment leave() {
        // The assertion runs right after Back, before any held reply can arrive, so the tasks menu
        // comes from Back alone.
        pressBack(main.get());
        assertTrue(MainActivity.fragment instanceof Fragment_Tasks);
        return MainActivity.fragment;
    }

    /**
     * Clicks a row on the given tasks menu and waits until MainActivity.fragment is a resumed
     * instance of the wanted screen. It works on any tasks menu, including a new one put back
     * after a credit.
     */
    private static Fragment openTask(Fragment tasks, int row, Class<? extends Fragment> screen) {
        tasks.getView().findViewById(row).performClick();
        assertTrue(waitFor(() -> screen.isInstance(MainActivity.fragment) && MainActivity.fragment.isResumed()));
        return MainActivity.fragment;
    }

    private static View banner(Fragment install) {
        // The banner is the first child of adView, and its click starts the install task.
        return ((ViewGroup) install.getView().findViewById(R.id.adView)).getChildAt(0);
    }

    private static void watchVideo(Fragment video) {
        video.getView().findViewById(R.id.video).performClick();
        // The confirmation is an androidx AlertDialog, and its positive button submits the video.
        assertTrue(waitFor(() -> topDialog() instanceof AlertDialog));
        ((AlertDialog) topDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An app whose package file was written at the given time, as the package manager lists it. */
    private static void installApp(String packageName, long installedAt) {
        try {
            // Both the file's modification time and firstInstallTime are set to installedAt, so
            // either one the app reads gives the same install time.
            File apk = File.createTempFile(packageName, ".apk");
            apk.deleteOnExit();
            // The result of setLastModified is asserted because a silent failure would leave the
            // file time at now and make late installs look on time.
            assertTrue(apk.setLastModified(installedAt));
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.firstInstallTime = installedAt;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.sourceDir = apk.getPath();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        } catch (IOException e) {
            // The IOException is rethrown as an AssertionError so the test fails here without
            // needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /** Counts a task for the user on the backend, as another device of theirs would. */
    private static void save(String user, String key, String value) {
        Map<String, String> form = form("user_id", user, key, value);
        // The key picks the endpoint ("type" goes to impression, anything else to installApp), and
        // status 200 is required so that a refused save fails here rather than in a later
        // assertion.
        assertEquals(Integer.valueOf(200), key.equals("type")
                ? api().impression(form).blockingGet().getStatus()
                : api().installApp(form).blockingGet().getStatus());
    }
}
