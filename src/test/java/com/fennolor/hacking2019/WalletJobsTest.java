/*
 * Checks the wallet, withdrawal and history screens reached from More bonus. Each test first
 * builds a balance through direct backend calls in signInWithPoints, may file transfer requests
 * with request, then launches MainActivity through moreBonus and moves through the screens with
 * tap, row and withdrawal. Results are read both from the screens and back from the backend
 * through GetWallet and Login. userId is set only by signInWithPoints, so it must run before
 * request or any wallet lookup.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Fragment.Fragment_MoreBonus;
import com.fennolor.hacking2019.Fragment.Fragment_Wallet;
import com.fennolor.hacking2019.Fragment.Fragment_WithDrawal;
import com.fennolor.hacking2019.Fragment.Fragment_WithDrawalHistory;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletJobsTest extends AppRun {

    /**
     * The transfer number saved for the user and sent with every direct request.
     */
    private static final String NUMBER = "9123456789";

    private String userId;

    /**
     * Signs in a user who earned points as the task screens and referrals credit them: 10 impressions
     * (20), 3 installs (75) and 50 per friend who signs up with the user's code. With a number, it is
     * saved with the backend and kept as the wallet's save keeps it; without, the app holds "null".
     */
    private void signInWithPoints(int friends, String number) {
        userId = signIn("Asha", "9876543210", "");
        for (int i = 0; i < 10; i++) {
            api().impression(form("user_id", userId, "type", "impression")).blockingGet();
        }
        for (int i = 0; i < 3; i++) {
            api().installApp(form("user_id", userId, "package_name", "com.example.app" + i)).blockingGet();
        }
        for (int i = 0; i < friends; i++) {
            // Each friend registers with the signed-in user's my_pin as referral code, which earns
            // the user 50 points; the numbers count up from 9000000000 so that no two friends
            // share one.
            api().Register(form("name", "Friend" + i, "mobile_no", String.valueOf(9000000000L + i),
                    "password", "secret1", "referral_code", PreferenceHelper.getString("my_pin", ""))).blockingGet();
        }
        if (number != null) {
            api().callUpdateNumber(form("user_id", userId, "transfer_mobile_no", number)).blockingGet();
            PreferenceHelper.putString("transfer_number", number);
        }
    }

    private void request(String typeId, String point, String amount, String charge) {
        // Files a transfer directly, with the caller giving the amount and charge already worked
        // out; for example, 1000 points with 98.0 paid and 2.0 charged.
        assertEquals(200, (int) api().transferRequest(form("user_id", userId, "transfers_type_id", typeId,
                "mobile_no", NUMBER, "point", point, "amount", amount, "charge_amount", charge)).blockingGet().getStatus());
    }

    /** Launches MainActivity and opens More bonus from the drawer. */
    private MainActivity moreBonus() {
        PreferenceHelper.putString("Langid", "en");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the account status is awaited here, because these screens do not depend on the ad
        // mode.
        assertTrue(waitFor(() -> "Active".equals(PreferenceHelper.getString("isAcitve", ""))));
        activity.findViewById(R.id.tvbonus).performClick();
        shown(activity, Fragment_MoreBonus.class);
        return activity;
    }

    private static View tap(MainActivity activity, int button, Class<? extends Fragment> next) {
        activity.findViewById(button).performClick();
        return shown(activity, next).getView();
    }

    private static View row(View screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        // Waits for the adapter to hold the row, scrolls to it, then waits for its view holder,
        // since a RecyclerView has a holder only for rows it has laid out.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position));
        rows.scrollToPosition(position);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From More bonus: the wallet, then the withdrawal type at that position. */
    private static View withdrawal(MainActivity activity, int type) {
        // Position 0 is Mobile recharge and position 1 is Bank transfer, as the first wallet test
        // asserts.
        row(tap(activity, R.id.btwallet, Fragment_Wallet.class), R.id.rec_wallet, type).performClick();
        return shown(activity, Fragment_WithDrawal.class).getView();
    }

    private static void submit(View withdrawal, String points) {
        ((EditText) withdrawal.findViewById(R.id.ruppe)).setText(points);
        withdrawal.findViewById(R.id.btsub).performClick();
    }

    private static List<String> dialogTexts() {
        waitFor(() -> topDialog() != null);
        return texts(topDialog().getWindow().getDecorView());
    }

    @Test
    public void walletShowsTheBackendsTotalsFormattedAndTheWithdrawalTypes() {
        signInWithPoints(20, NUMBER);
        request("2", "1000", "98.0", "2.0");
        MainActivity activity = moreBonus();

        View wallet = tap(activity, R.id.btwallet, Fragment_Wallet.class);
        // The income shows 0 until the wallet reply arrives, so the wait is for it to change.
        assertTrue(waitFor(() -> !text(wallet, R.id.tvIncome).equals("0")));
        // 20 friends × 50 = 1000, plus 20 and 75, gives an income of 1,095; the 1000 requested
        // leaves 95 current and also shows as pending and withdrawal, with grouping commas above
        // 999.
        assertEquals("95", text(wallet, R.id.tvcurrent));
        assertEquals("1,095", text(wallet, R.id.tvIncome));
        assertEquals("1,000", text(wallet, R.id.tvpending));
        assertEquals("1,000", text(wallet, R.id.tvwithdrawal));
        assertEquals("Mobile recharge", text(row(wallet, R.id.rec_wallet, 0), R.id.txtw));
        assertEquals("Bank transfer", text(row(wallet, R.id.rec_wallet, 1), R.id.txtw));
    }

    @Test
    public void firstTapAsksForTheTransferNumberAndTheNextOpensTheWithdrawal() {
        signInWithPoints(0, null);
        // Without a number, the stored value is the four-letter string "null", which is what makes
        // the first tap ask for one.
        assertEquals("null", PreferenceHelper.getString("transfer_number", ""));
        MainActivity activity = moreBonus();
        View type = row(tap(activity, R.id.btwallet, Fragment_Wallet.class), R.id.rec_wallet, 0);

        type.performClick();
        Dialog ask = topDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.save).performClick();
        // Saving with an empty field only shows this toast, and the dialog stays open.
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.number)).setText(NUMBER);
        ask.findViewById(R.id.save).performClick();
        assertTrue(waitFor(() -> !ask.isShowing()));
        assertTrue(dialogTexts().contains("Number Saved"));
        // Reading the number back through Login proves that it reached the backend and was not
        // only kept on the device.
        assertEquals(NUMBER, api().Login(form("mobile_no", "9876543210", "password", "secret1"))
                .blockingGet().getData().getTransferMobileNo());

        topDialog().dismiss();
        // The second tap, now that a number is stored, goes straight to the withdrawal screen with
        // the number filled in.
        type.performClick();
        assertEquals(NUMBER, text(shown(activity, Fragment_WithDrawal.class).getView(), R.id.ednumber));
    }

    @Test
    public void withdrawalSendsTheAppsPercentageChargeTakesThePointsAndOpensTheHistory() {
        signInWithPoints(2, NUMBER);
        MainActivity activity = moreBonus();
        View withdrawal = withdrawal(activity, 0);
        assertEquals("Mobile recharge", text(withdrawal, R.id.wname));

        // Two friends give 20 + 75 + 100 = 195 points; taking 155 leaves the 40 checked below.
        submit(withdrawal, "155");
        View row = row(shown(activity, Fragment_WithDrawalHistory.class).getView(), R.id.rec_with, 0);
        assertEquals("Request Succesfull!", ShadowToast.getTextOfLatestToast());
        // 155 points at 10 a rupee, 5%: the code charges 0.775 and pays 15.5 less it.
        assertEquals("14.725 Rs", text(row, R.id.rs));
        assertEquals("0.775 Rs", text(row, R.id.charge));
        assertEquals("40", api().GetWallet(userId).blockingGet().getData().getWallet().getCurrentPoint());
    }

    @Test
    public void withdrawalRefusesPointsOutsideTheTypeOrAboveTheBalanceAndTakesAFixedCharge() {
        // Ten friends give 20 + 75 + 500 = 595 points.
        signInWithPoints(10, NUMBER);
        MainActivity activity = moreBonus();
        View withdrawal = withdrawal(activity, 1);

        // The range of type 1 (500 to 5000) is checked on the device with toasts, before the
        // balance is considered.
        submit(withdrawal, "499");
        assertEquals("Minimun Value is 500", ShadowToast.getTextOfLatestToast());
        submit(withdrawal, "5001");
        assertEquals("Maximum Value is 5000", ShadowToast.getTextOfLatestToast());
        submit(withdrawal, "600");
        // 600 is inside the range but above the 595 held, so the backend balance stays unchanged.
        assertTrue(dialogTexts().contains("You do not have enough points"));
        assertEquals("595", api().GetWallet(userId).blockingGet().getData().getWallet().getCurrentPoint());

        topDialog().dismiss();
        submit(withdrawal, "500");
        View row = row(shown(activity, Fragment_WithDrawalHistory.class).getView(), R.id.rec_with, 0);
        // 500 points at 10 a rupee make 50, less a fixed 2 gives 48, and 595 − 500 leaves 95.
        assertEquals("48 Rs", text(row, R.id.rs));
        assertEquals("2 Rs", text(row, R.id.charge));
        assertEquals("95", api().GetWallet(userId).blockingGet().getData().getWallet().getCurrentPoint());
    }

    @Test
    public void historyListsEachRequestWithAmountChargeStatusAndDate() {
        signInWithPoints(20, NUMBER);
        // Type 1 charges 5%, so 10 rupees less 0.5 gives 9.5; type 2 takes its fixed 2, so 50 less
        // 2 gives 48.
        request("1", "100", "9.5", "0.5");
        request("2", "500", "48.0", "2.0");
        MainActivity activity = moreBonus();

        View history = tap(activity, R.id.btwhistory, Fragment_WithDrawalHistory.class);
        // The later request is at position 0, so the history lists the newest first.
        View newest = row(history, R.id.rec_with, 0);
        View oldest = row(history, R.id.rec_with, 1);
        // tv_s stays hidden when the history has rows.
        assertFalse(history.findViewById(R.id.tv_s).isShown());
        assertEquals("48 Rs", text(newest, R.id.rs));
        assertEquals("2 Rs", text(newest, R.id.charge));
        assertEquals("9.5 Rs", text(oldest, R.id.rs));
        assertEquals("0.5 Rs", text(oldest, R.id.charge));
        for (View row : new View[] {newest, oldest}) {
            assertEquals("Pending", text(row, R.id.stats));
            // Each date must be in the form yyyy-MM-dd HH:mm:ss.
            assertTrue(text(row, R.id.date).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        }
    }
}
