/*
 * Registers a new account from a name, mobile number, password, confirmation and referral code,
 * plus device values (stored imei_no and device_name, SpinnerRoll.sDeviceId and the current IP).
 * The stored "is_referal_code" preference decides whether the referral code is required; it sets
 * both the field hint and a rule in isValid. The submit button runs isValid, copies every field
 * and device value into the s-prefixed strings that passParameter reads, then calls Register. On a
 * 200 status the returned profile is stored much as the login screen does it, and MainActivity
 * opens with the "Login" flag set.
 */
package com.fennolor.hacking2019;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.Model.registration.RegistrationSetting;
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

public class SignUpActivity extends AppCompatActivity {
    TextView tvLogin, refer_text,tvTerms_condition;
    EditText etMobileNo, etUserName, etReferCode, etPassword, etConfirmPws;
    /**
     * The submit handler fills these only after validation succeeds. passParameter reads them, not
     * the EditTexts, so Register must not run before they are set.
     */
    String sMobileNo = "", sUserName = "",sReferCode="", sPassword = "",sConfirmPws="",sIEMI="",sDeviceName="",sDeviceIp="";
    Button btSubmit, btReset;
    CheckBox check;
    ImageView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        tvLogin = findViewById(R.id.tvlogin);
        etUserName = findViewById(R.id.etUserName);
        etMobileNo = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPws = findViewById(R.id.etConfirmPassword);
        etReferCode = findViewById(R.id.etReferal);
        tvTerms_condition = findViewById(R.id.tnc);
        btSubmit = findViewById(R.id.btnSignup);
        loader = findViewById(R.id.img);
        btReset = findViewById(R.id.btnReset);
        check = findViewById(R.id.cbCheckbox);
        Glide.with(this)
                .load(R.drawable.giphy)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(loader);
        // Only the exact stored value "enable" marks the code as required. Any other value, or
        // none, labels it optional. isValid uses the same test, so the hint and the rule always
        // agree.
        if (!(PreferenceHelper.getString("is_referal_code","").equals("enable"))){
            etReferCode.setHint("Refer Code(Optional)");
        }else {
            etReferCode.setHint("Refer Code");
        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // The values are read after isValid passes, so the validated text is what gets
                    // sent. The device name and IP are looked up at submit time, not when the
                    // screen opens.
                    sMobileNo = etMobileNo.getText().toString();
                    sUserName = etUserName.getText().toString();
                    sReferCode=etReferCode.getText().toString();
                    sPassword = etPassword.getText().toString();
                    sConfirmPws = etConfirmPws.getText().toString();
                    sDeviceName = PreferenceHelper.getString("device_name", "");
                    sDeviceIp = Constants.getIPAddress(true);
                    Register();
                }
            }
        });
        // Reset clears only the five text fields and leaves the terms checkbox as it is.
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobileNo.setText("");
                etUserName.setText("");
                etReferCode.setText("");
                etPassword.setText("");
                etConfirmPws.setText("");
            }
        });
        tvTerms_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address stored under "terms" in any app that can view it.
                Intent i  = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceHelper.getString("terms","")));
                startActivity(i);
            }
        });
    }

    /**
     * Checks run in order and the first failure wins: name, mobile, length, password,
     * confirmation, referral code, checkbox, then match. For example, a ten-digit number with an
     * unchecked box and mismatched passwords shows only the terms toast. Field failures set an
     * inline error and focus, while the checkbox failure uses a toast.
     */
    public boolean isValid() {
        if (etUserName.getText().toString().equals("")) {
            etUserName.setError("Enter User Name.");
            etUserName.requestFocus();
            return false;
        } else if (etMobileNo.getText().toString().equals("")) {
            etMobileNo.setError("Enter Mobile Number.");
            etMobileNo.requestFocus();
            return false;
        } else if (etMobileNo.getText().toString().length() != 10) {
            etMobileNo.setError("Invalid Mobile Number.");
            etMobileNo.requestFocus();
            return false;
        } else if (etPassword.getText().toString().equals("")) {
            etPassword.setError("Enter Password.");
            etPassword.requestFocus();
            return false;
        } else if (etConfirmPws.getText().toString().equals("")) {
            etConfirmPws.setError("Enter Confirm Password.");
            etConfirmPws.requestFocus();
            return false;
        }else if((PreferenceHelper.getString("is_referal_code","").equals("enable")) && etReferCode.getText().toString().equals("")){
            etReferCode.setError("Enter Refer Code.");
            etReferCode.requestFocus();
            return false;}
        else if (!check.isChecked()) {
            Toast.makeText(this, "Please Agree Terms And Condition", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!etConfirmPws.getText().toString().equals(etPassword.getText().toString())) {
            etConfirmPws.setError("Confirm Password dose not match");
            etConfirmPws.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The keys are the field names the registration endpoint receives. The referral code is sent
     * even when it is empty.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("imei_no", PreferenceHelper.getString("imei_no",""));
        map.put("device_model",sDeviceName);
        map.put("device_id",SpinnerRoll.sDeviceId);
        map.put("device_ip",sDeviceIp);

        map.put("name",sUserName);
        map.put("mobile_no",sMobileNo);
        map.put("password",sPassword);
        map.put("referral_code",sReferCode);

        return map;

    }

    private void Register() {
        // When isInternetAvailable returns false, no request is made and the copied values simply
        // stay in the fields.
        if (SpinnerRoll.isInternetAvailable(this)) {
            Retrofit retrofit = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/");
            WebServices webService = retrofit.create(WebServices.class);
            // The request runs on IO and its callbacks run on the main thread, where the toasts,
            // alerts and activity start below are allowed.
            webService.Register(passParameter()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RegistrationSetting>() {
                        @Override
                        public void onSuccess(RegistrationSetting registrationSetting) {
                            Log.d("Response_code", registrationSetting.getMessage());
                            // Only status 200 means the account was created. Any other status
                            // shows the server's message, and transport errors show a generic one.
                            if (registrationSetting.getStatus() == 200) {

                                // Unlike the login screen, this stores no "state" key and makes
                                // my_pin a string by concatenation. A null object from any
                                // ""-concatenated getter is stored as the text "null".
                                PreferenceHelper.putString("username",registrationSetting.getData().getName());
                                PreferenceHelper.putString("mobile_no",registrationSetting.getData().getMobileNo());
                                PreferenceHelper.putString("referral_code",registrationSetting.getData().getReferralCode());
                                PreferenceHelper.putString("transfer_number",""+registrationSetting.getData().getTransferMobileNo());
                                PreferenceHelper.putString("my_pin",""+registrationSetting.getData().getMyPin());
                                PreferenceHelper.putString("parent_id",""+registrationSetting.getData().getParentId());
                                PreferenceHelper.putString("id",registrationSetting.getData().getUserId());
                                PreferenceHelper.putString("balance",registrationSetting.getData().getBalance());


                                // The user counts as logged in right after registration. Finishing
                                // this screen keeps the sign-up form out of the back stack.
                                PreferenceHelper.putBoolean("Login",true);
                                Toast.makeText(SignUpActivity.this, "LoggedIn", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(SignUpActivity.this,MainActivity.class));
                                finish();
                            } else {
                                SpinnerRoll.AlertMsg(SignUpActivity.this, registrationSetting.getMessage());
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(SignUpActivity.this, "Something went wrong");
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; no login screen is started, so leaving here closes
        // this activity only.
        super.onBackPressed();

        finish();
    }
}
