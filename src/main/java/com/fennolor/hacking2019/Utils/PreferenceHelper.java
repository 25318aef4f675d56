/*
 * Wraps one private SharedPreferences file, named by Constants.APP_PREFERENCE_NAME, in static put,
 * get, contains, remove and clear calls. Each method first fetches the file again from
 * SpinnerRoll.getAppContext() and stores it in the shared static field, so that context must exist
 * before any call. Every write goes through an editor and commit(), which saves to disk before
 * returning, and the success result it returns is discarded.
 */
package com.fennolor.hacking2019.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennolor.hacking2019.Application.SpinnerRoll;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {

    /**
     * Reassigned on each call to the same named file, so no method relies on state left here by an
     * earlier call.
     */
    public static SharedPreferences SpinnerRollsharedpreferance;



    /**
     * Values are stored as a string set, so duplicates collapse and order is lost: ["a","b","a"]
     * is saved as {"a","b"}.
     */
    public static void putArrayList(String key , ArrayList<String> value)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SpinnerRollsharedpreferance.edit();
        Set<String> servicesData = new HashSet<>();
        servicesData.addAll(value);
        editor.putStringSet(key, servicesData);
        editor.commit();
    }
    public static ArrayList<String> getArrayList(String key, ArrayList<String> value)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Falls back to an empty set when the key is absent, so the result is an empty list rather
        // than null.
        Set<String> tempSet = SpinnerRollsharedpreferance.getStringSet(key, new HashSet<String>());
        // The set returned by getStringSet must not be modified, so it is copied into a new list
        // the caller may change; item order follows the set's iteration order.
        return new ArrayList<>(tempSet);
    }

    public static void putString(String key , String value)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SpinnerRollsharedpreferance.edit();
        editor.putString(key,value);
        editor.commit();
    }
    public static String getString(String key, String defaultValue)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return SpinnerRollsharedpreferance.getString(key, defaultValue);
    }



    public static void putInt(String key , int value)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SpinnerRollsharedpreferance.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * Reading a key with the wrong getter, such as getInt on a key written by putString, throws
     * ClassCastException rather than returning the default.
     */
    public static int getInt(String key, int defaultValue)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return SpinnerRollsharedpreferance.getInt(key, defaultValue);
    }

    public static void putBoolean(String key , boolean value)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SpinnerRollsharedpreferance.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return SpinnerRollsharedpreferance.getBoolean(key, defaultValue);
    }


    public static boolean contains(String key)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        if(SpinnerRollsharedpreferance.contains(key))
            return true;
        else
            return false;
    }


    public static void remove(String key)
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SpinnerRollsharedpreferance.edit();
        editor.remove(key);
        editor.commit();
    }





    public static void clearPreference()
    {
        SpinnerRollsharedpreferance = SpinnerRoll.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Removes every key in this file, including all those named in Constants, in a single
        // commit.
        SpinnerRollsharedpreferance.edit().clear().commit();
    }

}
