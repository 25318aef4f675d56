/*
 * Application subclass that, on start, stores itself as a static context, initialises Firebase and
 * asks for the Firebase instance ID token in the background. When the request succeeds, the token
 * is saved in the static sDeviceId. Its static helpers let any class check network connectivity or
 * show a plain message dialog.
 */
package com.fennolor.hacking2019.Application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class SpinnerRoll extends Application  {


    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static Context appContext;
    public  static  int raw = 1;

    /**
     * Stays empty until the token request succeeds, and stays empty if it fails, because the
     * listener returns early.
     */
    public static String sDeviceId = "";


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The default FirebaseApp is initialised before FirebaseInstanceId.getInstance, which
        // depends on it.
        FirebaseApp.initializeApp(appContext);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        sDeviceId = task.getResult().getToken();
                        Log.e("token", "Instance ID token received");

                    }
                });





    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports both available and connected;
        // with no active network the first test short-circuits to false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();

    }

    public static void AlertMsg(Context context, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msg);
        // The dialog has a message only, with no title or buttons.
        alertDialog.show();
    }
}
