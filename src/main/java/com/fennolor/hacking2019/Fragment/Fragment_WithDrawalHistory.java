/*
 * Shows the signed-in user's withdrawal history in a vertical list loaded from the history API.
 * onCreateView sets up the RecyclerView, requests the data once, and then adds a Facebook or
 * Google banner and interstitial, depending on a saved preference. The network result comes back
 * on the main thread and fills the adapter, or shows an alert on failure. Back, handled by the
 * focused root view, always leads to Fragment_MoreBonus, whichever screen opened this one.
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

import androidx.annotation.Nullable;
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
import com.fennolor.hacking2019.Adapter.Adapter_WithDrawalHistory;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.withdrawalmodel.WithDrawalData;
import com.fennolor.hacking2019.Model.withdrawalmodel.WithDrawalSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumSet;
import java.util.List;

public class Fragment_WithDrawalHistory extends Fragment implements AdListener {
    public String TAG="Fragment_With";
    LinearLayout adView;
    TextView tv_s;
    RecyclerView rec_with;
    /**
     * The last list returned by the server; it also backs the adapter.
     */
    List<WithDrawalData> withDrawalData;
    LinearLayoutManager linearLayoutManager;
    private InterstitialAd mInterstitialAd2;
    private AdView mAdView2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawalhistory, container, false);
        adView = (LinearLayout) view.findViewById(R.id.adView);

        tv_s = (TextView) view.findViewById(R.id.tv_s);
        rec_with = (RecyclerView) view.findViewById(R.id.rec_with);

        // Vertical and not reversed, so rows appear in the order the server returns them.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rec_with.setLayoutManager(linearLayoutManager);

        // The request starts before the ad setup below, and its callbacks touch tv_s and rec_with,
        // which are already bound at this point.
        withDrawal();

        // The "app_ads" preference decides the network: "fb" in any case means Facebook, and any
        // other or missing value means Google.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }
        return view;
    }

    /**
     * Stores the Google banner and interstitial in MainActivity's static fields, replacing those
     * of the previous screen, and puts the banner into this layout's adView container.
     */
    public void loadad(String banner) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(banner);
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
                // Reloading on close keeps a ready ad in the shared interstitial field.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    /**
     * Earlier Facebook ad objects are destroyed before being replaced, so calling this again does
     * not keep two banners or interstitials alive.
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
            public void onError(Ad ad, AdError adError) {


                if (ad == mInterstitialAd2) {
                    Log.d("Interstitial ad failed", adError.getErrorMessage());
                }

            }


            @Override
            public void onAdLoaded(Ad ad) {


                if (ad == mInterstitialAd2) {
                    Log.d("Ad loaded.", ad.toString());
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


                // After dismissal the interstitial is released and the field cleared rather than
                // reloaded.
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;


            }
        });

        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }
    /**
     * Fetches the history for the saved user "id". With no connection the list stays empty and no
     * message appears.
     */
    private void withDrawal() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            ApiHandler.getClient("https://app.example/api/").create(WebServices.class).GetHistory(PreferenceHelper.getString("id",""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WithDrawalSetting>() {
                        @Override
                        public void onSuccess(WithDrawalSetting value) {
                            Log.d("Response_code", value.getMessage());

                            // Only status 200 in the response body counts as success. Any other
                            // status shows the server message instead of filling the list.
                            if (value.getStatus()== 200) {
                                Log.d("DataWith", "onResponse: " + value.getData()+"   z");
                                withDrawalData = value.getData();
                                // The tv_s view is hidden only when at least one entry arrives.
                                // With an empty list it keeps its layout visibility, and an empty
                                // adapter is still attached.
                                if (withDrawalData.size() > 0) {
                                    tv_s.setVisibility(View.GONE);
                                }
                                rec_with.setAdapter(new Adapter_WithDrawalHistory(withDrawalData));

                            } else
                                SpinnerRoll.AlertMsg(MainActivity.context, value.getMessage());


                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport or parse error ends in one generic alert.
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusing the root view lets it receive the hardware Back key in the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                   onBackPressed();


                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Closes the drawer and shows a new Fragment_MoreBonus, updating MainActivity's shared manager
     * and fragment fields.
     */
    public void onBackPressed() {

        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_MoreBonus();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }
    /**
     * Required no-op callbacks for the Facebook banner, which reports to this fragment.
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
