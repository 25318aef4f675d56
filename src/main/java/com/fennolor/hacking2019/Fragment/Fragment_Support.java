/*
 * Shows a help form where the user types a subject and a description and sends them to the help
 * service, with a button that opens the help history screen. Tapping send copies both fields into
 * sSubject and sDiscription, checks that neither is empty, then calls Help(). Help() posts the map
 * from passParameter() through RxJava on an IO thread and handles the reply on the main thread.
 * The screen shares navigation, title, context and the Google ad objects through static fields on
 * MainActivity. The stored "app_ads" preference picks the ad path: facebookads() for "fb",
 * loadad() for anything else.
 */
package com.fennolor.hacking2019.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.help.HelpSendSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing the com.facebook.ads AdListener lets the fragment itself be the banner listener in
 * facebookads(); its four callbacks at the end do nothing.
 */
public class Fragment_Support extends Fragment implements AdListener {
    Button history, send;
    EditText subject, discription;
    LinearLayout adView;
    /**
     * Holds the text captured on the send tap; passParameter() reads these fields, so they must be
     * set before Help() runs.
     */
    String sSubject, sDiscription;

    private AdView mAdView2;
    private com.facebook.ads.InterstitialAd mInterstitialAd2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        adView = view.findViewById(R.id.adView);
        history = view.findViewById(R.id.history);
        send = view.findViewById(R.id.send);

        // Sets the shared title view owned by MainActivity, so each screen overwrites the title
        // when its view is built.
        MainActivity.tvmain.setText(getResources().getString(R.string.help_amp_support));
        subject = view.findViewById(R.id.subject);
        discription = view.findViewById(R.id.discription);

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager() can return null while the fragment is not attached; the
                // null check skips navigation in that case.
                MainActivity.fragmentManager = getFragmentManager();
                if (MainActivity.fragmentManager != null) {
                    MainActivity.fragment = new Fragment_HelpHistory();
                    MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sSubject = subject.getText().toString();
                sDiscription = discription.getText().toString();
                // matches("") is true only for a zero-length string, so a subject of "  " passes
                // the check and is sent.
                if (sSubject.matches("") || sDiscription.matches("")) {
                    Toast.makeText(MainActivity.context, "Enter Proper Data", Toast.LENGTH_SHORT).show();
                } else {
                    Help();
                }
            }
        });

        subject.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on this field moves the focus to the screen's root instead of leaving the
                // screen, so the next back reaches the root's listener; returning true consumes
                // the key. The field can still be tapped and edited again.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getView().requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Same back-key handling as the subject field: focus moves to the root view and the key is
        // consumed.
        discription.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getView().requestFocus();
                    return true;
                }
                return false;
            }
        });


        // The check ignores case, so "FB" also selects the Facebook path; an unset preference
        // reads as "" and falls through to loadad() with the stored "banner" unit ID.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }

        return view;
    }

    /**
     * Creates a new Google banner in MainActivity.mAdView on every call, loads it and adds it to
     * the adView container. It then replaces MainActivity.mInterstitialAd with a freshly loaded
     * interstitial, which this class never shows.
     */
    public void loadad(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(id);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        MainActivity.mInterstitialAd.loadAd(adRequest1);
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

            // After any interstitial closes, a new request is loaded so
            // MainActivity.mInterstitialAd has a fresh ad for the next show elsewhere.
            @Override
            public void onAdClosed() {
                AdRequest adRequest1 = new AdRequest.Builder().build();
                MainActivity.mInterstitialAd.loadAd(adRequest1);
            }

        });
    }

    /**
     * Any banner or interstitial from an earlier call on this instance is destroyed before a new
     * one is made. The "banner" and "full" preference keys are the same ones loadad() uses, so one
     * stored ID serves whichever network is selected.
     */
    private void facebookads() {
        if (mAdView2 != null) {
            mAdView2.destroy();
            mAdView2 = null;
        }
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
                // A dismissed interstitial is destroyed and nulled, not reloaded, so at most one
                // shows per facebookads() call.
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

        // CacheFlag.VIDEO asks the SDK to precache video assets along with the interstitial.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Does nothing at all, with no message, when SpinnerRoll reports no connection. Otherwise it
     * builds the service client on the fixed base URL and sends a single request.
     */
    private void Help() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            WebServices apiService = ApiHandler.getClient("https://api.example/c2/learn-ethical-hacking/api/").create(WebServices.class);
            apiService.SendHelp(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<HelpSendSetting>() {

                        @Override
                        public void onSuccess(HelpSendSetting help) {
                            Log.d("Response_code", help.getMessage());
                            // Success is judged by the status field in the response body, not by
                            // the HTTP code. With 200 both fields are cleared and a toast is
                            // shown; any other value shows the server's message in an alert.
                            if (help.getStatus() == 200) {
                                subject.setText("");
                                discription.setText("");
                                Toast.makeText(MainActivity.context, "Your request sent successfully, we will be reply you shortly", Toast.LENGTH_SHORT).show();
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.context, help.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failures and responses that cannot be parsed both end here
                            // with one generic alert.
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }
    }

    /**
     * Builds the form fields: user_id comes from the stored "id" preference ("" when unset), and
     * title and question come from the captured subject and description.
     */
    private Map<String, String> passParameter() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("user_id", PreferenceHelper.getString("id", ""));
        stringStringMap.put("title", sSubject);
        stringStringMap.put("question", sDiscription);
        Log.d("password", stringStringMap.toString());
        return stringStringMap;
    }

    /**
     * The root view is made focusable in touch mode and given focus so it receives key events. The
     * listener is registered again on every resume, so back always leads to onBackPressed().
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
     * Not a Fragment override: it runs only from the root key listener. It closes the navigation
     * drawer and replaces the container with Fragment_MoreBonus, updating MainActivity's shared
     * fragment fields.
     */
    public void onBackPressed() {
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_MoreBonus();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }

    /**
     * The banner's callbacks are empty, so banner load failures and clicks are ignored.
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
