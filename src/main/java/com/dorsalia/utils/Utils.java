/*
 * Static helpers for the app's Android screens: input validation, alerts and toasts, keyboard
 * hiding, dp/pixel conversion, parsing and formatting event timestamps, SharedPreferences storage,
 * launching other apps through intents, calendar inserts and deletes, relative-time text and
 * compact number formatting. The only shared state is the compiled email pattern and the sorted
 * suffix map, both filled in static blocks. The timestamp methods all read MainApp's event-session
 * configuration on each call, so its isUseTimeZone flag decides whether offsets are honoured or
 * stripped. Several methods share the "PREF_AGENDA_APP" preferences file. addEventSessionCalendar
 * writes a session-to-calendar id that deleteEventSessionCalendar must later read back, and
 * loadUserSetting fills "USER_SETTING" there asynchronously.
 */
package com.dorsalia.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Attendances;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserSetting;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatterBuilder;
import org.json.JSONObject;

import timber.log.Timber;

public class Utils {

    /**
     * Compiled once in the static block below and shared by every isValidEmail call; a Pattern is
     * immutable, so each call gets its own Matcher and no matcher state is shared.
     */
    private static Pattern pattern;

    static {
        pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }

    public static boolean isValidEmail(String email) {
        // The input is not null-checked, so a null email makes matcher throw NullPointerException
        // rather than return false.
        return pattern.matcher(email).matches();
    }

    public static boolean isValidUrl(final String url) {
        if (url != null) {
            // The pattern is recompiled on every call. The last character must come from the final
            // class, which excludes '.', ',', ';', ':', '!' and '?', so a URL ending in a period
            // or comma does not match.
            Pattern p = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher m = p.matcher(url);
            return m.matches();
        }
        else {
            return false;
        }
    }


    public static void showAlert(final Activity activity, final String title, final String message) {
        // Shortest form: the button label comes from R.string.ok through the four-argument
        // overload, and the dialog is shown on the calling thread.
        showAlert(activity, title, message, false);
    }
    
    public static void showAlert(final Activity activity, final String title, final String message, final String buttonTitle) {
        showAlert(activity, title, message, buttonTitle, false);
    }
    
    public static void showAlert(final Activity activity, final String title, final String message, boolean mainThread) {
        // Resolves the default button text from the activity's resources before delegating to the
        // full overload.
        showAlert(activity, title, message, activity.getString(R.string.ok), mainThread);
    }

    public static void showAlert(final Activity activity, final String title, final String message, final String buttonTitle, boolean mainThread) {
        // A finishing activity gets no dialog, so nothing is attached to a window that is going
        // away; the call simply returns.
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // The listener does nothing itself; tapping the button only triggers the dialog's built-in
        // dismissal.
        alertDialog.setButton(buttonTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is always built on the calling thread. With mainThread true only show() is
        // posted through runOnUiThread, which lets background callers use it; with false the
        // caller must already be on the UI thread.
        if (mainThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.show();
                }
            });
        } else {
            alertDialog.show();
        }
    }

    public static void showToast(final Activity activity, final String message, final boolean isShort) {
        showToast(activity, message, isShort, false);
    }

    public static void showToast(final Activity activity, final String message, final boolean isShort, boolean isRunOnUIThread) {
        // Same threading rule as showAlert: true posts the toast to the activity's UI thread,
        // false shows it directly from the caller's thread.
        if (isRunOnUIThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(activity, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    public static void showToasty(Activity activity, final String message, final boolean isShort){
        // Styled by the Toasty library and centred on screen; unlike showToast there is no option
        // to hop to the UI thread, so callers must already be on it.
        Toast toast = Toasty.normal(activity, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void hideAllSoftKeyboard(final ViewGroup viewGroup) {
        hideAllSoftKeyboard(viewGroup, false);
    }

    public static void hideAllSoftKeyboard(final ViewGroup viewGroup, final boolean clearFocus) {
        // Depth-first walk: every EditText at any depth has the keyboard hidden for its window
        // token, any other ViewGroup is descended into, and plain views are skipped.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof EditText) {
                // The input method service is taken from the application instance, so no activity
                // reference is needed.
                InputMethodManager imm = (InputMethodManager) MainApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText) viewGroup.getChildAt(i)).getWindowToken(), 0);
                if (clearFocus) {
                    ((EditText) viewGroup.getChildAt(i)).clearFocus();
                }
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                hideAllSoftKeyboard((ViewGroup) viewGroup.getChildAt(i), clearFocus);
            }
        }
    }

    public static void exitApp(Activity act) {
        // Order matters: every activity tracked by ActivityStack is finished, then the given one,
        // and System.exit(0) ends the process, so no code after this call runs.
        ActivityStack.finishAllActivity();
        act.finish();
        System.exit(0);
    }

    public static int dpToPx(Context context, int dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by the screen's physical horizontal dpi over the 160 baseline rather than by
        // logical density. For example xdpi 320 gives a factor of 2, so 10 dp becomes 20 px, which
        // can differ from dp2px on the same device.
        float px = dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public static int pxToDp(Context context, int px) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Inverse of dpToPx using the same xdpi factor: 20 px at xdpi 320 gives 10 dp, rounded to
        // the nearest int.
        float dp = px / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(dp);
    }

    public static int dp2px(Context context, final int dp) {
        // applyDimension multiplies by the logical display density, and the int cast truncates: 3
        // dp at density 2.625 gives 7.875, returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds a human date-range label from two timestamps in the server's
     * "yyyy-MM-ddTHH:mm:ss+HH:MM" shape.
     */
    public static String getEventDateStr(String s1, String s2) {
        String format = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        // When the event session ignores time zones, a "+HH:MM" suffix is removed and the
        // zone-free pattern is used, so the wall-clock time in the string is read as device-local
        // instead of being converted.
        if (MainApp.getConfiguration().getEventSession().isUseTimeZone() == false) {
            format = "yyyy-MM-dd'T'HH:mm:ss";
            s1 = s1.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
            s2 = s2.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
        }
        SimpleDateFormat sdfFrom = new SimpleDateFormat(format, Locale.US);

        //only get local time of the locale
        SimpleDateFormat sdfTo = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Every output pattern uses Locale.US, so day names are English abbreviations such as
        // "Thu" whatever the device language.
        SimpleDateFormat sdfDayOfWeek = new SimpleDateFormat("EEE", Locale.US);
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd", Locale.US);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.US);

        String startdate = "";
        String startDay = "";
        Date dateFrom;
        String startDOW = "";
        String endDOW = "";
        String endDate = "";
        // Each timestamp is parsed on its own; a failure is swallowed and leaves that side's
        // strings empty instead of throwing.
        try {
            String startTime = "";
            dateFrom = sdfFrom.parse(s1);
            startdate = sdfTo.format(dateFrom);
            startDOW = sdfDayOfWeek.format(dateFrom);
            startDay = sdfDay.format(dateFrom);
            startTime = sdfTime.format(dateFrom);
        } catch (Exception e) {}
        try {
            String endDay = "";
            String endTime = "";
            dateFrom = sdfFrom.parse(s2);
            endDate = sdfTo.format(dateFrom);
            endDOW = sdfDayOfWeek.format(dateFrom);
            endDay = sdfDay.format(dateFrom);
            endTime = sdfTime.format(dateFrom);
        } catch (Exception e) {}

        // The same calendar date gives "21/09/2017 (Thu)". Different dates give only the start's
        // day of month plus the full end date, e.g. "21 - 23/09/2017 (Thu - Sat)". If both parses
        // fail, both dates are empty and equal, so the result is " ()".
        if (startdate.equals(endDate)) {
            return startdate + " (" + startDOW + ")";
        } else {
            return startDay + " - " + endDate + " (" + startDOW + " - " + endDOW + ")";
        }

    }

    /**
     * Same input handling as getEventDateStr, but the result holds only the HH:mm times of the two
     * timestamps.
     */
    public static String getEventTimeStr(final String s1, final String s2) {
        String format = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        String time1 = s1;
        String time2 = s2;
        if (MainApp.getConfiguration().getEventSession().isUseTimeZone() == false) {
            format = "yyyy-MM-dd'T'HH:mm:ss";
            time1 = s1.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
            time2 = s2.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
        }
        SimpleDateFormat sdfFrom = new SimpleDateFormat(format, Locale.US);

        //only get local time of the locale
        SimpleDateFormat sdfTime2 = new SimpleDateFormat("HH:mm", Locale.US);

        String startTime = "";
        String endTime = "";
        try {
            startTime = sdfTime2.format(sdfFrom.parse(time1));
        } catch (Exception e) {}

        try {
            endTime = sdfTime2.format(sdfFrom.parse(time2));
        } catch (Exception e) {}

        // Equal times collapse to one, e.g. 13:30 and 13:30 give "13:30", while 13:30 and 15:00
        // give "13:30 - 15:00". If both parses fail the result is "".
        if (!startTime.equals(endTime)) {
            return startTime + " - " + endTime;
        } else {
            return startTime;
        }

    }

    public static String getCustomEventTimeStr(final String s1) {
        // The output pattern comes from the event-session configuration; TextUtils.isEmpty covers
        // both null and "", and either falls back to "HH:mm".
        String timeFormat1 = MainApp.getConfiguration().getEventSession().getTimeFormat1();
        if (TextUtils.isEmpty(timeFormat1)) {
            timeFormat1 = "HH:mm";
        }
        String format = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        String time1 = s1;
        if (MainApp.getConfiguration().getEventSession().isUseTimeZone() == false) {
            format = "yyyy-MM-dd'T'HH:mm:ss";
            time1 = s1.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
        }
        SimpleDateFormat sdfFrom = new SimpleDateFormat(format, Locale.US);

        //only get local time of the locale
        SimpleDateFormat sdfTime1 = new SimpleDateFormat(timeFormat1, Locale.US);

        String startTime = "";

        try {
            // A parse failure is swallowed and the method returns "".
            startTime = sdfTime1.format(sdfFrom.parse(time1));
        } catch (Exception e) {}

        return startTime;

    }
    /**
     * Two-timestamp form: the start uses timeFormat1, the end uses timeFormat2, and they are
     * joined by the configured divider (default " - "). Unlike getEventTimeStr, equal times are
     * not collapsed, and a side that fails to parse stays empty next to the divider, e.g. "13:30 -
     * ".
     */
    public static String getCustomEventTimeStr(final String s1, final String s2) {
        String timeFormat1 = MainApp.getConfiguration().getEventSession().getTimeFormat1();
        if (TextUtils.isEmpty(timeFormat1)) {
            timeFormat1 = "HH:mm";
        }
        String timeFormat2 = MainApp.getConfiguration().getEventSession().getTimeFormat2();
        if (TextUtils.isEmpty(timeFormat2)) {
            timeFormat2 = "HH:mm";
        }
        String timeDivider = MainApp.getConfiguration().getEventSession().getTimeDivider();
        if (TextUtils.isEmpty(timeDivider)) {
            timeDivider = " - ";
        }

        String format = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        String time1 = s1;
        String time2 = s2;
        if (MainApp.getConfiguration().getEventSession().isUseTimeZone() == false) {
            format = "yyyy-MM-dd'T'HH:mm:ss";
            time1 = s1.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
            time2 = s2.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
        }
        SimpleDateFormat sdfFrom = new SimpleDateFormat(format, Locale.US);

        //only get local time of the locale
        SimpleDateFormat sdfTime1 = new SimpleDateFormat(timeFormat1, Locale.US);
        SimpleDateFormat sdfTime2 = new SimpleDateFormat(timeFormat2, Locale.US);

        String startTime = "";
        String endTime = "";
        try {
            startTime = sdfTime1.format(sdfFrom.parse(time1));
        } catch (Exception e) {}

        try {
            endTime = sdfTime2.format(sdfFrom.parse(time2));
        } catch (Exception e) {}
        return startTime + timeDivider + endTime;
    }

    /**
     * format is any SimpleDateFormat pattern from the caller; the input goes through the same
     * time-zone stripping as the other event methods, and a parse failure returns "".
     */
    public static String getFormattedEventDate(final String s1, final String format) {
        String value = s1;
        String format1 = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        if (MainApp.getConfiguration().getEventSession().isUseTimeZone() == false) {
            format1 = "yyyy-MM-dd'T'HH:mm:ss";
            value = s1.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
        }
        SimpleDateFormat sdfFrom = new SimpleDateFormat(format1, Locale.US);
        SimpleDateFormat sdfTo = new SimpleDateFormat(format, Locale.US);
        String data = "";
        try {
            data = sdfTo.format(sdfFrom.parse(value));
        } catch (Exception e) {}
        return data;
    }

    public static String getFormattedEventDate(final Date date) {
        // Always emits the offset-bearing pattern in the device's default zone, regardless of
        // isUseTimeZone, so the output carries an offset even when the readers above strip it.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        String data = "";
        try {
            data = sdfFrom.format(date);
        } catch (Exception e) {}
        return data;
    }

    /**
     * Return Date object from string representing a date and time with timezone, e.g:2017-09-21T13:30:00+07:00
     */
    public static Date getEventDate(final String s1) {
        // With time zones off, "2017-09-21T13:30:00+07:00" is read as 13:30 device-local time. A
        // parse failure returns null, so callers must check the result.
        String value = s1;
        String format1 = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

        if (MainApp.getConfiguration().getEventSession().isUseTimeZone() == false) {
            format1 = "yyyy-MM-dd'T'HH:mm:ss";
            value = s1.replaceAll("\\+[0-9]{2}:[0-9]{2}", "");
        }
        SimpleDateFormat sdfFrom = new SimpleDateFormat(format1, Locale.US);
        Date data = null;
        try {
            data = sdfFrom.parse(value);
        } catch (Exception e) {}
        return data;
    }


    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        // Null is ignored and any exception thrown by dismiss is swallowed, so callers can call
        // this whatever state the dialog is in.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {}
        }
    }

    /**
     * Same behaviour for any Dialog; a ProgressDialog argument binds to the more specific overload
     * above.
     */
    public static void dismissProgressDialog(Dialog progressDialog) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {}
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // A null input returns null, not an empty Spanned, so callers passing the result to
        // setText may see no text.
        Spanned result = null;
        
        if (html != null) {
            // From Android N the flagged overload is used with legacy mode, which matches the
            // one-argument behaviour kept for older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(html);
            }
        }
        
        return result;
    }

    public static void savePrefStr(Context cx, String name, String key, String value) {
        // Mode 0 is private mode. name selects the preferences file, for example "PREF_AGENDA_APP"
        // as used elsewhere in this class.
        SharedPreferences settings = cx.getSharedPreferences(name, 0);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously before returning; its boolean success result is
        // ignored.
        editor.commit();
    }

    public static void savePrefLong(Context cx, String name, String key, long value) {
        SharedPreferences settings = cx.getSharedPreferences(name, 0);

        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static String loadPrefStr(Context cx, String name, String key) {
        SharedPreferences settings = cx.getSharedPreferences(name, 0);

        // A missing key yields "". deleteEventSessionCalendar relies on this: the integer parse
        // fails and no delete is attempted.
        return settings.getString(key, "");
    }

    public static String getSDCardPath() {
        // Creates an "agenda" folder under the external storage root when it is missing. The
        // mkdirs result is not checked, so the path is returned either way, and "" is returned
        // only when there is no external directory.
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir != null) {
            String path = sdCardDir.getAbsolutePath() + "/agenda";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return path;
        } else {
            return "";
        }
    }

    /**
     * check if the given user already joined the event or not
     */

    public static boolean isJoinEvent(Attendances attendances, long userId) {

        // Linear scan for a matching user id. A null Attendances or a null data list counts as not
        // joined.
        if (attendances != null && attendances.getData() != null) {
            for(final AttendancesData data: attendances.getData()) {
                if (data.getUserId() == userId) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns a two-element array, width then height in pixels of the default display.
     */
    public static int[] getDisplaySize() {
        int[] displaySize = new int[2];
        int width = 0;
        int height = 0;
        final WindowManager windowManager = (WindowManager) MainApp.getInstance().getSystemService(MainApp.getInstance().WINDOW_SERVICE);

        // From Ice Cream Sandwich the display size is read through getSize into a Point; older
        // versions use the deprecated width and height accessors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;

        } else {
            width = windowManager.getDefaultDisplay().getWidth();  // deprecated
            height = windowManager.getDefaultDisplay().getHeight();  // deprecated
        }
        displaySize[0] = width;
        displaySize[1] = height;
        return displaySize;
    }

    /**
     * load User Setting from server and save to Preferences
     */
    public static void loadUserSetting() {
        // Requests users/<current id> with include=setting. The response arrives in the callback
        // later, so this method returns before anything is saved.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("include", "setting");
        String url = String.format("users/%1$d", MainApp.getCurrentUserId());
        RestClientUtils.get(url, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e(String.format("USER SETTING Failed String, response:%s", e));
            }

            @Override
            public void onResponse(Call call, int responseCode, String rawJsonResponse) {
                if (responseCode == 200) {
                    Timber.i(String.format("USER SETTING Fetch JSONObject response:%s", rawJsonResponse));

                    Gson gson = new Gson();
                    String userSetting = "";
                    try {

                        JSONObject jsonObject = new JSONObject(rawJsonResponse);
                        // Expects the nesting data.setting.data in the response. A missing level
                        // throws JSONException, which is caught and leaves userSetting empty.
                        JSONObject jsonObjectSetting = jsonObject.getJSONObject("data").getJSONObject("setting");
                        // Parsing into UserSetting and serialising back means the stored JSON
                        // holds only the fields that class maps.
                        UserSetting mUserSetting = gson.fromJson(jsonObjectSetting.getJSONObject("data").toString(), UserSetting.class);
                        userSetting = gson.toJson(mUserSetting);
                    } catch (Exception e) {
                        e.printStackTrace();
                    };

                    // An empty result saves nothing, so a previously stored setting survives a
                    // failed parse.
                    if (userSetting.length() > 0)
                        Utils.savePrefStr(MainApp.getInstance(), "PREF_AGENDA_APP", "USER_SETTING", userSetting);
                } else {
                    Timber.e(String.format("USER SETTING Failed JSON, code:%s, response:%s", responseCode, rawJsonResponse));
                }
            }


        });
    }

    /**
     * Only six-character strings change: the first character is replaced by "#0", e.g. "abcdef"
     * becomes "#0bcdef". Any other length, and null, is returned unchanged.
     */
    public static String getParseColor(final String s) {
        String result = s;
        if (result != null && result.length() == 6) {
            result = "#0" + result.substring(1);
        }
        return result;
    }

    public static void openURL(Activity act, final String s) {
        try {
            String url = s;
            if (url.startsWith("http://") == false && url.startsWith("https://") == false) {
                url = "http://" + url;
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(url));
            act.startActivity(myIntent);
        } catch (Exception e) {}
    }

    public static void openInstagramURL(Activity act, final String s) {

        try {
            Uri uri = Uri.parse(s);
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the Instagram app package makes startActivity throw
            // ActivityNotFoundException when it is not installed; the catch then reopens the same
            // URL through openURL.
            likeIng.setPackage("com.instagram.android");
            act.startActivity(likeIng);

        } catch (android.content.ActivityNotFoundException anfe) {
            openURL(act, s);
        }
    }

    public static void openInstagramProfile(Activity act, final String s) {
        // The profile URL is built from the handle with one leading "@" removed.
        String url = "http://instagram.com/" + stripInstagramUsername(s);
        openInstagramURL(act, url);

    }

    public static String stripInstagramUsername(final String s) {
        String result = s;
        // Only one "@" is removed, so "@@name" becomes "@name"; a null argument throws
        // NullPointerException.
        if (result.startsWith("@")) {
            result = result.substring(1);
        }
        return result;
    }

    public static void openTwitterProfile(Activity act, final String s) {
        try {
            // open in the Twitter app if possible
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + s)));
        } catch (Exception e) {
            // no Twitter app, revert to browser
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + s)));
        }
        
    }

    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final String expandHtmlText) {

        // The full text is stored in the view's tag only on the first call, so later calls leave
        // the tag holding the untruncated original.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Truncation needs the laid-out line breaks, so the work waits for the next global layout
        // pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself before doing anything, so it runs once. Otherwise
                // the setText below would cause another layout and truncate the text again.
                obs.removeGlobalOnLayoutListener(this);

                // A maxLine of zero or less means the text is cut after the first line.
                if (maxLine <= 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Keeps characters up to the line end, minus the expandText length plus one,
                    // to leave room for the link. For example, a line end of 120 with expandText
                    // "See More" (8 chars) keeps the first 113 characters, then adds a space and
                    // expandHtmlText, and the whole string is rendered as HTML.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandHtmlText;
                    tv.setText(fromHtml(text));
                } else if (tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandHtmlText;
                    tv.setText(fromHtml(text));
                }
            }
        });

    }

    public static void shareSocialMedia(Context context, final String title, final String message) {

        // Plain-text share through a system chooser titled "Share"; any failure, such as no app
        // able to share, is ignored.
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);

            context.startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns an epoch-millisecond time into a relative phrase such as "3 hours ago" or "in 2 days".
     */
    public static String getTimeAgo(long timeMillis) {
        Date date = new Date(timeMillis);
        long currentTimeInMillis = System.currentTimeMillis();

        DateTime then = new DateTime(date);
        DateTime now = new DateTime();

        String format = "%s%s ago";
        // The absolute gap picks the unit; the direction only picks the wording, "in %s%s" for
        // future times and "%s%s ago" for past ones.
        long difference = Math.abs(date.getTime() - currentTimeInMillis);

        if (date.after(new Date(currentTimeInMillis))) {
            format = "in %s%s";
        }

        // The Period from then to now is split into years, months, weeks, days, hours and so on,
        // and the printer built below prints only one of those fields.
        Period p = new Period(then, now);
        PeriodFormatterBuilder printer = new PeriodFormatterBuilder();

        // Thresholds are tested from largest down, and the first one exceeded picks the unit; a
        // year is taken as more than 364 days. For example a 10-day gap takes the week branch, the
        // period holds 1 week and 3 days, and only "1 week" is printed.
        if (difference > 364 * 24 * 60 * 60 * 1000L) {
            printer.appendYears().appendSuffix(" year");
        } else if (difference > 30 * 24 * 60 * 60 * 1000L) {
            printer.appendMonths().appendSuffix(" month");
        } else if (difference > 7 * 24 * 60 * 60 * 1000L) {
            printer.appendWeeks().appendSuffix(" week");
        } else if (difference > 24 * 60 * 60 * 1000L) {
            printer.appendDays().appendSuffix(" day");
        } else if (difference > 60 * 60 * 1000L) {
            printer.appendHours().appendSuffix(" hour");
        } else if (difference > 60 * 1000L) {
            printer.appendMinutes().appendSuffix(" minute");
        } else if (difference > 1 * 1000L) {
            printer.appendSeconds().appendSuffix(" second");
        }

        String periodCalc = printer.toFormatter().print(p);

        // "s" is added unless the printed number is exactly 1: "1 hour" stays singular, while "11
        // hour" gets "s" because it begins with "11", not "1 ".
        String termination = periodCalc.startsWith("1 ") ? "" : "s";

        // A gap of one second or less returns "just now", and the printer, which then has no
        // fields, is ignored.
        if (difference > 1 * 1000L) {
            return String.format(format, periodCalc, termination);
        } else {
            return "just now";
        }
    }

    public static void sendEmail(Activity activity, String email, String subject, String body) {
        // The recipient address is passed as a one-element array because EXTRA_EMAIL expects a
        // String array.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);

        // show the most suitable or standard choice
        boolean foundGmail = false;
        ResolveInfo intentRet = null;
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(i, 0);
        // Every matching handler is checked, and the last one whose package ends in ".gm" or whose
        // activity name contains "gmail" wins.
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.endsWith(".gm") ||
                    resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                intentRet = resolveInfo;
                foundGmail = true;
            }
        }
        // intentRet is non-null exactly when foundGmail is true, so a matched app is targeted by
        // class name and started without a chooser.
        if (intentRet != null) {
            i.setClassName(intentRet.activityInfo.packageName,
                    intentRet.activityInfo.name);
        }
        try {
            if (foundGmail) {
                activity.startActivity(i);
            } else {
                // Without a match a chooser titled by R.string.send_mail is shown; if no app can
                // send at all, the catch shows R.string.no_email_clients as a toast.
                activity.startActivity(Intent.createChooser(i, activity.getString(R.string.send_mail)));
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Call the given number directly if the CALL_PHONE permission is granted
     *
     * @param phoneNumber - phone number to be dialed
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        try {
            // ACTION_CALL dials without the user confirming. Without the permission nothing
            // happens and no request is made; any other failure is only printed.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                activity.startActivity(callIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add event to calendar
     * @return id of the inserted event
     */
    public static long addEventToCalendar(Activity activity, String title, String description, String location, int availability, long startTime, long endTime,
            boolean hasAlarm, boolean hasAttendee, String attendeeName, String attendeeEmail) {

        ContentResolver cr = null;
        ContentValues values = null;
        Uri uri = null;

        long eventId = 0;

        String timeZone = null;

        // The zone string is fixed for every event, whatever the device's zone; DTSTART and DTEND
        // are the caller's epoch milliseconds.
        timeZone = "UTC/GMT +7:00";

        cr = activity.getApplicationContext().getContentResolver();
        values = new ContentValues();
        // always use the first calendar on the device
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title); // Title of the event
        values.put(CalendarContract.Events.DESCRIPTION, description); // Description
        values.put(CalendarContract.Events.EVENT_LOCATION, location); // Location
        values.put(CalendarContract.Events.DTSTART, startTime); // Start date
        values.put(CalendarContract.Events.DTEND, endTime);         // end date
        // The STATUS column receives the caller's availability argument.
        values.put(CalendarContract.Events.STATUS, availability);         // event status
        // fixed time zone
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
        // HAS_ALARM is set to 1 whatever hasAlarm says; only the reminder row below depends on
        // that flag.
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // Insert event to calendar
        uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

        // The new event's id is the last path segment of the returned row URI. If insert returns
        // null this throws NullPointerException, which addEventSessionCalendar catches.
        eventId = Long.parseLong(uri.getLastPathSegment());


        // Adds one alert reminder 15 minutes before the start, linked to the event by eventId.
        if (hasAlarm) {
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminders.put(CalendarContract.Reminders.MINUTES, 15); // 15 minutes
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            cr = activity.getApplicationContext().getContentResolver();
            uri = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
        }
        // Adds one attendee row with the given name and email, and sets the relationship, type and
        // status columns to 0.
        if (hasAttendee) {

            ContentValues attendees = new ContentValues();
            attendees.put(CalendarContract.Attendees.EVENT_ID, eventId);
            attendees.put(CalendarContract.Attendees.ATTENDEE_NAME, attendeeName);
            attendees.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendeeEmail);
            attendees.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, 0);
            attendees.put(CalendarContract.Attendees.ATTENDEE_TYPE, 0);
            attendees.put(CalendarContract.Attendees.ATTENDEE_STATUS, 0);


            cr = activity.getApplicationContext().getContentResolver();
            uri = cr.insert(CalendarContract.Attendees.CONTENT_URI, attendees);
        }
        // Exceptions from the provider are not caught here, so an id is returned only after the
        // event insert succeeded.
        return eventId;
    }

    /**
     * Add event session to calendar
     */
    public static void addEventSessionCalendar(long id, Activity act, String title, String description, String location, long startTime, long endTime) {
        long eventCalendarId = 0;
        try {
            // Availability 1, reminder on, no attendee. Any exception leaves eventCalendarId at 0.
            eventCalendarId = addEventToCalendar(act, title, description, location, 1, startTime, endTime, true, false, "", "");
        } catch (Exception e) {}
        Timber.d("eventCalendarId " + eventCalendarId);
        // Maps the session to its calendar event under "EVENT_SESSION_CALENDAR_<id>", e.g. session
        // 42 stores "1234" under "EVENT_SESSION_CALENDAR_42"; nothing is stored when the insert
        // failed.
        if (eventCalendarId != 0) {
            Utils.savePrefStr(act, "PREF_AGENDA_APP", "EVENT_SESSION_CALENDAR_" + id, "" + eventCalendarId);
        }
    }

    /**
     * Delete Event Session Calendar
     */
    public static void deleteEventSessionCalendar(long id, Activity act) {
        int eventCalendarId = 0;
        try {
            // A missing entry ("") or a non-numeric value fails parseInt and leaves 0, which skips
            // the delete.
            eventCalendarId = Integer.parseInt(Utils.loadPrefStr(act, "PREF_AGENDA_APP", "EVENT_SESSION_CALENDAR_" + id));
        } catch (Exception e) {}

        int numDeleted = 0;
        if (eventCalendarId != 0) {
            try {
                Uri deleteUri = null;
                // The event URI is built from the calendar provider's events path plus the stored
                // id. The delete count is only logged, and the preference entry is left in place.
                deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventCalendarId);

                numDeleted = act.getContentResolver().delete(deleteUri, null, null);
            } catch (Exception e) {}
        }
        Timber.d("deleteEventSessionCalendar " + numDeleted);
    }

    public static String getStringFromAsset(Context act, String strFileName) {
        StringBuilder buf = new StringBuilder();
        String str = "";
        try {
            InputStream json = act.getAssets().open(strFileName);
            // Decoded as UTF-8. readLine strips line terminators, so lines are joined with no
            // separator: "a" and "b" become "ab".
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
            str = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the asset cannot be opened, str is still "" and that is returned.
        return str;
    }

    public static String getPlayStoreUrl() {
        // Base store listing URL; if reading the package name fails, the URL is returned without
        // an id.
        String url = "https://play.google.com/store/apps/details?id=";
        try {
            String packageName = MainApp.getInstance().getPackageName();
            url = url + packageName;
        } catch (Exception e) {

        }
        return url;
    }

    public static void openAppStore(Context context, final String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        boolean preferGooglePlay = false;
        for (ResolveInfo rInfo : list) {
            String packageName = rInfo.activityInfo.applicationInfo.packageName;

            if (packageName.equals("com.android.vending")) {

                ComponentName comp = new ComponentName(rInfo.activityInfo.applicationInfo.packageName,
                        rInfo.activityInfo.name);

                // NEW_TASK allows starting from a non-activity Context, and RESET_TASK_IF_NEEDED
                // brings the store task to a fresh state.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(comp);
                context.startActivity(intent);
                preferGooglePlay = true;
                break;
            }
        }
        // With no matching store app, the web listing is opened; this fallback startActivity is
        // not guarded.
        if (!preferGooglePlay) {
            // Google Play not installed, open the store web page instead
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            context.startActivity(intent);

        }
    }

    /**
     * Sorted by threshold, so floorEntry returns the largest power of 1000 that is not above the
     * value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<> ();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static String formatView(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatView(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatView(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // 1500 gives the "k" entry with key 1000; truncated = 1500 / 100 = 15, and 1.5 differs
        // from 1, so the result is "1.5k". 123456 gives truncated 1234, which is at least 100, so
        // the result is "123k". 2000 gives truncated 20 and prints "2k".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the scaled number is below 10 units and its tenths digit is
        // not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Facebook log out
     */

    public static void FacebookLogout() {
        // The SDK is initialised with the application before logOut, so LoginManager can be used
        // even if nothing initialised it earlier in the process.
        FacebookSdk.sdkInitialize(MainApp.getInstance());
        LoginManager.getInstance().logOut();
    }
}
