/*
 * Sets a new password for the account whose id arrives as the "user_id" extra from
 * ForgotPasswordActivity. The reset button requires both fields to be non-empty and equal. It then
 * posts the new password, the user id and the stored imei_no to the reset endpoint. A 200 status
 * returns to LoginActivity; other statuses show the server's message. Back starts
 * ForgotPasswordActivity anew.
 */
package com.fennolor.hacking2019;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennolor.hacking2019.Application.SpinnerRoll;
import com.fennolor.hacking2019.Model.reset.ResetSetting;
import com.fennolor.hacking2019.Utils.ApiHandler;
import com.fennolor.hacking2019.Utils.PreferenceHelper;
import com.fennolor.hacking2019.Utils.WebServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends AppCompatActivity {
    EditText cpassword ,password;
    Button reset_button;
    /**
     * sPassword and sCPassword are filled by the click handler before resetPassword runs. uid is
     * set once in onCreate.
     */
    String sPassword , sCPassword,uid;
    ImageView img_back,loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        cpassword = findViewById(R.id.confirmpassword);
        password = findViewById(R.id.password);
        img_back=findViewById(R.id.img_back);
        loader=findViewById(R.id.img);
        Glide.with(this)
                .load(R.drawable.giphy)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(loader);
        reset_button = findViewById(R.id.btnForgetpsw);
        // getStringExtra returns null when the activity is started without this extra, and that
        // null goes into the request map as is.
        uid=getIntent().getStringExtra("user_id");
        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sPassword = password.getText().toString();
                sCPassword = cpassword.getText().toString();
                // The empty check comes first, then equality. For example, "abc" and "abd" show
                // "Password Doesnt Match" and send no request, while "abc" and "abc" call
                // resetPassword.
                if (sPassword.matches("") || sCPassword.matches("")){
                    Toast.makeText(ResetPasswordActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
                }
                else if (password.getText().toString().equals(cpassword.getText().toString())) {
                    resetPassword();
                }
                else {
                    Toast.makeText(ResetPasswordActivity.this, "Password Doesnt Match", Toast.LENGTH_SHORT).show();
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
     * Only the first password is sent; the confirmation is compared on the device only. sPassword
     * must already be set by the click handler.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("imei_no", PreferenceHelper.getString("imei_no",""));
        map.put("password", sPassword);
        map.put("user_id",uid);
        return map;
    }
    public void resetPassword() {
        // When isInternetAvailable returns false, no request is made.
        if (SpinnerRoll.isInternetAvailable(this)) {
            Retrofit retrofit = ApiHandler.getClient("https://learnapp.example/c2/learn-ethical-hacking/api/");
            WebServices webService = retrofit.create(WebServices.class);
            // The request runs on IO and its callbacks run on the main thread, where starting
            // activities and showing alerts is allowed.
            webService.resetPassword(passParameter()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ResetSetting>() {
                        @Override
                        public void onSuccess(ResetSetting resetSetting) {
                            Log.d("Response_code", resetSetting.getMessage());
                            // On status 200, LoginActivity opens and this screen finishes, so back
                            // cannot return to the reset form.
                            if (resetSetting.getStatus() == 200) {
                                Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                } else {
                                SpinnerRoll.AlertMsg(ResetPasswordActivity.this, resetSetting.getMessage());
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Network and parsing failures show only a generic message; the
                            // server's text is shown only for non-200 responses.
                            SpinnerRoll.AlertMsg(ResetPasswordActivity.this, "Something went wrong");
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then a new ForgotPasswordActivity is started
        // explicitly.
        super.onBackPressed();
        startActivity(new Intent(this,ForgotPasswordActivity.class));
        finish();
    }
}
