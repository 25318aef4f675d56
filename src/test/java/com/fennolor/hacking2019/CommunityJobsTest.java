/*
 * Drives the More bonus screens of MainActivity (friends, refer, FAQ, support and help history)
 * through Robolectric, as a user would. Each test first signs accounts in through the inherited
 * signIn. It then calls open(), which starts MainActivity, waits for the startup texts, and taps
 * from the drawer to the wanted screen. MainActivity.fragment is the static the app points at the
 * screen it shows, so every wait polls it until the expected class is resumed. Assertions read
 * laid-out RecyclerView rows through row() and rows(), and also check the top dialog, toasts,
 * started intents and the clipboard.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Fragment.Fragment_FAQ;
import com.fennolor.hacking2019.Fragment.Fragment_Friends;
import com.fennolor.hacking2019.Fragment.Fragment_HelpHistory;
import com.fennolor.hacking2019.Fragment.Fragment_MoreBonus;
import com.fennolor.hacking2019.Fragment.Fragment_Refer;
import com.fennolor.hacking2019.Fragment.Fragment_Support;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CommunityJobsTest extends AppRun {

    /**
     * Set anew by every open(); tests use it for system services, started intents and the back
     * key.
     */
    private MainActivity main;

    /** Launches MainActivity, opens More bonus from the drawer and taps the button; returns the screen it leads to. */
    private <T extends Fragment> T open(int button, Class<T> screen) {
        // With a language already chosen, the start skips the language dialog, so topDialog()
        // later sees only this screen's alerts.
        PreferenceHelper.putString("Langid", "en");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the startup requests have stored the referral message and the privacy link,
        // so the screens opened next are not built before those preferences exist.
        assertTrue(waitFor(() -> PreferenceHelper.contains("referral_msg") && PreferenceHelper.contains("privacy")));
        // iv1 opens the drawer, and tvbonus is its More bonus entry.
        main.findViewById(R.id.iv1).performClick();
        main.findViewById(R.id.tvbonus).performClick();
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_MoreBonus && MainActivity.fragment.isResumed()));
        // button is the More bonus entry for the wanted screen, such as btfriends or btrefer.
        MainActivity.fragment.getView().findViewById(button).performClick();
        assertTrue(waitFor(() -> screen.isInstance(MainActivity.fragment) && MainActivity.fragment.isResumed()));
        // The wait above already checked the class, so the cast cannot throw.
        return screen.cast(MainActivity.fragment);
    }

    /** The view of a list's row. */
    private static View row(RecyclerView list, int position) {
        // Null when the row is not laid out, as for a position scrolled away or past the end; the
        // message names the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Whether the list's adapter holds count rows and they are laid out. */
    private static boolean rows(RecyclerView list, int count) {
        // Checking the holder of the last row proves a layout pass has bound every row, not just
        // that the adapter holds them. For rows(list, 2) the adapter must report 2 items and
        // position 1 must have a holder. For count 0 the lookup is at position -1 and finds no
        // holder, so this never returns true.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null;
    }

    @Test
    public void friendsListsTheUsersWhoSignedUpWithTheCode() {
        signIn("Asha", "9000000001", "");
        // my_pin holds the code of the account signed in last, here the first one.
        String pin = PreferenceHelper.getString("my_pin", "");
        signIn("Bina", "9000000002", pin);
        signIn("Chetan", "9000000003", pin);
        // Read after the third sign-in, my_pin now holds that account's code, so the fourth
        // account joins under it and must not appear in the first account's list.
        signIn("Dev", "9000000004", PreferenceHelper.getString("my_pin", ""));
        // Signing the first account in again makes it the current user, whose friends the screen
        // lists.
        signIn("Asha", "9000000001", "");

        Fragment_Friends friends = open(R.id.btfriends, Fragment_Friends.class);
        RecyclerView list = friends.getView().findViewById(R.id.rec_friend);
        // Exactly two rows: the two accounts that used the first account's code.
        assertTrue(waitFor(() -> rows(list, 2)));

        assertEquals(List.of("Bina", "9000000002", "Active"), texts(row(list, 0)));
        assertEquals(List.of("Chetan", "9000000003", "Active"), texts(row(list, 1)));
        // A list with friends shows no alert, unlike the empty case below.
        assertNull(topDialog());
    }

    @Test
    public void friendsWithNoneShowsTheAlert() {
        signIn("Asha", "9000000001", "");

        Fragment_Friends friends = open(R.id.btfriends, Fragment_Friends.class);

        // With no one signed up under the code, the screen shows the friends_msg alert instead of
        // a list.
        assertTrue(waitFor(() -> topDialog() != null));
        assertEquals(main.getString(R.string.friends_msg),
                ((TextView) topDialog().findViewById(android.R.id.message)).getText().toString());
        // The list never gets an adapter in this case.
        assertNull(((RecyclerView) friends.getView().findViewById(R.id.rec_friend)).getAdapter());
    }

    @Test
    public void referShowsThePinAndSharesTheMessage() {
        signIn("Asha", "9000000001", "");
        String pin = PreferenceHelper.getString("my_pin", "");
        assertFalse(pin.isEmpty());

        View refer = open(R.id.btrefer, Fragment_Refer.class).getView();
        String message = "Invite a friend to learn ethical hacking with you. Share your code; for each friend who signs up with it you earn points:";
        // The shown text is the referral message, two spaces and the referral points, which
        // startup stores as 50.
        assertEquals(message + "  50", text(refer, R.id.refer_text));
        assertEquals(pin, text(refer, R.id.code));

        refer.findViewById(R.id.send).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text joins the same message, a space, a line break, a space and the store
        // page link.
        assertEquals(message + " \n https://play.google.com/store/apps/details?id=com.fennolor.hacking2019",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the code copies it and confirms with a toast.
        refer.findViewById(R.id.code).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pin, clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqOpensOneAnswerAtATimeAndTheLinks() {
        signIn("Asha", "9000000001", "");

        View faq = open(R.id.btfaq, Fragment_FAQ.class).getView();
        RecyclerView list = faq.findViewById(R.id.rec_faq);
        // The FAQ has four questions.
        assertTrue(waitFor(() -> rows(list, 4)));
        assertEquals("Is ethical hacking legal?", text(row(list, 0), R.id.iv_title));
        assertEquals("How does referral work?", text(row(list, 3), R.id.iv_title));
        // Every answer starts closed.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, row(list, i).findViewById(R.id.card).getVisibility());
        }

        row(list, 0).findViewById(R.id.llmain).performClick();
        // Opening one answer leaves the others closed.
        assertTrue(waitFor(() -> expanded(list, 0) && !expanded(list, 1)));
        assertTrue(text(row(list, 0), R.id.tvDescription).startsWith("Yes, when you have permission."));

        row(list, 1).findViewById(R.id.llmain).performClick();
        // Opening a second answer closes the first.
        assertTrue(waitFor(() -> expanded(list, 1) && !expanded(list, 0)));

        row(list, 1).findViewById(R.id.llmain).performClick();
        // Tapping an open question closes it, leaving none open.
        assertTrue(waitFor(() -> !expanded(list, 1) && !expanded(list, 0)));
        // A closed row stays closed when it is bound again, as scrolling does.
        list.getAdapter().notifyItemChanged(1);
        // Gives the rebind a chance to run before the check.
        settle(300);
        assertFalse(expanded(list, 1));

        // The terms and privacy links open the addresses that startup stored.
        faq.findViewById(R.id.terms_condition).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://example.com/terms", terms.getDataString());
        faq.findViewById(R.id.privacy).performClick();
        assertEquals("https://example.com/privacy-policy", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * A row counts as open only when both its card and its description show; a row with no holder
     * counts as closed.
     */
    private static boolean expanded(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(R.id.card).getVisibility() == View.VISIBLE
                && holder.itemView.findViewById(R.id.tvDescription).getVisibility() == View.VISIBLE;
    }

    @Test
    public void supportSendsARequestAndHistoryListsIt() {
        signIn("Asha", "9000000001", "");

        View support = open(R.id.btsupport, Fragment_Support.class).getView();
        EditText subject = support.findViewById(R.id.subject);
        EditText description = support.findViewById(R.id.discription);
        subject.setText("Points missing");
        description.setText("My video points did not arrive.");
        // Both fields are filled, so the request is sent.
        support.findViewById(R.id.send).performClick();
        assertTrue(waitFor(() -> "Your request sent successfully, we will be reply you shortly"
                .equals(ShadowToast.getTextOfLatestToast())));
        // A sent request clears both fields.
        assertEquals("", subject.getText().toString());
        assertEquals("", description.getText().toString());

        support.findViewById(R.id.history).performClick();
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_HelpHistory && MainActivity.fragment.isResumed()));
        View history = MainActivity.fragment.getView();
        RecyclerView list = history.findViewById(R.id.rec_helph);
        assertTrue(waitFor(() -> rows(list, 1)));
        View entry = row(list, 0);
        // Date and time are checked only by their shape, since they depend on when the test runs.
        assertTrue(text(entry, R.id.date).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(text(entry, R.id.time).matches("\\d{2}:\\d{2}:\\d{2}"));
        assertEquals("My video points did not arrive.", text(entry, R.id.question));
        assertEquals("Pending", text(entry, R.id.status));
        // tv_s stays hidden once the history has entries; the empty case below shows it.
        assertEquals(View.GONE, history.findViewById(R.id.tv_s).getVisibility());
    }

    @Test
    public void backOnASupportFieldLeavesItEditableAndTheNextBackLeavesTheScreen() {
        signIn("Asha", "9000000001", "");

        View support = open(R.id.btsupport, Fragment_Support.class).getView();
        EditText subject = support.findViewById(R.id.subject);
        // True means the field took focus, so the first back press has something to clear.
        assertTrue(subject.requestFocus());
        // The first back press only clears the field's focus, and the screen stays.
        pressBack(main);
        assertFalse(subject.hasFocus());
        assertTrue(MainActivity.fragment instanceof Fragment_Support);

        assertTrue(subject.requestFocus());
        // With focus taken again, the first press clears it and the second returns to More bonus.
        pressBack(main);
        pressBack(main);
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_MoreBonus && MainActivity.fragment.isResumed()));
    }

    @Test
    public void historySaysWhenTheBackendCannotBeReached() {
        signIn("Asha", "9000000001", "");
        View support = open(R.id.btsupport, Fragment_Support.class).getView();

        // The backend is stopped only after the support screen has loaded, so only the history
        // request fails.
        backendDown();
        support.findViewById(R.id.history).performClick();
        // The failed request shows an error dialog, while the history screen stays shown.
        assertTrue(waitFor(() -> topDialog() != null));
        assertTrue(texts(topDialog().getWindow().getDecorView()).contains("Something went wrong"));
        assertTrue(MainActivity.fragment instanceof Fragment_HelpHistory);
    }

    @Test
    public void supportRefusesAnEmptySubjectOrDescription() {
        signIn("Asha", "9000000001", "");

        View support = open(R.id.btsupport, Fragment_Support.class).getView();
        EditText subject = support.findViewById(R.id.subject);
        EditText description = support.findViewById(R.id.discription);
        description.setText("My video points did not arrive.");
        support.findViewById(R.id.send).performClick();
        // An empty subject is refused with a toast and nothing is sent.
        assertEquals("Enter Proper Data", ShadowToast.getTextOfLatestToast());
        subject.setText("Points missing");
        description.setText("");
        // Clears the recorded toasts, so the next check sees a new toast rather than the one just
        // shown.
        ShadowToast.reset();
        support.findViewById(R.id.send).performClick();
        assertEquals("Enter Proper Data", ShadowToast.getTextOfLatestToast());
        // A refused send keeps what was typed.
        assertEquals("Points missing", subject.getText().toString());

        support.findViewById(R.id.history).performClick();
        assertTrue(waitFor(() -> MainActivity.fragment instanceof Fragment_HelpHistory && MainActivity.fragment.isResumed()));
        View history = MainActivity.fragment.getView();
        RecyclerView list = history.findViewById(R.id.rec_helph);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Neither refused send reached the backend: the history gets an adapter with no rows and
        // shows tv_s.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_s).getVisibility());
    }
}
