/*
 * Collects a mobile number, posts it with the stored imei_no value to the forgot-password
 * endpoint, and on a 200 status opens ResetPasswordActivity with the returned user id as the
 * "user_id" extra. The submit button calls forgot only when isValid passes. passParameter reads
 * the field at click time, so the current text is what gets sent. Back navigation, from the system
 * key or the back image, always starts LoginActivity and finishes this screen.
 */
package com.fennolor.hacking2019;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.Model.forgotpassword.ForgotSetting;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText etMobileNo ;
    ImageView loader,img_back;
    Button submit ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        etMobileNo = findViewById(R.id.etFrgtMnum);
        submit = findViewById(R.id.btnForgetpsw);
        loader = findViewById(R.id.img);
        img_back=findViewById(R.id.img_back);
        // Glide shows the animated drawable in the loader image and uses the launcher icon while
        // it loads or if loading fails.
        Glide.with(this)
                .load(R.drawable.giphy)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(loader);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid()){
                    forgot();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure, which sets an inline error and moves
     * focus to the field. Only the length is tested, not the characters: "98765" fails with
     * "Invalid Mobile Number.", and any ten characters pass.
     */
    private boolean isValid() {
        if (etMobileNo.getText().toString().equals("")) {
            etMobileNo.setError("Enter Mobile Number.");
            etMobileNo.requestFocus();
            return false;
        } else if (etMobileNo.getText().toString().length() != 10) {
            etMobileNo.setError("Invalid Mobile Number.");
            etMobileNo.requestFocus();
            return false;
        } else {
            return true;
        }
    }
    /**
     * The map keys become the request fields. Both values are read when this is called, so the
     * text sent is whatever the field holds at submit.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("imei_no", PreferenceHelper.getString("imei_no",""));
        map.put("mobile_no", etMobileNo.getText().toString());
        return map;
    }
    public void forgot() {
        // When isInternetAvailable returns false, this method sends no request.
        if (SpinnerRoll.isInternetAvailable(this)) {
            Retrofit retrofit = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/");
            WebServices webService = retrofit.create(WebServices.class);
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // which the callbacks need because they start activities and show dialogs.
            webService.forgotPassword(passParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ForgotSetting>() {
                        @Override
                        public void onSuccess(ForgotSetting forgotpasswordSetting) {
                            Log.d("Response_code", forgotpasswordSetting.getMessage());
                            // Only status 200 in the response body counts as success. Other
                            // statuses show the server's message, and transport or parsing
                            // failures go to onError instead.
                            if (forgotpasswordSetting.getStatus() == 200) {
                                Intent intent=new Intent(ForgotPasswordActivity.this,ResetPasswordActivity.class);
                                        // Concatenating with "" turns the id into a String,
                                        // because ResetPasswordActivity reads it with
                                        // getStringExtra.
                                        intent.putExtra("user_id",""+forgotpasswordSetting.getData().getUserId());
                                startActivity(intent);
                            } else {
                                SpinnerRoll.AlertMsg(ForgotPasswordActivity.this, forgotpasswordSetting.getMessage());
                            }

                        }
                        @Override
                        public void onError(Throwable e) {
                            SpinnerRoll.AlertMsg(ForgotPasswordActivity.this, "Something went wrong");
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // LoginActivity finished itself when it opened this screen, so it is no longer behind this
        // one and has to be started again explicitly.
        super.onBackPressed();
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }
}
