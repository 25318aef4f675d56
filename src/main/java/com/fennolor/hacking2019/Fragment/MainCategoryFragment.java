/*
 * Builds the category screen. It inflates the layout and chooses an ad SDK from the stored
 * "app_ads" preference, which shows a banner and preloads an interstitial. It sets the shared
 * title MainActivity.tvmain from the stored language code, then fetches the category list with
 * Retrofit. The asynchronous response refills stringList from the returned DataMainCat array and
 * attaches a new adapter, showing the server message in NoDataText when the array is empty. The
 * Google path stores its ad views in MainActivity's static fields, not in this fragment. onResume
 * hooks the back key so it closes the host activity and those below it with the same affinity.
 */
package com.fennolor.hacking2019.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.maincat.DataMainCat;
import com.fennolor.hacking2019.Model.maincat.ExampleMainCat;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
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

public class MainCategoryFragment extends Fragment implements AdListener
{
/**
 * Container that receives the banner view from either ad path through addView.
 */
LinearLayout adView;
    /**
     * Backing list handed to DisplayMainCategoryAdapter; each successful response clears and
     * refills it in place.
     */
    List<DataMainCat> stringList = new ArrayList<>();

    /**
     * Raw array from the last 200 response, copied element by element into stringList.
     */
    DataMainCat[] StringArry;
    TextView NoDataText;
    /**
     * Language code from the "Langid" preference, defaulting to "en"; only used to pick the title
     * text.
     */
    String SELECTEDLANGUAGE;

    public String category_id = "";


    ImageView MainHome;

    RecyclerView recyclerView;
    DisplayMainCategoryAdapter recyclerViewAdapter;
    RecyclerView.LayoutManager recyclerViewLayoutManager;

    ImageView menubtn;
    AlertDialog alert12;
    /**
     * Banner and interstitial of the com.facebook.ads path; facebookads destroys and replaces both
     * on each call.
     */
    private AdView mAdView2;
    private InterstitialAd mInterstitialAd2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_main_category, container, false);
        SELECTEDLANGUAGE= PreferenceHelper.getString("Langid","en");

        NoDataText =(TextView)view.findViewById(R.id.NoDataText);
        adView = (LinearLayout) view.findViewById(R.id.adView);

        // "fb" matched case-insensitively selects com.facebook.ads; any other value, including the
        // empty default, takes the Google Mobile Ads path with the "banner" id.
        if(PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb"))
        {
            facebookads();
        }
        else
        {
            loadad(PreferenceHelper.getString("banner",""));
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.mainCatRecyclerview);
        // Two vertical columns whose items may differ in height.
        recyclerViewLayoutManager = new    StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Example: "HI" matches the "hi" branch through equalsIgnoreCase; an unknown code such as
        // "fr" gets the same English text as "en".
        if(SELECTEDLANGUAGE.equalsIgnoreCase("gu"))
        {
            MainActivity.tvmain.setText("શ્રેણી પસંદ કરો");
        }
        else  if(SELECTEDLANGUAGE.equalsIgnoreCase("hi"))
        {
            MainActivity.tvmain.setText("वर्ग चुने");
        }
        else  if(SELECTEDLANGUAGE.equalsIgnoreCase("en"))
        {
            MainActivity.tvmain.setText("Choose Category");
        }
        else
        {
            MainActivity.tvmain.setText("Choose Category");
        }



        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Sent after recyclerView has its layout manager, because the callback sets the adapter on
        // it.
        GetMainCategory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused, or its OnKeyListener receives no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each back press delivers a down and an up event; acting only on ACTION_UP runs
                // onBackPressed once, and returning true consumes it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * finishAffinity needs API 16 (JELLY_BEAN), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        {
            getActivity().finishAffinity();


        }
    }

    /**
     * Returns a new empty map, logged and then sent as the GetMainCat request parameters.
     */
    private Map<String, String> passParameterinfolist() {

        final Map<String, String> passParameterinfolist = new HashMap<>();

        Log.e("Map",passParameterinfolist.toString());

        return passParameterinfolist;
    }

    private void GetMainCategory()
    {
        // Without connectivity nothing is requested, and the list and NoDataText keep their
        // inflated state.
        if(SpinnerRoll.isInternetAvailable(getActivity().getApplicationContext()))
        {
            // Builds a client for this base URL on every call; WebServices.GetMainCat defines the
            // endpoint.
            Call<ExampleMainCat> mainCatCall = ApiHandler.getClient("https://api.example/c2/learn-ethical-hacking/api/").create(WebServices.class).GetMainCat(passParameterinfolist());
            mainCatCall.enqueue(new Callback<ExampleMainCat>()
            {
                @Override
                public void onResponse(Call<ExampleMainCat> call, Response<ExampleMainCat> response)
                {
                    Log.e("Response11 :", "" + response.code());
                    // Only status 200 is handled; any other code leaves the current list and views
                    // unchanged.
                    if (response.code() == 200)
                    {

                        // Clearing before the refill keeps a repeated request from duplicating
                        // items.
                        if(stringList.size()>0)
                        {
                            stringList.clear();
                        }
                        // A 200 response must carry a body with non-null data; otherwise this line
                        // throws.
                        StringArry = response.body().getData();

                        Log.e("arysize", "" + StringArry.length);
                        for (int i = 0; i < StringArry.length; i++) {
                            stringList.add(StringArry[i]);
                        }
                        recyclerViewAdapter = new DisplayMainCategoryAdapter(stringList, getActivity());
                        recyclerView.setAdapter(recyclerViewAdapter);
                        recyclerView.setVisibility(View.VISIBLE);

                            // Example: a data array of length 0 leaves stringList empty, so the
                            // server's message replaces the grid; with 3 items the text is hidden.
                            if (stringList.size() <= 0) {

                                NoDataText.setText(response.body().getMessage());
                                NoDataText.setVisibility(View.VISIBLE);
                            }



                            else {
                                NoDataText.setVisibility(View.GONE);
                            }


                    }

                }




                @Override
                public void onFailure(Call<ExampleMainCat> call, Throwable t) {

                }
            });
        }
    }
    /**
     * Destroys any earlier banner and interstitial before creating new ones, so each call keeps at
     * most one of each; ids come from the "banner" and "full" preferences.
     */
    private void facebookads()
    {
        if (mAdView2 != null)
        {
            mAdView2.destroy();
            mAdView2 = null;
        }
        mAdView2  = new AdView(getActivity(), PreferenceHelper.getString("banner",""), AdSize.BANNER_HEIGHT_50);
        adView.addView(mAdView2);
        // The fragment itself receives banner callbacks through the AdListener methods at the end
        // of the class.
        mAdView2.setAdListener(this);
        mAdView2.loadAd();

        if (mInterstitialAd2 != null)
        {
            mInterstitialAd2.destroy();
            mInterstitialAd2= null;
        }
        // Instantiate an InterstitialAd object.
        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full",""));
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // After dismissal the interstitial is destroyed and nulled; nothing here loads a
                // replacement.
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Comparing with the field filters out callbacks from an ad that has since been
                // replaced.
                if (ad == mInterstitialAd2) {
                    // Ad error callback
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
        });

        // CacheFlag.VIDEO asks the SDK to precache video assets during the load.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));





    }

    /**
     * Builds the Google Mobile Ads banner and interstitial on MainActivity's static fields with
     * MainActivity.context, so each call overwrites the activity's shared instances; the
     * interstitial is only loaded here, never shown.
     */
    public void loadad(String bannerId)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(bannerId);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);

        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));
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
                // Preload the next interstitial once this one is closed
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });
    }

    /**
     * Banner callbacks for the com.facebook.ads AdView registered in facebookads; all four leave
     * state unchanged.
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
