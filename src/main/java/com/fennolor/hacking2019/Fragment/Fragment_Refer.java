/*
 * Shows the user's referral pin and a referral message, both read from PreferenceHelper. A share
 * button sends the message plus a store link for this app, and tapping the pin copies it to the
 * clipboard. Depending on the "app_ads" preference, onCreateView loads a banner and an
 * interstitial either with the Facebook Audience Network SDK or with Google Mobile Ads. onResume
 * catches the back key and swaps in Fragment_MoreBonus. The fragment reads and writes static
 * fields on MainActivity (title text, drawer, fragment manager and current fragment, Google ad
 * objects), so that activity must be set up first.
 */
package com.fennolor.hacking2019.Fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import java.util.EnumSet;

/**
 * Implements the Facebook AdListener only so the banner built in facebookads can report to this
 * fragment; all four callbacks at the bottom are empty.
 */
public class Fragment_Refer extends Fragment implements AdListener
{
    TextView code, refer_text;
    LinearLayout adView;
    Button send;
    /**
     * The user's own pin from the "my_pin" preference; it is an empty string when the key is
     * unset.
     */
    String pin;
    /**
     * Facebook ad objects are held in fields so that facebookads can destroy any earlier instance
     * before it builds a new one.
     */
    private InterstitialAd mInterstitialAd2;
    private com.facebook.ads.AdView mAdView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refer, container, false);
        // Writes the screen title into the activity-wide title TextView held statically on
        // MainActivity.
        MainActivity.tvmain.setText(getResources().getString(R.string.refer_to_friends));
        adView = view.findViewById(R.id.adView);
        refer_text = view.findViewById(R.id.refer_text);
        // Message and point value are joined with two spaces, and a missing key adds an empty
        // string; for example "Invite friends" and "50" give "Invite friends  50".
        refer_text.setText(PreferenceHelper.getString("referral_msg", "") + "  " + PreferenceHelper.getString("referral_point", ""));
        code = view.findViewById(R.id.code);
        send = view.findViewById(R.id.send);
        pin = PreferenceHelper.getString("my_pin", "");
        code.setText(pin);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built from this app's own package name at run time, so it always
                // names whatever package is running.
                String appPackageName = getActivity().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shared text is the referral message, a newline, then the store details link for
                // that package.
                sendIntent.putExtra(Intent.EXTRA_TEXT, PreferenceHelper.getString("referral_msg", "") + " \n https://play.google.com/store/apps/details?id=" + appPackageName);
                sendIntent.setType("text/plain");
                // A plain ACTION_SEND with a text/plain type lets the system pick a receiving app;
                // no chooser is built here.
                startActivity(sendIntent);
            }
        });
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies what the pin view shows at tap time, which is the pin set in
                // onCreateView.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(code.getText().toString());
                Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        // "fb" matches in any letter case; any other value, including an unset key, takes the
        // Google Mobile Ads path.
        if(PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        }
        else {
            loadad(PreferenceHelper.getString("banner",""));
        }

        return view;

    }

    /**
     * Builds a Google banner for the given unit id and stores it in the static
     * MainActivity.mAdView, so it replaces any banner another screen left there. It then creates
     * the shared interstitial from the "full" preference so other screens can show it later.
     */
    public void loadad(String banners)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(banners);
        // Load the adView with an ad request.
        MainActivity.mAdView.loadAd(adRequest);

        // Add the adView to the view hierarchy.
        adView.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd=new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));
        // The load is requested before the listener is attached; the listener only matters for the
        // reload after a close.
        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // Reloading on close keeps the shared interstitial ready for the next screen that
            // calls show on it.
            @Override
            public void onAdClosed() {
                // Reload the interstitial once it has been closed.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Destroys any banner and interstitial this fragment already holds, then builds new ones. The
     * banner reads the same "banner" preference that the Google path uses, so the stored id has to
     * suit whichever network "app_ads" selects.
     */
    private void facebookads() {
// Instantiate an AdView view

        if (mAdView2 != null)
        {
            mAdView2.destroy();
            mAdView2 = null;
        }
        mAdView2 = new com.facebook.ads.AdView(getActivity(), PreferenceHelper.getString("banner",""), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
// Add the ad view to your activity layout
        adView.addView(mAdView2);

// Set an ad listener
        mAdView2.setAdListener(this);


// Request an ad
        mAdView2.loadAd();
        if (mInterstitialAd2 != null) {
            mInterstitialAd2.destroy();
            mInterstitialAd2 = null;
        }
        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full",""));
// Set Listeners for the Interstitial Ad
        mInterstitialAd2.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Returns early when the fragment is no longer attached; nothing else happens in
                // either case.
                if (!isAdded())
                    return;
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == mInterstitialAd2) {
                    Log.d("Interstitial ad failed", adError.getErrorMessage());
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == mInterstitialAd2) {
                    Log.d("Ad loaded.", ad.toString());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (!isAdded())
                    return;
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }
    /**
     * Makes the root view focusable in touch mode and focused so it receives key events. Only the
     * back key's release (ACTION_UP) is consumed; every other key returns false and goes on to
     * normal handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    // handle back button
                    onBackPressed();
                    return true;
                }
                return false;
            }
        } );
    }
    /**
     * Closes the navigation drawer and replaces the container's content with a fresh
     * Fragment_MoreBonus. No back-stack entry is added, and the new manager and fragment are
     * stored in MainActivity's static fields.
     */
    public void onBackPressed() {
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_MoreBonus();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }

    /**
     * Empty callbacks required by the Facebook AdListener interface for the banner.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
