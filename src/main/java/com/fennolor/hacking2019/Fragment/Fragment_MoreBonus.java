/*
 * Builds a menu screen of text buttons that each open another screen of the app, most of them
 * gated on a saved login flag and preceded by an interstitial ad. onCreateView binds every button
 * to onClick, shows or hides the logout card from the Login preference, and picks the ad network
 * from the app_ads preference: "fb" sets up Facebook Audience Network banner and interstitial ads
 * through facebookads, and any other value sets up Google Mobile Ads ones through loadad. onClick
 * turns each button into a number from 1 to 7, and transaction maps that number to a fragment that
 * replaces R.id.container. State is shared through static fields of MainActivity and read from
 * PreferenceHelper. MainActivity.tvmain, context and drawerLayout are used without null checks, so
 * they must be set before this screen is created or its back key is handled.
 */
package com.fennolor.hacking2019.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.LoginActivity;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import java.util.EnumSet;

/**
 * Implements View.OnClickListener so that one onClick serves all eight buttons. It also implements
 * the Facebook AdListener so it can be the listener for its own banner.
 */
public class Fragment_MoreBonus extends Fragment implements View.OnClickListener, AdListener {
    /**
     * The eight menu buttons. Each is bound in onCreateView, and onClick tells them apart by view
     * id.
     */
    TextView btwallet, btrefer, bttask, btsupport, btfriends, btfaq, btwhistory, btLogOut;
    /**
     * The Facebook interstitial, or null before facebookads has run. onClick only shows it when it
     * is non-null and isAdLoaded reports true.
     */
    private com.facebook.ads.InterstitialAd mInterstitialAd2;

    /**
     * Card holding the logout button. It is shown only while the Login preference is true.
     */
    CardView cv_out;

    /**
     * Facebook banner. The same fragment instance can create its view more than once, so
     * facebookads destroys any earlier banner before building a new one.
     */
    private com.facebook.ads.AdView mAdView2;

    /**
     * Container in the inflated layout that receives whichever banner view is created, Facebook or
     * AdMob.
     */
    LinearLayout adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_morebonus, container, false);
        // Sets the shared toolbar title that MainActivity holds in a static TextView.
        MainActivity.tvmain.setText(getResources().getString(R.string.more_bonus));
        adView=(LinearLayout)view.findViewById(R.id.adView);
        cv_out=(CardView)view.findViewById(R.id.cv_out);
        btwallet = (TextView) view.findViewById(R.id.btwallet);
        btwallet.setOnClickListener(this);

        bttask = (TextView) view.findViewById(R.id.bttask);
        bttask.setOnClickListener(this);

        btfriends = (TextView) view.findViewById(R.id.btfriends);
        btfriends.setOnClickListener(this);

        btfaq = (TextView) view.findViewById(R.id.btfaq);
        btfaq.setOnClickListener(this);


        btrefer = (TextView) view.findViewById(R.id.btrefer);
        btrefer.setOnClickListener(this);

        btsupport = (TextView) view.findViewById(R.id.btsupport);
        btsupport.setOnClickListener(this);

        btwhistory = (TextView) view.findViewById(R.id.btwhistory);
        btwhistory.setOnClickListener(this);

        btLogOut = (TextView) view.findViewById(R.id.btLogOut);
        btLogOut.setOnClickListener(this);

        // The logout card's visibility is fixed when the view is built. It does not follow a later
        // change to Login until the view is created again.
        if (PreferenceHelper.getBoolean("Login", false)==true){
            cv_out.setVisibility(View.VISIBLE);
        }else {
            cv_out.setVisibility(View.GONE);
        }

        // The match ignores case, so "FB" also selects Facebook. A missing value reads as "" and
        // falls to the AdMob branch.
        if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")){
            facebookads();
        }
        else{
            // The banner unit id comes from the "banner" preference. facebookads reads the same
            // key for its placement id.
            loadad(PreferenceHelper.getString("banner",""));
        }


        return view;

    }

    /**
     * Every call creates a new AdMob banner and a new interstitial and stores them in
     * MainActivity's static fields. Whatever those fields held before is replaced.
     */
    public void loadad(String unit){
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The banner is built on MainActivity.context, not on this fragment's activity, and then
        // added to this fragment's container.
        MainActivity.mAdView=new com.google.android.gms.ads.AdView(MainActivity.context);
        MainActivity.mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(unit);
        MainActivity.mAdView.loadAd(adRequest);
        adView.addView(MainActivity.mAdView);


        // The interstitial's unit id comes from the "full" preference. The Facebook path reads the
        // same key.
        MainActivity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.context);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));
        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd has started. Its only callback with behaviour is
        // onAdClosed. When onClick shows this ad, it replaces this listener with one that also
        // opens a screen.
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
                // Reloads at once after the ad closes, so that a later click can find a loaded ad.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());

                // Code to be executed when when the interstitial ad is closed.
            }
        });
    }

    /**
     * Runs on each onCreateView when app_ads is "fb". The banner listener is this fragment, whose
     * callbacks at the end of the class are empty.
     */
    private void facebookads() {

        // Destroys the previous banner first. Without this, a view recreated on the same fragment
        // instance would leave the old banner alive.
        if (mAdView2!=null){
            mAdView2.destroy();
            mAdView2 = null;
        }

        // The size is fixed at BANNER_HEIGHT_50. The view is added to the container before
        // loading, so the banner appears in place once it fills.
        mAdView2 = new com.facebook.ads.AdView(getActivity(),PreferenceHelper.getString("banner",""), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.addView(mAdView2);
        mAdView2.setAdListener(this);
        mAdView2.loadAd();


        // The same destroy-then-recreate step for the interstitial. The dismissal callback may
        // already have nulled the field.
        if (mInterstitialAd2!=null){
            mInterstitialAd2.destroy();
            mInterstitialAd2 = null;
        }

        mInterstitialAd2 = new InterstitialAd(getActivity(),PreferenceHelper.getString("full",""));
        // Set listeners for the Interstitial Ad
        mInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                if(!isAdded()){
                    return;
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                // A Facebook interstitial is destroyed and nulled once it is dismissed, and
                // nothing here reloads it. Later clicks fail the null check and go straight to
                // transaction until facebookads runs again when the view is next created.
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
                if(!isAdded()){
                    return;
                }

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        });

        // The VIDEO cache flag asks the SDK to cache video assets as part of this load.
        mInterstitialAd2.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    public void onClick(View view) {
        // Every case except logout follows one pattern: a login check, then an ad network choice,
        // then transaction with the screen's number. Wallet is 1, tasks 2, friends 3, FAQ 4, refer
        // 5, support 6 and withdrawal history 7.
        switch (view.getId()) {
            case R.id.btwallet:
                if (isLogin()) {
                    // Only wallet and tasks also need "isAcitve" to equal "Active" exactly. The
                    // match is case-sensitive, and an unset value reads as "", which takes the
                    // "You are Blocked!" branch.
                    if (PreferenceHelper.getString("isAcitve","").equals("Active") ){
                        if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                            // Both branches call transaction(1), so ad state only decides whether
                            // an ad appears. On this Facebook path, show and transaction run back
                            // to back. The screen change is therefore committed while the
                            // interstitial is on top, not after it closes.
                            if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                                mInterstitialAd2.show();

                                transaction(1);
                            }else {
                                transaction(1);
                            }

                        }
                        else{

                            // MainActivity.mInterstitialAd is used without a null check. It is
                            // assigned by loadad, which runs when the view is built with a
                            // non-"fb" app_ads value.
                            if (MainActivity.mInterstitialAd.isLoaded()) {
                                MainActivity.mInterstitialAd.show();

                                // The listener is swapped in after show(), replacing the one from
                                // loadad. Navigation therefore waits for the user to close the ad.
                                // The close handler also reloads the ad, and this listener stays
                                // attached until another click replaces it.
                                MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        transaction(1);

                                        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                });

                            }else{
                                transaction(1);
                            }
                        }
                    }else {
                        SpinnerRoll.AlertMsg(MainActivity.context,"You are Blocked!");
                    }


                } else {
                    // A user who is not logged in is sent to LoginActivity. The hosting activity
                    // is finished, so Back does not return to this menu.
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }

                break;

            case R.id.bttask:
                if (isLogin()) {
                    if (PreferenceHelper.getString("isAcitve","").equals("Active") ){
                        if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                            if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                                mInterstitialAd2.show();

                                transaction(2);
                            }else {
                                transaction(2);
                            }
                        }
                        else{

                            if (MainActivity.mInterstitialAd.isLoaded()) {
                                MainActivity.mInterstitialAd.show();

                                MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        transaction(2);

                                        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                });

                            }else{
                                transaction(2);
                            }
                        }
                    }else {
                        SpinnerRoll.AlertMsg(MainActivity.context,"You are Blocked!");
                    }


                } else {
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }

                break;

            // Friends, FAQ, refer, support and withdrawal history check login only. They have no
            // "isAcitve" gate.
            case R.id.btfriends:
                if (isLogin()) {
                    if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                        if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                            mInterstitialAd2.show();

                            transaction(3);
                        }else {
                            transaction(3);
                        }
                    }
                    else{

                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();

                            MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    transaction(3);

                                    MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });

                        }else{
                            transaction(3);
                        }
                    }

                } else {
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }
                break;

            case R.id.btfaq:
                if (isLogin()) {
                    if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                        if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                            mInterstitialAd2.show();

                            transaction(4);
                        }else {
                            transaction(4);
                        }
                    }
                    else{

                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();

                            MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    transaction(4);

                                    MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });

                        }else{
                            transaction(4);
                        }
                    }

                } else {
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }

                break;


            case R.id.btrefer:
                if (isLogin()) {
                    if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                        if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                            mInterstitialAd2.show();

                            transaction(5);
                        }else {
                            transaction(5);
                        }
                    }
                    else{

                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();

                            MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    transaction(5);

                                    MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });

                        }else{
                            transaction(5);
                        }
                    }

                } else {
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }

                break;

            case R.id.btsupport:
                if (isLogin()) {
                    if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                        if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                            mInterstitialAd2.show();

                            transaction(6);
                        }else {
                            transaction(6);
                        }
                    }
                    else{

                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();

                            MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    transaction(6);

                                    MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });

                        }else{
                            transaction(6);
                        }
                    }

                } else {
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }

                break;
            case R.id.btwhistory:
                if (isLogin()) {
                    if (PreferenceHelper.getString("app_ads","").equalsIgnoreCase("fb")) {
                        if (mInterstitialAd2 != null && mInterstitialAd2.isAdLoaded()) {
                            mInterstitialAd2.show();

                            transaction(7);
                        }else {
                            transaction(7);
                        }
                    }
                    else{

                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();

                            MainActivity.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    transaction(7);

                                    MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });

                        }else{
                            transaction(7);
                        }
                    }

                } else {
                    MainActivity.context.startActivity(new Intent(MainActivity.context, LoginActivity.class));
                    getActivity().finish();

                }

                break;
            // Logout needs no login check and shows no ad. It only asks for confirmation.
            case R.id.btLogOut:
                LogOut();
                break;

        }
    }

    /**
     * Maps a screen number to a new fragment instance and commits a replace on R.id.container. For
     * example, transaction(4) creates Fragment_FAQ. A number outside 1 to 7 matches no case and
     * only refreshes MainActivity.fragmentManager.
     */
    public void transaction(int num) {
        // Overwrites the shared static manager on every call. getFragmentManager returns null when
        // this fragment is not attached, and each case then skips its commit.
        MainActivity.fragmentManager = getFragmentManager();
        switch (num) {
            case 1:
                // The null check matters for the AdMob path, because that path runs transaction
                // from onAdClosed, after the ad has closed, rather than during the click.
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_Wallet();
                    // commit() schedules the replace, so the new screen appears once the
                    // transaction executes, not within this call.
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;

            case 2:
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_Tasks();
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;
            case 3:
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_Friends();
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;

            case 4:
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_FAQ();
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;
            case 5:
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_Refer();
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;
            case 6:
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_Support();
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;
            case 7:
                if (null != MainActivity.fragmentManager) {
                    MainActivity.fragment = new Fragment_WithDrawalHistory();
                    MainActivity.fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, MainActivity.fragment).commit();

                }
                break;
        }
    }


    /**
     * Builds a Yes/No confirmation on MainActivity.context. Cancelling the dialog or pressing No
     * leaves every stored value as it was.
     */
    public void LogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want to logout");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the Login flag is cleared. Other preferences, such as app_ads or the ad
                // unit ids, are kept.
                PreferenceHelper.putBoolean("Login", false);

                Intent in = new Intent(MainActivity.context, LoginActivity.class);
                // Starts LoginActivity and finishes the host activity, so the menu is not left on
                // the back stack behind the login screen.
                startActivity(in);
                getActivity().finish();
                dialog.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // A new dialog is built on every call, and it is shown through the else branch.
        AlertDialog alertDialog = builder.create();
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }
    }


    /**
     * Returns the stored Login flag. It defaults to false when the flag was never written, so a
     * fresh install counts as logged out.
     */
    public boolean isLogin() {
        if(PreferenceHelper.getBoolean("Login", false)==true){
            return true;
        }else{
            return false;
        }
    }


    /**
     * The key listener is installed in onResume rather than in onCreateView, so focus is requested
     * again each time the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();


        // The root view must be focusable in touch mode and hold focus. Otherwise key events would
        // not reach its OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is acted on once, on key release. Returning true consumes that event, and
                // every other key or action returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();

                        return true;

                    }
                }
                return false;
            }
        });


    }
    /**
     * Back returns to MainCategoryFragment by replacing this screen directly, because MainActivity
     * opens this screen with no back stack entry to pop.
     */
    public void onBackPressed() {
        // Closes the navigation drawer at the start edge first, then swaps in
        // MainCategoryFragment. The swap uses the same container and shared static fields that
        // transaction uses.
        MainActivity.drawerLayout.closeDrawer(Gravity.START);
        MainActivity.fragmentManager = getFragmentManager();
        MainActivity.fragment = new MainCategoryFragment();
        MainActivity.fragmentManager
                .beginTransaction()
                .replace(R.id.container, MainActivity.fragment).commit();

    }

    /**
     * These four empty callbacks are the AdListener registered on the Facebook banner in
     * facebookads. Banner errors, loads, clicks and impressions are all ignored.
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
