/*
 * Shows a Google banner and install-credit counts, then checks whether an app was installed soon
 * after the user opened that banner ad and, if so, reports its package name for credit. The banner
 * listener records the open time in time, and onAdClosed runs getlastappinstalled. That method
 * scans installed packages by APK file time, sets latestpackageName and minutes, and calls
 * GetInstallapp, whose passParameter sends latestpackageName. A status 200 response saves the new
 * counters and returns to Fragment_Tasks. The order matters: onAdOpened must set time before the
 * scan, or the window check fails.
 */
package com.fennolor.hacking2019.Fragment;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.InstallTask.InstallSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Fragment_InstallTask extends Fragment implements AdListener {

    public AdView mAdView, mAdView1;
    LinearLayout adView;
    /**
     * Written by getlastappinstalled and read by passParameter, so the scan must run before the
     * request.
     */
    String latestpackageName,appName;
    TextView total_credit, tvsuc, tvpending, todaysoffer;
    private com.facebook.ads.AdView mAdView2;
    private InterstitialAd mInterstitialAd2;
    /**
     * Minutes from the ad open to the newest APK file time, recomputed during each scan.
     */
    long minutes=0l;

    /**
     * Epoch milliseconds when the banner ad was last opened; 0 until the first open.
     */
    long time=0l;
    public Fragment_InstallTask() {
    }

    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install, container, false);

        adView = (LinearLayout) view.findViewById(R.id.adView);
        todaysoffer = view.findViewById(R.id.todaysoffer);
        // Offer text comes from the stored preference and is empty if none was saved.
        todaysoffer.setText(PreferenceHelper.getString("install_msg", ""));
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(PreferenceHelper.getString("banner", ""));
        total_credit = view.findViewById(R.id.total_credit);
        tvsuc = view.findViewById(R.id.tvsuc);
        tvpending = view.findViewById(R.id.tvpending);

        total_credit.setText("" + PreferenceHelper.getString("total_click", ""));
        tvsuc.setText("" + PreferenceHelper.getString("today_click", ""));
        // Pending is total_click minus today_click, both stored as strings, so 10 and 4 show 6.
        tvpending.setText("" + (Integer.parseInt(PreferenceHelper.getString("total_click", "")) - Integer.parseInt(PreferenceHelper.getString("today_click", ""))));
        adView.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Only this first banner gets the listener that times the open and triggers the install
        // check.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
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
                Calendar calendar=Calendar.getInstance();
                 // This open time is the lower bound for counting an install as new.
                 time=calendar.getTimeInMillis();
                Log.e("Time Class "," Time value in millisecinds "+time);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // Returning from the ad starts the install check. If the ad was never opened, time is
            // 0 and minutes comes out huge, so the check fails.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                getlastappinstalled();
            }
        });


        return view;
    }
    /**
     * Builds another banner for the given unit id, replaces the mAdView reference, and adds the
     * new view to the container. It also sets up the Google interstitial in MainActivity's static
     * fields and reloads it after each close. The new banner has no listener, so it never triggers
     * the install check.
     */
    public void loadad(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = new AdView(MainActivity.context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(id);
        mAdView.loadAd(adRequest);
        adView.addView(mAdView);
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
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
         * Treats the package whose APK file (sourceDir) has the latest modification time as the
         * most recently installed or updated app. minutes is recomputed each time a newer file is
         * found, so after the loop it refers to the newest one.
         */
        public void getlastappinstalled(){
            PackageManager packageManager = getActivity().getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            // Reset before each scan so a package from an earlier scan is never sent. With no
            // packages, lastUpdatedTime stays 0 and the check below fails.
            latestpackageName=null;
            appName=null;
            long lastUpdatedTime = 0l;
            for (ApplicationInfo packageInfo : packages) {

                String apkPath = packageInfo.sourceDir;
                long timeInstall = new File(apkPath).lastModified();

                if (timeInstall > lastUpdatedTime) {

                    latestpackageName = packageInfo.packageName;
                    Log.d("Last", latestpackageName);
                    appName=packageInfo.loadLabel(getActivity().getPackageManager()).toString() ;
                    lastUpdatedTime = timeInstall;
                    long timefinal=lastUpdatedTime-time;

                    minutes = TimeUnit.MILLISECONDS.toMinutes(timefinal);
                    Log.d("minits",""+minutes);

                }
            }
            // Both conditions are needed because an app older than the ad open gives negative
            // minutes, which still pass the first test. With an open at 12:00:00, a file time of
            // 12:04:30 gives 4 and is accepted; 11:59:00 gives a negative value and is rejected by
            // time<lastUpdatedTime.
            if(minutes<=10l && time<lastUpdatedTime){
                GetInstallapp();
                      }else{
                Toast.makeText(getActivity(),"New Application Not Found",Toast.LENGTH_SHORT).show();
                      }
            }
    /**
     * Request body: the stored user "id" and the package found by the last scan.
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.getString("id", ""));
        params.put("package_name", latestpackageName);

        Log.d("password", params.toString());
        return params;
    }

    /**
     * Does nothing, and shows no message, when offline. The call runs on an io thread and the
     * result arrives on the main thread. On status 200 it saves total_click, today_click, balance
     * and is_today_close, shows a success alert, and goes back only if still attached. Other
     * statuses show the server's message, and failures show a generic alert.
     */
    private void GetInstallapp() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            Single<InstallSetting> request = ApiHandler.getClient("https://apps.example/c2/learn-ethical-hacking/api/")
                    .create(WebServices.class)
                    .installApp(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            DisposableSingleObserver<InstallSetting> observer = new DisposableSingleObserver<InstallSetting>() {
                @Override
                public void onSuccess(InstallSetting installSetting) {
                    Log.d("Response_code", installSetting.getMessage());
                    if (installSetting.getStatus() == 200) {
                        PreferenceHelper.putString("total_click", installSetting.getData().getTotalClick());
                        PreferenceHelper.putString("today_click", installSetting.getData().getTodayClick() + "");
                        PreferenceHelper.putString("balance", installSetting.getData().getBalance() + "");
                        PreferenceHelper.putString("is_today_close", installSetting.getData().getIsAdsclickEnable());
                        SpinnerRoll.AlertMsg(MainActivity.context, "Suuccessfull!");
                        if (isAdded()) {
                            onBackPressed();
                        }
                    } else {
                        SpinnerRoll.AlertMsg(MainActivity.context, installSetting.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                }
            };
            request.subscribeWith(observer);
        }

    }

    /**
     * Back is handled only on ACTION_UP and consumed by returning true. Focus in touch mode is
     * required for the root view to receive key events at all.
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
     * Replaces the container with Fragment_Tasks after closing the drawer; commitAllowingStateLoss
     * lets this run even after state is saved, such as when a response arrives late.
     */
    public void onBackPressed() {

        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_Tasks();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commitAllowingStateLoss();


    }
    /**
     * Empty Facebook AdListener callbacks required by the interface.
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
