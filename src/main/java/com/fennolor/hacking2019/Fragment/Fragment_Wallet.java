/*
 * Shows the user's point wallet. On creation it fetches the wallet totals and the list of
 * withdrawal wallet types from the backend, caches the totals in preferences, and fills the text
 * views and the recycler list. The list adapter calls back into this fragment through two listener
 * interfaces: one opens a dialog that saves a transfer number, the other opens the withdrawal
 * screen with the chosen type's limits and charges. Navigation replaces the container through the
 * static fragment manager and fragment fields on MainActivity, and banner and interstitial ads
 * come from either the Facebook or the Google SDK.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.fennolor.hacking2019.Adapter.Adapter_Wallet;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.ClickListner.WalletClickListner;
import com.fennolor.hacking2019.ClickListner.WalletClickWithDrawal;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.transferModel.TransferNumberSetting;
import com.fennolor.hacking2019.Model.walletType.WalletTypeData;
import com.fennolor.hacking2019.Model.walletType.WalletTypeSetting;
import com.fennolor.hacking2019.Model.walletinfo.WalletSetting;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.Constants;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Facebook AdListener methods at the end of the class serve the Facebook banner, which
 * registers this fragment as its listener; all of them are empty.
 */
public class Fragment_Wallet extends Fragment implements WalletClickListner, WalletClickWithDrawal, AdListener {

    /**
     * All three requests build their own client from this base URL through ApiHandler.
     */
    private static final String BASE_URL = "https://backend.example/c2/learn-ethical-hacking/api/";

    Button btwithdrawal;
    LinearLayout adView;
    TextView tvwithdrawal, tvcurrent, tvpending, tvIncome;
    RecyclerView rec_wallet;
    AlertDialog dialog;

    LinearLayoutManager linearLayoutManager;
    /**
     * Set only when the wallet-type request succeeds, then handed to the adapter; it stays null
     * until then.
     */
    List<WalletTypeData> walletTypeData;

    /**
     * Holds the last transfer number typed in the dialog. The save click writes it, passParameter
     * sends it, and the success callback copies it into preferences, so all three read this one
     * shared field.
     */
    String number = "";

    /**
     * The Facebook banner and interstitial are kept in fields so facebookads can destroy the old
     * instances before it creates new ones.
     */
    private AdView mAdView2;

    private InterstitialAd mInterstitialAd2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        adView = view.findViewById(R.id.adView);
        btwithdrawal = view.findViewById(R.id.btwithdrawal);
        tvwithdrawal = view.findViewById(R.id.tvwithdrawal);
        tvpending = view.findViewById(R.id.tvpending);
        tvIncome = view.findViewById(R.id.tvIncome);
        tvcurrent = view.findViewById(R.id.tvcurrent);
        rec_wallet = view.findViewById(R.id.rec_wallet);
        // The layout manager is set here, before GetWalletType later attaches the adapter.
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rec_wallet.setLayoutManager(linearLayoutManager);
        // Both requests start right away and run side by side. They update different views, so the
        // order in which they answer does not matter.
        GetWalletTask();
        btwithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager returns null when the fragment is not attached, so the
                // replace only happens when a manager exists.
                MainActivity.fragmentManager = getFragmentManager();
                if (MainActivity.fragmentManager != null) {
                    MainActivity.fragment = new Fragment_WithDrawalHistory();
                    MainActivity.fragmentManager.beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();
                }
            }
        });
        GetWalletType();
        // equalsIgnoreCase also accepts "FB". Any other value, including the empty default, takes
        // the Google path, which uses the stored "banner" string as its ad unit id.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {
            facebookads();
        } else {
            loadad(PreferenceHelper.getString("banner", ""));
        }
        // Writes the shared title view owned by MainActivity.
        MainActivity.tvmain.setText(getResources().getString(R.string.wallet));
        return view;
    }

    private void GetWalletTask() {
        // When offline, the request is skipped with no message. A failed call shows "Something went
        // wrong" and leaves the views as they were.
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            WebServices webServices = ApiHandler.getClient(BASE_URL).create(WebServices.class);
            // The request is keyed by the stored user id. It runs on the io scheduler and delivers
            // on the main thread, so the callback can touch the views directly.
            webServices.GetWallet(PreferenceHelper.getString("id", ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WalletSetting>() {
                        @Override
                        public void onSuccess(WalletSetting walletsetting) {
                            Log.d("Response_code", walletsetting.getMessage());
                            if (walletsetting.getStatus() == 200) {
                                // Caches the task counters and wallet values for other screens.
                                // The getters followed by + "" are turned into strings before
                                // storing.
                                PreferenceHelper.putString("total_click", walletsetting.getData().getTask().getTotalClick());
                                PreferenceHelper.putString("today_click", walletsetting.getData().getTask().getTodayClick() + "");
                                PreferenceHelper.putString("total_impression", walletsetting.getData().getTask().getTotalImpression());
                                PreferenceHelper.putString("today_impression", walletsetting.getData().getTask().getTodayImpression() + "");
                                PreferenceHelper.putString("total_video", walletsetting.getData().getTask().getTotalVideo());
                                PreferenceHelper.putString("today_video", walletsetting.getData().getTask().getTodayVideo() + "");
                                PreferenceHelper.putString("total_days_check_in", walletsetting.getData().getTask().getTotalDaysCheckIn());
                                PreferenceHelper.putString("total_days_checked_in", walletsetting.getData().getTask().getTotalDaysCheckedIn() + "");
                                PreferenceHelper.putString("total_point", walletsetting.getData().getWallet().getTotalPoint());
                                PreferenceHelper.putString("pending_withdrawal", walletsetting.getData().getWallet().getPendingWithdrawal() + "");
                                PreferenceHelper.putString("total_withdrawal", walletsetting.getData().getWallet().getTotalWithdrawal() + "");
                                PreferenceHelper.putString("current_point", walletsetting.getData().getWallet().getCurrentPoint() + "");

                                // DecimalFormat groups by the interval after the last comma, so
                                // "##,##,##0" groups in threes: a total of 1234567 shows as
                                // "1,234,567".
                                tvwithdrawal.setText("" + new DecimalFormat("##,##,##0").format(walletsetting.getData().getWallet().getTotalWithdrawal()));
                                tvpending.setText("" + new DecimalFormat("##,##,##0").format(walletsetting.getData().getWallet().getPendingWithdrawal()));
                                // The current and total points are turned into text and parsed as
                                // int before formatting, so "2500" shows as "2,500".
                                tvcurrent.setText("" + new DecimalFormat("##,##,##0").format(Integer.parseInt(walletsetting.getData().getWallet().getCurrentPoint() + "")));
                                tvIncome.setText("" + new DecimalFormat("##,##,##0").format(Integer.parseInt(walletsetting.getData().getWallet().getTotalPoint() + "")));

                            } else {

                                // A reply whose status is not 200 shows the server's own message,
                                // and the views keep their old values.
                                SpinnerRoll.AlertMsg(MainActivity.context, walletsetting.getMessage());
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }
    }


    /**
     * Works like GetWalletTask: it skips silently when offline and shows a generic alert on
     * failure. On success it attaches a new adapter and passes this fragment as both click
     * listeners.
     */
    private void GetWalletType() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            WebServices webServices = ApiHandler.getClient(BASE_URL).create(WebServices.class);
            webServices.GetWalletType(PreferenceHelper.getString("id", ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WalletTypeSetting>() {
                        @Override
                        public void onSuccess(WalletTypeSetting walletTypeSetting) {
                            Log.d("Response_code", walletTypeSetting.getMessage());
                            if (walletTypeSetting.getStatus() == 200) {
                                walletTypeData = walletTypeSetting.getData();
                                rec_wallet.setAdapter(new Adapter_Wallet(walletTypeData, MainActivity.context, Fragment_Wallet.this, Fragment_Wallet.this));
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.context, walletTypeSetting.getMessage());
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
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to get key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. The press and every other key
                // return false and pass on.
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
     * Back always closes the navigation drawer and replaces the container with Fragment_MoreBonus.
     */
    public void onBackPressed() {

        MainActivity.drawerLayout.closeDrawer(Gravity.START);

        MainActivity.fragmentManager = getFragmentManager();

        MainActivity.fragment = new Fragment_MoreBonus();

        MainActivity.fragmentManager.beginTransaction()
                .replace(R.id.container, MainActivity.fragment).commit();

    }

    /**
     * Builds a Google banner for the given unit id and adds it to the adView container. It also
     * builds an interstitial from the "full" preference. Both are stored in static fields on
     * MainActivity, replacing whatever those fields held before.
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
        // Set the ad listener
        MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            // Once the interstitial is closed, a new one is requested right away, so the next show
            // has an ad ready.
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                MainActivity.mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Any earlier banner and interstitial are destroyed before new ones are made, so each call
     * leaves one live instance of each. Both take their placement ids from the "banner" and "full"
     * preferences.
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

        // Create the interstitial unit with a placement ID.
        mInterstitialAd2 = new InterstitialAd(getActivity(), PreferenceHelper.getString("full", ""));

        // Set a listener to get notified on changes or when the user interact with the ad.
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A dismissed interstitial is destroyed and cleared but not reloaded, so each
                // facebookads call yields at most one display.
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
        });

        // CacheFlag.VIDEO asks the SDK to cache video creatives along with the ad.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Called by the adapter. It inflates a one-field dialog whose save button sends the typed
     * number. The dialog is kept in a field so the success path in updateNumber can dismiss it.
     */
    @Override
    public void selectedWallet() {
        View dialogViews = getLayoutInflater().inflate(R.layout.dialogue_wallet, null);

        EditText ednumber = (EditText) dialogViews.findViewById(R.id.number);
        Button save = dialogViews.findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                number = ednumber.getText().toString();
                // matches("") is true only for an empty string, so input made only of spaces still
                // goes to updateNumber.
                if (number.matches("")) {
                    Toast.makeText(MainActivity.context, "Enter Value", Toast.LENGTH_SHORT).show();
                } else {
                    updateNumber();
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        builder.setView(dialogViews);
        builder.setCancelable(true);
        dialog = builder.create();
        // The window background is made transparent so only the dialog layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }


    /**
     * Builds the form fields for the number update from the stored user id and the number field.
     * It must run after the save click has set number.
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        Constants.getIPAddress(true);
        params.put("user_id", PreferenceHelper.getString("id", ""));
        params.put("transfer_mobile_no", number);


        Log.d("passwordNew", params.toString());
        return params;
    }

    private void updateNumber() {
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {
            WebServices webServices = ApiHandler.getClient(BASE_URL).create(WebServices.class);
            // Skipped silently when offline. Any failure shows a generic alert and leaves the
            // dialog open for another try.
            webServices.callUpdateNumber(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<TransferNumberSetting>() {
                        @Override
                        public void onSuccess(TransferNumberSetting transferNumberSetting) {
                            Log.d("Response_code", transferNumberSetting.getMessage());
                            if (transferNumberSetting.getStatus() == 200) {
                                // The number is written to preferences only after a 200 status, so
                                // a rejected number never replaces the saved one.
                                PreferenceHelper.putString("transfer_number", number);
                                SpinnerRoll.AlertMsg(MainActivity.context, "Number Saved");
                                try {
                                    // Any exception from dismiss is ignored, so the "Number Saved"
                                    // result stands either way.
                                    dialog.dismiss();
                                } catch (Exception e) {

                                }
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.context, transferNumberSetting.getMessage());
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }
    }


    /**
     * Called by the adapter with the tapped wallet type. It packs that type's fields into a bundle
     * as strings under fixed keys and opens Fragment_WithDrawal with them as arguments.
     */
    @Override
    public void walletClickWithDrawal(WalletTypeData walletTypeData) {


        MainActivity.fragmentManager = getFragmentManager();
        if (MainActivity.fragmentManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wallet_name", walletTypeData.getName());
            // Numeric values go in as strings through + "", so a max point of 5000 is stored as
            // "5000".
            bundle.putString("wallet_max_point", walletTypeData.getMaxPoint() + "");
            bundle.putString("wallet_min_point", walletTypeData.getMinPoint() + "");
            bundle.putString("transfers_type_id", walletTypeData.getId() + "");
            bundle.putString("point", walletTypeData.getPoint() + "");
            // Both "charge_amount" and "charge" carry the same getCharge value.
            bundle.putString("charge_amount", walletTypeData.getCharge() + "");
            bundle.putString("charge_type", walletTypeData.getChargeType() + "");
            bundle.putString("charge", walletTypeData.getCharge() + "");


            MainActivity.fragment = new Fragment_WithDrawal();
            MainActivity.fragment.setArguments(bundle);
            MainActivity.fragmentManager.beginTransaction()
                    .replace(R.id.container, MainActivity.fragment).commit();
        }

    }

    /**
     * Nothing reacts to the Facebook banner loading, failing, being clicked or logging an
     * impression.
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
