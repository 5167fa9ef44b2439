/*
 * Application subclass that starts crash reporting, analytics, the Sugar database and a deep-link
 * receiver, and is a static hub for app-wide state. The user token, profile and settings are kept
 * as strings in one private SharedPreferences file. The parsing getters read them with Gson and
 * yield null or 0 when nothing is stored or parsing fails. Joined events, bought tickets and
 * bought session ids are loaded from the same file in onCreate into instance lists. Every set, add
 * or clear changes a list and then rewrites its whole JSON.
 */
package com.dorsalia.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;

import com.dorsalia.activity.IntroActivity;
import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Configuration;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventTicket;
import com.dorsalia.data.UserData;
import com.dorsalia.data.UserSetting;
import com.dorsalia.module.DeepLinkReceiver;
import com.dorsalia.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarContext;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainApp extends MultiDexApplication {
    private static final String TAG = "MainApp";


    public static boolean IS_DEBUG;
    public static final String PENDING_ACTION_BUNDLE_KEY = "com.dorsalia.mobile:PendingAction";
    public static final String PERMISSION_EMAIL = "email";
    public static final String PERMISSION_USER_FRIENDS = "user_friends";
    public static final String PREF_NAME = "PREF_AGENDA_APP";
    public static final String PREF_KEY_USER_TOKEN = "UTOKEN";
    public static final String PREF_KEY_USER_PROFILE = "USER_PROFILE";
    public static final String PREF_KEY_USER_SETTING = "USER_SETTING";
    public static final String PREF_KEY_NOTIFICATION_URL = "NOTIFICATION_URL";
    public static final String PREF_KEY_NEW_SESSION_COMMENT = "NEW_SESSION_COMMENT";
    public static final String PREF_KEY_BOUGHT_TICKETS = "BOUGHT_TICKET";
    public static final String PREF_KEY_BOUGHT_SESSIONS = "BOUGHT_SESSION";
    public static final String PREF_KEY_USER_EVENTS = "USER_EVENTS";
    public static final String PREF_KEY_EVENT_SESSION_CALENDAR = "EVENT_SESSION_CALENDAR";

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set in onCreate; getInstance returns null before that, and most of the static helpers below
     * pass or dereference it.
     */
    private static MainApp instance;
    /**
     * Parsed config.json, cached by getConfiguration after the first successful parse.
     */
    private static Configuration configuration;

    private List<Event> userEvents;
    private List<EventTicket> boughtTicket;
    /**
     * Holds session ids as Long values, not session objects.
     */
    private List<Long> boughtSession;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // disable wifi tip
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;

        SugarContext.init(this);
        instance = this;

        //deep link
        IntentFilter filter = new IntentFilter("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION");
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver;
        // it is not unregistered here, so it stays registered for the life of the process.
        LocalBroadcastManager.getInstance(this).registerReceiver(new DeepLinkReceiver(), filter);

        // Loads the cached lists at startup so the getters and the add and clear methods have
        // lists to work on. If parsing throws, the exception is swallowed and the field keeps its
        // earlier value; the user events start as an empty list then.
        loadEventTicket();
        loadUserEvents();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the Sugar database context opened in onCreate.
        SugarContext.terminate();
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public static final List<String> PERMISSIONS =
            Arrays.asList("email", "user_friends");
    public static final List<String> PERMISSIONS_PUBLISH =
            Arrays.asList("publish_actions");


    /**
     * Lazily parses the bundled config.json once and caches it in the static field. If parsing
     * throws, the field stays null and the next call reads and parses the asset again. Callers
     * must handle a null result, as isStandaloneApp and getConfigEventId do.
     */
    public static Configuration getConfiguration() {
        if(configuration==null){
            String conf = Utils.getStringFromAsset(MainApp.getInstance(), "config.json");
            Gson gson = new Gson();
            try{
                configuration = gson.fromJson(conf, Configuration.class);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return configuration;
    }

    public static String getUserToken(){
        // Returns an empty string, not null, when no token is stored, for example after
        // clearUserPref.
        return MainApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_USER_TOKEN, "");
    }

    public static String getUserProfile(){
        return MainApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_USER_PROFILE, "");
    }

    public static String getUserSetting(){
        return MainApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_USER_SETTING, "");
    }

    /**
     * Returns null both when no profile is stored, since Gson turns an empty string into null, and
     * when the stored JSON cannot be parsed.
     */
    public static UserData getUserData(){
        String conf = MainApp.getUserProfile();
        Gson gson = new Gson();
        UserData userData = null;
        try{
            userData = gson.fromJson(conf, UserData.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return userData;
    }

    public static UserSetting getUserSettingData(){
        String conf = MainApp.getUserSetting();
        Gson gson = new Gson();
        UserSetting userSetting = null;
        try{
            userSetting = gson.fromJson(conf, UserSetting.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return userSetting;
    }

    /**
     * A missing profile makes userData null, so getId throws NullPointerException, which is caught
     * and leaves the result at 0; 0 thus stands for no stored user.
     */
    public static long getCurrentUserId(){
        UserData userData = MainApp.getUserData();
        long userId = 0;
        try{
            userId = userData.getId();
        }catch (Exception e){
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * Reads the comment id stored for one session; with sessionId 42 the key is
     * NEW_SESSION_COMMENT_42, and 0 comes back when nothing was saved.
     */
    public static long loadSessionNewComment(long sessionId){
        return MainApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(PREF_KEY_NEW_SESSION_COMMENT+"_"+sessionId, 0);
    }

    public static void saveSessionNewComment(long sessionId, long commentId){
        Utils.savePrefLong(MainApp.getInstance(), MainApp.PREF_NAME, PREF_KEY_NEW_SESSION_COMMENT+"_"+sessionId, commentId);
    }

    /**
     * Clears every key in the PREF_NAME file, not just the user keys, so the list and per-session
     * comment keys saved under that same file name go too. The in-memory lists on the instance are
     * left as they were, and commit writes synchronously.
     */
    public static void clearUserPref(){
        SharedPreferences pref = MainApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Stored user data is wiped and the tracked activities finished before the external login is
     * ended and the intro screen is started from the passed activity.
     */
    public static void doLogout(Activity activity) {
        // by removing the token, next time the user will be asked to login.
        MainApp.clearUserPref();
        ActivityStack.finishAllActivity();
        //logout from facebook
        Utils.FacebookLogout();
        activity.startActivity(new Intent(activity, IntroActivity.class));
    }

    /**
     * Standalone mode needs both the config flag and a positive event id: a true flag with eventId
     * 0 gives false, as does a null configuration.
     */
    public static boolean isStandaloneApp(){
        long eventId = 0;
        boolean isStandalone = false;
        if(getConfiguration()!=null) {
            isStandalone = getConfiguration().isStandalone();
            eventId = getConfiguration().getEventId();
        }
        return isStandalone && eventId>0;
    }

    /**
     * A null configuration makes getEventId throw NullPointerException, which the empty catch
     * turns into a result of 0.
     */
    public static long getConfigEventId(){
        long eventId = 0;
        try {
            eventId = getConfiguration().getEventId();
        }catch (Exception ex){

        }
        return eventId;
    }

    /**
     * Kept only in memory and never written to preferences, so it is false again after the process
     * restarts.
     */
    private static boolean justLogin = false;

    public static boolean isJustLogin() {
        return justLogin;
    }

    public static void setJustLogin(boolean justLogin) {
        MainApp.justLogin = justLogin;
    }

    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    // EventTicket
    public void loadEventTicket(){
        try {
            Type type;
            Gson gson = new Gson();
            //ticket
            type = new TypeToken<List<EventTicket>>() {}.getType();
            // Gson returns null when there is no stored JSON, so a first run gets an empty list
            // instead.
            boughtTicket = gson.fromJson(Utils.loadPrefStr(this, PREF_NAME, PREF_KEY_BOUGHT_TICKETS), type);
            if(boughtTicket==null){
                boughtTicket = new ArrayList<EventTicket>();
            }
            //session
            type = new TypeToken<List<Long>>() {}.getType();
            // Same fallback for the session ids; if the ticket parse above throws, this part is
            // skipped.
            boughtSession = gson.fromJson(Utils.loadPrefStr(this, PREF_NAME, PREF_KEY_BOUGHT_SESSIONS), type);
            if(boughtSession==null){
                boughtSession = new ArrayList<Long>();
            }
        }catch (Exception ex){

        }
    }

    // user event list
    public void loadUserEvents(){
        try {
            Type type;
            Gson gson = new Gson();
            type = new TypeToken<List<Event>>() {}.getType();
            userEvents = gson.fromJson(Utils.loadPrefStr(this, PREF_NAME, PREF_KEY_USER_EVENTS), type);
            if(userEvents==null){
                userEvents = new ArrayList<>();
            }
        }catch (Exception ex){
            if(userEvents==null){
                userEvents = new ArrayList<>();
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it are not persisted until a set,
     * add or clear method saves the list.
     */
    public List<Event> getUserEvents() {
        return userEvents;
    }

    public void clearUserEvents() {
        this.userEvents.clear();
        this.saveUserEvents();
    }

    /**
     * Replaces the contents in place, so references earlier handed out by getUserEvents see the
     * new events, then persists them.
     */
    public void setUserEvents(List<Event> events) {
        this.userEvents.clear();
        this.userEvents.addAll(events);
        this.saveUserEvents();
    }

    /**
     * Appends without a duplicate check; an event added twice is stored twice.
     */
    public void addUserEvents(List<Event> events) {
        this.userEvents.addAll(events);
        this.saveUserEvents();
    }

    /**
     * Linear scan by id over the joined events that returns at the first match; result only ever
     * carries the not-found value.
     */
    public boolean isJoinEvent(long eventId){
        boolean result = false;
        List<Event> events = this.getUserEvents();
        for(Event event : events){
            if(event.getId()==eventId){
                return true;
            }
        }
        return result;
    }

    /**
     * Serializes the entire list with its generic type, overwriting the previous JSON on every
     * change.
     */
    private void saveUserEvents(){
        Gson gson = new Gson();
        Type type = new TypeToken<List<Event>>() {}.getType();
        Utils.savePrefStr(this, PREF_NAME, PREF_KEY_USER_EVENTS, gson.toJson(this.userEvents, type));
    }

    public List<EventTicket> getBoughtTicket() {
        return boughtTicket;
    }

    public void clearBoughtTicket() {
        this.boughtTicket.clear();
        this.saveBoughtTicket();
    }

    public void setBoughtTicket(List<EventTicket> boughtTicket) {
        this.boughtTicket.clear();
        this.boughtTicket.addAll(boughtTicket);
        this.saveBoughtTicket();
    }

    /**
     * Like addUserEvents, there is no duplicate check; a ticket added twice stays twice.
     */
    public void addBoughtTicket(List<EventTicket> boughtTicket) {
        this.boughtTicket.addAll(boughtTicket);
        this.saveBoughtTicket();
    }

    private void saveBoughtTicket(){
        Gson gson = new Gson();
        Type type = new TypeToken<List<EventTicket>>() {}.getType();
        Utils.savePrefStr(this, PREF_NAME, PREF_KEY_BOUGHT_TICKETS, gson.toJson(this.boughtTicket, type));
    }

    public List<Long> getBoughtSession() {
        return boughtSession;
    }

    public void clearBoughtSession() {
        this.boughtSession.clear();
        this.saveBoughtSession();
    }

    /**
     * Same in-place replacement as setUserEvents, applied to the bought session ids.
     */
    public void setBoughtSession(List<Long> boughtSession) {
        this.boughtSession.clear();
        this.boughtSession.addAll(boughtSession);
        this.saveBoughtSession();
    }

    public void addBoughtSession(List<Long> boughtSession) {
        this.boughtSession.addAll(boughtSession);
        this.saveBoughtSession();
    }

    private void saveBoughtSession(){
        Gson gson = new Gson();
        Type type = new TypeToken<List<Long>>() {}.getType();
        Utils.savePrefStr(this, PREF_NAME, PREF_KEY_BOUGHT_SESSIONS, gson.toJson(this.boughtSession, type));
    }

    /**
     * Looks at bought tickets rather than joined events, returning true as soon as one ticket's
     * event id equals eventId.
     */
    public boolean checkMembership(long eventId){
        for(EventTicket ticket : boughtTicket){
            if(ticket.getEventId()==eventId){
                return true;
            }
        }
        return false;
    }


}
