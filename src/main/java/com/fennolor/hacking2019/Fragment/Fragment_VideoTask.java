/*
 * Shows a screen where the user watches a rewarded video ad to earn a daily check-in credit, using
 * either the Facebook or the Google Mobile Ads SDK as chosen by the stored "app_ads" preference.
 * onCreateView fills the counters from preferences, picks the ad network, builds the banner,
 * interstitial and rewarded ads, and wires the button to a confirmation dialog. When a rewarded
 * video completes, callVideo posts the user id to the backend, writes the returned counters and
 * balance back through PreferenceHelper, and swaps this screen for the task list. Much state is
 * shared through static fields on MainActivity (context, ad views, fragment manager), so this
 * fragment relies on MainActivity having set them first.
 */
package com.fennolor.hacking2019.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.taskvideo.VideoSetting;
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
 * Acts as the Google rewarded-video listener and as the Facebook banner listener; of all these
 * callbacks only onRewardedVideoCompleted does any work.
 */
public class  Fragment_VideoTask extends Fragment implements RewardedVideoAdListener, AdListener {
    LinearLayout adView;
    Button video;
    private AdView mAdView2;
    private InterstitialAd mInterstitialAd2;
    String Videoid = "";
    /**
     * Set only in Google mode; in Facebook mode it stays null and fRewardedVideoAd is used
     * instead.
     */
    public com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd;
    TextView total, successs, pending, todaysoffer;


    ProgressDialog pd = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        adView = rootView.findViewById(R.id.adView);
        todaysoffer = (TextView) rootView.findViewById(R.id.todaysoffer);
        video = (Button) rootView.findViewById(R.id.video);
        total = (TextView) rootView.findViewById(R.id.total_credit);
        pending = (TextView) rootView.findViewById(R.id.tvpending);
        successs = (TextView) rootView.findViewById(R.id.tvsuc);
        todaysoffer.setText(PreferenceHelper.getString("impressin_msg", ""));

        // Both values are stored as strings by callVideo; they must hold decimal integers here, or
        // Integer.valueOf throws.
        String ttl_ads = PreferenceHelper.getString("total_video", "");
        String todays_ads = PreferenceHelper.getString("today_video", "");
        total.setText( ""+ttl_ads);
        successs.setText(""+todays_ads);
        // Pending is total minus today, e.g. total "10" and today "3" show 7 pending.
        int ttlp =Integer.valueOf(ttl_ads)-Integer.valueOf(todays_ads);
        pending.setText(""+ttlp);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dailycheckinmsg();
            }
        });


        // A case-insensitive "fb" selects Facebook; any other value selects Google.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            // Must run before setAdListener, because it is what creates fRewardedVideoAd.
            loadRewardedVideofbAd();
            fRewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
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

                @Override
                public void onRewardedVideoCompleted() {
                    // Credits the view through the backend, then starts loading another ad into
                    // the same object so a later tap can show one.
                    callVideo();
                    fRewardedVideoAd.loadAd();
                }

                @Override
                public void onRewardedVideoClosed() {

                }
            });
            if (fRewardedVideoAd.isAdLoaded()) {
                fRewardedVideoAd.show();

            } else {

                Log.d("TAG", "The interstitial wasn't loaded yet.");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please try after sometime");
                builder.show();


            }
            // Builds the Facebook banner and interstitial; the rewarded ad above is separate.
            facebookads();
        } else {
            // The banner unit comes from "banner", the rewarded unit from "video_banner"; the
            // listener is set before loading so the completion callback below reaches callVideo.
            loadad(PreferenceHelper.getString("banner", ""));
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }
        return rootView;


    }

    private void callVideo() {
        // With no connection the request is skipped silently, so the completed video earns
        // nothing.
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            // The request runs on the io scheduler and the result is observed on the main thread,
            // so preference writes, dialogs and the fragment swap all happen on the UI thread.
            ApiHandler.getClient("https://app-backend.example/c2/learn-ethical-hacking/api/").create(WebServices.class).video(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<VideoSetting>() {
                        @Override
                        public void onSuccess(VideoSetting videoSetting) {
                            Log.d("Response_code", videoSetting.getMessage());

                            // Success is the status field in the response body, not the HTTP code;
                            // the new counters are saved so onCreateView shows them next time.
                            if (videoSetting.getStatus() == 200) {
                                PreferenceHelper.putString("total_video", videoSetting.getData().getTotalVideo());
                                PreferenceHelper.putString("today_video",""+videoSetting.getData().getTodayVideo());
                                PreferenceHelper.putString("balance", "" + videoSetting.getData().getBalance());
                                PreferenceHelper.putString("isvideoenable", videoSetting.getData().getIsVideoEnable());
                                SpinnerRoll.AlertMsg(MainActivity.context, "Successfull !");
                                // The response can arrive after the fragment is detached, and
                                // onBackPressed needs getFragmentManager, so navigation happens
                                // only while attached.
                                if (isAdded()) {
                                    onBackPressed();
                                }
                            } else {
                                // Any other status shows the server's message and leaves the user
                                // on this screen.
                                SpinnerRoll.AlertMsg(MainActivity.context, videoSetting.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reached on network or parsing failure; stored counters stay
                            // unchanged.
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }
    }

    /**
     * Builds the request body: the user id from the "id" preference and the fixed type "video".
     */
    private Map<String, String> passParameter() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.getString("id", ""));
        params.put("type", "video");

        Log.d("password", params.toString());
        return params;
    }

    private void loadRewardedVideoAd() {
        // Loading is asynchronous; the outcome is reported through this fragment's listener
        // callbacks, not a return value.
        mRewardedVideoAd.loadAd(PreferenceHelper.getString("video_banner", ""),
                new AdRequest.Builder().build());
    }

    /**
     * Creates a Google banner inside the adView container and an interstitial, both kept in
     * MainActivity's static fields and replacing any earlier ones; the interstitial is only loaded
     * here, never shown.
     */
    public void loadad(String ad) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(ad);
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
                // Reloads after each close so MainActivity.mInterstitialAd is ready again for the
                // next show.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

    }

    /**
     * Destroys any earlier banner and interstitial before creating new ones, so a repeat call
     * releases the old ad objects first.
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
        // Uses the "full" unit id; it is loaded with video caching but never shown from this
        // class.
        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full", ""));
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                if (isAdded()) {

                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (isAdded()) {

                }
                // Interstitial dismissed callback
                mInterstitialAd2.destroy();
                // After dismissal the instance is destroyed and cleared, so showing another
                // interstitial needs facebookads to run again.
                mInterstitialAd2 = null;
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                // The identity check ignores callbacks from an older instance that was replaced.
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
                if (isAdded()) {

                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }

    /**
     * Not cancelable, so the user must pick Continue or Cancel before the ad is shown.
     */
    public void Dailycheckinmsg() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Your permission required!");
        alertDialogBuilder.setMessage("You have to watch full video to get Daily Check in points");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Log.e("Vad", PreferenceHelper.getString("video_banner", ""));
                // Facebook mode builds only fRewardedVideoAd, Google mode only mRewardedVideoAd.
                if (fRewardedVideoAd != null && fRewardedVideoAd.isAdLoaded()) {
                    fRewardedVideoAd.show();
                } else if (fRewardedVideoAd == null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {

                    // When the chosen network's ad is not loaded yet, only a retry message
                    // appears; nothing is queued to show the ad later.
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Please try after sometime");
                    builder.show();


                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();


            }
        });

        // A dialog just returned by create() has not been shown, so the check below always takes
        // the show branch.
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP makes one back press navigate once, since the matching
                // ACTION_DOWN is ignored; returning true consumes it.
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the container with a new Fragment_Tasks and updates MainActivity's static fragment
     * fields; commitAllowingStateLoss lets it run even after state was saved, as when called from
     * the network callback.
     */
    public void onBackPressed() {

        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_Tasks();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commitAllowingStateLoss();
    }

    /**
     * The Google rewarded callbacks below are no-ops except completion, which is what triggers the
     * credit.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }


    @Override
    public void onRewardedVideoCompleted() {
        // Credits on completion rather than in onRewarded; mRewardedVideoAd is not reloaded here.
        callVideo();
    }


    /**
     * Null in Google mode; Dailycheckinmsg relies on that to pick the network.
     */
    RewardedVideoAd fRewardedVideoAd;

    private void loadRewardedVideofbAd() {
        // Creates a new instance on every call, replacing any previous one.
        fRewardedVideoAd = new RewardedVideoAd(getActivity(), PreferenceHelper.getString("video_banner", ""));
        fRewardedVideoAd.loadAd();
    }

    /**
     * These Facebook AdListener callbacks receive events from the banner mAdView2 and do nothing.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
