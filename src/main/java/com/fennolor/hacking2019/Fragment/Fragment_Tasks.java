/*
 * Shows a task menu with three entries (install, video and impression), each hidden when its
 * preference flag is "disable". Tapping an entry compares that task's stored daily count with its
 * stored total: equal values show a "tasks over" dialog, otherwise the matching task screen
 * replaces the container. Navigation, the title and the Google ad objects are shared through
 * static fields on MainActivity. The ad path is chosen from the "app_ads" preference, as on the
 * support screen. Back leads to Fragment_Menu, and onDestroy releases the Facebook ad objects.
 */
package com.fennolor.hacking2019.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import java.util.EnumSet;

public class Fragment_Tasks extends Fragment implements AdListener {
    /**
     * install, video and impression are the tappable task entries; adView is only the container
     * that receives the banner.
     */
    LinearLayout install, video, impression, adView;
    private AdView mAdView2;
    private com.facebook.ads.InterstitialAd mInterstitialAd2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        adView = view.findViewById(R.id.adView);
        install = view.findViewById(R.id.install);
        video = view.findViewById(R.id.video);
        impression = view.findViewById(R.id.impression);

        MainActivity.tvmain.setText(getResources().getString(R.string.tasks));

        // Only the exact string "disable" hides an entry; an unset key reads as "" and leaves it
        // visible.
        if (PreferenceHelper.getString("is_today_close", "").equals("disable"))
            install.setVisibility(View.GONE);
        else
            install.setVisibility(View.VISIBLE);

        if (PreferenceHelper.getString("isvideoenable", "").equals("disable"))
            video.setVisibility(View.GONE);
        else
            video.setVisibility(View.VISIBLE);

        if (PreferenceHelper.getString("isimpressionenable", "").equals("disable"))
            impression.setVisibility(View.GONE);
        else
            impression.setVisibility(View.VISIBLE);

        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is a string equality test, not a number comparison. Stored "5" and "5"
                // block the task, "5" and "05" do not, and two unset keys ("" and "") also count
                // as equal and show the dialog.
                if (PreferenceHelper.getString("total_click", "").equals(PreferenceHelper.getString("today_click", ""))) {
                    // The dialog has a message and no buttons, so the user closes it with back or
                    // a tap outside.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage("Your tasks for today is over for this option");
                    builder1.show();
                } else {
                    MainActivity.fragmentManager = getFragmentManager();
                    MainActivity.fragment = new Fragment_InstallTask();
                    MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
                }
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This assignment updates the shared MainActivity field even when the dialog path
                // is taken; the else branch fetches the manager again before navigating.
                MainActivity.fragmentManager = getFragmentManager();
                if (PreferenceHelper.getString("total_video", "").equals(PreferenceHelper.getString("today_video", ""))) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage("Your tasks for today is over for this option");
                    builder1.show();
                } else {
                    MainActivity.fragmentManager = getFragmentManager();
                    MainActivity.fragment = new Fragment_VideoTask();
                    MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
                }
            }
        });

        impression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same limit test as the other entries, using the impression count keys.
                if (PreferenceHelper.getString("total_impression", "").equals(PreferenceHelper.getString("today_impression", ""))) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage("Your tasks for today is over for this option");
                    builder1.show();
                } else {
                    MainActivity.fragmentManager = getFragmentManager();
                    MainActivity.fragment = new Fragment_ImpressionTask();
                    MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
                }

            }
        });

        // "fb" in any letter case selects the Facebook ads; any other value, including an unset
        // preference, uses the Google banner unit stored under "banner".
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }

        return view;
    }

    /**
     * Builds a new Google banner in MainActivity.mAdView, loads it and adds it to this screen's
     * container. It then replaces MainActivity.mInterstitialAd with a freshly loaded interstitial
     * that this class does not show.
     */
    public void loadad(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(id);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        MainActivity.mInterstitialAd.loadAd(adRequest2);
        MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Loads a new interstitial after each one closes, so the shared instance is ready
                // again for its next show.
                AdRequest adRequest2 = new AdRequest.Builder().build();
                MainActivity.mInterstitialAd.loadAd(adRequest2);
            }

        });
    }

    /**
     * A banner or interstitial from an earlier call on this instance is destroyed before new ones
     * are made. onDestroy releases the last ones when the screen goes.
     */
    private void facebookads() {
        if (mAdView2 != null) {
            mAdView2.destroy();
            mAdView2 = null;
        }
        // Uses the same "banner" preference key as loadad(), so one stored ID serves whichever
        // network is selected.
        mAdView2 = new AdView(getActivity(), PreferenceHelper.getString("banner", ""), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Add the ad view to the layout
        adView.addView(mAdView2);

        mAdView2.setAdListener(this);

        // Request an ad
        mAdView2.loadAd();

        if (mInterstitialAd2 != null) {
            mInterstitialAd2.destroy();
            mInterstitialAd2 = null;
        }

        // Create the interstitial unit with the stored placement ID
        mInterstitialAd2 = new com.facebook.ads.InterstitialAd(getActivity(), PreferenceHelper.getString("full", ""));
        // Set a listener to get notified on changes or when the user interact with the ad.
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                // The interstitial is released after dismissal and is not reloaded here.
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
                // Ad clicked callback
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // CacheFlag.VIDEO asks the SDK to precache video assets as well.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * The root view is made focusable in touch mode and given focus so its key listener gets the
     * back key. The listener is reattached on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Called only from the root key listener. It closes the drawer and shows Fragment_Menu through
     * MainActivity's shared fragment fields.
     */
    public void onBackPressed() {
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_Menu();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }

    /**
     * Releases the last banner and interstitial built by facebookads() before the superclass
     * teardown; on the Google path both fields stay null and nothing is done here.
     */
    @Override
    public void onDestroy() {
        if (mAdView2 != null) {
            mAdView2.destroy();
        }
        if (mInterstitialAd2 != null) {
            mInterstitialAd2.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner's own callbacks are empty, so its load errors and clicks are not handled.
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
