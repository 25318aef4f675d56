/*
 * Shows a single article. The item id comes from the fragment arguments or the grid's static id,
 * the article is fetched through Retrofit, its HTML description is rendered in a WebView, and any
 * related items appear in a horizontal list. Tapping a related item appends its id to
 * MainActivity.returnList and refetches inside this same fragment. Back pops that list and
 * refetches; once one or no entries remain, it opens Fragment_Menu with the last fetched id.
 * Banner and interstitial ads are loaded from either the Facebook Audience Network or Google
 * Mobile Ads, chosen by the "app_ads" preference.
 */
package com.fennolor.hacking2019.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennolor.hacking2019.Adapter.MainCategoryAdapter;
import com.fennolor.hacking2019.Adapter.RelatedInfoAdapter;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.ClickListner.RelatedClickListner;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.SingleInfo.SingleInfo;
import com.fennolor.hacking2019.Model.SingleInfo.SingleRelated;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * RelatedClickListner receives taps from RelatedInfoAdapter, and the Facebook AdListener receives
 * banner events; the banner callbacks are empty.
 */
public class Fragment_SingleInfo extends Fragment implements RelatedClickListner, AdListener {
    /**
     * Info_id is the id that GetSingleInfo requests, so every path sets it before calling that
     * method.
     */
    String newString, category_id = "", Info_id = "", Name;
    WebView webview;
    RecyclerView related;
    RelatedInfoAdapter relatedInfoAdapter;
    LinearLayoutManager linearLayoutManager;
    AdView mAdView;
    /**
     * Replaced by the response's related list after every successful fetch.
     */
    List<SingleRelated> relateds = new ArrayList<>();
    TextView tvrelated;
    private InterstitialAd mInterstitialAd2;
    String gotomain = "";
    private com.facebook.ads.AdView mAdView2;
    LinearLayout adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single, container, false);
        webview = view.findViewById(R.id.webview);
        related = view.findViewById(R.id.rec_related);
        tvrelated = view.findViewById(R.id.related);
        adView = view.findViewById(R.id.adView);
        // Horizontal layout, so related items scroll sideways under the article.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        related.setLayoutManager(linearLayoutManager);
        WebSettings settings = webview.getSettings();
        // JavaScript is enabled, so scripts inside the fetched description run in the WebView.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webview.setHorizontalScrollBarEnabled(false);
        // Picks the label for "Langid" values "en", "hi" and "gu"; any other value, including an
        // unset key, gets the English text.
        if (PreferenceHelper.getString("Langid", "").equals("en")) {
            tvrelated.setText("More Related");
        } else if (PreferenceHelper.getString("Langid", "").equals("hi")) {
            tvrelated.setText("अधिक संबंधित");
        } else if (PreferenceHelper.getString("Langid", "").equals("gu")) {
            tvrelated.setText("વધુ સંબંધિત");
        } else {
            tvrelated.setText("More Related");
        }
        // The item id comes from the "Info_id" argument when one is given, as Fragment_Menu does
        // for a tapped related item. The grid gives none and leaves the tapped item's id in the
        // static MainCategoryAdapter.FinalTitleId instead.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("Info_id")) {
            Info_id = arguments.getString("Info_id");
        } else {
            Info_id = "" + MainCategoryAdapter.FinalTitleId;
        }

        // Same network choice as the other screens: "fb" in any case selects facebookads, and
        // anything else selects loadad.
        if(PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        }
        else {
            loadad(PreferenceHelper.getString("banner",""));
        }

        GetSingleInfo();
        return view;
    }


    /**
     * Does nothing over the network when offline and shows an alert instead. Otherwise it builds a
     * client and enqueues the request, so the views are updated later on the callback rather than
     * before this method returns.
     */
    private void GetSingleInfo() {
        if (SpinnerRoll.isInternetAvailable(SpinnerRoll.appContext)) {

            // Base URL of the content API; the request adds the current Info_id.
            Retrofit retrofit = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/");
            WebServices apiInterface = retrofit.create(WebServices.class);

            Call<SingleInfo> call = apiInterface.GetSingleinfo(Info_id);

            call.enqueue(new Callback<SingleInfo>() {
                @Override
                public void onResponse(Call<SingleInfo> call, Response<SingleInfo> response) {
                    Log.e("Response :", "" + response.message());
                    // Only HTTP 200 counts as success. Other codes, and failures before a
                    // response, show a generic alert and leave the screen unchanged.
                    if (response.code() == 200) {

                        // Swaps each literal lowercase "<pre>" for "<body>"; for example
                        // "<pre><p>Hi</p>" becomes "<body><p>Hi</p>".
                        newString = response.body().getData().getDescription().replaceAll("<pre>", "<body>");
                        Log.d("newstring", newString);
                        // The prepended style shows images inline and lets them shrink to the
                        // WebView width, keeping their aspect ratio through auto height.
                        webview.loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + newString, "text/html", "UTF-8", "");
                        // Handed to the menu screen that back from the first item opens. It is this
                        // article's own id.
                        category_id = "" + response.body().getData().getId();

                        // The list and its heading show only when at least one related item came
                        // back, and are hidden otherwise.
                        relateds = response.body().getData().getRelated();
                        if (relateds.size() > 0) {
                            tvrelated.setVisibility(View.VISIBLE);
                            related.setVisibility(View.VISIBLE);
                        } else {
                            tvrelated.setVisibility(View.GONE);
                            related.setVisibility(View.GONE);
                        }
                        Log.d("testcheck", relateds + "  a");
                        // A new adapter is built on each response, with this fragment as the click
                        // target.
                        relatedInfoAdapter = new RelatedInfoAdapter(relateds, Fragment_SingleInfo.this);
                        related.setAdapter(relatedInfoAdapter);
                        // Puts the article's title into the activity-wide title TextView.
                        MainActivity.tvmain.setText(response.body().getData().getContentTitle());
                    } else {
                        SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<SingleInfo> call, Throwable t) {
                    SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                }
            });
        } else {
            SpinnerRoll.AlertMsg(MainActivity.context, "Check your Internet Connectivity");
        }
    }

    /**
     * Releases the Facebook banner and interstitial if facebookads created them.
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

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Same back-key capture as the referral screen: the view is focused so it gets keys, and only
     * the back key's release is consumed.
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
     * returnList holds the ids visited through related taps, with the current one last. For
     * example, [A, B, C] sets Info_id to B, leaves [A, B] and refetches B. With one or no entries
     * it opens Fragment_Menu, passing category_id from the last successful response. Any exception
     * in the history step falls back to that same menu screen.
     */
    public void onBackPressed() {
        try {
            if (MainActivity.returnList.size() > 1) {
                Info_id = MainActivity.returnList.get(MainActivity.returnList.size() - 2);
                Log.d("Info_Id", Info_id + "   a");
                MainActivity.returnList.remove(MainActivity.returnList.size() - 1);
                // Clears the old related items before the refetch; a successful response replaces
                // the list anyway.
                if (relateds.size() > 0) {
                    relateds.clear();
                    relatedInfoAdapter = null;
                }
                GetSingleInfo();
            } else {
                MainActivity.fragmentManager = getFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("category_id", category_id);
                MainActivity.fragment = new Fragment_Menu();
                MainActivity.fragment.setArguments(bundle);
                MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
            }
        } catch (Exception e) {
            MainActivity.fragmentManager = getFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("category_id", category_id);
            MainActivity.fragment = new Fragment_Menu();
            MainActivity.fragment.setArguments(bundle);
            MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
        }
    }

    /**
     * Destroys any banner and interstitial this fragment already holds, then builds new ones from
     * the "banner" and "full" preferences. Its event handling matches the referral screen's
     * version.
     */
    private void facebookads() {
// Instantiate an AdView view

        if (mAdView2 != null)
        {
            mAdView2.destroy();
            mAdView2 = null;
        }
        mAdView2 = new com.facebook.ads.AdView(getActivity(), PreferenceHelper.getString("banner",""), AdSize.BANNER_HEIGHT_50);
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
                if (!isAdded())
                    return;
                // Interstitial displayed callback
            }

            // Once dismissed, the interstitial is destroyed and the field cleared, so no other
            // interstitial exists until facebookads runs again.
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
     * Unlike the referral screen, the banner is kept in this fragment's own mAdView field, while
     * the interstitial is still the shared static one on MainActivity.
     */
    public void loadad(String banners) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = new AdView(MainActivity.context);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(banners);
        // Load the adView with an ad request.
        mAdView.loadAd(adRequest);
        // Add the adView to the view hierarchy.
        adView.addView(mAdView);
        // Overwrites the shared interstitial, and its reload-on-close listener, with one created
        // for this screen.
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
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

            @Override
            public void onAdClosed() {
                // Reload the interstitial once it has been closed.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    /**
     * Sets the tapped id as current and appends it to returnList, so back later returns to the
     * previous entry. It then branches on "app_ads" to decide which interstitial may show, and
     * clears the related list before fetching.
     */
    @Override
    public void RelatedClick(String relatedId) {
        Info_id = "" + relatedId;
        MainActivity.returnList.add(relatedId);
        Log.e("Info_Id123", relateds + "   a");
        GetSingleInfo();
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            // On the Facebook path the interstitial is shown only when it exists and has finished
            // loading.
            if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                mInterstitialAd2.show();
                if (relateds.size() > 0) {
                    relateds.clear();
                    relatedInfoAdapter = null;
                }
                GetSingleInfo();
            } else {
                if (relateds.size() > 0) {
                    relateds.clear();
                    relatedInfoAdapter = null;
                }
                GetSingleInfo();
            }
        } else {
            // Check if interstitial ad is loaded
            if (MainActivity.mInterstitialAd.isLoaded()) {
                // Show interstitial ad
                MainActivity.mInterstitialAd.show();
                // Replaces the listener set in loadad; when this ad is closed, the handler
                // refetches the article instead of reloading the ad.
                MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (relateds.size() > 0) {
                            relateds.clear();
                            relatedInfoAdapter = null;
                        }
                        GetSingleInfo();
                    }
                });
            } else {
                MainActivity.mInterstitialAd.show();
                if (relateds.size() > 0) {
                    relateds.clear();
                    relatedInfoAdapter = null;
                }
                GetSingleInfo();
            }
        }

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
