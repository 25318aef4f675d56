/*
 * Shows a two-column grid of info items for the category whose id is in
 * DisplayMainCategoryAdapter.MainCategoryId, a horizontal strip of related categories, and banner
 * and interstitial ads. When the view is created it reuses MainActivity.infolist if that list has
 * items, or else fetches the list through Retrofit. It then chooses the com.facebook.ads SDK or
 * the Google Mobile Ads SDK from the "app_ads" preference. A tap on an item or a related category
 * replaces the container with Fragment_SingleInfo, passing the id under "Info_id", and an item tap
 * may show an interstitial first. State is shared through static fields of MainActivity
 * (fragmentManager, fragment, returnList, ad objects) and through the static lastClickedPosition,
 * which lets the next instance of this grid scroll back to the tapped item.
 */
package com.fennolor.hacking2019.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.fennolor.hacking2019.Adapter.DisplayMainCategoryAdapter;
import com.fennolor.hacking2019.Adapter.MainCategoryAdapter;
import com.fennolor.hacking2019.Adapter.RelatedCatAdapter;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.ClickListner.RelatedClickListner;
import com.fennolor.hacking2019.ClickListner.SingleinfoClickListener;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.InfoList.InfoRelated_category;
import com.fennolor.hacking2019.Model.InfoList.InfolistData;
import com.fennolor.hacking2019.Model.InfoList.InfolistExample;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PaginationScrollListener;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RelatedCatAdapter gets this fragment as its listener, so RelatedClick runs on a related-category
 * tap. The AdListener methods get the com.facebook.ads banner events set in facebookads, and all
 * of them do nothing.
 */
public class Fragment_Menu extends Fragment implements SingleinfoClickListener, AdListener, RelatedClickListner {
    private static final int PAGE_START = 1;
    RecyclerView recyclerView;
    RecyclerView relatedRecyclerView;
    LinearLayout adView;
    TextView morecat,NoDataText;
    GridLayoutManager layoutManager;
    GridLayoutManager relatedLayoutManager;
    /**
     * Both flags are read by the pagination listener through isLoading() and isLastPage().
     * loadMoreItems sets isLoading to true before it calls loadNextPage.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    public String category_id = "";
    /**
     * Static so the value outlives this instance. SingleinfoClicked sets it before navigating, and
     * the next instance's onCreateView or loadNextPage scrolls to it and resets it to -1. The
     * value -1 means there is nothing to restore.
     */
    public static int lastClickedPosition = -1;
    String ii = "";
    private int TOTAL_PAGES = 1000;
    /**
     * Starts at PAGE_START (1) and goes up by one on each loadMoreItems. passParameterinfolist
     * puts only category_id in the request, so this counter is not sent.
     */
    private int currentPage = PAGE_START;
    /**
     * Each successful response replaces these arrays, and the arrays are then copied one element
     * at a time into infoItems and relatedCategories.
     */
    InfolistData[] infoary;
    InfoRelated_category[] inforelated;
    /**
     * On the reuse path in onCreateView this field points at MainActivity.infolist itself.
     * Clearing or adding to it there would also change that shared cache.
     */
    public List<InfolistData> infoItems = new ArrayList<>();
    public List<InfoRelated_category> relatedCategories = new ArrayList<>();
    public int j = 0;
    private AdView mAdView2;
    MainCategoryAdapter infoAdapter;
    RelatedCatAdapter relatedCatAdapter;
    MainCategoryFragment fragment2;
    private InterstitialAd mInterstitialAd2;
    FragmentManager fragmentManager2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        recyclerView = view.findViewById(R.id.recdata);
        relatedRecyclerView = view.findViewById(R.id.recdatarelated);
        adView = view.findViewById(R.id.adView);
        morecat = view.findViewById(R.id.morecat);
        NoDataText = view.findViewById(R.id.NoDataText);
        // Two columns that scroll vertically for the item grid.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // With HORIZONTAL orientation the span count of 2 gives two rows, so the related strip
        // scrolls sideways.
        relatedLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        relatedRecyclerView.setLayoutManager(relatedLayoutManager);
        // The title string is chosen by the "Langid" preference. "gu" and "hi" get their own
        // strings; any other value, including the "" default, gets app_name.
        if(PreferenceHelper.getString("Langid","").equals("gu")){
            MainActivity.tvmain.setText(R.string.app_namegu);
        }else if(PreferenceHelper.getString("Langid","").equals("hi")){
            MainActivity.tvmain.setText(R.string.app_namehi);
        }else{
            MainActivity.tvmain.setText(R.string.app_name);
        }
        // Bound at first to MainActivity.infolist, which may be empty. On the fetch path
        // loadFirstPage replaces this adapter when the response arrives.
        infoAdapter = new MainCategoryAdapter(MainActivity.infolist, getActivity());
        recyclerView.setAdapter(infoAdapter);
        // Cleared on every view creation; the grid's tap and SingleinfoClicked append the opened id.
        if(MainActivity.returnList.size()>0){
            MainActivity.returnList.clear();
        }
        System.out.println("arraysize " + MainActivity.infolist.size());
        System.out.println("arraydata " + MainActivity.infolist);

        // A non-empty cached list in MainActivity is reused without a network call. infoItems then
        // refers to that same list object, and no pagination listener is attached.
        if (MainActivity.infolist.size() > 0) {
            infoItems=MainActivity.infolist;
            // Replaces the layout manager created above, so the scroll restore below acts on the
            // manager the grid actually uses.
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            MainCategoryAdapter mainCategoryAdapter=new MainCategoryAdapter(infoItems,getActivity());
            recyclerView.setAdapter(mainCategoryAdapter);
            // Runs after the adapter is set, so the position exists in the list. Example: a user
            // tapped item 7, SingleinfoClicked stored 7, and on return the grid scrolls to 7 and
            // the field goes back to -1.
            if(lastClickedPosition!=-1) {
                recyclerView.getLayoutManager().scrollToPosition(lastClickedPosition);
                lastClickedPosition=-1;
            }
        }else{
            loadFirstPage();
            // Attached only on the fetch path and bound to the layoutManager from the first setup.
            // PaginationScrollListener does not read TOTAL_PAGES.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    currentPage = currentPage + 1;
                    loadNextPage();
                }


                @Override
                public int getTotalPageCount() {

                    return TOTAL_PAGES;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });
        }
        // The comparison ignores case, so "FB" also selects the com.facebook.ads path. Any other
        // value, including an empty one, loads the Google banner with the "banner" unit id.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }
        Log.d("categoty_id", category_id + "   1");
        Log.d("position123", lastClickedPosition + "  a");
        Related();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing but show a dialog when there is no connection. Otherwise it makes one
     * asynchronous request, and its callback fills the grid on the main thread.
     */
    private void loadFirstPage() {
        if (SpinnerRoll.isInternetAvailable(SpinnerRoll.appContext)) {
            WebServices apiService =
                    ApiHandler.getClient("https://app-backend.example/c2/learn-ethical-hacking/api/").create(WebServices.class);
            Call<InfolistExample> call = apiService.GetInfolist(passParameterinfolist());
            call.enqueue(new Callback<InfolistExample>() {
                @Override
                public void onResponse(Call<InfolistExample> call, Response<InfolistExample> response) {
                    Log.e("Response11 :", "" + response.code());
                    // Only HTTP 200 is handled. Any other code leaves the grid as it was, and
                    // onFailure only logs.
                    if (response.code() == 200) {
                        infoary = response.body().getData();
                        // The list is cleared before copying so a repeated call doesn't pile up
                        // duplicates. Example: a response with 12 items leaves infoItems at
                        // exactly 12, whatever it held before.
                        if (infoItems.size() > 0) {
                            infoItems.clear();
                        }
                        for (int i = 0; i < infoary.length; i++) {
                            infoItems.add(infoary[i]);
                        }
                        infoAdapter = new MainCategoryAdapter(infoItems, getActivity());
                        recyclerView.setAdapter(infoAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        // When the response has no items, the server's message text is shown in
                        // place of the empty grid.
                        if(infoItems.size() <= 0) {
                            NoDataText.setText(response.body().getMessage());
                            NoDataText.setVisibility(View.VISIBLE);
                        }
                        else{
                            NoDataText.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<InfolistExample> call, Throwable t) {
                    Log.d("voucherlisterroe", t.getMessage());

                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Check your Internet Connectivity");
            builder.show();
        }
    }

    /**
     * Builds a one-entry map whose category_id comes from the static MainCategoryId, which is set
     * outside this class. loadFirstPage and loadNextPage send this same map.
     */
    private Map<String, String> passParameterinfolist() {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", DisplayMainCategoryAdapter.MainCategoryId);
        Log.e("Map", params.toString());
        return params;
    }

    /**
     * Fetches with the same request as loadFirstPage and does not touch infoItems. It only
     * refreshes the related-category strip and restores the saved scroll position.
     */
    private void loadNextPage() {
        if (SpinnerRoll.isInternetAvailable(SpinnerRoll.appContext)) {
            WebServices apiService =
                    ApiHandler.getClient("https://app-backend.example/c2/learn-ethical-hacking/api/").create(WebServices.class);
            Call<InfolistExample> call = apiService.GetInfolist(passParameterinfolist());
            call.enqueue(new Callback<InfolistExample>() {
                @Override
                public void onResponse(Call<InfolistExample> call, Response<InfolistExample> response) {
                    if (response.code() == 200) {
                        // The related strip is updated only when the message matches one of these
                        // three exact strings. Any other message, even with HTTP 200, leaves the
                        // strip as it was.
                        if (response.body().getMessage().equals("\u0ab8\u0ac2\u0a9a\u0abf \u0ab8\u0aab\u0ab3\u0aa4\u0abe\u0aaa\u0ac2\u0ab0\u0acd\u0ab5\u0a95 \u0aae\u0ac7\u0ab3\u0ab5\u0acb!") ||
                                response.body().getMessage().equals("List Get successfully!")
                                ||response.body().getMessage().equals("\u0938\u0942\u091a\u0940 \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0947\u0902!")) {
                            inforelated = response.body().getRelated_category();
                            // Cleared and copied again for the same reason as infoItems. Example:
                            // zero related categories hides both the morecat header and the strip.
                            if (relatedCategories.size() > 0) {
                                relatedCategories.clear();
                            }
                            for (int i = 0; i < inforelated.length; i++) {
                                relatedCategories.add(inforelated[i]);
                            }
                            relatedCatAdapter = new RelatedCatAdapter(relatedCategories, Fragment_Menu.this);
                            relatedRecyclerView.setAdapter(relatedCatAdapter);
                            if(relatedCategories.size()>0) {
                                morecat.setVisibility(View.VISIBLE);
                                relatedRecyclerView.setVisibility(View.VISIBLE);
                            }
                            else{
                                morecat.setVisibility(View.GONE);
                                relatedRecyclerView.setVisibility(View.GONE);
                            }
                            // Same restore step as in onCreateView, for an instance that took the
                            // fetch path.
                            if (Fragment_Menu.lastClickedPosition != -1) {
                                recyclerView.getLayoutManager().scrollToPosition(lastClickedPosition);
                                lastClickedPosition = -1;
                            }
                            Log.i("datata", "loadMoreItems2: " + lastClickedPosition);
                        }
                    }
                }

                @Override
                public void onFailure(Call<InfolistExample> call, Throwable t) {
                    Log.d("voucherlisterroe", t.getMessage());
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Check your Internet Connectivity");
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused, or the key listener gets no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press of BACK navigates once. Returning true
                // consumes the event; other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the container with a new MainCategoryFragment. The transaction runs on
     * MainActivity.fragmentManager, not on the fragmentManager2 read just before it.
     */
    public void onBackPressed() {
        fragmentManager2 = getFragmentManager();
        fragment2 = new MainCategoryFragment();
        MainActivity.fragmentManager.beginTransaction()
                .replace(R.id.container, fragment2)
                .commit();
    }

    /**
     * The id and position are recorded before any navigation, so the grid can scroll back to this
     * item later. The branches differ only in how an ad is timed; each one ends by replacing the
     * container with Fragment_SingleInfo carrying the id.
     */
    @Override
    public void SingleinfoClicked(final String id, int position) {
        MainActivity.returnList.add(id);
        lastClickedPosition = position;
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            // On the com.facebook.ads path a loaded interstitial is shown and navigation follows
            // at once, without waiting for the ad to be dismissed.
            if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                mInterstitialAd2.show();
                MainActivity.fragmentManager = getFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("Info_id", id);
                MainActivity.fragment = new Fragment_SingleInfo();
                MainActivity.fragment.setArguments(bundle);
                MainActivity.fragmentManager.beginTransaction()
                        .replace(R.id.container, MainActivity.fragment)
                        .commit();
            } else {
                MainActivity.fragmentManager = getFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("Info_id", id);
                MainActivity.fragment = new Fragment_SingleInfo();
                MainActivity.fragment.setArguments(bundle);
                MainActivity.fragmentManager.beginTransaction()
                        .replace(R.id.container, MainActivity.fragment)
                        .commit();
            }
        } else {
            // MainActivity.mInterstitialAd is created by loadad, which onCreateView calls whenever
            // "app_ads" is not "fb", and that is the same condition that leads to this branch.
            if (MainActivity.mInterstitialAd.isLoaded()) {
                MainActivity.mInterstitialAd.show();
                // This listener replaces the one set in loadad, so navigation waits until the ad
                // is closed. onAdClosed then also requests the next interstitial.
                MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainActivity.fragmentManager = getFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putString("Info_id", id);
                        MainActivity.fragment = new Fragment_SingleInfo();
                        MainActivity.fragment.setArguments(bundle);
                        MainActivity.fragmentManager.beginTransaction()
                                .replace(R.id.container, MainActivity.fragment)
                                .commit();
                        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                });
            } else {
                // No Google interstitial is ready, so navigation happens at once.
                MainActivity.fragmentManager = getFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("Info_id", id);
                MainActivity.fragment = new Fragment_SingleInfo();
                MainActivity.fragment.setArguments(bundle);
                MainActivity.fragmentManager.beginTransaction()
                        .replace(R.id.container, MainActivity.fragment)
                        .commit();
            }
        }
    }


    /**
     * Any earlier banner and interstitial are destroyed first, so a repeated call doesn't keep the
     * old ad objects alive. The banner uses the "banner" preference as its placement id, and the
     * interstitial uses "full".
     */
    private void facebookads() {
        if (mAdView2 != null) {
            mAdView2.destroy();
            mAdView2 = null;
        }
        mAdView2 = new AdView(getActivity(), PreferenceHelper.getString("banner", ""), AdSize.BANNER_HEIGHT_50);
        // The banner goes into the adView container from the layout, and its events go to this
        // fragment's empty AdListener methods.
        adView.addView(mAdView2);
        mAdView2.setAdListener(this);
        mAdView2.loadAd();

        if (mInterstitialAd2 != null) {
            mInterstitialAd2.destroy();
            mInterstitialAd2 = null;
        }
        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full", ""));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                // Destroyed and nulled after dismissal, so SingleinfoClicked sees no loaded ad and
                // navigates without one.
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

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        mInterstitialAd2.setAdListener(interstitialAdListener);
        // The VIDEO cache flag asks the SDK to cache video content before it reports the ad as
        // loaded.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Banner callbacks for the com.facebook.ads AdView registered in facebookads, all left empty.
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

    /**
     * s is the banner ad unit id. The banner and interstitial are built with MainActivity.context
     * and stored in static fields of MainActivity, so SingleinfoClicked and other screens reach
     * the same objects.
     */
    public void loadad(String s) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(s);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        // The first interstitial is requested here, so one may already be loaded by the time the
        // user taps an item.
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

            // Requests a new interstitial after each close so the next tap can show one.
            // SingleinfoClicked replaces this listener when it shows an ad.
            @Override
            public void onAdClosed() {

                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }


        });
    }

    /**
     * Navigates like an item tap with no ad. It records nothing in returnList or
     * lastClickedPosition, so there is no scroll restore after a related-category tap.
     */
    @Override
    public void RelatedClick(String id) {
            MainActivity.fragmentManager = getFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("Info_id", id);
            MainActivity.fragment = new Fragment_SingleInfo();
            MainActivity.fragment.setArguments(bundle);
            MainActivity.fragmentManager.beginTransaction()
                    .replace(R.id.container, MainActivity.fragment)
                    .commit();
    }
    private void Related(){

    }
}
