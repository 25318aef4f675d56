/*
 * Shows the friend list for the user id stored under "id" in a vertical RecyclerView, with a
 * banner and a full-screen ad set up under it. onCreateView inflates the layout, sets the shared
 * title in MainActivity, starts the friends request, then picks the ad network from the "app_ads"
 * preference. A value of "fb" in any case uses Facebook ad objects held by this fragment. Anything
 * else builds Google ad objects stored in MainActivity's static fields. The request runs on an IO
 * thread and its result is handled on the main thread. While resumed, the root view keeps focus so
 * that a released Back key swaps in Fragment_MoreBonus.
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
import android.widget.Toast;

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
import com.fennolor.hacking2019.Adapter.Adapter_Friends;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.friendlist.FriendData;
import com.fennolor.hacking2019.Model.friendlist.FriendSetting;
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
 * Serves as its own Facebook AdListener for the banner, but the four callbacks at the end are
 * empty, so banner load results and errors have no effect.
 */
public class Fragment_Friends extends Fragment implements AdListener {
    RecyclerView rec_friend;
    LinearLayout adView;
    /**
     * Starts as an empty list and is replaced by the list the server returns, which may be null.
     */
    List<FriendData> friendData = new ArrayList<>();
    private InterstitialAd mInterstitialAd2;
    private AdView mAdView2;
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        // MainActivity.tvmain is a static view, so MainActivity must have set it before this
        // fragment is created.
        MainActivity.tvmain.setText(getResources().getString(R.string.friends));
        adView = view.findViewById(R.id.adView);
        rec_friend = view.findViewById(R.id.rec_friend);

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rec_friend.setLayoutManager(linearLayoutManager);

        // The request is asynchronous and the adapter is attached later in onSuccess, so the list
        // stays blank until the response arrives.
        Get_Friends();


        // An unset preference reads as the empty string, so it takes the Google branch.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }
        return view;
    }


    /**
     * Builds a Google banner with the given unit id and adds it to the ad container. It then
     * builds an interstitial whose unit id comes from the "full" preference. Both are written into
     * MainActivity's static fields, so each call replaces whatever an earlier screen stored there.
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
                // Requests a fresh interstitial each time one is closed, so another is loading
                // before the next time it is shown.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    /**
     * Destroys any earlier Facebook banner and interstitial before creating new ones, so repeated
     * calls do not leave two live ad objects. The unit ids come from the same "banner" and "full"
     * keys that the Google branch uses.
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
                // Logs only when the callback belongs to the interstitial currently held in the
                // field.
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
                // After dismissal the interstitial is released and the field is cleared; a new one
                // exists only if facebookads runs again.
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

        // CacheFlag.VIDEO asks the SDK to prefetch video assets together with the ad.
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
     * Does nothing when no connection is reported, leaving the list empty with no message.
     * Otherwise it requests the friends of the stored id, which is the empty string if unset. A
     * non-200 status shows the server's message, and a network or parsing failure shows a generic
     * alert.
     */
    public void Get_Friends() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)){
        ApiHandler.getClient("https://app-backend.example/c2/learn-ethical-hacking/api/")
                .create(WebServices.class)
                .GetFriends(PreferenceHelper.getString("id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FriendSetting>() {
                    @Override
                    public void onSuccess(FriendSetting friendSetting) {
                        // Logged before the status check, so it runs for every response that
                        // parses.
                        Log.d("Response_code", friendSetting.getMessage());
                        if (friendSetting.getStatus() == 200) {
                            // Example: status 200 with data [] gives size 0, so the outer test
                            // fails and the friends_msg alert is shown; status 200 with two
                            // entries passes both tests and two rows are shown.
                            friendData = friendSetting.getData();

                            // missing data falls through to the "no friends" toast below
                            if (friendData == null || friendData.size() > 0) {
                                if (friendSetting.getData() != null){
                                rec_friend.setAdapter(new Adapter_Friends(friendData));
                                }else {
                                    Toast.makeText(MainActivity.context,"You have No Friends",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                SpinnerRoll.AlertMsg(MainActivity.context,MainActivity.context.getString(R.string.friends_msg));

                            }
                        } else {
                            SpinnerRoll.AlertMsg(MainActivity.context, friendSetting.getMessage());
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
    public void onResume()
    {
        super.onResume();
        // getView() is non-null here because onCreateView always returns a view. Making the view
        // focusable in touch mode and focusing it lets key events reach its listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP runs the swap once per press rather than once for the
                // press and once for the release. Returning true keeps the activity's own Back
                // handling from also running.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });
    }



    /**
     * Closes the drawer and replaces the container with a new Fragment_MoreBonus without adding to
     * the back stack. It also updates MainActivity's static fragment and fragmentManager fields,
     * which other screens share.
     */
    public void onBackPressed() {
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_MoreBonus();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }
}
