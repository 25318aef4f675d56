/*
 * Runs the app's main screen: a drawer shell that swaps fragments into the container view, applies
 * the stored language to the resource locale and drawer labels, and at startup copies several
 * server settings into PreferenceHelper. onCreate sets the locale and calls init() to bind views
 * and read the device ID. It then builds the drawer toggle, may show the permission and language
 * dialogs, and starts the network calls: LoginApi/GetTandC, sharemsg, and GetWalletTask when
 * logged in. Last it loads MainCategoryFragment. Each call is an RxJava Single run on the io
 * scheduler whose result is handled on the main thread and stored as strings under fixed
 * preference keys. Choosing a language stores it and restarts the activity, so every label is
 * rebuilt under the new locale.
 */
package com.fennolor.hacking2019;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.fennolor.hacking2019.Adapter.Adapter_Language;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.ClickListner.LanguageClickListner;
import com.fennolor.hacking2019.Fragment.Fragment_Aboutus;
import com.fennolor.hacking2019.Fragment.Fragment_Menu;
import com.fennolor.hacking2019.Fragment.Fragment_MoreBonus;
import com.fennolor.hacking2019.Fragment.Fragment_SingleInfo;
import com.fennolor.hacking2019.Fragment.MainCategoryFragment;
import com.fennolor.hacking2019.Model.InfoList.InfolistData;
import com.fennolor.hacking2019.Model.TandC.SettingExample;
import com.fennolor.hacking2019.Model.about_us.AboutSetting;
import com.fennolor.hacking2019.Model.language.LanguageData;
import com.fennolor.hacking2019.Model.language.LanguageExample;
import com.fennolor.hacking2019.Model.walletinfo.WalletSetting;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.Constants;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * Handles drawer item taps through onClick and receives the chosen language code from the language
 * list through Language_Clicked.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, LanguageClickListner {

    /**
     * The fragment last put into the container. Set by loadFirstAsDefault and by the About and
     * Bonus drawer items.
     */
    public static  Fragment fragment;
    /**
     * Null until loadFirstAsDefault or a granted permission result assigns it, which is why the
     * About and Bonus branches test it before replacing.
     */
    public static FragmentManager fragmentManager;
    /**
     * Assigned in init(). Being static, it keeps the drawer of the most recently created
     * MainActivity.
     */
    public static DrawerLayout drawerLayout;
    public static List<InfolistData> infolist = new ArrayList();
    public static List<String> returnList = new ArrayList();
    public static AutofitTextView tvmain;
    public static String search = "";
    public static ImageView iv1;
     ImageView iv2;
     TextView about, home, lang, rateus, tvbonus, name,logout,friends,history,faq,post,redeem;
    public static int aa;
    /**
     * Set to this activity in onCreate. The static reference outlives a restart until the new
     * instance overwrites it.
     */
    public static Context context;
    /**
     * Holds the language list from the server in reversed order once Getlanguage succeeds.
     * Otherwise it stays empty.
     */
    List<LanguageData> contentList = new ArrayList<>();
     RecyclerView recyclerView_language;
    public ActionBarDrawerToggle db;
    NavigationView nv,navigationView;
    public static InterstitialAd mInterstitialAd;
    /**
     * dialog is the language picker, which Language_Clicked dismisses. permissionDialog is the
     * blocking permission prompt, which a granted permission result dismisses.
     */
    AlertDialog dialog, permissionDialog;
    Adapter_Language languageViewAdapter;
    TelephonyManager telephonyManager;
     /**
      * Stays empty until readDeviceId, onRequestPermissionsResult or onActivityResult stores an
      * ID. onCreate reads that emptiness as permission not yet granted.
      */
     String imei_id ="";

 public static AdView mAdView;
    FrameLayout container;
    LanguageData[]languageData;

    /**
     * Filled by LoginApi. Of these, only Devicename is persisted, under device_name.
     */
    String Token = "", IPaddress = "", Devicename = "";
    TextView tvno,tvname,tvshare;
    PopupMenu popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here or in init(), or the lookups
        // return null.
        setContentView(R.layout.activity_main);
        context = MainActivity.this;

        tvmain = (AutofitTextView) findViewById(R.id.tvmain);
        // "gu" and "hi" select their locale and app title. Anything else, including an unset
        // Langid read as "", falls to English. For example, with Langid "hi" the locale becomes hi
        // and the title is app_namehi.
        if (PreferenceHelper.getString("Langid", "").equals("gu")) {
            setLocale("gu");
            tvmain.setText(R.string.app_namegu);
        } else if (PreferenceHelper.getString("Langid", "").equals("hi")) {
            setLocale("hi");
            tvmain.setText(R.string.app_namehi);
        } else {
            setLocale("en");
            tvmain.setText(R.string.app_name);
        }
        // Runs after setLocale, so any text init() reads from resources resolves in the chosen
        // language.
        init();
        IPaddress = Constants.getIPAddress(true);


        Log.e("ipaddd", "" + IPaddress);
        // drawerLayout is assigned in init(), so the toggle has to be built after init().
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // imei_id is filled only by readDeviceId() in init(), so an empty value here means the
        // phone-state permission is not yet granted and the blocking settings dialog is
        // shown. The language dialog and the settings request below come once either way.
        if ("".equals(imei_id)) {
            permission();
        }

        // The menu icon opens the drawer from the start edge. Drawer items close it again in
        // onClick.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // The language picker appears automatically only while no Langid has been saved.
        // Language_Clicked saves one, so after the first choice it is reached only from the
        // drawer.
        if (!PreferenceHelper.contains("Langid")) {
            showlanguage();
        }
        // When logged in, the drawer header shows the saved username and mobile number. When
        // logged out, the number line is hidden and tvname keeps its layout text.
        if (PreferenceHelper.getBoolean("Login", false)){
            tvno.setVisibility(View.VISIBLE);
            tvname.setText(PreferenceHelper.getString("username", ""));
            tvno.setText(PreferenceHelper.getString("mobile_no", ""));
        }else {
            tvno.setVisibility(View.GONE);
        }
        // Stores the device name and starts the settings request. It runs whether or not the user
        // is logged in.
        LoginApi();

        // Any exception thrown while starting the five content requests is swallowed, so onCreate
        // still reaches the wallet request and the default fragment.
        try {
            sharemsg();
        }catch (Exception e){

        }
        // The wallet request needs the stored user id, so it is made only when logged in.
        if (PreferenceHelper.getBoolean("Login", false)) {
            GetWalletTask();

        }

        // Puts the category list in the container and sets the shared fragmentManager.
        loadFirstAsDefault();

    }


    /**
     * Builds the language dialog around a one-column RecyclerView and starts Getlanguage. The list
     * fills in only when the response arrives, so the dialog can show briefly empty, or stay empty
     * offline. A dialog just built by create() is not showing yet, so show() is the branch taken.
     */
    private void showlanguage() {
        View view = getLayoutInflater().inflate(R.layout.d_language, null);
        recyclerView_language= (RecyclerView) view.findViewById(R.id.recyclerView_language);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView_language.setLayoutManager(gridLayoutManager);
        Getlanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }
    /**
     * Offline, nothing is requested and no alert is shown. On status 200 the server list is
     * reversed before binding: a response of A, B, C is listed as C, B, A. The adapter gets this
     * activity as its click listener, which leads to Language_Clicked.
     */
    private void Getlanguage() {
        if (SpinnerRoll.isInternetAvailable(this)) {

            WebServices mApiInterface = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<LanguageExample> call = mApiInterface.GetLanguage("");

            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LanguageExample>() {
                        @Override
                        public void onSuccess(LanguageExample example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {

                                contentList = example.getData();
                                Collections.reverse(contentList);
                                languageViewAdapter = new Adapter_Language(contentList, MainActivity.this);
                                recyclerView_language.setAdapter(languageViewAdapter);


                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());

                            }
                        }


                        // A failure shows an alert, and the dialog stays open with whatever
                        // adapter it already had.
                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(MainActivity.this, "Something went wrong");
                        }
                    });
        }
    }

    /**
     * Copies the user's task counters, wallet totals and profile status into preferences for other
     * screens to read. A failed request is ignored, so values saved by an earlier run remain.
     */
    private void GetWalletTask() {
        if (SpinnerRoll.isInternetAvailable(this)) {

            WebServices mApiInterface = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<WalletSetting> call = mApiInterface.GetWallet(PreferenceHelper.getString("id", ""));

            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WalletSetting>() {
                        @Override
                        public void onSuccess(WalletSetting example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {
                                // The "" + prefix on some values turns each getter's result into a
                                // String whatever its type, since putString takes only strings.
                                PreferenceHelper.putString("total_click", example.getData().getTask().getTotalClick());

                                PreferenceHelper.putString("today_click", "" + example.getData().getTask().getTodayClick());
                                PreferenceHelper.putString("total_impression", example.getData().getTask().getTotalImpression());
                                PreferenceHelper.putString("today_impression", "" + example.getData().getTask().getTodayImpression());
                                PreferenceHelper.putString("total_video", example.getData().getTask().getTotalVideo());
                                PreferenceHelper.putString("today_video", "" + example.getData().getTask().getTodayVideo());
                                PreferenceHelper.putString("total_days_check_in", example.getData().getTask().getTotalDaysCheckIn());
                                PreferenceHelper.putString("total_days_checked_in", "" + example.getData().getTask().getTotalDaysCheckedIn());
                                PreferenceHelper.putString("total_point", example.getData().getWallet().getTotalPoint());
                                PreferenceHelper.putString("pending_withdrawal", "" + example.getData().getWallet().getPendingWithdrawal());
                                PreferenceHelper.putString("total_withdrawal", "" + example.getData().getWallet().getTotalWithdrawal());
                                PreferenceHelper.putString("current_point", "" + example.getData().getWallet().getCurrentPoint());
                                PreferenceHelper.putString("isvideoenable", example.getData().getTask().getIsVideoEnable());
                                // The ads-click enable value is stored under the key
                                // is_today_close. Any reader must use that key.
                                PreferenceHelper.putString("is_today_close", example.getData().getTask().getIsAdsclickEnable());
                                PreferenceHelper.putString("isimpressionenable", example.getData().getTask().getIsImpressionEnable());
                                // The profile status goes under the key isAcitve, spelled as it
                                // stands here.
                                PreferenceHelper.putString("isAcitve",example.getData().getProfle().getStatus());
                                Log.d("ActiveStatus", "onResponse: "+PreferenceHelper.getString("isAcitve",""));


                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());

                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }
    /**
     * Starts five independent requests: share text, terms, privacy, install message and impression
     * message. Each stores the first entry's description under its own key. They finish in any
     * order, and since no two write the same key, the order doesn't matter. Errors are ignored,
     * leaving earlier stored values in place.
     */
    private void sharemsg() {
        if (SpinnerRoll.isInternetAvailable(this)) {

            WebServices mApiInterface = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<AboutSetting> call = mApiInterface.GetShare("");


            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AboutSetting>() {
                        @Override
                        public void onSuccess(AboutSetting example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {
                                if (example.getData() != null && example.getData().size() > 0) {
                                    // Only the first entry's description is stored. A null or
                                    // empty data list is skipped.
                                    PreferenceHelper.putString("share_message", example.getData().get(0).getDescription());

                                }

                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());

                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }
                    });

            // A new client is made for each request. Each uses the same base URL as the share
            // request.
            WebServices mApiInterface1 = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<AboutSetting> call1 = mApiInterface1.GetTerms("");


            call1.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AboutSetting>() {
                        @Override
                        public void onSuccess(AboutSetting example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {
                                if (example.getData() != null && example.getData().size() > 0) {
                                    // As with the share text, a null or empty data list leaves
                                    // terms unchanged.
                                    PreferenceHelper.putString("terms", example.getData().get(0).getDescription());

                                }

                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());

                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }
                    });
            WebServices mApiInterface2 = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<AboutSetting> call2 = mApiInterface2.GetPrivacy("");


            call2.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AboutSetting>() {
                        @Override
                        public void onSuccess(AboutSetting example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {

                                // Only null is checked here. An empty list makes get(0) throw, the
                                // catch absorbs it, and privacy keeps its previous value.
                                try {
                                    if (example.getData() != null) {
                                        PreferenceHelper.putString("privacy", example.getData().get(0).getDescription());

                                    }


                                } catch (Exception e) {

                                }
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());

                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }



                    });

            WebServices mApiInterface4 = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<AboutSetting> call4 = mApiInterface4.GetInstall("");


            call4.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AboutSetting>() {
                        @Override
                        public void onSuccess(AboutSetting example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {

                                try {
                                    if (example.getData() != null) {
                                        // The same empty-list case falls into the catch and leaves
                                        // install_msg as it was.
                                        PreferenceHelper.putString("install_msg", example.getData().get(0).getDescription());
                                    }


                                } catch (Exception e) {

                                }
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());
                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }
                    });

            WebServices mApiInterface5 = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<AboutSetting> call5 = mApiInterface5.GetImpress("");


            call5.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AboutSetting>() {
                        @Override
                        public void onSuccess(AboutSetting example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {

                                try {
                                    if (example.getData() != null) {
                                        // The key is impressin_msg, spelled as it stands, and
                                        // readers must match it.
                                        PreferenceHelper.putString("impressin_msg", example.getData().get(0).getDescription());
                                    }


                                } catch (Exception e) {

                                }
                            } else {
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());
                            }

                        }


                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Sets the locale on the shared resource configuration, so later getString and layout
     * inflation resolve against that language's resources. Text already set on views does not
     * change, which is why Language_Clicked restarts the activity.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }


    /**
     * Binds the drawer views, registers this activity for their taps, labels the drawer items in
     * the stored language and reads the device ID. The TelephonyManager is fetched before
     * readDeviceId because the pre-Q path calls getDeviceId on it.
     */
    public void init() {
        container = findViewById(R.id.container);
        drawerLayout = (DrawerLayout) findViewById(R.id.df);
        tvmain = (AutofitTextView) findViewById(R.id.tvmain);
        home = (TextView) findViewById(R.id.tvhome);
        tvno = (TextView) findViewById(R.id.tvno);
        lang = (TextView) findViewById(R.id.tvlang);
        about = (TextView) findViewById(R.id.tvAbout);
        rateus = (TextView) findViewById(R.id.rateus);
        tvbonus = (TextView) findViewById(R.id.tvbonus);
        tvname = (TextView) findViewById(R.id.tvname);
        navigationView = (NavigationView) findViewById(R.id.nv);
        tvshare=(TextView)findViewById(R.id.tvshare);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);



        lang.setOnClickListener(this);
        tvname.setOnClickListener(this);
        home.setOnClickListener(this);
        about.setOnClickListener(this);
        rateus.setOnClickListener(this);
        tvbonus.setOnClickListener(this);
        tvshare.setOnClickListener(this);


        // Here only "en" and "hi" are matched explicitly, and an unset Langid reads as "en", as in
        // onCreate. Any other stored Langid takes the Gujarati labels and locale.
        if (PreferenceHelper.getString("Langid", "en").equals("en")) {
            home.setText(getResources().getString(R.string.home));
            about.setText(getResources().getString(R.string.about_us));
            lang.setText(getResources().getString(R.string.language));
            rateus.setText(getResources().getString(R.string.rate_us));
            tvbonus.setText(getResources().getString(R.string.more_bonus));
            tvshare.setText("Share");

            setLocale("en");
        } else if (PreferenceHelper.getString("Langid", "").equals("hi")) {
            home.setText("होम");
            about.setText("हमारे बारे में");
            lang.setText("भाषा");
            rateus.setText("हमें रेटिंग दें");
            tvbonus.setText("अधिक बोनस");
            tvshare.setText("शेयर");
            setLocale("hi");
        } else {
            home.setText("હોમ");
            about.setText("અમારા વિશે");
            lang.setText("ભાષા");
            rateus.setText("અમને રેટ કરો");
            tvbonus.setText("વધુ બોનસ");
            tvshare.setText("શેર કરો");
            setLocale("gu");
        }
        // Forces the title visible. The drawer handlers repeat this after each navigation.
        tvmain.setVisibility(View.VISIBLE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        readDeviceId();


    }




    /**
     * Token and IPaddress stay in fields only, while the device name is also saved to preferences
     * before the settings request is made.
     */
    private void LoginApi() {

        Token = SpinnerRoll.sDeviceId;
        IPaddress = Constants.getIPAddress(true);
        Devicename = getDeviceName();

        PreferenceHelper.putString("device_name", Devicename);

        GetTandC();


    }

    /**
     * When logged out, an empty id is sent. Both states get ad unit settings and referral settings
     * back.
     */
    private void GetTandC() {
        if (SpinnerRoll.isInternetAvailable(this)) {

            String logid = "";

            if (PreferenceHelper.getBoolean("Login", false)) {
                logid = PreferenceHelper.getString("id", "");
            }


            WebServices mApiInterface = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/").create(WebServices.class);

            Single<SettingExample> call = mApiInterface.GetTandC(logid);

            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SettingExample>() {
                        @Override
                        public void onSuccess(SettingExample example) {
                            Log.d("Response_code", example.getMessage());

                            if (example.getStatus() == 200) {

                                // The ad placement ids, ad type and referral details are saved as
                                // strings. Screens that show ads or referral text read them from
                                // these keys.
                                PreferenceHelper.putString("banner", example.getData().getAdsList().getBanner());
                                PreferenceHelper.putString("full", example.getData().getAdsList().getFullScreen());
                                PreferenceHelper.putString("video_banner", example.getData().getAdsList().getVideo());
                                PreferenceHelper.putString("ads_sdk_id", example.getData().getAdsList().getSdkId());
                                PreferenceHelper.putString("app_ads", example.getData().getAppAdsType());
                                PreferenceHelper.putString("referral_point", example.getData().getReferralPoint());
                                PreferenceHelper.putString("referral_msg", example.getData().getReferralMessage());
                                PreferenceHelper.putString("is_referal_code", example.getData().getIsReferCode());


                            } else {

                                // A non-200 status shows the server's message. A transport error
                                // is ignored.
                                SpinnerRoll.AlertMsg(MainActivity.this, example.getMessage());

                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * startsWith is case-sensitive. Manufacturer "HTC" with model "HTC One" gives "HTC One".
     * Manufacturer "samsung" with model "SM-G960F" gives "Samsung SM-G960F".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of every whitespace-separated word.
    private static String capitalize(String s) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder phrase = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Only the first letter after the start or after whitespace is upper-cased, and no
            // letter is ever lower-cased. Non-letters keep the flag set, so "9abc" becomes "9Abc"
            // and "iPHONE x" becomes "IPHONE X".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap. OK opens this app's
     * system settings page with request code 1, so onActivityResult checks the permission again.
     * Cancel sends the user to the home screen and ends the process with System.exit(0).
     */
    public void permission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Must Give Permission");
        builder.setMessage(getResources().getString(R.string.permission));
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        System.exit(0);
                    }
                });

        permissionDialog = builder.create();
        // As in showlanguage, the freshly created dialog is not showing, so it is shown.
        // onActivityResult calls this again, each time creating a new dialog.
        if (permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        } else {
            permissionDialog.show();
        }
    }

    /**
     * Dispatches drawer taps by view id. Most items close the drawer and keep the menu icon and
     * title visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rateus:
                iv1.setVisibility(View.VISIBLE);

                drawerLayout.closeDrawer(GravityCompat.START);

                rateUs();
                break;
            case R.id.tvlogout:
                iv1.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            // check() reapplies the saved locale before the new fragment inflates, so its resource
            // strings resolve in the chosen language. The replace is not added to the back stack,
            // so back leaves the activity instead of returning to the list.
            case R.id.tvAbout:
                check();
                iv1.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                tvmain.setVisibility(View.VISIBLE);
                if (fragmentManager != null) {
                    fragment = new Fragment_Aboutus();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }

                break;

            // Home rebuilds the category list with a new fragment instance rather than popping
            // back to an earlier one.
            case R.id.tvhome:
                check();
                iv1.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                tvmain.setVisibility(View.VISIBLE);
                loadFirstAsDefault();
                break;

            case R.id.tvbonus:
                check();
                iv1.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                tvmain.setVisibility(View.VISIBLE);
                if (fragmentManager != null) {
                    fragment = new Fragment_MoreBonus();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
                break;
            // Opens the login screen only when logged out. For a logged-in user the tap just
            // closes the drawer.
            case R.id.tvname:
                drawerLayout.closeDrawer(GravityCompat.START);
                tvmain.setVisibility(View.VISIBLE);
                if (!PreferenceHelper.getBoolean("Login", false)) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tvlang:
                iv1.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                tvmain.setVisibility(View.VISIBLE);
                // Reopens the language picker. A choice there restarts the activity through
                // Language_Clicked.
                showlanguage();
                break;
            case R.id.tvshare:
                iv1.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                share();
                break;
        }
    }

    /**
     * Langid defaults to "" here, so only "en" and "hi" are matched. Every other value, including
     * unset, gets the Gujarati title and message. Accept opens the store page for this package,
     * and Cancel only closes the dialog.
     */
    private void rateUs() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if (PreferenceHelper.getString("Langid", "").equals("en")) {
            dialog.setTitle("Rate us");
        } else if (PreferenceHelper.getString("Langid", "").equals("hi")) {
            dialog.setTitle("हमें रेटिंग दें");
        } else {
            dialog.setTitle("અમને રેટ કરો");
        }

        if (PreferenceHelper.getString("Langid", "").equals("en")) {
            dialog.setMessage(getResources().getString(R.string.rateusmsg2));
        } else if (PreferenceHelper.getString("Langid", "").equals("hi")) {
            dialog.setMessage(getResources().getString(R.string.rateusmsghi));
        } else {
            dialog.setMessage(getResources().getString(R.string.rateusmsggu));
        }

        dialog.setCancelable(true);
        dialog.setPositiveButton("Accept",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // Tries the store app's market URI first. If no activity handles it,
                            // the ActivityNotFoundException switches to the web store URL.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        dialog.cancel();
                    }
                });

        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = dialog.create();

        if (alertDialog.isShowing()) {
            alertDialog.dismiss();

        } else {
            alertDialog.show();
        }
    }

    /**
     * The shared text is the stored share_message, or "share" if sharemsg has not stored one yet,
     * then a blank line and this app's store link.
     */
    private void share() {
        String appPackageName = getApplicationContext().getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The chooser is started from the application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for the start to be allowed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String sAux = "https://play.google.com/store/apps/details?id=" + appPackageName;
        intent.putExtra(Intent.EXTRA_TEXT, PreferenceHelper.getString("share_message", "share") + "\n\n" + sAux);
        intent.setType("text/plain");
        getApplicationContext().startActivity(intent);
    }


    /**
     * Same mapping as onCreate: "gu" and "hi" are matched, and anything else, including unset,
     * gives English.
     */
    public void check() {
        if (PreferenceHelper.getString("Langid", "").equals("gu")) {
            setLocale("gu");

        } else if (PreferenceHelper.getString("Langid", "").equals("hi")) {
            setLocale("hi");

        } else {
            setLocale("en");

        }
    }

    /**
     * Stores a device identifier under imei_no once READ_PHONE_STATE is granted. On Android 10 and
     * later it is ANDROID_ID, and before that the telephony device ID.
     */
    @SuppressLint("HardwareIds")
    public void readDeviceId() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                // The request is made only when the system says no rationale is needed. When a
                // rationale is expected, nothing is requested here and imei_id stays empty, so
                // onCreate's permission dialog leads the user to settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE}, 0);

                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    imei_id = telephonyManager.getDeviceId();
                }
                System.out.println("imeiidtest " + imei_id);
                PreferenceHelper.putString("imei_no", imei_id);
            }
        } else {
            // This branch runs only below API 23, where the Q check cannot pass, so the telephony
            // device ID is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                imei_id = telephonyManager.getDeviceId();
            }
            System.out.println("imeiidtest " + imei_id);
            Log.e("imeiidtest", "" + imei_id);
            PreferenceHelper.putString("imei_no", imei_id);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 0 matches the request made in readDeviceId(). grantResults can be empty
        // when the request is interrupted. Only one permission is asked for, so only index 0 is
        // checked.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permissionDialog is set at this point because a request is only made while imei_id
                // is still empty, and in that case onCreate has already shown permission().
                permissionDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    imei_id = telephonyManager.getDeviceId();
                }
                PreferenceHelper.putString("imei_no", imei_id);
                // When the launching intent carries info_id, only fragmentManager is set and the
                // container keeps its current fragment. Otherwise the category list is loaded
                // again with a new instance.
                Bundle bundle = getIntent().getExtras();

                if (bundle != null) {
                    if (bundle.containsKey("info_id")) {
                        fragmentManager = getSupportFragmentManager();
                    } else {
                        loadFirstAsDefault();
                    }
                } else {
                    loadFirstAsDefault();
                }
            }
        }
    }

    /**
     * Replaces the container's content with a new category list and no back-stack entry. It also
     * assigns the shared fragmentManager used by the drawer handlers.
     */
    private void loadFirstAsDefault() {
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            fragment = new MainCategoryFragment();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the settings page opened by permission(). While the permission is
        // still denied the dialog comes back, so the user loops through it until granting or
        // choosing Cancel.
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permission();
            } else {
                // Once granted, the ID is read the same way as in readDeviceId, saved, and the
                // default list is reloaded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    imei_id = telephonyManager.getDeviceId();
                }
                PreferenceHelper.putString("imei_no", imei_id);
                Log.d("test", "test");

                loadFirstAsDefault();
            }
        }
    }

    /**
     * Saves the chosen code, applies its locale, closes the picker and restarts this activity so
     * onCreate and init() rebuild every label. It relies on dialog having been set by
     * showlanguage, which is the only place the list that calls it is built.
     */
    @Override
    public void Language_Clicked(String languageCode) {
        PreferenceHelper.putString("Langid", languageCode);
        if (languageCode.equals("gu")) {
            setLocale("gu");
        } else if (languageCode.equals("hi")) {
            setLocale("hi");
        } else {
            setLocale("en");
        }
        dialog.dismiss();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Shows Fragment_Menu and adds the replace to the back stack, so back returns to the previous
     * fragment. The same holds for setDetailFragment.
     */
    public void setImageTitleFragment() {
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.container, new Fragment_Menu(), null)
                .addToBackStack(null).commit();
    }

    public void setDetailFragment() {
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.container, new Fragment_SingleInfo(), null)
                .addToBackStack(null).commit();
    }

    /**
     * channelID is not read. The method starts another MainActivity on top of this one, which runs
     * onCreate afresh and shows the default list.
     */
    public void setHomeFragment1(String channelID) {

        Intent inti = new Intent(MainActivity.this, MainActivity.class);

        startActivity(inti);

    }

}
