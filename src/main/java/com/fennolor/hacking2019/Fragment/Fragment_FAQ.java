/*
 * Fragment that lists FAQ entries from the backend in a vertical RecyclerView. It also offers
 * links to the terms and privacy pages and sets up ads the same way as the about screen.
 * onCreateView binds the views, gives the list its layout manager, starts GetFAQ, then chooses
 * Facebook or Google ads from the "app_ads" preference. GetFAQ runs on the io scheduler; on
 * success it sets a new Adapter_FAQ on the main thread. A key listener installed in onResume
 * catches back and leads to Fragment_MoreBonus.
 */
package com.fennolor.hacking2019.Fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fennolor.hacking2019.Adapter.Adapter_FAQ;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.faq.FAQData;
import com.fennolor.hacking2019.Model.faq.FAQSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Implements the Facebook AdListener so facebookads can pass this fragment as the banner's
 * listener; the callbacks further down are empty.
 */
public class Fragment_FAQ extends Fragment implements AdListener  {

    LinearLayout adView;
    TextView terms,privacy;
    /**
     * The Facebook ad objects are kept in fields so that facebookads can destroy any earlier pair
     * before creating new ones.
     */
    private AdView mAdView2;
    private InterstitialAd mInterstitialAd2;

    /**
     * Starts empty and is replaced by the response's list on each successful request.
     */
    List<FAQData> faqData = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    RecyclerView rec_faq;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        MainActivity.tvmain.setText(getResources().getString(R.string.faq));
        adView=rootView.findViewById(R.id.adView);
        rec_faq=rootView.findViewById(R.id.rec_faq);
        terms=rootView.findViewById(R.id.terms_condition);
        privacy=rootView.findViewById(R.id.privacy);

        // The layout manager is attached before the request starts, so the list can lay out rows
        // as soon as the adapter is set.
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        rec_faq.setLayoutManager(linearLayoutManager);

        // The request is asynchronous and returns at once, so starting it before the ad setup does
        // not delay the ads.
        GetFAQ();

        // Case is ignored, so "FB" also picks Facebook; an empty or missing preference picks
        // Google ads.
        if(PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb"))
        {
            facebookads();
        }
        else
        {
            loadad(PreferenceHelper.getString("banner",""));

        }

        // The "terms" URL is read from preferences on each tap, so a later change to that
        // preference applies without recreating the view.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceHelper.getString("terms","")));
                startActivity(browserIntent);
            }
        });

        // Works like the terms link, but reads the "privacy" preference.
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceHelper.getString("privacy","")));
                startActivity(browserIntent);
            }
        });


        return rootView;

    }

    /**
     * Creates a Google banner from the given unit ID inside the ad container and starts loading an
     * interstitial from the "full" preference. Both go into MainActivity's static fields,
     * replacing whatever another screen stored there.
     */
    public void loadad(String banner)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(banner);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);

        MainActivity. mInterstitialAd =new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));
        MainActivity. mInterstitialAd.loadAd(new AdRequest.Builder().build());

        MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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

            // A shown interstitial can't be shown again, so it is reloaded on close to keep one
            // ready.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Tears down any earlier Facebook banner and interstitial, then creates a 50dp banner from
     * "banner" with this fragment as its listener and loads an interstitial from "full" with video
     * caching.
     */
    private void facebookads()
    {
        if (mAdView2  != null) {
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

// Set a listener to get notified on changes or when the user interact with the ad.
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                if (!isAdded()) {
                    return;
                }
            }

            // After dismissal the interstitial is destroyed and the field nulled, so the next
            // facebookads call skips its own destroy step.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                // Cleanup.
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;
            }

            // Logs only when the callback is for the interstitial held in the field.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                if (ad == mInterstitialAd2) {
                    Log.d("Interstitial ad failed", adError.getErrorMessage());
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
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

        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }


    /**
     * Without connectivity nothing is requested and no alert appears; the list gets no adapter and
     * stays blank.
     */
    private void GetFAQ() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            ApiHandler.getClient("https://backend.example/c2/learn-ethical-hacking/api/").create(WebServices.class).GetFAQ("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<FAQSetting>() {
                        @Override
                        public void onSuccess(FAQSetting setting) {
                            Log.d("Response_code", setting.getMessage());
                            // Any status other than 200 shows the server's message in an alert and
                            // leaves the list as it was.
                            if (setting.getStatus() == 200) {
                              // Each successful response replaces both the field and the adapter.
                              faqData = setting.getData();
                              rec_faq.setAdapter(new Adapter_FAQ(faqData,MainActivity.context));
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.context, setting.getMessage());
                            }
                        }

                        // An error shows an alert and the list stays empty.
                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }

    }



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

    /**
     * The root view has to be focusable and hold focus, otherwise its key listener never receives
     * the back key.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Only the key-up of back is consumed; the key-down and any other key return false
                // and pass on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * Unlike the about screen, back here goes to Fragment_MoreBonus. The drawer is closed and the
     * container replaced without adding a back-stack entry.
     */
    public void onBackPressed(){
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_MoreBonus();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();

    }
}
