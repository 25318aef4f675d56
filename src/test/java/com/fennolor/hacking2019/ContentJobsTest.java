/*
 * Runs MainActivity's start, language choice, category and article browsing, About us, Rate us and
 * Share against the backend that AppRun runs. The start tests check what startup writes into
 * PreferenceHelper: the device id, ad and text settings, and wallet figures for a signed-in user.
 * They also check that cached values survive a failed or empty response. The browse tests walk
 * from MainCategoryFragment through Fragment_Menu to Fragment_SingleInfo and follow each back
 * press. Item lookups go through the helpers at the end, which scroll a RecyclerView half a screen
 * at a time, because only laid-out rows exist as views.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Adapter.MainCategoryAdapter;
import com.fennolor.hacking2019.Fragment.Fragment_Aboutus;
import com.fennolor.hacking2019.Fragment.Fragment_Menu;
import com.fennolor.hacking2019.Fragment.Fragment_SingleInfo;
import com.fennolor.hacking2019.Fragment.MainCategoryFragment;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The start, language and content jobs, run from MainActivity against the stand-in backend as a
 * user runs them: taps on what shows, the back key, and what lands in preferences.
 */
public class ContentJobsTest extends AppRun {

    /**
     * The value startup is expected to store under imei_no once phone permission is held.
     */
    private static final String DEVICE_ID = "a1b2c3d4e5f60718";
    /**
     * Expected at the end of the shared text, and as the page Rate us falls back to when no app
     * takes market links.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.fennolor.hacking2019";

    // ---- start ----

    @Test
    public void startWithoutPhonePermissionAsksForItUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Denying phone permission before the start makes MainActivity ask for it and show its
        // dialog.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceHelper.putString("Langid", "en");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing specific to wait for, so the looper runs for a fixed time to let the dialog
        // appear.
        settle(500);

        Dialog permission = topDialog();
        assertNotNull("the permission dialog shows", permission);
        assertTrue(texts(permission.getWindow().getDecorView()).contains("Must Give Permission"));
        // No device id is stored while permission is missing.
        assertFalse(PreferenceHelper.contains("imei_no"));

        // The system's prompt was asked for (Robolectric records it as a started activity); OK on
        // the dialog opens this app's page in the system settings.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission()
                .requestedPermissions[0]);
        // Pops the recorded permission prompt, so the next read returns the settings intent that
        // OK starts.
        shadowOf(activity).getNextStartedActivityForResult();
        accept(permission);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page targets this app's own package.
        assertEquals(Uri.fromParts("package", "com.fennolor.hacking2019", null), settings.getData());

        // Back from settings without the grant: the dialog is there again.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle(200);
        assertNotNull(topDialog());
        assertFalse(PreferenceHelper.contains("imei_no"));

        // OK again, and back from settings with the permission: the device id is stored and home
        // lists the categories.
        accept(topDialog());
        settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result code is the same cancel as before, so the app goes on because the permission
        // is now held, not because of the result.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle(200);
        assertNull(topDialog());
        assertEquals(DEVICE_ID, PreferenceHelper.getString("imei_no", ""));
        homeList(activity);
    }

    @Test
    public void startWithPhonePermissionStoresDeviceIdSettingsAndTexts() {
        PreferenceHelper.putString("Langid", "en");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Keys that startup stores from its settings and text requests.
        List<String> keys = Arrays.asList("ads_sdk_id", "banner", "full", "video_banner", "app_ads", "referral_point",
                "referral_msg", "is_referal_code", "share_message", "terms", "privacy", "install_msg", "impressin_msg");
        // Waits for all the keys rather than one, since several requests store them.
        assertTrue(waitFor(() -> keys.stream().allMatch(PreferenceHelper::contains)));

        assertNull("no permission dialog", topDialog());
        assertEquals(DEVICE_ID, PreferenceHelper.getString("imei_no", ""));

        assertEquals("ca-app-pub-0000000000000000~0", PreferenceHelper.getString("ads_sdk_id", ""));
        assertEquals("ca-app-pub-0000000000000000/1", PreferenceHelper.getString("banner", ""));
        assertEquals("ca-app-pub-0000000000000000/2", PreferenceHelper.getString("full", ""));
        assertEquals("ca-app-pub-0000000000000000/3", PreferenceHelper.getString("video_banner", ""));
        assertEquals("google", PreferenceHelper.getString("app_ads", ""));
        assertEquals("50", PreferenceHelper.getString("referral_point", ""));
        assertTrue(PreferenceHelper.getString("referral_msg", "").startsWith("Invite a friend"));
        assertEquals("disable", PreferenceHelper.getString("is_referal_code", ""));

        assertTrue(PreferenceHelper.getString("share_message", "").startsWith("I am learning how attacks work"));
        assertEquals("https://example.com/terms", PreferenceHelper.getString("terms", ""));
        assertEquals("https://example.com/privacy-policy", PreferenceHelper.getString("privacy", ""));
        assertTrue(PreferenceHelper.getString("install_msg", "").startsWith("Install an app"));
        assertTrue(PreferenceHelper.getString("impressin_msg", "").startsWith("Tap the face-down cards"));

        // Logged out: no wallet request, so no wallet figures.
        assertFalse(PreferenceHelper.contains("current_point"));
        assertFalse(PreferenceHelper.contains("isAcitve"));
    }

    @Test
    public void startLoggedInStoresWalletAndTaskFigures() {
        // signIn returns the new account's id, used to record one impression directly through the
        // API.
        String userId = signIn("Ravi", "9000000001", "");
        // This single impression is what makes today_impression 1 and the points 2 below.
        api().impression(form("user_id", userId, "type", "impression")).blockingGet();
        PreferenceHelper.putString("Langid", "en");

        Robolectric.buildActivity(MainActivity.class).setup();
        // isAcitve is the key used here as the sign that the wallet response has been stored.
        assertTrue(waitFor(() -> PreferenceHelper.contains("isAcitve")));

        assertEquals("Active", PreferenceHelper.getString("isAcitve", ""));
        assertEquals("2", PreferenceHelper.getString("total_point", ""));
        assertEquals("2", PreferenceHelper.getString("current_point", ""));
        assertEquals("0", PreferenceHelper.getString("pending_withdrawal", ""));
        assertEquals("0", PreferenceHelper.getString("total_withdrawal", ""));
        assertEquals("10", PreferenceHelper.getString("total_impression", ""));
        assertEquals("1", PreferenceHelper.getString("today_impression", ""));
        assertEquals("5", PreferenceHelper.getString("total_video", ""));
        assertEquals("0", PreferenceHelper.getString("today_video", ""));
        assertEquals("3", PreferenceHelper.getString("total_click", ""));
        assertEquals("0", PreferenceHelper.getString("today_click", ""));
        assertEquals("7", PreferenceHelper.getString("total_days_check_in", ""));
        assertEquals("0", PreferenceHelper.getString("total_days_checked_in", ""));
        assertEquals("enable", PreferenceHelper.getString("isimpressionenable", ""));
        assertEquals("enable", PreferenceHelper.getString("isvideoenable", ""));
        assertEquals("enable", PreferenceHelper.getString("is_today_close", ""));
    }

    @Test
    public void startWithAnAccountTheBackendDoesNotKnowShowsItsMessage() {
        PreferenceHelper.putString("Langid", "en");
        // A logged-in state whose id the backend answers with User not found.
        PreferenceHelper.putBoolean("Login", true);
        PreferenceHelper.putString("id", "404");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(waitFor(() -> topDialog() != null));
        assertTrue(texts(topDialog().getWindow().getDecorView()).contains("User not found"));
        // The failed wallet request stores no wallet figures.
        assertFalse(PreferenceHelper.contains("isAcitve"));
    }

    @Test
    public void startWithTheBackendDownKeepsWhatWasCached() {
        PreferenceHelper.putString("Langid", "en");
        PreferenceHelper.putString("banner", "cached-banner");
        PreferenceHelper.putString("share_message", "cached share");
        // Every request now fails, so startup has only the cached values.
        backend.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A fixed wait, since with the backend stopped no preference will appear to wait for.
        settle(1000);

        // A failed start shows no error dialog, and the device id is still stored because it does
        // not come from the backend.
        assertNull(topDialog());
        assertEquals(DEVICE_ID, PreferenceHelper.getString("imei_no", ""));
        assertEquals("cached-banner", PreferenceHelper.getString("banner", ""));
        assertEquals("cached share", PreferenceHelper.getString("share_message", ""));
    }

    @Test
    public void startWithEmptyShareAndTermsPagesKeepsWhatWasCached() {
        PreferenceHelper.putString("Langid", "en");
        PreferenceHelper.putString("share_message", "cached share");
        PreferenceHelper.putString("terms", "cached terms");
        // The share and terms pages answer with empty text.
        backend.page("share", "");
        backend.page("terms", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Other pages from the same start arriving shows that the requests have been answered.
        assertTrue(waitFor(() -> PreferenceHelper.contains("privacy") && PreferenceHelper.contains("impressin_msg")));
        // Gives the empty share and terms answers time to be handled before the cached values are
        // checked.
        settle(300);

        assertEquals("cached share", PreferenceHelper.getString("share_message", ""));
        assertEquals("cached terms", PreferenceHelper.getString("terms", ""));
    }

    // ---- language ----

    @Test
    public void firstStartListsTheBackendsLanguagesAndHindiRestartsInHindi() {
        // No Langid is set, so the first start shows the language dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView languages = languageList();
        // Waits for the three languages the backend returns to be laid out.
        assertTrue(waitFor(() -> languages.getAdapter() != null && languages.getChildCount() == 3));
        assertEquals(Arrays.asList("Gujarati", "Hindi", "English"), texts(languages));
        // Counts showing language dialogs, so a second dialog stacked over the first would fail
        // here.
        assertEquals("one language dialog", 1, languageDialogs());
        // The drawer is in English before a choice is made.
        assertEquals("Home", label(activity, R.id.tvhome));

        // Choosing a language stores its id, finishes the activity and starts MainActivity again.
        tap(languages, "Hindi");

        assertEquals("hi", PreferenceHelper.getString("Langid", ""));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Forgets the first activity's dialogs, so topDialog() below only sees the restarted one.
        ShadowDialog.reset();
        // Builds the new activity from the recorded restart intent.
        MainActivity hindi = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        homeList(hindi);
        assertNull("no language dialog once one is chosen", topDialog());
        assertEquals("वर्ग चुने", MainActivity.tvmain.getText().toString());
        assertEquals("होम", label(hindi, R.id.tvhome));
        assertEquals("भाषा", label(hindi, R.id.tvlang));
        assertEquals("हमारे बारे में", label(hindi, R.id.tvAbout));
        assertEquals("हमें रेटिंग दें", label(hindi, R.id.rateus));
        assertEquals("शेयर", label(hindi, R.id.tvshare));
    }

    @Test
    public void drawersLanguageEntryOpensTheDialogAgain() {
        // A language is already stored, so no dialog shows at start.
        PreferenceHelper.putString("Langid", "hi");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        assertNull(topDialog());

        activity.findViewById(R.id.iv1).performClick();
        // The drawer's language entry opens the dialog again.
        activity.findViewById(R.id.tvlang).performClick();
        RecyclerView languages = languageList();
        assertTrue(waitFor(() -> languages.getChildCount() == 3));
        // The names come in the stored language.
        assertEquals(Arrays.asList("गुजराती", "हिंदी", "अंग्रेज़ी"), texts(languages));

        tap(languages, "अंग्रेज़ी");
        assertEquals("en", PreferenceHelper.getString("Langid", ""));
        // Choosing English restarts the app, as on the first start.
        assertTrue(activity.isFinishing());
    }

    // ---- browse ----

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void browseACategoryItsArticlesAndTheirRelatedOnesThenBackOut() {
        // The small screen size set above keeps the article list from fitting at once.
        MainActivity activity = startOnHome();
        RecyclerView home = homeList(activity);
        // Every category, collected by swiping so that rows off screen are included.
        assertEquals(Arrays.asList("Networking basics", "Web security", "Passwords & authentication", "Wireless security"),
                titlesOf(home));

        // A category opens its article list.
        Fragment_Menu menu = openCategory(activity, "Networking basics");
        RecyclerView list = articleList(menu, 3);

        // The related categories wait for the end of the list, which this short screen does not
        // show at first.
        TextView more = menu.getView().findViewById(R.id.morecat);
        RecyclerView strip = menu.getView().findViewById(R.id.recdatarelated);
        // The related categories stay hidden until the list is scrolled to its end.
        assertEquals(View.GONE, more.getVisibility());
        swipeToEnd(list);
        assertTrue(waitFor(() -> more.getVisibility() == View.VISIBLE && strip.getChildCount() == 2));
        assertEquals(Arrays.asList("Cross-site scripting explained", "Strong passphrases"), texts(strip));

        // An article shows its HTML and its related articles.
        tapAt(list, 0);
        // Tapping an article replaces the list with Fragment_SingleInfo.
        Fragment_SingleInfo info = shown(activity, Fragment_SingleInfo.class);
        assertArticle(info, "What is a network port?", "<h2>Ports</h2>",
                "Firewalls in plain words", "Reading a packet capture");

        // Back on the article returns to the list, back on the list goes home, and back on home
        // leaves the app.
        pressBack(activity);
        articleList(shown(activity, Fragment_Menu.class), 3);
        pressBack(activity);
        homeList(activity);
        // Back on an article or on the list does not finish the activity.
        assertFalse(activity.isFinishing());
        pressBack(activity);
        // Only back on home finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleTilesShowTheArticlesOwnTitles() {
        // Titles come from each tile's first text and are checked across all three articles.
        RecyclerView list = articleList(openCategory(startOnHome(), "Networking basics"), 3);

        assertEquals(Arrays.asList("What is a network port?", "Firewalls in plain words", "Reading a packet capture"),
                titlesOf(list));
    }

    @Test
    public void backWalksTheRelatedTrailToTheArticleOpenedFromTheGridThenTheList() {
        MainActivity activity = startOnHome();
        tapAt(articleList(openCategory(activity, "Networking basics"), 3), 0);
        Fragment_SingleInfo info = shown(activity, Fragment_SingleInfo.class);
        assertArticle(info, "What is a network port?", "<h2>Ports</h2>",
                "Firewalls in plain words", "Reading a packet capture");

        // A related article loads in its place, and so does one of its related.
        tap(related(info), "Reading a packet capture");
        assertArticle(info, "Reading a packet capture", "<h2>Packet captures</h2>",
                "What is a network port?", "Firewalls in plain words");
        tap(related(info), "Firewalls in plain words");
        assertArticle(info, "Firewalls in plain words", "<h2>Firewalls</h2>",
                "What is a network port?", "Reading a packet capture");

        // Each back press restores the article shown before, down to the one opened from the list,
        // and then the list itself.
        pressBack(activity);
        assertArticle(info, "Reading a packet capture", "<h2>Packet captures</h2>",
                "What is a network port?", "Firewalls in plain words");
        pressBack(activity);
        assertArticle(info, "What is a network port?", "<h2>Ports</h2>",
                "Firewalls in plain words", "Reading a packet capture");
        pressBack(activity);
        articleList(shown(activity, Fragment_Menu.class), 3);
    }

    @Test
    public void aRelatedCategoryOpensItsOwnArticleNotTheOneTappedLast() {
        MainActivity activity = startOnHome();
        RecyclerView list = articleList(openCategory(activity, "Web security"), 3);

        // Open an article of the category first, then come back to its list.
        tapAt(list, 1);
        Fragment_SingleInfo first = shown(activity, Fragment_SingleInfo.class);
        assertArticle(first, "Why input validation matters", "<h2>Input validation</h2>",
                "Cross-site scripting explained", "What HTTPS protects");
        pressBack(activity);
        Fragment_Menu back = shown(activity, Fragment_Menu.class);
        RecyclerView strip = back.getView().findViewById(R.id.recdatarelated);
        swipeToEnd(articleList(back, 3));
        assertTrue(waitFor(() -> strip.getChildCount() == 2));
        assertEquals(Arrays.asList("What is a network port?", "Strong passphrases"), texts(strip));

        // The related item must open its own article, not the one tapped before.
        tap(strip, "Strong passphrases");
        Fragment_SingleInfo info = shown(activity, Fragment_SingleInfo.class);
        assertArticle(info, "Strong passphrases", "<h2>Passphrases</h2>", "Two-factor authentication");
    }

    @Test
    public void singleInfoReadsInfoIdFromItsArgumentsElseTheGridsTap() {
        MainActivity activity = startOnHome();
        // FinalTitleId is the static that holds the grid's last tap; here it points to the network
        // port article.
        MainCategoryAdapter.FinalTitleId = "1";

        // An Info_id argument takes priority over FinalTitleId.
        Fragment_SingleInfo withArgument = show(activity, articleWithId("8"));
        assertArticle(withArgument, "Two-factor authentication", "<h2>Two factors</h2>", "Strong passphrases");

        // With no arguments the fragment falls back to FinalTitleId.
        Fragment_SingleInfo fromGrid = show(activity, new Fragment_SingleInfo());
        assertArticle(fromGrid, "What is a network port?", "<h2>Ports</h2>",
                "Firewalls in plain words", "Reading a packet capture");
    }

    @Test
    public void anArticleTheBackendDoesNotHaveShowsSomethingWentWrong() {
        // The backend has no article with this id.
        Fragment_SingleInfo missing = show(startOnHome(), articleWithId("999"));

        assertTrue(waitFor(() -> topDialog() != null));
        assertTrue(texts(topDialog().getWindow().getDecorView()).contains("Something went wrong"));
        // Nothing is loaded into the WebView when the article fetch fails.
        assertNull(shadowOf(webView(missing)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aCategoryWithNoArticlesShowsTheServersMessage() {
        // This category has no articles, so the list stays empty.
        Fragment_Menu menu = openCategory(startOnHome(), "Wireless security");
        TextView message = menu.getView().findViewById(R.id.NoDataText);
        assertTrue(waitFor(() -> message.getVisibility() == View.VISIBLE));
        // The text shown is the message the server sends.
        assertEquals("No data found", message.getText().toString());
        assertEquals(0, ((RecyclerView) menu.getView().findViewById(R.id.recdata)).getAdapter().getItemCount());
    }

    // ---- about us, rate us, share ----

    @Test
    public void aboutUsShowsTheBackendsText() {
        MainActivity activity = startOnHome();

        // iv1 opens the drawer, and tvAbout is its About us entry.
        activity.findViewById(R.id.iv1).performClick();
        activity.findViewById(R.id.tvAbout).performClick();
        Fragment_Aboutus about = shown(activity, Fragment_Aboutus.class);
        TextView text = about.getView().findViewById(R.id.about);
        assertTrue(waitFor(() -> text.getText().length() > 0));
        assertTrue(text.getText().toString().startsWith("This app teaches the basics of ethical hacking"));
        // The shared title bar switches to the screen's name.
        assertEquals("About Us", MainActivity.tvmain.getText().toString());
    }

    @Test
    public void rateUsAcceptOpensTheStorePage() {
        MainActivity activity = startOnHome();

        activity.findViewById(R.id.iv1).performClick();
        activity.findViewById(R.id.rateus).performClick();
        AlertDialog rate = (AlertDialog) topDialog();
        assertNotNull(rate);
        assertTrue(texts(rate.getWindow().getDecorView()).contains("Rate us"));
        // OK opens the store app through a market link and closes the dialog.
        accept(rate);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.fennolor.hacking2019"), store.getData());
        assertFalse(rate.isShowing());
    }

    @Test
    public void rateUsWithoutAStoreAppOpensTheStoresWebPage() {
        // No app here takes market: links; a browser takes the store's web page.
        Application app = RuntimeEnvironment.getApplication();
        // With this on, starting an intent that no activity resolves fails, as it does on a device
        // without the store app.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web page resolves, to the registered browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        MainActivity activity = startOnHome();

        // Tapped without opening the drawer, since the view exists either way.
        activity.findViewById(R.id.rateus).performClick();
        accept(topDialog());

        // Because the market link could not start, the web page was started instead.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(STORE_LINK), store.getData());
    }

    @Test
    public void shareSendsTheCachedShareMessageWithTheStoreLink() {
        PreferenceHelper.putString("Langid", "en");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> PreferenceHelper.contains("share_message")));

        activity.findViewById(R.id.iv1).performClick();
        activity.findViewById(R.id.tvshare).performClick();

        // Read from the application's record, where this intent is logged.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The cached share message, a blank line, then the store link.
        assertEquals(PreferenceHelper.getString("share_message", "") + "\n\n" + STORE_LINK,
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am learning how attacks work"));
    }

    // ---- helpers ----

    /** The language dialog's list. */
    private static RecyclerView languageList() {
        // The dialog shown last, expected to be the language dialog.
        Dialog dialog = topDialog();
        assertNotNull("the language dialog shows", dialog);
        RecyclerView list = dialog.findViewById(R.id.recyclerView_language);
        assertNotNull(list);
        return list;
    }

    /** Taps the dialog's positive button, whose click reaches its listener through the main looper. */
    private static void accept(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** How many language dialogs show. */
    private static long languageDialogs() {
        // Counts only dialogs still showing that contain the language list, so dismissed or
        // unrelated dialogs are ignored.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.recyclerView_language) != null).count();
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T show(MainActivity activity, T fragment) {
        // Swaps the fragment straight into the container that the app's own screens use.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Waits until this class is the shown fragment, so the caller gets a fragment with a view.
        shown(activity, fragment.getClass());
        return fragment;
    }

    /** A start after English was chosen, once home lists the categories. */
    private static MainActivity startOnHome() {
        PreferenceHelper.putString("Langid", "en");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeList(activity);
        return activity;
    }

    /** Home's category list, once it lists them. */
    private static RecyclerView homeList(MainActivity activity) {
        // The list counts as ready once it has laid out at least one category.
        RecyclerView list = shown(activity, MainCategoryFragment.class).getView().findViewById(R.id.mainCatRecyclerview);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        return list;
    }

    /** Taps the category on home and returns the article list it opens. */
    private static Fragment_Menu openCategory(MainActivity activity, String title) {
        tap(homeList(activity), title);
        return shown(activity, Fragment_Menu.class);
    }

    /** The article list, once it holds this many articles. */
    private static RecyclerView articleList(Fragment_Menu menu, int articles) {
        RecyclerView list = menu.getView().findViewById(R.id.recdata);
        // Waits for the item count, not for laid-out children, so rows off screen still count.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == articles));
        return list;
    }

    /** Fragment_SingleInfo as Fragment_Menu makes it for a related item: with the "Info_id" argument. */
    private static Fragment_SingleInfo articleWithId(String infoId) {
        Fragment_SingleInfo info = new Fragment_SingleInfo();
        Bundle arguments = new Bundle();
        arguments.putString("Info_id", infoId);
        info.setArguments(arguments);
        return info;
    }

    private static RecyclerView related(Fragment_SingleInfo info) {
        return info.getView().findViewById(R.id.rec_related);
    }

    private static WebView webView(Fragment_SingleInfo info) {
        return info.getView().findViewById(R.id.webview);
    }

    /** Waits until the article with this title shows: its HTML in the WebView and its related ones. */
    private static void assertArticle(Fragment_SingleInfo info, String title, String html,
                                      String... related) {
        // Waits for the title and the number of related items together, as both come with the same
        // article.
        assertTrue("shows " + title, waitFor(() -> title.equals(MainActivity.tvmain.getText().toString())
                && related(info).getChildCount() == related.length));
        // Runs the looper a while longer and checks the title again, to catch a later response
        // that replaces the article.
        settle(200);
        assertEquals("stays on " + title, title, MainActivity.tvmain.getText().toString());
        // The last HTML handed to the WebView, matched by a fragment of its markup.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView(info)).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data, loaded.data.contains(html));
        assertEquals("text/html", loaded.mimeType);
        assertEquals(Arrays.asList(related), texts(related(info)));
        // The related heading shows whenever there are related items.
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.related).getVisibility());
    }

    /** The title of every item of the list, in the adapter's order, swiping from the top to the end. */
    private static List<String> titlesOf(RecyclerView list) {
        // Keyed by adapter position, so rows seen again after a swipe are stored once and the
        // values come out in list order. With four items, a first screen showing 0 to 2 and a
        // swipe showing 1 to 3 still yield four titles.
        Map<Integer, String> titles = new TreeMap<>();
        list.scrollToPosition(0);
        settle(100);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                // The first text of a tile is taken as its title.
                titles.put(list.getChildAdapterPosition(item), texts(item).get(0));
            }
        } while (swipe(list));
        return new ArrayList<>(titles.values());
    }

    /** Swipes the list on by half its size, as a finger does; false once it is at the end. */
    private static boolean swipe(RecyclerView list) {
        // Scrolls along whichever axis the layout manager uses, which also covers horizontal
        // strips such as the related lists.
        boolean vertical = list.getLayoutManager().canScrollVertically();
        if (vertical ? !list.canScrollVertically(1) : !list.canScrollHorizontally(1)) {
            return false;
        }
        if (vertical) {
            // Half a screen at a time, so each screenful overlaps the last and no row is passed
            // over.
            list.scrollBy(0, list.getHeight() / 2);
        } else {
            list.scrollBy(list.getWidth() / 2, 0);
        }
        settle(100);
        return true;
    }

    private static void swipeToEnd(RecyclerView list) {
        while (swipe(list)) {
            // on to the next screenful
        }
    }

    /** Taps the item at this position, swiping to it from the top. */
    private static void tapAt(RecyclerView list, int position) {
        // Matches on adapter position, so the item is found by scrolling even when it starts off
        // screen.
        tap(list, item -> list.getChildAdapterPosition(item) == position, "item " + position);
    }

    /** Taps the item that shows this text, swiping to it from the top. */
    private static void tap(RecyclerView list, String text) {
        tap(list, item -> texts(item).contains(text), text);
    }

    private static void tap(RecyclerView list, Predicate<View> which, String what) {
        // Starts from the top, so the search covers the whole list whatever its earlier scroll.
        list.scrollToPosition(0);
        settle(100);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (which.test(item)) {
                    // Clicks the view that holds the listener, which may be a child of the row
                    // rather than the row itself.
                    clickableIn(item).performClick();
                    settle(100);
                    return;
                }
            }
        } while (swipe(list));
        // The message lists the texts that do show, to tell which item was missing.
        throw new AssertionError("no item shows " + what + " in " + texts(list));
    }

    /** The view that takes the tap: the item itself or the first of its descendants with a listener. */
    private static View clickableIn(View view) {
        // Searches depth-first and returns the first view that has a listener, or null when none
        // in the subtree has one.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickableIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
