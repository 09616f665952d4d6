/*
 * Stores user and session values in one private SharedPreferences file named by PREF_NAME, with a
 * typed setter and getter per key. One Editor is created per instance and shared by all setters.
 * Each setter puts its value and commits right away, so a write is persisted when the setter
 * returns. Getters fall back to defaults when a key is absent: an empty string for username and
 * service name, the text "Null" for most keys, "0" for the map id and false for login status.
 * Callers must test for those defaults, not for null.
 */
package com.dravoza.smartservice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PREF_NAME = "detailiduser";
    private static final String USERNAME = "username";
    private static final String NameService = "NameService";
    private static final String Latitude = "Latitude";
    private static final String Longitude = "Longitude";
    private static final String IsProvider = "IsProvider";
    private static final String Key = "Key";
    private static final String Token = "TOKEN";
    private static final String Status = "status";
    private static final String Provider_id = "Provider_id";
    private static final String Language = "Language";
    private static final String Map_id = "Map_id";
    private static final String LOGIN_STAT = "loginstatus";
    private static final String Rstaurants_id = "Rstaurants_id";

    // Shared Preferences
    SharedPreferences pref;


    // Editor for Shared preferences
    SharedPreferences.Editor editor;


    // Context
    Context _context;


    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * The Editor comes from this instance's pref. Values written through one PrefManager are read
     * back by any other, since all open the same named file.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setUsername(String Username){
        editor.putString(USERNAME, Username);
        editor.commit();
    }

    /**
     * An empty string here means no username was ever stored.
     */
    public String getUsername() {
        return pref.getString(USERNAME, "");
    }

    public void setNameService(String nameService){
        editor.putString(NameService, nameService);
        editor.commit();
    }

    public String getNameService(){
        return pref.getString(NameService,"");
    }

    public void setLatitude(String lat){
        editor.putString(Latitude, lat);
        editor.commit();
    }

    public  String getLatitude(){
        // The default is the four-letter string "Null", not a null reference. An unset latitude
        // must be detected by comparing text.
        return pref.getString(Latitude,"Null");
    }

    public void setLongitude(String lon){
        editor.putString(Longitude, lon);
        editor.commit();
    }

    public String getLongitude(){
        return pref.getString(Longitude,"Null");
    }

    public void setIsProvider(String isProvider){
        editor.putString(IsProvider, isProvider);
        editor.commit();
    }

    public String getIsProvider(){
        return pref.getString(IsProvider,"Null");
    }

    public void setKey(String key){
        editor.putString(Key, key);
        editor.commit();
    }

    public String getKey(){
        return pref.getString(Key,"Null");
    }

    public void setToken(String token){
        editor.putString(Token, token);
        editor.commit();
    }

    public  String getToken(){
        return pref.getString(Token,"Null");
    }

    public void setStatus(String status){
        editor.putString(Status, status);
        editor.commit();
    }

    public  String getStatus(){
        return pref.getString(Status,"Null");
    }

    public void setProviderid(String Providerid){
        editor.putString(Provider_id, Providerid);
        editor.commit();
    }

    public  String getProvider_id(){
        return pref.getString(Provider_id,"Null");
    }

    public void setLanguage(String language){
        editor.putString(Language, language);
        editor.commit();
    }

    public  String getLanguage(){
        return pref.getString(Language,"Null");
    }

    public void setMap_id(String id){
        editor.putString(Map_id, id);
        editor.commit();
    }

    public  String getMap_id(){
        // Unlike the other id getters, this one defaults to "0" rather than "Null".
        return pref.getString(Map_id,"0");
    }

    /**
     * This is the only key stored as a boolean. Reading it back with getString would throw
     * ClassCastException, so it must go through getLoginStat.
     */
    public void setLoginStat(boolean loginstat){
        editor.putBoolean(LOGIN_STAT, loginstat);
        editor.commit();
    }

    public boolean getLoginStat(){
        // False by default, so a fresh install reads as logged out.
        return pref.getBoolean(LOGIN_STAT, false);
    }

    public void setRstaurants_id(String id){
        editor.putString(Rstaurants_id, id);
        editor.commit();
    }
    public String getRstaurants_id(){
        // This is the same "Null" default as the other id keys, so an unset restaurant id reads as
        // that text.
        return pref.getString(Rstaurants_id,"Null");
    }
}
