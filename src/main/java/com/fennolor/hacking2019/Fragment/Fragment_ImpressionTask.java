/*
 * Shows a grid of photos fetched through PhotoApi, flips them all fifteen seconds after they
 * arrive, and reports one impression to the server when a tile is clicked, then returns to
 * Fragment_Tasks. onCreateView pops a dialog with the stored total, done and remaining impression
 * counts, starts the photo load, and chooses Facebook or Google banner and interstitial ads from
 * the "app_ads" preference. Photo results come back through onSuccess or onFailure. A successful
 * server response rewrites the stored counters that the dialog reads the next time the fragment is
 * created. The static i and MainActivity's static fields are shared beyond this instance.
 */
package com.fennolor.hacking2019.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.fennolor.hacking2019.Adapter.ImageAdapter;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.ClickListner.ColorQuizClickListener;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.taskimpresssion.ImpressionSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PhotoApi;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_ImpressionTask extends Fragment implements PhotoApi.PhotoListener, ColorQuizClickListener, AdListener {

    /**
     * Created only when photos arrive in onSuccess, so it is still null if the user leaves before
     * that; onBackPressed checks for null for this reason.
     */
    CountDownTimer countDownTimer;
    GridLayoutManager recyclerViewLayoutManager;
    RecyclerView recycler_view;
    private ImageAdapter mAdapter;
    /**
     * Static, so the value is shared by all instances and outlives this one; it is 0 from
     * onCreateView until onBackPressed sets it to 1.
     */
    public static int i;
    /**
     * Container that receives the banner view, whichever ad network is chosen.
     */
    LinearLayout adView;
    /**
     * These labels belong to the counts dialog's view, not to the fragment layout.
     */
    TextView total,done,remain;

    public Fragment_ImpressionTask() {
    }

    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_impression, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);
        i = 0;
        adView = (LinearLayout) view.findViewById(R.id.adView);


        recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 3);


        recycler_view.setLayoutManager(recyclerViewLayoutManager);
        // Inflated with no parent because the AlertDialog, not the fragment, hosts this view.
        View v=LayoutInflater.from(getContext()).inflate(R.layout.impression_point,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setView(v);
        total=v.findViewById(R.id.imptotal);
        done=v.findViewById(R.id.impdone);
        remain=v.findViewById(R.id.impremain);
        total.setText(""+ PreferenceHelper.getString("total_impression", ""));
        // The counters are stored as strings and parsed here; remaining is total minus today's, so
        // total "20" and today "7" show 13.
        int total_impresion=Integer.valueOf(PreferenceHelper.getString("total_impression",""));
        int done_impresion=Integer.valueOf(PreferenceHelper.getString("today_impression",""));
        done.setText(""+ PreferenceHelper.getString("today_impression", ""));
        total_impresion=total_impresion-done_impresion;
        remain.setText(""+total_impresion);
        builder.setCancelable(true);
        // Shown on every onCreateView, so each return to this screen shows the counts again;
        // setCancelable(true) lets back or an outside touch dismiss it.
        builder.create().show();
        // The grid stays empty until PhotoApi calls onSuccess or onFailure on this fragment.
        PhotoApi mApi = new PhotoApi(this);
        mApi.getPhotos();
        // Only "fb", in any letter case, selects Facebook ads; any other value, including empty,
        // falls back to Google ads with the "banner" unit id.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner",""));

        }
        return view;
    }

    private AdView mAdView2;
    private InterstitialAd mInterstitialAd2;
    /**
     * Builds a Google banner for the given unit id and an interstitial for the "full" unit id,
     * storing both in MainActivity's static fields and so replacing whatever those held. When the
     * interstitial closes it requests a fresh ad, so one is ready for the next show; nothing here
     * shows it.
     */
    public void loadad(String id){
       AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new com.google.android.gms.ads.AdView(MainActivity.context);
       MainActivity.mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
       MainActivity.mAdView.setAdUnitId(id);
       MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        MainActivity.mInterstitialAd.loadAd(adRequest1);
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
              MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
           }
       });
    }
    /**
     * Destroys any earlier banner and interstitial before creating new ones, so repeated calls do
     * not leave old ad objects loaded. Banner events go to this fragment's own AdListener methods
     * at the end of the class. The interstitial is loaded with video caching but is not shown
     * here.
     */
    private void facebookads() {
        if (mAdView2 != null) {
            mAdView2.destroy();
            mAdView2 = null;
        }
        mAdView2 = new com.facebook.ads.AdView(getActivity(), PreferenceHelper.getString("banner", ""),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.addView(mAdView2);
        // Set the listener for the ad
        mAdView2.setAdListener(this);
        // Request an ad
        mAdView2.loadAd();


        //Interstitial Ad  implementation start

        if (mInterstitialAd2 != null) {
            mInterstitialAd2.destroy();
            mInterstitialAd2 = null;
        }
        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full", ""));
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (isAdded()) {
                    // Interstitial ad displayed callback
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (isAdded()) {
                    // Interstitial dismissed callback
                }
                // After dismissal the field is null, so another interstitial needs a new
                // facebookads call.
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                if (ad == mInterstitialAd2)
                    Log.d("Interstitial ad failed", adError.getErrorMessage());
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
                if (isAdded()) {
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // The listener is set before loading starts, so the load result reaches it.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * The root view must be focusable in touch mode and focused to receive key events. Back is
     * handled only on ACTION_UP and consumed by returning true; other keys and the down event
     * return false and pass on.
     */
    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);

        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();


                        return true;
                    }

                    return false;
                }
                return false;
            }

        });
    }


    /**
     * Leaves this screen for Fragment_Tasks, both on back and after a successful impression.
     * Cancelling the timer stops onFinish from flipping images in an adapter whose fragment is
     * gone. commitAllowingStateLoss lets the replacement run even after state has been saved, for
     * example when a network response arrives while the app is in the background.
     */
    public void onBackPressed() {

        i = 1;
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The manager is stored in MainActivity so shared code uses the same one.
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_Tasks();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commitAllowingStateLoss();

    }
    /**
     * Any tile click sends one impression request; the data argument is ignored.
     */
    @Override
    public void ColorQuizClicked(String data) {
        GetImpression();

    }

    @Override
    public void onSuccess(List<String> photosList) {
        mAdapter = new ImageAdapter(photosList, getActivity(), this);
        recycler_view.setAdapter(mAdapter);
        // 15000 ms in total with 1000 ms ticks, and onTick does nothing, so the only effect is a
        // single flip of all images 15 seconds after they load.
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mAdapter.flipAllImages();
            }
        }.start();
    }

    @Override
    public void onFailure() {
        Toast.makeText(getActivity(), "Error while loading image from Flikr.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Request body: the stored user "id", or an empty string if none is saved, and the fixed type
     * "impression".
     */
    private Map<String, String> passParameter() {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.getString("id", ""));
        params.put("type", "impression");
        Log.d("password", params.toString());
        return params;
    }

    /**
     * Does nothing, and shows no message, when offline. The call runs on an io thread and the
     * result arrives on the main thread, so the preference writes and alerts in the observer
     * happen there. On status 200 it saves the server's totals, balance and enable flag, shows a
     * success alert, and goes back only if the fragment is still attached, since it may have been
     * removed during the request.
     */
    private void GetImpression() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            Single<ImpressionSetting> request = ApiHandler.getClient("https://apps.example/c2/learn-ethical-hacking/api/")
                    .create(WebServices.class)
                    .impression(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            DisposableSingleObserver<ImpressionSetting> observer = new DisposableSingleObserver<ImpressionSetting>() {
                @Override
                public void onSuccess(ImpressionSetting impressionSetting) {

                    Log.d("Response_code", impressionSetting.getMessage());

                    // Any status other than 200 shows the server's message and keeps the stored
                    // counters unchanged.
                    if (impressionSetting.getStatus() == 200) {
                        PreferenceHelper.putString("total_impression", impressionSetting.getImpressionData().getTotalImpression());
                        PreferenceHelper.putString("today_impression", impressionSetting.getImpressionData().getTodayImpression()+"");
                        PreferenceHelper.putString("balance", impressionSetting.getImpressionData().getBalance() + "");
                        PreferenceHelper.putString("isimpressionenable", impressionSetting.getImpressionData().getIsImpressionEnable());
                        SpinnerRoll.AlertMsg(MainActivity.context, "Successfull !");
                        if (isAdded()) {
                            onBackPressed();
                        }
                    } else {
                        SpinnerRoll.AlertMsg(MainActivity.context, impressionSetting.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Network or parsing failures all end here with the same generic alert.
                    SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                }
            };
            // The returned disposable is not kept, so the request runs to completion even after
            // the fragment leaves; the isAdded check covers the navigation step.
            request.subscribeWith(observer);
        }
    }

    /**
     * Callbacks for the Facebook banner attached in facebookads; all are empty, so banner load
     * failures pass silently.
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
