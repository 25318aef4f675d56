/*
 * Collects a withdrawal request (phone number and point amount) for one wallet type and submits it
 * to the transfer API. Wallet limits and charge settings come in through the fragment arguments in
 * onCreateView, and the submit button checks the entered points against them. passParameter then
 * turns the points into a charge and a payout amount, and requestTransfer sends them. A successful
 * request swaps in the withdrawal history screen, while Back returns to the wallet screen. Banner
 * and interstitial ads are set up from either Facebook or Google, chosen by a saved preference.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.transferRequest.WalletReqSetting;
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

public class Fragment_WithDrawal extends Fragment implements AdListener {
    EditText ednumber, ruppe;
    LinearLayout adView;
    Button btsub;
    TextView wname;
    /**
     * Strings filled from the arguments and the inputs; charge_amount and rs are overwritten in
     * passParameter with the computed values that are sent.
     */
    String name = "", wallet_max_point = "", wallet_min_point = "",
            number = "", rs = "", transfers_type_id = "", point = "", charge_amount =
            "", charge_type = "", charge = "";

    private InterstitialAd mInterstitialAd2;
    private AdView mAdView2;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        MainActivity.tvmain.setText(getResources().getString(R.string.withdrawal));
        adView = (LinearLayout) view.findViewById(R.id.adView);
        wname = (TextView) view.findViewById(R.id.wname);
        btsub = (Button) view.findViewById(R.id.btsub);
        ednumber = view.findViewById(R.id.ednumber);
        Log.d("Number Wallet", "" + PreferenceHelper.getString("transfer_number", ""));
        // The number field is prefilled with the last saved transfer number, or left empty when
        // none is stored.
        ednumber.setText("" + PreferenceHelper.getString("transfer_number", ""));
        ruppe = view.findViewById(R.id.ruppe);

        Bundle args = getArguments();
        // Without arguments every wallet field keeps its empty default, so the later parseInt of
        // the limits throws and the user only sees "Enter Proper Value".
        if (args != null) {
            name = getArguments().getString("wallet_name");
            wallet_max_point = getArguments().getString("wallet_max_point");
            wallet_min_point = getArguments().getString("wallet_min_point");
            transfers_type_id = getArguments().getString("transfers_type_id");
            point = getArguments().getString("point");
            charge_amount = getArguments().getString("charge_amount");
            charge_type = getArguments().getString("charge_type");
            charge = getArguments().getString("charge");

        }



        btsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = ednumber.getText().toString();
                rs = ruppe.getText().toString();

                // matches("") is true only for an empty string, so input of just spaces passes
                // here and fails later in parseInt.
                if (number.matches("") || rs.matches("")) {
                    Toast.makeText(MainActivity.context, "Enter Proper Value", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Limits are inclusive: with min "500" and max "5000", an entry of 400
                        // shows the minimum toast, 6000 shows the maximum toast, and 500 or 5000
                        // is submitted.
                        if (Integer.parseInt(rs) < Integer.parseInt(wallet_min_point)) {
                            Toast.makeText(MainActivity.context, "Minimun Value is " + wallet_min_point, Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(rs) > Integer.parseInt(wallet_max_point)) {
                            Toast.makeText(MainActivity.context, "Maximum Value is " + wallet_max_point, Toast.LENGTH_SHORT).show();

                        } else {
                            requestTransfer();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.context, "Enter Proper Value", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


        ruppe.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the Back release while the amount field has focus and makes the field
                // unfocusable, so the fragment-level Back handler in onResume does not run for
                // this key press.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    ruppe.setFocusableInTouchMode(false);
                    ruppe.setFocusable(false);
                    return true;
                }
                return false;
            }
        });
        // The "app_ads" preference picks the ad network: "fb" in any letter case uses Facebook,
        // and any other value, including an unset one, uses Google.
        if (PreferenceHelper.getString("app_ads", "").equalsIgnoreCase("fb")) {

            facebookads();
        } else {

            loadad(PreferenceHelper.getString("banner", ""));
        }
        wname.setText(name);
        return view;
    }

    /**
     * Creates the Google banner and interstitial in MainActivity's static fields, replacing
     * whatever another screen left there, and adds the banner to this layout's adView container.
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
                // Reloads after each close so the shared interstitial always holds a fresh ad.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    /**
     * Destroys any earlier Facebook banner and interstitial before making new ones, so a repeated
     * call does not leave an old ad running; the banner reports to this fragment's empty
     * AdListener methods.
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


                // A dismissed Facebook interstitial is destroyed and dropped rather than reloaded.
                mInterstitialAd2.destroy();
                mInterstitialAd2 = null;


            }
        });

        // CacheFlag.VIDEO asks the SDK to cache the video content before the ad counts as loaded.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }

    /**
     * Builds the form body for the transfer call from the inputs and the wallet arguments, and
     * updates charge_amount and rs as a side effect.
     */
    private Map<String, String> passParameter() {
        Map<String, String> stringMap = new HashMap<>();

        // calculate charge amout
        if (charge_type.equals("percentage")) {
            // entered amount * charge percentage / 100 = charge amount
            // charge amount = charge amount / point
            charge_amount = Integer.valueOf(ruppe.getText().toString().trim()) * Float.parseFloat(charge) / 100 / Integer.valueOf(point) + "";
            // amount  = (entered amount  / points) - charge amount
            rs = (Integer.valueOf(ruppe.getText().toString().trim()) / Float.parseFloat(point) - Float.parseFloat(charge_amount)) + "";
        } else {
            // With a flat charge the charge is used as it is: points 1000, point "100", charge "2"
            // gives charge_amount "2.0" and rs = 1000/100.0 - 2.0 = "8.0".
            charge_amount = Float.parseFloat(charge) + "";
            rs = (Integer.valueOf(ruppe.getText().toString().trim()) / Float.parseFloat(point) - Float.parseFloat(charge_amount)) + "";
        }

        stringMap.put("user_id", PreferenceHelper.getString("id", ""));
        stringMap.put("transfers_type_id", transfers_type_id);
        stringMap.put("mobile_no", number);
        // "point" carries the raw points the user typed, while "amount" carries the converted
        // payout after the charge.
        stringMap.put("point", "" + ruppe.getText().toString());
        stringMap.put("amount", rs);
        stringMap.put("charge_amount", charge_amount);
        stringMap.put("charge_type", charge_type);
        stringMap.put("charge", charge);


        Log.d("ResponseWithDrawal", "passParameter: " + stringMap.toString());
        return stringMap;
    }

    //transfer api
    public void requestTransfer() {
        // Without a connection nothing is sent and no message is shown.
        if (SpinnerRoll.isInternetAvailable(MainActivity.context)) {


            // passParameter() runs on the calling thread before subscribe, which is where it reads
            // the EditText; only the network call moves to the io scheduler.
            ApiHandler.getClient("https://app.example/api/").create(WebServices.class).transferRequest(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WalletReqSetting>() {
                        @Override
                        public void onSuccess(WalletReqSetting value) {
                            Log.d("Response_code", value.getMessage());

                            // Success is decided by the status field in the body, not by the HTTP
                            // code. Any other status shows the server's message in an alert.
                            if (value.getStatus() == 200) {
                                Toast.makeText(MainActivity.context, "Request Succesfull!", Toast.LENGTH_SHORT).show();
                                // getFragmentManager() is null once the fragment is detached, and
                                // then the navigation is skipped.
                                MainActivity.fragmentManager = getFragmentManager();
                                if (MainActivity.fragmentManager != null) {
                                    MainActivity.fragment = new Fragment_WithDrawalHistory();
                                    MainActivity.fragmentManager.beginTransaction()
                                            .replace(R.id.container, MainActivity.fragment).commit();
                                }
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.context, value.getMessage());
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and parse failures all end in the same generic alert.
                            SpinnerRoll.AlertMsg(MainActivity.context, "Something went wrong");
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so it can receive the hardware Back key while no input field
        // is focused.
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
     * Closes the navigation drawer and puts a new Fragment_Wallet into the container. It also
     * stores that manager and fragment in MainActivity's shared fields.
     */
    public void onBackPressed() {

        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new Fragment_Wallet();
        MainActivity.fragmentManager.beginTransaction().replace(R.id.container, MainActivity.fragment).commit();
    }

    /**
     * Empty callbacks that the Facebook AdListener interface requires, since this fragment is set
     * as the banner's listener.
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
