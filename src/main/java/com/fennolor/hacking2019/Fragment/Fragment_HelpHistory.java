/*
 * Lists the user's past help requests, fetched from the API for the id stored under "id", with the
 * same ad setup and Back handling as the friends screen. onCreateView binds the views, sets the
 * shared title, starts the request, then chooses Facebook ads when "app_ads" equals "fb" in any
 * case and Google ads otherwise. The request runs on an IO thread and reports back on the main
 * thread. There, a 200 status fills the list and any other outcome shows an alert. A released Back
 * key while this view has focus replaces the screen with Fragment_Support.
 */
package com.fennolor.hacking2019.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fennolor.hacking2019.Adapter.Adapter_HelpHistory;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.help.HelpGetData;
import com.fennolor.hacking2019.Model.help.HelpGetSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumSet;
import java.util.List;

/**
 * Registered as the Facebook banner's listener; its four callbacks further down are empty, so
 * banner results are ignored.
 */
public class Fragment_HelpHistory extends Fragment implements AdListener {
    RecyclerView rec_helph;
    LinearLayout adView;
    /**
     * Null until a successful response arrives, then holds the list the server sent.
     */
    List<HelpGetData> helpGetData;
    /**
     * Status text that is hidden only once the history has at least one entry.
     */
    TextView tv_s;
    LinearLayoutManager linearLayoutManager;
    private AdView mAdView2;
    private InterstitialAd mInterstitialAd2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helphistory, container, false);
        adView = view.findViewById(R.id.adView);
        tv_s = view.findViewById(R.id.tv_s);
        rec_helph = view.findViewById(R.id.rec_helph);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rec_helph.setLayoutManager(linearLayoutManager);
        // Relies on MainActivity having already set its static title view.
        MainActivity.tvmain.setText(getResources().getString(R.string.help_history));
        // Asynchronous: the list is filled later in onSuccess, after onCreateView has returned.
        Get_History();
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }
        return view;
    }


    /**
     * Creates a Google banner with the given unit id and an interstitial with the "full" unit id.
     * It stores both in MainActivity's static fields, which overwrites any references left by a
     * previous screen.
     */
    public void loadad(String adurl) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(adurl);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);

        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());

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
                // Each close triggers a new load, so an interstitial is being prepared again for
                // the next showing.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    /**
     * Clears any earlier Facebook banner and interstitial first so only one of each is alive. It
     * then creates both from the "banner" and "full" preference keys and starts loading them.
     */
    private void facebookads() {
        if (mAdView2 != null) {
            mAdView2.destroy();
            mAdView2 = null;
        }

        mAdView2 = new AdView(getActivity(), PreferenceHelper.getString("banner", ""), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.addView(mAdView2);
        mAdView2.setAdListener(this);
        mAdView2.loadAd();


        if (mInterstitialAd2 != null) {
            mInterstitialAd2.destroy();
            mInterstitialAd2 = null;
        }

        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full", ""));
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // The identity check limits logging to callbacks for the interstitial currently
                // held.
                if (ad == mInterstitialAd2) {
                    Log.d("Interstitial ad failed", adError.getErrorMessage());
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Releasing the dismissed ad leaves the field null until facebookads is called
                // again.
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == mInterstitialAd2) {
                    Log.d("Ad loaded.", ad.toString());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (!isAdded()) {
                    return;
                }
            }
        });

        // Loads with video assets cached ahead of display.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {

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


    /**
     * Skips the request entirely when no connection is reported, so nothing is shown and no
     * message appears. Example: status 200 with two entries hides tv_s and shows two rows. Status
     * 200 with an empty list leaves tv_s visible and attaches an adapter with no rows.
     */
    public void Get_History() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            ApiHandler.getClient("https://app-backend.example/c2/learn-ethical-hacking/api/")
                    .create(WebServices.class)
                    .GetHelp(PreferenceHelper.getString("id", ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<HelpGetSetting>() {
                        @Override
                        public void onSuccess(HelpGetSetting helpGetSetting) {
                            Log.d("Response_code", helpGetSetting.getMessage());
                            if (helpGetSetting.getStatus() == 200) {
                                helpGetData = helpGetSetting.getData();
                                if (helpGetData.size() > 0) {
                                    tv_s.setVisibility(View.GONE);
                                }
                                // Attached even for an empty list, replacing any adapter set
                                // earlier.
                                rec_helph.setAdapter(new Adapter_HelpHistory(helpGetData));
                            } else {
                                // Non-200 responses show the server's own message text.
                                SpinnerRoll.AlertMsg(MainActivity.context, helpGetSetting.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focusing the root view is what routes key events to the listener below; getView() is set
        // because onCreateView returned a view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to the release avoids a second swap for the same press, and
                // returning true consumes the event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });
    }


    /**
     * Closes the drawer and replaces the container with a fresh Fragment_Support. The transaction
     * is not added to the back stack, and MainActivity's static fragment fields are updated for
     * other code that reads them.
     */
    public void onBackPressed() {
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_Support();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }
}
