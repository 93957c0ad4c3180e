/*
 * Static helpers used across the app: stream and file reading, alerts, network and permission
 * checks, relative time text, and upkeep of a page-id map kept as JSON in the app's data
 * directory. syncPageIds seeds that file from the bundled asset of the same name when it is
 * absent, then calls fetchPageIds if the stored timestamp is missing or old. fetchPageIds
 * downloads the config through ConfigService and rewrites the file asynchronously, and loadPageIds
 * reads it back into a map. These three methods share the file path and the timestamp key in the
 * app's private preferences, so the keys must stay in step.
 */
package com.ixtevio.trollmonkey.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixtevio.trollmonkey.app.TrollMonkeyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tk.gagbro.R;

public class AppUtils {

    /**
     * Both storage permissions are requested together, though requestStoragePermission checks only
     * the write one.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reads is line by line and rejoins the lines with "\n", so any line ending, "\r\n" included,
     * becomes "\n". A non-empty result always ends with a newline, and an empty stream gives "".
     * Closing the reader also closes is.
     */
    public static String readStream(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line).append("\n");
        }
        br.close();
        return sb.toString();
    }

    /**
     * Any failure to open or read the file is thrown to the caller; loadPageIds turns that into a
     * null map.
     */
    public static String readFile(String path) throws Exception {
        String data = "";
        File file = new File(path);
        FileInputStream is = new FileInputStream(file);
        data = readStream(is);
        is.close();

        return data;
    }

    public static void syncPageIds() throws FileNotFoundException {
        // Any IOException while copying is swallowed, so the refresh check below still runs even
        // when no seed could be written.
        try {
            // The destination in the data directory and the source asset share the
            // page_id_file_name resource, so the copy keeps the asset's name.
            File fileOut = new File(TrollMonkeyApplication.getAppContext().getApplicationInfo().dataDir + "/" + TrollMonkeyApplication.getAppContext().getString(R.string.page_id_file_name));
            InputStream inputStream = TrollMonkeyApplication.getAppContext().getResources().getAssets().open(TrollMonkeyApplication.getAppContext().getString(R.string.page_id_file_name));

            // The asset is only a seed: an existing file, which fetchPageIds may have written, is
            // not overwritten here.
            if (!fileOut.exists() || fileOut.isDirectory()) {
                OutputStream myOutput = new FileOutputStream(fileOut, false);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
            }
            inputStream.close();
        } catch (IOException ex) {
        }

        long now = System.currentTimeMillis();
        SharedPreferences prefs = TrollMonkeyApplication.getAppContext().getSharedPreferences(TrollMonkeyApplication.getAppContext().getString(R.string.shared_pref_name), Context.MODE_PRIVATE);
        long timestamp = prefs.getLong(TrollMonkeyApplication.getAppContext().getString(R.string.last_updated_timestamp), -1);
        // Age of the last successful fetch in seconds. 80000 s is about 22.2 hours, so a map
        // fetched 23 hours ago (82800 s) is refreshed, while one fetched 20 hours ago (72000 s) is
        // kept.
        long diffSeconds = (now - timestamp) / 1000l;
        // The missing-key check covers the first launch, where timestamp falls back to -1.
        if (!prefs.contains(TrollMonkeyApplication.getAppContext().getString(R.string.last_updated_timestamp))
                || diffSeconds >= 80000L) {
            try {
                // Returns once the request is queued; the file and timestamp are updated later, in
                // the Retrofit callback.
                fetchPageIds();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Only the write permission is checked. When it is missing, both permissions are requested
     * with request code 1, and the result arrives in the activity's permission-result callback.
     */
    public static void requestStoragePermission(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1
            );
        }
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the OK button is the only way to close the alert.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // False when there is no active network at all, and also when one exists but is not yet
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns an ISO-style timestamp with a numeric zone into text such as "5 minutes ago", measured
     * from now. Null, empty or unparseable input yields a single space rather than null.
     */
    public static String getRelativeTime(String time) {
        String relativeDate = " ";

        if (time == null || time.length() <= 0) {
            return relativeDate;
        }

        try {
            // SECOND_IN_MILLIS lets spans under a minute show in seconds instead of rounding to
            // minutes.
            relativeDate = DateUtils.getRelativeTimeSpanString(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(time).getTime(),
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
        } catch (Exception e) {
        }

        return relativeDate;
    }

    /**
     * Queues the config request on Retrofit's background thread. Only the response's "ids" object
     * is saved, and it replaces the whole file. The timestamp is written only after the file write
     * succeeds, so any failure leaves the old timestamp in place and the next syncPageIds retries.
     */
    public static void fetchPageIds() {
        ConfigService client = ConfigService.retrofit.create(ConfigService.class);
        Call<JsonObject> call = client.fetchConfig();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseObj = response.body();
                // An error status has no body; the next sync fetches again.
                JsonObject ids = responseObj == null ? null : responseObj.getAsJsonObject("ids");

                if (ids != null) {
                    String jsonText = ids.toString();
                    String filePath = TrollMonkeyApplication.getAppContext().getApplicationInfo().dataDir + "/" + TrollMonkeyApplication.getAppContext().getString(R.string.page_id_file_name);
                    try {
                        FileOutputStream fos = new FileOutputStream(filePath, false);
                        fos.write(jsonText.getBytes());
                        fos.flush();
                        fos.close();

                        SharedPreferences prefs = TrollMonkeyApplication.getAppContext().getSharedPreferences(TrollMonkeyApplication.getAppContext().getString(R.string.shared_pref_name), Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong(TrollMonkeyApplication.getAppContext().getString(R.string.last_updated_timestamp), System.currentTimeMillis());
                        edit.commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // A network failure changes nothing, so the old file and timestamp stay and the next
            // sync tries again.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Same single-button, non-cancelable alert as showAlert, with its title and message taken from
     * resources.
     */
    public static void showNetworkError(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.network_error);
        builder.setMessage(R.string.check_your_connection);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Returns null when the file cannot be read. Otherwise the JSON object is mapped key to value;
     * for example, {"a":"123"} becomes a=123. FeedFetcher uses only the values.
     */
    public static HashMap<String, String> loadPageIds() {
        HashMap<String, String> pageMap = null;
        Gson gson = new Gson();

        String json = null;
        try {
            json = AppUtils.readFile(TrollMonkeyApplication.getAppContext().getApplicationInfo().dataDir + "/" + TrollMonkeyApplication.getAppContext().getString(R.string.page_id_file_name));
        } catch (Exception ex) {
        }

        if (json != null) {
            pageMap = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }

        return pageMap;
    }

    /**
     * The shown flag is committed before the dialog appears, so the prompt is offered at most once
     * until app data is cleared, even if the app closes while the prompt is open. Share hands off
     * to FeedFetcher.shareApp.
     */
    public static void showShareDialogOnce(final Context context) {

        // adding app share alert
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sharePrefValue = prefs.getBoolean(context.getResources().getString(R.string.app_share_shown_key), false);

        if (!sharePrefValue) {
            prefs.edit().putBoolean(context.getResources().getString(R.string.app_share_shown_key), true).commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.share_app_alert_title);
            builder.setMessage(R.string.share_app_alert_body);
            builder.setPositiveButton(R.string.alert_share_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FeedFetcher.shareApp(context);
                }
            });
            builder.setNegativeButton(R.string.alert_cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();

        }


    }

}
