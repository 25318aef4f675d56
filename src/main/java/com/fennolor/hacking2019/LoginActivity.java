/*
 * Signs a user in with a mobile number and password, sent along with device values (stored
 * imei_no, SpinnerRoll.sDeviceId and the device IP) to the login endpoint. On a 200 status the
 * profile fields in the response are written to PreferenceHelper under fixed keys, the "Login"
 * flag is set, and MainActivity replaces this screen. Any other status shows the server's message.
 * The sign-up and forgot-password links each open their screen and finish this one, which is why
 * those screens navigate back here explicitly.
 */
package com.fennolor.hacking2019;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.Model.login.LoginSetting;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.Constants;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    EditText ednumber, edpassword;
    /**
     * Holds the last submitted values. passParameter reads these rather than the EditTexts, so the
     * click handler must copy the fields in before Login is called.
     */
    String sPassword = "",sMobileNo = "";
    Button login_button;
    TelephonyManager telephonyManager;
    TextView tvReset_password, tvJoin_us;
    ImageView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        init();
        tvJoin_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvReset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sPassword = edpassword.getText().toString();
                sMobileNo = ednumber.getText().toString();
                // matches("") is a regex that matches only the empty string, so a field of spaces
                // counts as filled. If either field is empty, a toast appears and nothing is sent.
                if (sPassword.matches("") || sMobileNo.matches("")) {
                    Toast.makeText(LoginActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
                } else {
                    Login();
                }
            }
        });
    }

    private void init() {
        ednumber = findViewById(R.id.etMobile);
        edpassword = findViewById(R.id.etPass);
        tvReset_password = findViewById(R.id.tvForgotPassword);
        tvJoin_us = findViewById(R.id.tvCreateAccount);
        login_button = findViewById(R.id.btnLogin);
        loader=findViewById(R.id.img);
        Glide.with(this)
                .load(R.drawable.giphy)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(loader);

    }
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private Map<String, String> passParameter() {
        // The keys are the field names the login endpoint receives. The stored imei_no is read
        // with "" as the default passed to the helper.
        Map<String, String> map = new HashMap<>();

        map.put("imei_no", PreferenceHelper.getString("imei_no",""));
        map.put("device_id",SpinnerRoll.sDeviceId);
        map.put("device_ip",Constants.getIPAddress(true));

        map.put("mobile_no",sMobileNo);
        map.put("password",sPassword);

        return map;

    }

    private void Login() {
        if (SpinnerRoll.isInternetAvailable(this)) {
            Retrofit retrofit = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/");
            WebServices webService = retrofit.create(WebServices.class);
            // Same threading as the other screens: the network call runs on IO, and the callbacks
            // run on the main thread so they can touch views and start activities.
            webService.Login(passParameter()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LoginSetting>() {
                        @Override
                        public void onSuccess(LoginSetting loginSetting) {
                            Log.d("Response_code", loginSetting.getMessage());
                            // Only status 200 inside the body means a successful login. Transport
                            // and parsing errors arrive in onError instead.
                            if (loginSetting.getStatus() == 200) {
                                PreferenceHelper.putString("username",loginSetting.getData().getName());
                                PreferenceHelper.putString("mobile_no",loginSetting.getData().getMobileNo());
                                PreferenceHelper.putString("referral_code",loginSetting.getData().getReferralCode());
                                PreferenceHelper.putString("my_pin",loginSetting.getData().getMyPin());
                                // Parent id and transfer number are concatenated with "" to make
                                // strings. If either getter returns a null object, the stored text
                                // is "null".
                                PreferenceHelper.putString("parent_id",""+loginSetting.getData().getParentId());
                                // The "state" key receives the account's own status from the data
                                // object, which is separate from the response status tested above.
                                PreferenceHelper.putString("state",loginSetting.getData().getStatus());
                                PreferenceHelper.putString("id",loginSetting.getData().getUserId());
                                PreferenceHelper.putString("balance",loginSetting.getData().getBalance());
                                PreferenceHelper.putString("transfer_number",""+loginSetting.getData().getTransferMobileNo());


                                // The flag is set only after every profile key is written.
                                // Finishing afterwards keeps the login form out of the back stack.
                                PreferenceHelper.putBoolean("Login",true);
                                Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // On a non-200 status both fields keep their text, so the user can
                                // correct them and retry.
                                SpinnerRoll.AlertMsg(LoginActivity.this, loginSetting.getMessage());
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(LoginActivity.this, "Something went wrong");
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the other sign-in screens, back here starts no other activity; it just closes
        // this screen.
        super.onBackPressed();
        finish();
    }
}
