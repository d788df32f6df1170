/*
 * Chooses one of three placements for an interstitial, loads it from AdMob, Audience Network or
 * Unity, and shows it under daily and per-request limits. The settings start in a raw resource,
 * which loadBundledSettings decodes into the "tiespriced" preferences. initialize then parses
 * counts from those preferences and seeds a random limit for each placement, and start caches a
 * JSON config, applies it and asks Firebase for a newer version. applyRemoteConfig calls
 * requestLoad, which picks the first placement under its caps and hands it to loadAd; requestShow
 * shows a ready ad, or starts a load that shows on arrival. Load callbacks clear the shared
 * loading flag and may show at once. On certain errors they mark the placement used up for the day
 * and replay the saved chain, and the daily impression and click counts they write are read by the
 * next selection.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Static coordinator for interstitial ads from AdMob, Audience Network and Unity. Daily caps live
 * in the "tiespriced" preferences, and a versioned config is cached from Firebase. All state is
 * static, so there is one load and one show at a time across the app.
 */
public class AdManager {

    /**
     * Set to true by initialize, then rerolled against closure in applyRemoteConfig. When false,
     * requestShow and requestLoad return false without touching any counter.
     */
    public static boolean adsEnabled;
    /**
     * Application context saved by requestShow just before showAd; the error toasts in
     * requestShow, isAdReady and showAd use it.
     */
    private static Context toastContext;
    /**
     * Set to "" by initialize and used as the fallback for most preference reads. start also
     * compares the cached JSON against it to tell whether a cache exists.
     */
    private static String defaultValue;
    /**
     * Result of the last requestLoad selection, or null when no placement was eligible.
     */
    private static PlacementConfig standardConfig;
    /**
     * Unit id of the most recent load, compared by isAdReady. requestLoad sets it to null when no
     * placement qualifies.
     */
    private static String adUnitId;
    /**
     * Placement config chosen by requestShow; requestLoad also writes its own pick here.
     */
    private static PlacementConfig allocatedConfig;
    private static String dateSeparator;
    /**
     * Placement name picked by requestLoad, or a single space when nothing qualified.
     */
    private static String chosenPlacement;
    /**
     * Ad type of the most recent load; null after a requestLoad that found nothing, which makes
     * isAdReady return false.
     */
    private static String adType;
    /**
     * Placement name picked by requestShow, or a single space when nothing qualified.
     */
    private static String pickedPlacement;
    /**
     * Placement of the current load. The load callbacks use it for shouldSkipShow, for the 9999
     * marking on errors, and showAd uses it when counting impressions.
     */
    private static String placementKey;
    /**
     * True only when the config's cmos matches the "webmail" entry; most error toasts check it
     * first.
     */
    private static boolean showErrors;
    /**
     * Parsed from "nested" in initialize, so a non-numeric value there throws during initialize.
     */
    private static int retryLimit;
    private static Activity lastActivity;
    private static long configLimit;
    /**
     * Audience Network handle for the current load. It becomes null on loadAd, on error, on click
     * and on dismissal.
     */
    private static InterstitialAd facebookAd;
    /**
     * Activity of the latest load, passed to each SDK's load call. isAdReady returns false while
     * it is null.
     */
    private static Activity loadActivity;
    /**
     * Version number parsed from "nickname". It tags every config built locally, both when cached
     * and when uploaded.
     */
    private static long remoteCounter;
    /**
     * Placement of the last show attempt. The click callbacks add their daily click counts under
     * this name.
     */
    private static String shownPlacement;
    /**
     * Lock that lets only one load run. loadAd sets it; load success, load failure, AdMob
     * dismissal or show failure, and an unusable Unity unit id clear it.
     */
    private static boolean loading;
    /**
     * Preferences captured by loadAd; its unknown-type toast reads "padminish" from them.
     */
    private static SharedPreferences prefs;
    /**
     * Version read from the remote "relation" node in start; null until that read returns.
     */
    private static Long remoteValue;
    /**
     * Current AdMob interstitial; null while loading, after a failure, and once shown.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Set in start after FirebaseApp is initialized; refreshFromRemote and uploadConfig both build
     * their references from it.
     */
    private static FirebaseDatabase database;
    /**
     * Application context of the latest load, used for loadAd's error toasts.
     */
    private static Context applicationContext;
    /**
     * Version of the cached JSON config, or remoteCounter when the cache was just built from the
     * bundled settings.
     */
    private static Long storedCounter;
    private static AdRequest admobRequest;
    /**
     * Value of "makur", used as the fallback when "nickname" or "nested" is missing.
     */
    private static String numericFallback;
    /**
     * Config of the current load. The load callbacks read startCount, interval, maxClick and
     * adType from it when deciding whether to show.
     */
    private static PlacementConfig activeConfig;
    /**
     * Number of loads that passed the loading lock since initialize reset it; isAdReady returns
     * false while it is 0.
     */
    private static int loadAttempts;
    /**
     * Whether the current load should be shown as soon as it arrives, still subject to
     * shouldSkipShow.
     */
    private static boolean showWhenLoaded;
    /**
     * Show guard: showAd refuses a new show while it is true. Network callbacks set it back to
     * false.
     */
    private static boolean adShowing;
    /**
     * Type name from "surge" that selects Audience Network in loadAd, showAd and isAdReady.
     */
    private static String facebookType;
    /**
     * Activity most recently passed to requestShow, loadAd or isAdReady. The callbacks use it for
     * preferences and for showing.
     */
    private static Activity appActivity;
    /**
     * lastPlacement1 to 3 and lastConfig1 to 3 hold the latest requestLoad arguments, so the error
     * handlers can replay the chain.
     */
    private static String lastPlacement1;
    /**
     * Type name from "gloucester" that selects Unity.
     */
    private static String unityType;

    private static boolean adReady;
    /**
     * Text from "enacted", appended to error log lines.
     */
    private static String errorSuffix;
    /**
     * Activity given to start. The Firebase callbacks run after start returns and use it for
     * preferences and toasts.
     */
    private static Activity currentActivity;
    private static String lastConfig3;
    private static String lastConfig2;
    private static String lastPlacement2;
    private static String lastConfig1;
    private static String lastPlacement3;
    /**
     * Type name from "patriots" that selects AdMob.
     */
    private static String admobType;
    /**
     * Set true when an AdMob ad loads. isAdReady also needs admobInterstitial to be non-null.
     */
    private static boolean admobLoaded;
    /**
     * Built for each Unity load and passed to UnityAds.show. isAdReady also treats a null listener
     * as not ready.
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * Game id and placement are split from a "gameId#placementId" unit id in loadAd; showAd uses
     * unityPlacement.
     */
    private static String unityGameId = "";
    private static String unityPlacement = "";
    /**
     * True from a Unity load callback until loadAd resets it or showAd starts a show.
     */
    private static boolean unityLoaded;
    /**
     * Flag from start that applyRemoteConfig passes on, so the first load shows as soon as it is
     * ready.
     */
    private static boolean autoShow;

    /**
     * Turns each character into two lowercase hex digits of its XOR with the key. The key is
     * doubled until it is at least as long as the message, so it must not be empty, or the loop
     * never ends. For example, 'A' (0x41) with key 'B' (0x42) gives 0x03, written "03".
     */
    private static String xorEncode(String message, String key) {
        // Doubling keeps the key repeating itself, so key character i is original[i mod length].
        // For example, key "ab" with a 5-character message grows to "abababab".
        while (key.length() < message.length()) {
            key += key;
        }
        // Starts empty, so an empty message returns an empty string without entering the loop.
        String encryptedMsg = "";
        for(int i = 0; i < message.length(); i++) {
            // Get the character's decimal value
            int charDecimal = Integer.valueOf(message.charAt(i));
            // Get the key decimal value
            int keyDecimal = Integer.valueOf(key.charAt(i));
            // XOR encrypt
            int xorEncode = charDecimal ^ keyDecimal;
            // Convert the decimal value to Hex
            String decToHex = Integer.toHexString(xorEncode);
            // A single hex digit is padded so every character takes exactly two digits, which
            // xorDecode relies on. For example, 0x0a becomes "0a". Results of 256 or more would
            // give three digits and break that pairing.
            if (decToHex.length() < 2) {
                decToHex = "0" + decToHex;
            }
            // Both branches give the same text because encryptedMsg starts empty; each character
            // adds two hex digits.
            if (i == 0) {
                encryptedMsg = decToHex;
            } else {
                encryptedMsg = encryptedMsg + decToHex;
            }
        }
        return  encryptedMsg;
    }
    /**
     * Inverse of xorEncode: reads the input two hex digits at a time. An odd-length input makes
     * the last substring throw. With "03" and key 'B', 0x03 ^ 0x42 gives 'A'.
     */
    private static String xorDecode(String encodedMessage, String key) {
        // Collects one decoded character per pair of hex digits.
        StringBuilder decryptedMsg = new StringBuilder();
        // Make the key length matches to the message length
        while (key.length() < encodedMessage.length() / 2) {
            key += key;
        }
        for(int i = 0; i < encodedMessage.length(); i = i+2) {
            // Convert the hex value to int
            int encodedDecimal = Integer.parseInt(encodedMessage.substring(i, i+2), 16);
            // Key index is i/2 because each decoded character uses two input digits.
            char decryptedChar = (char) (encodedDecimal ^ key.charAt(i/2));
            String decodedStringChar = Character.toString(decryptedChar);
            decryptedMsg.append(decodedStringChar);
        }
        return decryptedMsg.toString();
    }

    /**
     * Placement of the most recent show attempt; null before the first one.
     */
    public static String lastShownPlacement() {
        // showAd sets this before its adShowing guard, so it changes even when that show is
        // refused.
        return shownPlacement;
    }

    /**
     * Reports an active connected network; it does not check that the network reaches the
     * internet.
     */
    private static boolean isOnline(Activity activity) {
        // This system-service key returns a ConnectivityManager, so the cast holds.
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Daily click count for ckey. java.sql.Date.toString gives yyyy-mm-dd; with the dashes removed
     * it becomes part of the key, so each local day starts a new counter at 0.
     */
    private static long getClickCount(Activity activity, String ckey) {
        // Same file that the click callbacks in loadAd write to, so counts recorded there are read
        // here.
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        // java.sql.Date prints the local calendar day in the default time zone, so the counter
        // rolls over at local midnight.
        String d = new Date(System.currentTimeMillis()).toString();
        if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        // For placement "p1", the key is "assistants" followed by the eight day digits and "p1".
        // getLong returns 0 when the key was never written.
        String key = "assistants" + d.replace("-", "") + ckey;
        return prefs.getLong(key, 0);
    }

    /**
     * Decodes the raw resource and copies every "name"/"value" pair into the "tiespriced"
     * preferences as strings. Later methods parse several of these entries as numbers. If they are
     * absent, the empty default reaches the parse and throws NumberFormatException.
     */
    public static void loadBundledSettings(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        BufferedReader reader = null;
        try {
            // The whole raw resource is read, and its text must be hex in the form xorDecode
            // expects.
            final InputStream file = activity.getResources().openRawResource(R.raw.sioux);
            reader = new BufferedReader(new InputStreamReader(file));
            // The char buffer is sized from available() on the raw stream, and one read call fills
            // it.
            char[] rawChars = new char[file.available( )];
            reader.read(rawChars);
            reader.close();
            String contentString = new String(rawChars);
            // The decode key is itself the hex text produced by xorEncode. It must be built
            // exactly this way, or the resource decodes to garbage and no lines parse.
            String key = xorEncode("com.hd.dragonwallpapers.darkdragon.wallpaper.nicepicturesgoogle", "serutcipecin.repapllaw.nogardkrad.srepapllawnogard.dh.moc");
            // The decoded text is split into lines below, and each line holds at most one
            // name/value pair.
            String decoded = xorDecode(contentString, key);
            SharedPreferences.Editor editor = prefs.edit();
            String delims = "\n";
            String[] lines = decoded.split(delims);
            for (int i = 0; i < lines.length ; i++) {
                delims = "\"";
                // Splitting a line such as "a":"b" on double quotes gives ["", "a", ":", "b"], so
                // index 1 is the name and index 3 the value. Lines with fewer than four pieces are
                // ignored.
                String[] tokens = lines[i].split(delims);
                if (tokens.length > 3) {
                    String keyName = tokens[1];
                    String value = tokens[3];
                    // Values are stored as strings even when numeric, and later readers parse
                    // them. A name that appears twice keeps its last value, because later puts on
                    // the same key overwrite earlier ones.
                    editor.putString(keyName, value);
                }
            }
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so initialize can read the values straight after this call.
            editor.apply();
        } catch (IOException e) {
            // A read failure skips the editor entirely, so no entries are written.
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
    }

    /**
     * Daily impression count for ckey, keyed by day the same way as clicks.
     */
    public static long getImpressionCount(Activity activity, String ckey) {
        // Reads the same file that showAd and the load-error handlers write to.
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        String d = new Date(System.currentTimeMillis()).toString();
        if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        // showAd increments this key, and the AdMob and Audience Network error handlers set it to
        // 9999 to put a placement over its cap for the rest of the day.
        String key = "chairman" + d.replace("-", "") + ckey;
        return prefs.getLong(key, 0);
    }

    /**
     * Caches the bundled settings as JSON under "coldfusion" with remoteCounter as their version
     * under "selection". The numeric entries must hold valid longs, since an absent one falls back
     * to "" and parseLong throws. confirmed is always 0.
     */
    private static void saveConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        // Entries are copied into RemoteConfig one by one, with the same preference names that
        // uploadConfig reads.
        RemoteConfig config = new RemoteConfig();
        config.niranjan35 = prefs.getString("wardrobe35","");
        config.niranjan21 = prefs.getString("wardrobe21", "");
        config.niranjan31 = prefs.getString("wardrobe31", "");
        config.niranjan36 = prefs.getString("wardrobe36", "");
        config.niranjan15 = prefs.getString("wardrobe15", "");
        // earth, thevan, storey and tehran are parsed as longs. tehran becomes closure, the
        // percentage that applyRemoteConfig rolls against.
        String pvalue = prefs.getString("earth", defaultValue);
        config.smith = Long.parseLong(pvalue);
        config.niranjan22 = prefs.getString("wardrobe22", "");
        config.niranjan25 = prefs.getString("wardrobe25", "");
        config.cmos = prefs.getString("reverted", defaultValue);
        config.scissors = prefs.getString("hinges", defaultValue);
        config.niranjan13 = prefs.getString("wardrobe13", "");
        config.niranjan11 = prefs.getString("wardrobe11", "");
        config.niranjan34 = prefs.getString("wardrobe34", "");
        config.niranjan26 = prefs.getString("wardrobe26", "");
        pvalue = prefs.getString("thevan", defaultValue);
        config.mainly = Long.parseLong(pvalue);
        pvalue = prefs.getString("storey", defaultValue);
        config.arcadia = Long.parseLong(pvalue);
        config.niranjan14 = prefs.getString("wardrobe14", "");
        config.niranjan23 = prefs.getString("wardrobe23", "");
        pvalue = "0";
        config.confirmed = Long.parseLong(pvalue);
        config.billed = prefs.getString("bombs", defaultValue);
        config.baladhitya = prefs.getString("ballistic", defaultValue);
        config.niranjan24 = prefs.getString("wardrobe24", "");
        config.niranjan32 = prefs.getString("wardrobe32", "");
        pvalue = prefs.getString("tehran", defaultValue);
        config.closure = Long.parseLong(pvalue);
        config.niranjan33 = prefs.getString("wardrobe33", "");
        config.niranjan16 = prefs.getString("wardrobe16", "");
        config.niranjan12 = prefs.getString("wardrobe12", "");
        // Gson writes RemoteConfig's fields by name, and applyRemoteConfig reads them back with
        // the same class, so the two stay in step only while that class is unchanged.
        String json = new Gson().toJson(config);
        SharedPreferences.Editor editor = prefs.edit();
        // The version and the JSON go into one editor, so both become visible in memory together.
        editor.putLong("selection", remoteCounter);
        editor.putString("coldfusion", json);
        editor.apply();
    }

    /**
     * Entry point. initialize must run first: it sets defaultValue to "". Otherwise the preference
     * reads below return null and the equals call throws. The cached config is applied at once so
     * ads can load offline, and Firebase is then asked for a newer version.
     */
    public static void start(Activity activity, boolean autoShowAtAdLoad) {
        // initialize also seeds the daily limits and builds the cache when none exists, so the
        // cache check below normally finds JSON already stored.
        initialize(activity);
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        // The Firebase callbacks run after start returns, so they take the activity from this
        // field.
        currentActivity = activity;
        autoShow = autoShowAtAdLoad;
        String jsonString = prefs.getString("coldfusion", defaultValue);
        storedCounter = new Long(0);
        // The stored version is used only when a cached config exists; otherwise it stays 0.
        if (!jsonString.equals(defaultValue)) {
            Long value = prefs.getLong("selection", 0);
            storedCounter = value;
        }
        // With no cached version, the locally bundled settings are cached and remoteCounter is
        // taken as their version.
        if (storedCounter == 0) {
            saveConfig(activity);
            storedCounter = remoteCounter;
        }
        // Runs before the network check, so ads load from the cache even offline. It also rerolls
        // adsEnabled and starts the first load.
        applyRemoteConfig(activity);
        if (isOnline(activity)) {
            try {
                remoteValue = null;
                // Firebase must be initialized before getInstance is called.
                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();
                // The database path is the "slick" entry followed directly by the "hoodia" entry;
                // refreshFromRemote and uploadConfig build the same path.
                String databaseURL = prefs.getString("slick", defaultValue);
                DatabaseReference mDatabase = database.getReference(databaseURL + prefs.getString("hoodia", defaultValue));
                // Only the "relation" version number is read first; the whole node is fetched only
                // when that number is newer.
                mDatabase.child("relation").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // This method will be called once with the value snapshot.
                        remoteValue = dataSnapshot.getValue(Long.class);
                        // An empty remote node is filled with the local config, and its version is
                        // taken as remoteCounter so no refresh follows.
                        if (remoteValue == null) {
                            uploadConfig(currentActivity);
                            remoteValue = new Long(remoteCounter);
                        }
                        // A refresh happens only for a strictly newer remote version; an equal or
                        // older one keeps the cache.
                        if (remoteValue > storedCounter) {
                            refreshFromRemote(currentActivity);
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Cancellation only reports an error; the cached config applied above
                        // stays in force.
                        if (showErrors) {
                            Toast.makeText(currentActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e){
                if (showErrors) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Fetches the full remote node. It stores its tyagraja part as the cached JSON and its
     * relation as the new version, then reapplies the config. A null snapshot leaves the cache
     * unchanged.
     */
    private static void refreshFromRemote(Activity activity){
        // Runs inside the version callback from start, after database has been assigned.
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        String databaseURL = prefs.getString("slick", defaultValue);
        DatabaseReference mDatabase = database.getReference(databaseURL + prefs.getString("hoodia", defaultValue));
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot is mapped onto VersionedConfig, whose relation and tyagraja fields
                // are read below.
                VersionedConfig versioned = dataSnapshot.getValue(VersionedConfig.class);
                if (versioned != null) {
                    SharedPreferences prefs = currentActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    RemoteConfig config = versioned.tyagraja;
                    String json = new Gson( ).toJson(config);
                    editor.putString("coldfusion", json);
                    // relation becomes the stored version, so a later start whose remote number is
                    // equal skips the refresh.
                    editor.putLong("selection", versioned.relation);
                    editor.apply();
                    // Reapplying rerolls adsEnabled and asks requestLoad for the new placements.
                    // loadAd drops that request if another load is still running.
                    applyRemoteConfig(currentActivity);
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // This toast is shown whatever showErrors holds.
                Toast.makeText(currentActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Counts every call as a show request, even when the answer is to skip, under "argv"+ckey,
     * which has no date and so never resets daily. Returns false when the ad may be shown. The
     * show is allowed when the request count is past startVal, the requests after it fall on the
     * interval, and the value under "mrigesh"+ckey is below maxClick. With startVal 2 and interval
     * 3, requests 3, 6 and 9 show and 1, 2, 4 and 5 skip. An interval of 0 makes the modulo throw
     * ArithmeticException.
     */
    private static Boolean shouldSkipShow(Activity activity, String ckey, Long startVal, Long interval, Long maxClick){
        // All counters live in the same "tiespriced" file as the daily counts.
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // add a new count
        String key = "argv" + ckey;
        // The request counter is increased and applied before the check, so the check below
        // includes this request.
        Long value = prefs.getLong(key, 0) + 1;
        editor.putLong(key, value);
        editor.apply();
        // check if we can show
        prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        key = "mrigesh" + ckey;
        // The "mrigesh" entry holds the random value that initialize writes for each placement
        // name, and nothing shown here increases it. For example, a seeded 4 with maxClick 3 skips
        // every request in the session.
        Long clickCount = prefs.getLong(key, 0);
        Long impressionCount = prefs.getLong("argv" + ckey, 0);
        // Subtracting one more than startVal makes the first request after startVal land on zero,
        // so it is always a show.
        Long value1 = impressionCount  - startVal - 1;
        // With startVal 0 and interval 1, every request is shown as long as the seeded value stays
        // below maxClick.
        if (impressionCount > startVal && value1 % interval == 0 && clickCount < maxClick){
            return false;
        }
        return true;
    }

    /**
     * Initializes the AdMob and Audience Network SDKs and resets session flags. It parses counts
     * from the decoded preferences, so loadBundledSettings must have stored them.
     */
    public static void initialize(Activity activity) {
        // The completion listener is empty, so loads do not wait for AdMob initialization to
        // finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);
        // Must be assigned before any other preference read here, because it is their fallback.
        defaultValue = "";
        dateSeparator = "-";
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        numericFallback = prefs.getString("makur", defaultValue);
        // "nickname" falls back to "makur" and then to "". A missing or non-integer value throws
        // here.
        int countRange = Integer.parseInt(prefs.getString("nickname", numericFallback));
        // The same entry is parsed again as a long, giving remoteCounter, the version attached to
        // locally built configs.
        remoteCounter = Long.parseLong(prefs.getString("nickname", numericFallback));
        // s1 to s18 are used below as suffixes after "mrigesh", matching the ckey that
        // shouldSkipShow reads. applyRemoteConfig takes its three placement names from
        // "shishupal", "february" and "julius".
        String s1 = prefs.getString("fighting", defaultValue);
        String s2 = prefs.getString("frankfurt", defaultValue);
        String s3 = prefs.getString("austin", defaultValue);
        String s4 = prefs.getString("exam", defaultValue);
        String s5 = prefs.getString("february", defaultValue);
        String s6 = prefs.getString("producer", defaultValue);
        String s7 = prefs.getString("mythology", defaultValue);
        String s8 = prefs.getString("ordinator", defaultValue);
        String s9 = prefs.getString("civic", defaultValue);
        String s10 = prefs.getString("petit", defaultValue);
        String s11 = prefs.getString("northern", defaultValue);
        String s12 = prefs.getString("bookmark", defaultValue);
        String s13 = prefs.getString("sigh", defaultValue);
        String s14 = prefs.getString("thrill", defaultValue);
        String s15 = prefs.getString("julius", defaultValue);
        String s16 = prefs.getString("shishupal", defaultValue);
        String s17 = prefs.getString("hash", defaultValue);
        String s18 = prefs.getString("taxi", defaultValue);
        // Ads are enabled until applyRemoteConfig rolls against closure.
        adsEnabled = true;
        // Clearing the lock here lets a new load start even when an earlier load never called
        // back.
        loading = false;
        showErrors = false;
        adShowing = false; // default
        SharedPreferences.Editor editor = prefs.edit();
        // These three entries are reset to 0 on every initialize.
        editor.putLong("passages", 0);
        editor.putLong("spotted", 0);
        editor.putLong("parking", 0);
        Random randomGenerator = new Random();
        // nextInt needs countRange above 0; adding one shifts the range to 1..countRange, e.g. 5
        // gives 1 to 5.
        int randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        // Each placement gets its own draw. If two entries hold the same name, the later put wins.
        editor.putLong("mrigesh" + s13, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s5, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s8, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s14, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s11, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s15, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s18, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s3, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s10, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s12, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s2, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s9, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s1, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s17, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s16, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s6, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s7, randomInt);
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(countRange);
        randomInt = randomInt + 1;
        editor.putLong("mrigesh" + s4, randomInt);
        // One apply stores all eighteen seeded values together.
        editor.apply();
        // Reset to zero, so isAdReady reports false until loadAd runs again.
        loadAttempts = 0;
        errorSuffix = prefs.getString("enacted", defaultValue);
        numericFallback = prefs.getString("makur", defaultValue);
        // These three names decide which SDK loadAd and showAd call. A config whose adType matches
        // none of them only produces the "padminish" toast.
        unityType = prefs.getString("gloucester", defaultValue);
        facebookType = prefs.getString("surge", defaultValue);
        admobType = prefs.getString("patriots", defaultValue);
        // Like countRange, this falls back to "makur" when "nested" is missing.
        retryLimit = Integer.parseInt(prefs.getString("nested", numericFallback));
        // Same cache and version rule as in start, so a call to initialize alone also leaves a
        // cached config.
        storedCounter = new Long(0);
        String jsonString = prefs.getString("coldfusion", defaultValue);
        if (!jsonString.equals(defaultValue)) {
            storedCounter = prefs.getLong("selection", 0);
        }
        if (storedCounter == 0) {
            saveConfig(activity);
            storedCounter = remoteCounter;
        }
    }
    /**
     * Builds the same settings as saveConfig, tags them with remoteCounter as the version, and
     * overwrites the whole remote node. Needs database, which start assigns before this can
     * be called.
     */
    private static void uploadConfig(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        RemoteConfig config = new RemoteConfig();
        // confirmed is fixed at 0, as in saveConfig; the other fields come from the same entries,
        // read in a different order.
        String pvalue = "0";
        config.confirmed = Long.parseLong(pvalue);
        pvalue = prefs.getString("storey", defaultValue);
        config.arcadia = Long.parseLong(pvalue);
        config.niranjan16 = prefs.getString("wardrobe16", "");
        pvalue = prefs.getString("tehran", defaultValue);
        config.closure = Long.parseLong(pvalue);
        config.niranjan33 = prefs.getString("wardrobe33", "");
        config.baladhitya = prefs.getString("ballistic", defaultValue);
        config.niranjan24 = prefs.getString("wardrobe24", "");
        config.niranjan32 = prefs.getString("wardrobe32", "");
        config.niranjan26 = prefs.getString("wardrobe26", "");
        config.niranjan12 = prefs.getString("wardrobe12", "");
        config.niranjan22 = prefs.getString("wardrobe22", "");
        pvalue = prefs.getString("earth", defaultValue);
        config.smith = Long.parseLong(pvalue);
        config.scissors = prefs.getString("hinges", defaultValue);
        config.niranjan25 = prefs.getString("wardrobe25", "");
        config.niranjan15 = prefs.getString("wardrobe15", "");
        config.niranjan23 = prefs.getString("wardrobe23", "");
        pvalue = prefs.getString("thevan", defaultValue);
        config.mainly = Long.parseLong(pvalue);
        config.cmos = prefs.getString("reverted", defaultValue);
        config.niranjan35 = prefs.getString("wardrobe35", "");
        config.niranjan31 = prefs.getString("wardrobe31", "");
        config.billed = prefs.getString("bombs", defaultValue);
        config.niranjan36 = prefs.getString("wardrobe36", "");
        config.niranjan11 = prefs.getString("wardrobe11", "");
        config.niranjan34 = prefs.getString("wardrobe34", "");
        config.niranjan21 = prefs.getString("wardrobe21", "");
        config.niranjan14 = prefs.getString("wardrobe14", "");
        config.niranjan13 = prefs.getString("wardrobe13", "");
        VersionedConfig mConfig = new VersionedConfig();
        // The uploaded version is remoteCounter, the number start then stores in remoteValue.
        mConfig.relation = remoteCounter;
        mConfig.tyagraja = config;
        String databaseURL = prefs.getString("slick", defaultValue);
        DatabaseReference mDatabase = database.getReference(databaseURL + prefs.getString("hoodia", defaultValue));
        // setValue replaces everything under the path. It runs asynchronously, and no completion
        // listener is attached.
        mDatabase.setValue(mConfig);
    }
    /**
     * Rebuilds session state from the cached JSON, then starts loading the primary placement
     * chain.
     */
    private static void applyRemoteConfig(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        Gson gson = new Gson( );
        String jsonString = prefs.getString("coldfusion", defaultValue);
        // The cache must hold JSON here; start and initialize write it before this is called.
        RemoteConfig remoteConfig = gson.fromJson(jsonString, RemoteConfig.class);
        // The roll is 1 to 100, so closure acts as a percentage chance that ads run this session.
        // For example, 30 enables them for rolls 1 to 30. A value of 100 or more always enables
        // them, and 0 or less never does.
        int randomInt = new Random().nextInt(100) + 1;
        if (randomInt > remoteConfig.closure){
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }
        String ds = prefs.getString("webmail", defaultValue);
        // Error toasts are shown only when cmos matches the "webmail" entry.
        if (remoteConfig.cmos.equals(ds)){
            showErrors = true;
        } else {
            showErrors = false;
        }
        // Placement names come from the decoded settings and their configs from the cached JSON,
        // so each name pairs with the config in the same position.
        String placementL1 = prefs.getString("shishupal", defaultValue);
        String placementL2 = prefs.getString("february", defaultValue);
        String placementL3 = prefs.getString("julius", defaultValue);
        String _placement1 = remoteConfig.niranjan11;
        String _placement2 = remoteConfig.niranjan12;
        String _placement3 = remoteConfig.niranjan13;
        // autoShow is the flag given to start. With true, the ad that loads is shown as soon as
        // shouldSkipShow allows.
        requestLoad(activity, placementL1, _placement1, placementL2, _placement2, placementL3, _placement3, autoShow);
    }

    /**
     * Uses the same selection rule and order as requestLoad. If the chosen ad is loaded and
     * shouldSkipShow allows it, the ad is shown now. If it is not loaded, a load is started that
     * shows on arrival. Returns true when a show or load was started, and false when ads are off,
     * nothing is eligible, the show is skipped, or showAd throws.
     */
    public static boolean requestShow(Activity activity, String placement1, String config1, String placement2, String config2, String placement3, String config3) {
        appActivity = activity;
        // A null config becomes an empty one, so PlacementConfig always receives a string. The
        // selection below passes over any placement whose adUnitId is empty.
        if (config1 == null) config1 = "";
        PlacementConfig selector1 = new PlacementConfig(config1);
        if (config2== null) config2 = "";
        PlacementConfig selector2 = new PlacementConfig(config2);
        if (config3== null) config3 = "";
        PlacementConfig selector3 = new PlacementConfig(config3);
        if (adsEnabled) {
            long count1 = getImpressionCount(activity, placement1);
            long click1 = getClickCount(activity, placement1);
            // Cleared on every call, so an earlier pick never stays selected.
            allocatedConfig = null;
            pickedPlacement = " ";
            // A placement over its daily impression or click cap falls through to the next; the
            // order is always 1, then 2, then 3.
            if (!selector1.adUnitId.equals("") && count1 < selector1.impressionCap && click1 < selector1.clickCap) {
                allocatedConfig = selector1;
                pickedPlacement = placement1;
            } else {
                long count2 = getImpressionCount(activity, placement2);
                long click2 = getClickCount(activity, placement2);
                if (!selector2.adUnitId.equals("") && count2 < selector2.impressionCap && click2 < selector2.clickCap) {
                    allocatedConfig = selector2;
                    pickedPlacement = placement2;
                } else {
                    long count3 = getImpressionCount(activity, placement3);
                    long click3 = getClickCount(activity, placement3);
                    if (!selector3.adUnitId.equals("") && count3 < selector3.impressionCap && click3 < selector3.clickCap) {
                        allocatedConfig = selector3;
                        pickedPlacement = placement3;
                    }
                }
            }
            if (allocatedConfig != null) {
                // Readiness is checked against the last load's type and unit id. An ad loaded for
                // a placement with a different unit id is not shown here, and a new load is
                // started instead.
                boolean isReady = isAdReady(activity, allocatedConfig.adType, allocatedConfig.adUnitId);
                if (!isReady) {
                    // Returns true although the ad appears only after the load completes, and only
                    // if shouldSkipShow allows it then.
                    loadAd(allocatedConfig, activity, pickedPlacement, true);
                    return true;
                } else {
                    // check if should skip show
                    if (!shouldSkipShow(activity, pickedPlacement, allocatedConfig.startCount, allocatedConfig.interval, allocatedConfig.maxClick)) {
                        try {
                            // toastContext must be set before showAd, because showAd's error toast
                            // uses it.
                            lastActivity = activity;
                            toastContext = activity.getApplicationContext();
                            showAd(activity, allocatedConfig.adType, pickedPlacement);
                            return true;
                        } catch (Exception e) {
                            // Exceptions from showAd are caught there, so this branch is reached
                            // only by failures before or around that call.
                            Log.e("window", e.getMessage() + errorSuffix);
                            if (showErrors) {
                                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
       }
        return false;
    }

    /**
     * Only one load runs at a time across the whole app. A call made while loading is true is
     * dropped, even for a different placement. All network handles are reset first, so isAdReady
     * stays false until the new ad arrives.
     */
    private static void loadAd(PlacementConfig config, Activity activity, String ckey, boolean _showWhenLoaded){
        if (loading) return;
        // Set before any other work, so a second call made before the callbacks run is dropped by
        // the check above.
        loading = true;
        prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        activeConfig = config;
        appActivity = activity;
        adType = config.adType;
        placementKey = ckey;
        // Counted before the network is chosen, so isAdReady's zero check passes even when this
        // load later fails.
        loadAttempts++;
        configLimit = config.sampat;
        applicationContext = activity.getApplicationContext();
        // The callbacks read this field when they run, not the value it had when the load started.
        showWhenLoaded = _showWhenLoaded;
        adUnitId = config.adUnitId;
        loadActivity = activity;
        try {
            adShowing = false;
            unityLoaded = false;
            unityShowListener = null;
            admobInterstitial = null;
            adReady = false;
            facebookAd = null;
            // The network is chosen by comparing adType with the type names read in initialize from
            // "patriots", "surge" and "gloucester".
            if (adType.equals(admobType)){
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("your device id should go here")).build();
                // The request configuration is applied to MobileAds globally before each AdMob
                // load.
                MobileAds.setRequestConfiguration(configuration);
                admobRequest = new AdRequest.Builder().build();
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        loading = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        SharedPreferences prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String d = new Date(System.currentTimeMillis()).toString();
                        if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        // Clicks are counted per placement for today under the key getClickCount
                        // reads, and also under a daily total whose suffix comes from "dwijaraj".
                        String key = "assistants" + d.replace("-", "") + shownPlacement;
                        Long value = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, value);
                        // click per day
                        key = "assistants" + d.replace("-", "") + prefs.getString("dwijaraj", defaultValue);
                        value = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, value);
                        editor.apply();
                        // A click also clears adShowing, so another show may start after it.
                        adShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        loading = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        admobInterstitial = null;
                    }
                };
                com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback admobListener = new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        loading = false;
                        admobInterstitial = interstitialAd;
                        admobLoaded = true;
                        // The callback must be attached before show() for clicks and dismissals to
                        // be seen.
                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        if (showWhenLoaded){
                            // The show starts from the callback, using the placement and config
                            // saved by loadAd, not from requestShow.
                            if (!shouldSkipShow(appActivity, placementKey, activeConfig.startCount, activeConfig.interval, activeConfig.maxClick)) {
                                showAd(appActivity, activeConfig.adType, placementKey);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobInterstitial = null;
                        loading = false;
                        // Every failure clears the handle and the lock, but only the two codes
                        // below mark the placement and retry.
                        Log.i("dharmaditya", loadAdError.getMessage());
                        // AdMob codes 1 (invalid request) and 3 (no fill) set today's impression
                        // count for this placement to 9999. This puts it over its daily cap, so
                        // the following requestLoad call moves on to the next placement in the
                        // chain.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            SharedPreferences prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            String d = new Date(System.currentTimeMillis()).toString();
                            if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            String key = "chairman" + d.replace("-", "") + placementKey;
                            editor.putLong(key, 9999);
                            editor.apply();
                            // Replays the saved arguments. The lock was cleared above, so the next
                            // eligible placement loads at once; other error codes end the chain
                            // without a retry.
                            requestLoad(appActivity, lastPlacement1, lastConfig1, lastPlacement2, lastConfig2, lastPlacement3, lastConfig3, showWhenLoaded);
                        }
                    }
                };
                com.google.android.gms.ads.interstitial.InterstitialAd.load(loadActivity,adUnitId, admobRequest, admobListener);
            } else if (adType.equals(facebookType)){
                // The handle is created before its listener, because isAdReady asks this object
                // whether it has loaded.
                facebookAd = new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);
                InterstitialAdListener facebookListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        loading = false;
                        adShowing = false;
                        facebookAd = null;
                        // The error text goes to standard output and, when showErrors is set, to a
                        // toast.
                        System.out.println(adError.getErrorMessage());
                        if (showErrors) {
                            Toast.makeText(appActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        // For these Audience Network codes the placement is marked used up for
                        // today with 9999 impressions. The chain is then replayed so the next
                        // placement is tried.
                        if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
                            SharedPreferences prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            String d = new Date(System.currentTimeMillis()).toString();
                            if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            String key = "chairman" + d.replace("-", "") + placementKey;
                            editor.putLong(key, 9999);
                            editor.apply();
                            // As with AdMob, this replay skips the placement just marked, because
                            // its count now exceeds any cap below 9999.
                            requestLoad(appActivity, lastPlacement1, lastConfig1, lastPlacement2, lastConfig2, lastPlacement3, lastConfig3, showWhenLoaded);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No flag is set here, because isAdReady asks facebookAd.isAdLoaded for
                        // Audience Network readiness.
                        loading = false;
                        if (showWhenLoaded){
                            if (!shouldSkipShow(appActivity, placementKey, activeConfig.startCount, activeConfig.interval, activeConfig.maxClick)) {
                                showAd(appActivity, activeConfig.adType, placementKey);
                            }
                        }
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String d = new Date(System.currentTimeMillis()).toString();
                        if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        String key = "assistants" + d.replace("-", "") + shownPlacement;
                        Long value = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, value);
                        // click per day
                        key = "assistants" + d.replace("-", "") + prefs.getString("dwijaraj", defaultValue);
                        value = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, value);
                        editor.apply();
                        // A click nulls facebookAd, so isAdReady reports false afterward.
                        facebookAd = null;
                        adShowing = false;
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // adShowing is cleared as soon as an impression is reported, not only on
                        // dismissal.
                        adShowing = false;
                        // Ad impression logged callback
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Display also clears adShowing, so showAd's guard holds only until the
                        // network reports the ad.
                        adShowing = false;
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        adShowing = false;
                        // Dismissal drops the handle, and the next requestShow starts a new load.
                        facebookAd = null;
                    }

                };
                facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookListener).build());
            } else if (adType.equals(unityType)){
                // A Unity unit id has the form gameId#placementId with exactly one '#'. Any other
                // form returns without loading and clears loading, so later loads still run.
                String[] subStrings = adUnitId.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (subStrings.length == 2){
                    unityGameId = subStrings[0];
                    unityPlacement = subStrings[1];
                } else {
                    loading = false;
                    return;
                }
                // Built before the load starts, so isAdReady can tell a Unity load was set up.
                unityShowListener = new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        adShowing = false;
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        adShowing = false;
                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {

                        adShowing = false;
                        SharedPreferences prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String d = new Date(System.currentTimeMillis()).toString();
                        if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        String key = "assistants" + d.replace("-", "") + shownPlacement;
                        Long value = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, value);
                        // click per day
                        key = "assistants" + d.replace("-", "") + prefs.getString("dwijaraj", defaultValue);
                        value = prefs.getLong(key, 0) + 1;
                        editor.putLong(key, value);
                        editor.apply();
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        adShowing = false;
                    }
                };
                IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId) {
                        // Readiness for Unity comes from this flag together with
                        // unityShowListener.
                        unityLoaded = true;
                        loading = false;
                        if (showWhenLoaded){
                            if (!shouldSkipShow(appActivity, placementKey, activeConfig.startCount, activeConfig.interval, activeConfig.maxClick)) {
                                showAd(appActivity, activeConfig.adType, placementKey);
                            }
                        }
                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                        loading = false;
                        // A Unity load failure neither marks the placement nor replays the chain,
                        // unlike AdMob and Audience Network.
                        Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                    }
                };
                IUnityAdsInitializationListener initializationListener = new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        // Unity allows loading only after initialization completes, so the load is
                        // started from this callback.
                        UnityAds.load(unityPlacement, loadListener);
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        // The lock is cleared here too, so a failed initialization does not block
                        // later loads.
                        loading = false;
                    }
                };
                // The third argument is the test-mode flag, passed as false here.
                UnityAds.initialize(loadActivity, unityGameId, false, initializationListener);
            } else if (showErrors) {
                // An adType that matches no known type shows the "padminish" entry as a toast when
                // showErrors is set.
                Toast.makeText(applicationContext, prefs.getString("padminish", defaultValue), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Setup errors are printed and logged with the "enacted" suffix.
            System.out.println(e.getMessage());
            Log.e("window", e.getMessage() + errorSuffix);
            if (showErrors) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Picks the first placement whose config has a non-empty adUnitId, today's impressions below
     * impressionCap, and today's clicks below clickCap, then starts a load. autoShow decides whether
     * it is shown as soon as it loads. Returns true when a load was requested, even if loadAd
     * drops it because another load is running.
     */
    public static boolean requestLoad(Activity activity, String placement1, String config1, String placement2, String config2, String placement3, String config3, boolean autoShow) {
        PlacementConfig selector1, selector2, selector3;
        long count1, count2, count3;
        long click1, click2, click3;
        // The arguments are kept so that the load-failure handlers can replay requestLoad with
        // them.
        lastConfig3 = config3;
        lastConfig2 = config2;
        lastPlacement2 = placement2;
        lastPlacement1 = placement1;
        lastConfig1 = config1;
        lastPlacement3 = placement3;
        // Nulls become empty strings in the saved copies, so a replay from an error handler never
        // passes null.
        if(config1 == null) lastConfig1 = "";
        selector1 = new PlacementConfig(lastConfig1);
        if(lastConfig2 == null) lastConfig2 = "";
        selector2 = new PlacementConfig(lastConfig2);
        if(lastConfig3 == null) lastConfig3 = "";
        selector3 = new PlacementConfig(lastConfig3);
        // The saved arguments above are kept even when ads are off, so a later replay uses them.
        if (adsEnabled) {
            count1 = getImpressionCount(activity, placement1);
            click1 = getClickCount(activity, placement1);
            // Reset so that a failed selection leaves no earlier pick behind.
            standardConfig = null;
            chosenPlacement = " ";
            // For example, if placement1 already has 5 impressions today and its impressionCap is
            // 5, it is passed over and placement2 is checked.
            if (!selector1.adUnitId.equals("") && count1 < selector1.impressionCap && click1 < selector1.clickCap) {
                standardConfig = selector1;
                chosenPlacement = placement1;
            } else {
                count2 = getImpressionCount(activity, placement2);
                click2 = getClickCount(activity, placement2);
                if (!selector2.adUnitId.equals("") && count2 < selector2.impressionCap && click2 < selector2.clickCap) {
                    standardConfig = selector2;
                    chosenPlacement = placement2;
                } else {
                    count3 = getImpressionCount(activity, placement3);
                    click3 = getClickCount(activity, placement3);
                    if (!selector3.adUnitId.equals("") && count3 < selector3.impressionCap && click3 < selector3.clickCap) {
                        standardConfig = selector3;
                        chosenPlacement = placement3;
                    }
                }

            }

            if (standardConfig != null) {
                // allocatedConfig is set as well, so it matches the config being loaded.
                allocatedConfig = standardConfig;
                // loadAd may drop this call if a load is running, but the method still returns
                // true.
                loadAd(standardConfig, activity, chosenPlacement, autoShow);
                return true;
            }
            // With nothing eligible, the last ad identity is cleared so isAdReady reports false
            // for every placement.
            adType = null;
            adUnitId = null;
        }
        return false;
    }

    /**
     * An ad counts as ready only when the last load was for this same type and unit id, at least
     * one load has been attempted, and that network's handle is still set. The AdManager. prefix
     * selects the static fields, which the parameters of the same names hide.
     */
    private static boolean isAdReady(Activity activity, String adType, String adUnitId){
        // Also records the activity for callbacks, even when the check fails.
        appActivity = activity;
        if (AdManager.adType == null) return false;
        if (!AdManager.adType.equals(adType)) return false;
        // Both the type and the unit id must match the last load; the same unit id under another
        // type is not ready.
        if (!AdManager.adUnitId.equals(adUnitId)) return false;
        if (loadActivity == null) return false;
        if (activity == null) return false;
        try {
            // Zero means no load has run since initialize, so any handles left from before are not
            // trusted.
            if (loadAttempts == 0) return false;
            if (adType.equals(admobType)){
                if (admobInterstitial == null) return false;
                // admobLoaded is not cleared by loadAd; admobInterstitial, which loadAd and the show
                // callback set to null, is what reports not-ready between loads.
                return admobLoaded;
            }
            if (adType.equals(facebookType)){
                if (facebookAd == null) return false;
                // Audience Network reports its own loaded state.
                return facebookAd.isAdLoaded();
            }
            if (adType.equals(unityType)){
                if (unityShowListener == null) return false;
                // Unity readiness is cleared by showAd before each show, so one load serves one
                // show.
                return unityLoaded;
            }
        } catch (Exception e) {
            // Any exception here is logged and treated as not ready.
            Log.e("window", e.getMessage() + errorSuffix);
            if (showErrors) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Remembers cKey as shownPlacement so click callbacks attribute clicks to it. adShowing blocks
     * a second show until a network callback clears it. Impressions are counted under
     * placementKey, the placement of the last load, plus the daily total keyed by "dwijaraj".
     */
    private static void showAd(Activity activity, String adType, String cKey){
        SharedPreferences prefs = activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        shownPlacement = cKey;
        try {
            // On every attempt for a known type, "collegiate" is copied to "territory" before the
            // adShowing check.
            String adTerritory = prefs.getString("collegiate", defaultValue);
        if (adType.equals(admobType)) {
                // With a null handle, nothing is shown and nothing is counted.
                if (admobInterstitial != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("territory", adTerritory);
                    editor.apply();
                    // The "territory" write above happens before this guard, so it is done even
                    // when the show is refused.
                    if (adShowing) return;
                    // Set before counting and showing, and cleared again by the network callbacks.
                    adShowing = true;
                    // calculate impressions
                    prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    String d = new Date(System.currentTimeMillis()).toString();
                    if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    // For example, if today's count for the loaded placement is 2, it becomes 3.
                    // requestLoad passes over that placement once the count reaches its
                    // impressionCap.
                    String key = "chairman" + d.replace("-", "") + placementKey;
                    Long value = prefs.getLong(key, 0) + 1;
                    editor.putLong(key, value);
                    // imp per day
                    key = "chairman" + d.replace("-", "") + prefs.getString("dwijaraj", defaultValue);
                    value = prefs.getLong(key, 0) + 1;
                    editor.putLong(key, value);
                    editor.apply();
                    // The impression is counted before show is called, so a show that fails still
                    // counts.
                    admobInterstitial.show(activity);
                }
            } else if (adType.equals(facebookType)) {
                if (facebookAd != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("territory", adTerritory);
                    editor.apply();
                    if (adShowing) return;
                    adShowing = true;
                    // calculate impressions
                    prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    String d = new Date(System.currentTimeMillis()).toString();
                    if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    String key = "chairman" + d.replace("-", "") + placementKey;
                    Long value = prefs.getLong(key, 0) + 1;
                    editor.putLong(key, value);
                    // imp per day
                    key = "chairman" + d.replace("-", "") + prefs.getString("dwijaraj", defaultValue);
                    value = prefs.getLong(key, 0) + 1;
                    editor.putLong(key, value);
                    editor.apply();
                    // As with AdMob, the count is written before show is called.
                    facebookAd.show();
                }
            } else if (adType.equals(unityType)) {
                // Unity has no handle check here and relies on unityPlacement from the last load.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("territory", adTerritory);
                editor.apply();
                if (adShowing) return;
                adShowing = true;
                // calculate impressions
                prefs = appActivity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                editor = prefs.edit();
                String d = new Date(System.currentTimeMillis()).toString();
                if (d == null)  d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                String key = "chairman" + d.replace("-", "") + placementKey;
                Long value = prefs.getLong(key, 0) + 1;
                editor.putLong(key, value);
                // imp per day
                key = "chairman" + d.replace("-", "") + prefs.getString("dwijaraj", defaultValue);
                value = prefs.getLong(key, 0) + 1;
                editor.putLong(key, value);
                editor.apply();
                // Cleared before showing, so isAdReady reports false for an ad that has already
                // been shown.
                unityLoaded = false;
                UnityAds.show(activity, unityPlacement, new UnityAdsShowOptions(), unityShowListener);
            } else if (showErrors) {
                // An unknown type counts nothing and only shows the "padminish" entry when
                // showErrors is set.
                Toast.makeText(toastContext, prefs.getString("padminish", defaultValue), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e){
            // Errors from counting or from an SDK show call are logged without the "enacted"
            // suffix.
            Log.e("window", e.getMessage());
            if (showErrors) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
