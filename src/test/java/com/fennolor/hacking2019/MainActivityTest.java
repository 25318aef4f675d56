/*
 * Launches MainActivity under Robolectric and checks what the first screen shows: the English
 * title and drawer labels when the stored language is "en", and the signed-in account's name and
 * number in the drawer.
 */
package com.fennolor.hacking2019;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppRun {

    @Test
    public void startsWithTitleAndDrawerLabels() {
        // The language is stored before the activity is built so that the first screen already
        // uses it.
        PreferenceHelper.putString("Langid", "en");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // tvmain is a static field of MainActivity, so it is read from the class rather than found
        // in the layout.
        assertEquals("Choose Category", MainActivity.tvmain.getText().toString());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tvhome)).getText().toString());
        assertEquals("More Bonus", ((TextView) activity.findViewById(R.id.tvbonus)).getText().toString());
        assertEquals("Share", ((TextView) activity.findViewById(R.id.tvshare)).getText().toString());
    }

    @Test
    public void signInStoresTheAccountAndTheDrawerShowsIt() {
        signIn("Asha", "9876543210", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The name and number come from the account that signIn stored, not from anything typed on
        // this screen.
        assertEquals("Asha", ((TextView) activity.findViewById(R.id.tvname)).getText().toString());
        assertEquals("9876543210", ((TextView) activity.findViewById(R.id.tvno)).getText().toString());
    }
}
