/*
 * Drives the account screens through their real views against the backend that AppRun starts: sign
 * up, log in, forgot and reset password, and the More Bonus menu with its ad-gated screens and
 * logout. Each test creates users straight through WebServices and then clicks buttons. It uses
 * waitFor to let the main looper and the backend's replies run before checking stored preferences,
 * toasts, field errors, the top dialog and the next started activity. Activities the app starts
 * are rebuilt from their intents with next(), so a flow crosses screens one start at a time.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fennolor.hacking2019.Fragment.Fragment_FAQ;
import com.fennolor.hacking2019.Fragment.Fragment_Friends;
import com.fennolor.hacking2019.Fragment.Fragment_MoreBonus;
import com.fennolor.hacking2019.Fragment.Fragment_Refer;
import com.fennolor.hacking2019.Fragment.Fragment_Support;
import com.fennolor.hacking2019.Fragment.Fragment_Tasks;
import com.fennolor.hacking2019.Fragment.Fragment_Wallet;
import com.fennolor.hacking2019.Fragment.Fragment_WithDrawalHistory;
import com.fennolor.hacking2019.Model.registration.RegistrationData;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * Extending AppRun gives each test a fresh backend, api.url pointed at it and a failure if the
 * main thread throws.
 */
public class AccountJobsTest extends AppRun {

    // ---- sign up ----

    @Test
    public void signUpFromTheLoginScreenLogsInAndCreditsTheReferrer() {
        // The referrer exists only on the backend, and its getMyPin value is what the sign-up form
        // later sends as refer code.
        RegistrationData referrer = register("Ravi", "9000000001");
        MainActivity main = start();
        // Logged out, tapping the name opens LoginActivity, whose create-account link opens
        // SignUpActivity.
        main.findViewById(R.id.tvname).performClick();
        next(LoginActivity.class).findViewById(R.id.tvCreateAccount).performClick();
        SignUpActivity signUp = next(SignUpActivity.class);
        // Without the backend's is_refer_code setting the hint marks the code optional; the
        // enabled case further down shows the other hint.
        assertEquals("Refer Code(Optional)", field(signUp, R.id.etReferal).getHint().toString());

        signUp(signUp, "Meera", "9000000002", "pass12", "pass12", referrer.getMyPin(), true);

        // Sign-up answers asynchronously, so the Login flag is polled rather than read at once.
        assertTrue(waitFor(() -> PreferenceHelper.getBoolean("Login", false)));
        assertEquals("LoggedIn", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(signUp.isFinishing());
        assertEquals("Meera", PreferenceHelper.getString("username", ""));
        assertEquals("9000000002", PreferenceHelper.getString("mobile_no", ""));
        // parent_id holds the referrer's user id, and the referrer's wallet then totals 50 points,
        // read back from the backend itself.
        assertEquals(referrer.getUserId(), PreferenceHelper.getString("parent_id", ""));
        assertEquals("50", api().GetWallet(referrer.getUserId()).blockingGet().getData().getWallet().getTotalPoint());
    }

    /**
     * Each call fills the whole form with exactly one defect on one reused activity, so each
     * assertion ties one message to one check, read right after its click.
     */
    @Test
    public void signUpShowsEachCheckOfIsValidAndSendsNothing() {
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        signUp(s, "", "9000000002", "pass12", "pass12", "", true);
        assertEquals("Enter User Name.", error(s, R.id.etUserName));
        signUp(s, "Meera", "", "pass12", "pass12", "", true);
        assertEquals("Enter Mobile Number.", error(s, R.id.etMobile));
        // 900000000 has nine digits, one short of the ten-digit numbers that pass elsewhere.
        signUp(s, "Meera", "900000000", "pass12", "pass12", "", true);
        assertEquals("Invalid Mobile Number.", error(s, R.id.etMobile));
        signUp(s, "Meera", "9000000002", "", "pass12", "", true);
        assertEquals("Enter Password.", error(s, R.id.etPassword));
        signUp(s, "Meera", "9000000002", "pass12", "", "", true);
        assertEquals("Enter Confirm Password.", error(s, R.id.etConfirmPassword));
        // An unticked terms box is reported by toast, not by a field error.
        signUp(s, "Meera", "9000000002", "pass12", "pass12", "", false);
        assertEquals("Please Agree Terms And Condition", ShadowToast.getTextOfLatestToast());
        signUp(s, "Meera", "9000000002", "pass12", "pass13", "", true);
        assertEquals("Confirm Password dose not match", error(s, R.id.etConfirmPassword));

        // After 300 ms of running the looper no dialog has appeared, so none of the clicks reached
        // the backend, and the backend's own reply confirms no account was made.
        settle(300);
        assertNull(topDialog());
        assertFalse(PreferenceHelper.getBoolean("Login", false));
        assertEquals("This mobile number is not registered", api().Login(form("mobile_no", "9000000002",
                "password", "pass12")).blockingGet().getMessage());
    }

    @Test
    public void signUpNeedsAReferCodeWhenTheBackendDoesAndShowsItsRefusals() {
        RegistrationData referrer = register("Ravi", "9000000001");
        // start() makes MainActivity fetch this setting and store it as is_referal_code before the
        // sign-up screen reads it for the hint and the check.
        backend.setting("is_refer_code", "enable");
        start();
        assertEquals("enable", PreferenceHelper.getString("is_referal_code", ""));
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertEquals("Refer Code", field(s, R.id.etReferal).getHint().toString());

        signUp(s, "Meera", "9000000002", "pass12", "pass12", "", true);
        assertEquals("Enter Refer Code.", error(s, R.id.etReferal));

        // An unknown code passes the local checks and is refused by the backend, shown in a
        // dialog.
        signUp(s, "Meera", "9000000002", "pass12", "pass12", "NOSUCH", true);
        assertTrue(waitFor(() -> dialogSays("Invalid referral code")));
        Dialog refused = topDialog();

        signUp(s, "Meera", "9000000001", "pass12", "pass12", referrer.getMyPin(), true);
        // The new dialog must differ from the refusal above so the old one cannot satisfy the
        // wait; 9000000001 is the referrer's own number.
        assertTrue(waitFor(() -> topDialog() != refused && dialogSays("This mobile number is already registered")));
        assertFalse(PreferenceHelper.getBoolean("Login", false));
    }

    // ---- log in ----

    @Test
    public void loginFromTheDrawerStoresTheAccountAndOpensMain() {
        RegistrationData user = register("Kiran", "9000000011");
        // Giving the user a transfer number first lets the test see that login copies it into
        // transfer_number.
        api().callUpdateNumber(form("user_id", user.getUserId(), "transfer_mobile_no", "9123456789")).blockingGet();
        MainActivity main = start();
        main.findViewById(R.id.tvname).performClick();
        LoginActivity login = next(LoginActivity.class);

        // secret1 is the password register() gives every user.
        logIn(login, "9000000011", "secret1");

        assertTrue(waitFor(() -> PreferenceHelper.getBoolean("Login", false)));
        assertEquals("Kiran", PreferenceHelper.getString("username", ""));
        assertEquals("9000000011", PreferenceHelper.getString("mobile_no", ""));
        assertEquals(user.getMyPin(), PreferenceHelper.getString("my_pin", ""));
        assertEquals(user.getUserId(), PreferenceHelper.getString("id", ""));
        assertEquals("9123456789", PreferenceHelper.getString("transfer_number", ""));
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        register("Kiran", "9000000011");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // An empty password gives the toast Enter Value without any request.
        logIn(login, "9000000011", "");
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());
        logIn(login, "", "secret1");
        // The count of two shows that the empty mobile number produced a second toast as well.
        assertEquals(2, ShadowToast.shownToastCount());

        // A wrong password passes local checks, is refused by the backend in a dialog, and the
        // screen stays open.
        logIn(login, "9000000011", "secret2");
        assertTrue(waitFor(() -> dialogSays("Wrong password")));
        assertFalse(PreferenceHelper.getBoolean("Login", false));
        assertFalse(login.isFinishing());
    }

    // ---- forgot and reset ----

    @Test
    public void forgotAndResetFromLoginThenTheNewPasswordLogsIn() {
        register("Kiran", "9000000011");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        field(forgot, R.id.etFrgtMnum).setText("9000000011");
        // The forgot screen starts ResetPasswordActivity, and next() replays that intent so the
        // reset screen gets the extras the forgot screen put there.
        forgot.findViewById(R.id.btnForgetpsw).performClick();

        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        field(reset, R.id.password).setText("newpass1");
        field(reset, R.id.confirmpassword).setText("newpass1");
        reset.findViewById(R.id.btnForgetpsw).performClick();

        // A successful reset starts LoginActivity and finishes itself; logging in with newpass1
        // proves the backend stored the new password.
        LoginActivity again = next(LoginActivity.class);
        assertTrue(reset.isFinishing());
        logIn(again, "9000000011", "newpass1");
        assertTrue(waitFor(() -> PreferenceHelper.getBoolean("Login", false)));
    }

    @Test
    public void forgotRefusesABadOrUnknownNumberAndResetUnmatchedPasswords() {
        register("Kiran", "9000000011");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Nine digits fail the local check, so no request and no dialog follow.
        field(forgot, R.id.etFrgtMnum).setText("900000001");
        forgot.findViewById(R.id.btnForgetpsw).performClick();
        assertEquals("Invalid Mobile Number.", error(forgot, R.id.etFrgtMnum));
        settle(300);
        assertNull(topDialog());

        // A well-formed but unregistered number reaches the backend and is refused, and no reset
        // screen is started.
        field(forgot, R.id.etFrgtMnum).setText("9000000099");
        forgot.findViewById(R.id.btnForgetpsw).performClick();
        assertTrue(waitFor(() -> dialogSays("This mobile number is not registered")));
        assertNull(nextIntent());

        // The reset screen is built directly with user_id 1 to exercise its local mismatch check
        // alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("user_id", "1");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        field(reset, R.id.password).setText("newpass1");
        field(reset, R.id.confirmpassword).setText("newpass2");
        reset.findViewById(R.id.btnForgetpsw).performClick();
        assertEquals("Password Doesnt Match", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertNull(nextIntent());
        // The old password still logs in, so the refused reset changed nothing on the backend.
        assertEquals("Login successful", api().Login(form("mobile_no", "9000000011", "password", "secret1"))
                .blockingGet().getMessage());
    }

    @Test
    public void signUpLoginForgotAndResetSayWhenTheBackendCannotBeReached() {
        // From here on api.url points at a closed port, and each of the four screens must show the
        // same generic dialog for the failed request.
        backendDown();
        signUp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), "Meera", "9000000002", "pass12",
                "pass12", "", true);
        assertTrue(waitFor(() -> dialogSays("Something went wrong")));
        // Each dialog is dismissed so the next dialogSays check cannot match the previous one.
        topDialog().dismiss();

        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9000000002", "pass12");
        assertTrue(waitFor(() -> dialogSays("Something went wrong")));
        topDialog().dismiss();

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        field(forgot, R.id.etFrgtMnum).setText("9000000002");
        forgot.findViewById(R.id.btnForgetpsw).performClick();
        assertTrue(waitFor(() -> dialogSays("Something went wrong")));
        topDialog().dismiss();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("user_id", "1");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        field(reset, R.id.password).setText("newpass1");
        field(reset, R.id.confirmpassword).setText("newpass1");
        reset.findViewById(R.id.btnForgetpsw).performClick();
        assertTrue(waitFor(() -> dialogSays("Something went wrong")));
        assertFalse(PreferenceHelper.getBoolean("Login", false));
        assertNull(nextIntent());
    }

    // ---- more bonus ----

    @Test
    public void moreBonusSendsALoggedOutUserToLogin() {
        MainActivity main = start();
        Fragment bonus = openMoreBonus(main);
        // cv_out is hidden while logged out; the logout test sees it visible once signed in.
        assertEquals(View.GONE, bonus.getView().findViewById(R.id.cv_out).getVisibility());

        // A logged-out user is sent to LoginActivity, and MainActivity finishes.
        bonus.getView().findViewById(R.id.btwallet).performClick();

        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreBonusBlocksWalletAndTasksForAnInactiveUser() {
        signIn("Asha", "9876543210", "");
        MainActivity main = start();
        assertEquals("Active", PreferenceHelper.getString("isAcitve", ""));
        // start() stored Active from the backend; overwriting the key locally tests that the
        // screen checks the stored value alone.
        PreferenceHelper.putString("isAcitve", "Blocked");
        Fragment bonus = openMoreBonus(main);

        bonus.getView().findViewById(R.id.btwallet).performClick();
        assertTrue(waitFor(() -> dialogSays("You are Blocked!")));
        Dialog first = topDialog();
        bonus.getView().findViewById(R.id.bttask).performClick();
        // The second dialog must differ from the first so the task button's own dialog is seen.
        assertTrue(waitFor(() -> topDialog() != first && dialogSays("You are Blocked!")));
        settle(300);
        // After the dialogs the container still holds More Bonus, so neither screen opened.
        assertSame(bonus, shown(main));
    }

    @Test
    public void moreBonusOpensEachScreenAfterTheGoogleInterstitial() {
        signIn("Asha", "9876543210", "");
        MainActivity main = start();
        // Each pass reopens More Bonus, since the previous pass left another screen in the
        // container.
        for (Object[] entry : SCREENS) {
            Fragment bonus = openMoreBonus(main);
            // The interstitial is loaded again on every pass; the click shows it, and the target
            // screen replaces More Bonus only after the looper runs on.
            assertTrue(MainActivity.mInterstitialAd.isLoaded());
            bonus.getView().findViewById((Integer) entry[0]).performClick();
            assertFalse("the interstitial shows", MainActivity.mInterstitialAd.isLoaded());
            assertSame("the screen waits for the ad to close", bonus, shown(main));
            assertTrue(((Class<?>) entry[1]).getSimpleName(), waitFor(() -> ((Class<?>) entry[1]).isInstance(shown(main))));
        }
    }

    @Test
    public void moreBonusOpensEachScreenWithTheFacebookInterstitial() {
        // With app_ads_type set to fb the menu holds a Facebook AdView in adView, and each button
        // still opens its screen.
        backend.setting("app_ads_type", "fb");
        signIn("Asha", "9876543210", "");
        MainActivity main = start();
        for (Object[] entry : SCREENS) {
            Fragment bonus = openMoreBonus(main);
            ViewGroup ads = bonus.getView().findViewById(R.id.adView);
            assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
            bonus.getView().findViewById((Integer) entry[0]).performClick();
            assertTrue(((Class<?>) entry[1]).getSimpleName(), waitFor(() -> ((Class<?>) entry[1]).isInstance(shown(main))));
        }
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndOpensLogin() {
        signIn("Asha", "9876543210", "");
        MainActivity main = start();
        Fragment bonus = openMoreBonus(main);
        assertEquals(View.VISIBLE, bonus.getView().findViewById(R.id.cv_out).getVisibility());

        bonus.getView().findViewById(R.id.btLogOut).performClick();
        assertTrue(waitFor(() -> dialogSays("Are you sure you want to logout")));
        ((AlertDialog) topDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With true as default, this holds unless the flag is now stored false, so declining
        // leaves the login in place and starts nothing.
        settle(100);
        assertTrue(PreferenceHelper.getBoolean("Login", true));
        assertNull(nextIntent());

        bonus.getView().findViewById(R.id.btLogOut).performClick();
        assertTrue(waitFor(() -> dialogSays("Are you sure you want to logout")));
        ((AlertDialog) topDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming clears the Login flag, starts LoginActivity and finishes MainActivity.
        assertTrue(waitFor(() -> !PreferenceHelper.getBoolean("Login", true)));
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    private static final Object[][] SCREENS = {
            {R.id.btwallet, Fragment_Wallet.class}, {R.id.bttask, Fragment_Tasks.class},
            {R.id.btfriends, Fragment_Friends.class}, {R.id.btfaq, Fragment_FAQ.class},
            {R.id.btrefer, Fragment_Refer.class}, {R.id.btsupport, Fragment_Support.class},
            {R.id.btwhistory, Fragment_WithDrawalHistory.class}};

    /** Launches MainActivity in English and waits for the settings (and, logged in, the wallet) it stores. */
    private MainActivity start() {
        // Set before setup so the screens use the English texts these tests compare against.
        PreferenceHelper.putString("Langid", "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean in = PreferenceHelper.getBoolean("Login", false);
        // Logged out there is no wallet reply, so only app_ads is awaited; waiting for isAcitve
        // then would run out the ten seconds and fail.
        assertTrue(waitFor(() -> PreferenceHelper.contains("app_ads") && (!in || PreferenceHelper.contains("isAcitve"))));
        // Draining every queued start leaves nextIntent() to see only what this test's own clicks
        // start.
        while (nextIntent() != null) {
            // drop what was started before (the sign-in's MainActivity)
        }
        return main;
    }

    private Fragment openMoreBonus(MainActivity main) {
        main.findViewById(R.id.tvbonus).performClick();
        // Waits until the fragment is resumed with its view, so its buttons can be clicked at
        // once.
        return shown(main, Fragment_MoreBonus.class);
    }

    private static Fragment shown(MainActivity main) {
        // Reads the container immediately, without the waiting that AppRun.shown does.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Intent nextIntent() {
        // Removes the intent it returns from the queue, and returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, checks it is the given one and launches it with its intent. */
    private static <T extends Activity> T next(Class<T> type) {
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent gives the new activity the extras the app put there.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signUp(SignUpActivity s, String name, String mobile, String password, String confirm,
                               String referCode, boolean agree) {
        field(s, R.id.etUserName).setText(name);
        field(s, R.id.etMobile).setText(mobile);
        field(s, R.id.etPassword).setText(password);
        field(s, R.id.etConfirmPassword).setText(confirm);
        field(s, R.id.etReferal).setText(referCode);
        ((CheckBox) s.findViewById(R.id.cbCheckbox)).setChecked(agree);
        // Every field is set on each call, so values from an earlier attempt never carry over.
        s.findViewById(R.id.btnSignup).performClick();
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        field(login, R.id.etMobile).setText(mobile);
        field(login, R.id.etPass).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = field(activity, id).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = topDialog();
        // Matches a whole visible text of the dialog's window exactly, not a substring of one.
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Registers a user with the backend, password "secret1". */
    private static RegistrationData register(String name, String mobile, String referralCode) {
        // blockingGet makes the test thread wait for the backend's reply, and getData is the
        // created user.
        return api().Register(form("name", name, "mobile_no", mobile, "password", "secret1",
                "referral_code", referralCode)).blockingGet().getData();
    }

    private static RegistrationData register(String name, String mobile) {
        // An empty referral code registers the user without a referrer.
        return register(name, mobile, "");
    }
}
