/*
 * Shows one of three prompts, chosen from a stored launch counter, the AdManager impression count
 * under dailyTotalKey and a stored review count: a star rating with a review request, a link to
 * open, or a jump to the deduction activity. All texts, links and keys come from the "tiespriced"
 * SharedPreferences, and ad placements are paired with values from a RemoteConfig stored there as
 * JSON. Ads are preloaded in onCreate and again on some resumes, and the jump button tries to show
 * one. The "territory" preference is written on create, on send and on destroy, and onResume reads
 * it to decide whether to close the screen or reload ads.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.Objects;

public class neer extends AppCompatActivity {
    /**
     * Read once in onCreate. The three territory values are compared with "territory" in onResume,
     * and placement1 to placement3 are passed to AdManager with their RemoteConfig values.
     */
    String placement2, rateScreenTerritory, adTerritory, sentTerritory, placement3, placement1, moreAppsTerritory, dailyTotalKey;
    /**
     * launchCount mirrors "set_or_save_count" across launches, resumeCount counts onResume calls
     * for this instance only, and reviewCount mirrors "bhagwant".
     */
    long launchCount, resumeCount, reviewCount;
    SharedPreferences prefs;
    Activity activity;
    /**
     * Exactly one of the three mode flags ends up true after onCreate. backMode becomes true only
     * after a review is sent.
     */
    boolean backMode = false, reviewMode, openLinkMode, openDeductionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resumeCount = 0;
        prefs = getSharedPreferences("tiespriced", MODE_PRIVATE);
        placement2 = prefs.getString("bookmark", "");
        rateScreenTerritory = prefs.getString("mcgraw", "");
        reviewCount = prefs.getLong("bhagwant", 0);
        moreAppsTerritory = prefs.getString("holland", "");
        dailyTotalKey = prefs.getString("dwijaraj", "");
        placement3 = prefs.getString("fighting", "");
        sentTerritory = prefs.getString("circus", "");
        placement1 = prefs.getString("petit", "");
        launchCount = prefs.getLong("set_or_save_count", 0);
        adTerritory = prefs.getString("collegiate", "");
        // The counter is raised before it is saved, so the first launch reads 0 and stores 1, and
        // the selection below sees 1.
        launchCount = launchCount + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        // "territory" records this screen's state. It is set to rateScreenTerritory here and in
        // onDestroy, set to sentTerritory when a link or review is sent, and read in onResume.
        getSharedPreferences("tiespriced", MODE_PRIVATE).edit().putString("territory", rateScreenTerritory).apply();

        setContentView(R.layout.kalicharan);

        TextView commentary;
        Button jumpButton, sendButton;
        RatingBar ratingBar;

        jumpButton = findViewById(R.id.laundry);

        ratingBar = findViewById(R.id.computed);
        ratingBar.setVisibility(View.GONE);

        TextView v1 = findViewById(R.id.caesar);
        v1.setText(prefs.getString("dale", ""));

        TextView v2 = findViewById(R.id.ilaiyavan);
        v2.setText(prefs.getString("classes", ""));

        openDeductionMode = false;
        reviewMode = false;
        openLinkMode = false;

        // With no impressions and no review yet, the mode cycles by launchCount mod 3: 1 gives
        // review, 2 gives link, 3 gives deduction, 4 gives review again. Otherwise odd counts give
        // link and even counts give deduction, for example 5 gives link and 6 gives deduction.
        if (AdManager.getImpressionCount(neer.this, dailyTotalKey) == 0 && reviewCount == 0) {

            if (launchCount % 3 == 1) {
                reviewMode = true;
            }

            if (launchCount % 3 == 2) {
                openLinkMode = true;
            }

            if (launchCount % 3 == 0) {
                openDeductionMode = true;

            }


        } else if (launchCount % 2 == 1) {
            openLinkMode = true;

        } else {
            openDeductionMode = true;

        }

        // This overrides the choice above. Whenever ads are disabled and no review has been
        // recorded, review mode is forced and the jump button is hidden.
        if (!AdManager.adsEnabled && reviewCount == 0) {
            reviewMode = true;
            openDeductionMode = false;
            openLinkMode = false;
            jumpButton.setVisibility(View.GONE);
        }

        if (reviewMode) {
            ratingBar.setVisibility(View.VISIBLE);

            // From the fourth launch on, review mode also hides the jump button, so closeButton is
            // the only way out.
            if (launchCount > 3) {
                jumpButton.setVisibility(View.GONE);
            }
        }

        commentary = findViewById(R.id.mundo);

        // Since only one flag is set, only one of these three texts is applied.
        if (openLinkMode) {
            commentary.setText(prefs.getString("dolce", ""));
        }

        if (openDeductionMode) {
            commentary.setText(prefs.getString("antibiotic", ""));
        }

        if (reviewMode) {
            commentary.setText(prefs.getString("ajaat", ""));
        }

        SharedPreferences prefs2 = getSharedPreferences("tiespriced", MODE_PRIVATE);
        Gson gson2 = new Gson();
        String json2 = prefs2.getString("coldfusion", "");
        // fromJson returns null for an empty string, so "coldfusion" must already hold a stored
        // RemoteConfig before this screen opens.
        RemoteConfig obj2 = gson2.fromJson(json2, RemoteConfig.class);

        // Preloads ads for three placements, each paired with its RemoteConfig value, passing
        // false as the last argument.
        AdManager.requestLoad(activity, placement1, obj2.niranjan21, placement2, obj2.niranjan22, placement3, obj2.niranjan23, false);

        Button closeButton = findViewById(R.id.sparks);

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a review has been sent the button reads "BACK" and only closes the screen.
                if (backMode) {
                    activity.finish();
                } else {
                    // The config is parsed again from "coldfusion" at click time instead of
                    // reusing obj2 from onCreate.
                    SharedPreferences prefs2 = getSharedPreferences("tiespriced", MODE_PRIVATE);
                    Gson gson2 = new Gson();
                    String json2 = prefs2.getString("coldfusion", "");
                    RemoteConfig obj2 = gson2.fromJson(json2, RemoteConfig.class);
                    // The screen closes when requestShow returns false.
                    boolean status = AdManager.requestShow(activity, placement1, obj2.niranjan21, placement2, obj2.niranjan22, placement3, obj2.niranjan23);

                    if (!status) {
                        activity.finish();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        jumpButton.setText(prefs.getString("spirits", ""));

        sendButton = findViewById(R.id.parts);

        sendButton.setText(prefs.getString("awakening", ""));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting "territory" to sentTerritory before leaving makes onResume close this
                // screen on return, because that value matches one of its three closing values.
                if (openLinkMode) {
                    getSharedPreferences("tiespriced", MODE_PRIVATE).edit().putString("territory", sentTerritory).apply();
                    String url = prefs.getString("ballistic", "");
                    openResolved(url);
                }

                // Deduction mode leaves "territory" at rateScreenTerritory from onCreate. On
                // return, onResume reloads ads unless that value equals one of the three closing
                // values.
                if (openDeductionMode) {
                    activity.startActivity(new Intent(activity, deduction.class));
                }

                if (reviewMode) {
                    getSharedPreferences("tiespriced", MODE_PRIVATE).edit().putString("territory", sentTerritory).apply();
                    // After this is stored, reviewCount is above 0 on later launches, so the first
                    // selection branch and the ads-disabled override no longer apply, and modes
                    // alternate between link and deduction.
                    getSharedPreferences("tiespriced", MODE_PRIVATE).edit().putLong("bhagwant", reviewCount + 1).apply();

                    String packageName = getPackageName();

                    // Devices at Lollipop or newer use the in-app review flow. Older ones open the
                    // store page directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(packageName);
                    } else {
                        openStorePage(activity, packageName);
                    }

                    // Switches the screen into its back state, leaving only the relabelled jump
                    // button and closeButton.
                    jumpButton.setVisibility(View.VISIBLE);
                    jumpButton.setText("BACK");
                    jumpButton.setBackgroundResource(R.drawable.bison);
                    ratingBar.setVisibility(View.GONE);
                    commentary.setVisibility(View.GONE);
                    sendButton.setVisibility(View.GONE);

                    backMode = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Restores "territory" so a value written by a send does not outlast this screen.
        getSharedPreferences("tiespriced", MODE_PRIVATE).edit().putString("territory", rateScreenTerritory).apply();
        super.onDestroy();
    }

    /**
     * Opens baseUrl + url, where callers pass the app package name. If an activity from
     * targetPackage can handle it, that activity is launched explicitly. Otherwise fallbackUrl +
     * url is opened with an implicit VIEW intent.
     */
    public void openStorePage(Context context, String url) {
        SharedPreferences prefs = getSharedPreferences("tiespriced", MODE_PRIVATE);

        String fallbackUrl = prefs.getString("emblem", "");
        String baseUrl = prefs.getString("tenure", "");
        String targetPackage = prefs.getString("pastoral", "");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + url));

        // Prefer the configured package's activity; otherwise fall back to the plain link
        boolean opened = false;
        for (final ResolveInfo app : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (app.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // These flags start the target in its own task, reset that task when needed and
                // clear activities above the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(name);
                context.startActivity(intent);
                opened = true;
                break;
            }
        }

        if (!opened) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + url)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate directly, so only later resumes, returns from
        // another screen, run the check.
        resumeCount = resumeCount + 1;

        if (resumeCount > 1) {

            SharedPreferences prefs = getSharedPreferences("tiespriced", MODE_PRIVATE);
            String territory = prefs.getString("territory", "");
            boolean reload = false;

            // The screen closes when territory equals the holland, collegiate or circus value; any
            // other value runs AdManager.requestLoad again.
            if (!(territory.equals(moreAppsTerritory)) && !(territory.equals(adTerritory)) && !(territory.equals(sentTerritory))) {
                reload = true;
            } else {
                reload = false;
            }

            if (reload) {
                SharedPreferences prefs2 = getSharedPreferences("tiespriced", MODE_PRIVATE);
                Gson gson2 = new Gson();
                String json2 = prefs2.getString("coldfusion", "");
                RemoteConfig obj2 = gson2.fromJson(json2, RemoteConfig.class);
                AdManager.requestLoad(activity, placement1, obj2.niranjan21, placement2, obj2.niranjan22, placement3, obj2.niranjan23, false);
            }

            if (!reload) {
                finish();
            }
        }
    }

    /**
     * Runs asynchronously. On success the review flow is launched and its result is ignored. On
     * failure a toast shows the error and the store page opens instead.
     */
    private void requestReview(String packageName) {

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // The listener is empty, so the review outcome is never read and the screen stays
                // in back mode either way.
                flow.addOnCompleteListener(task1 -> {
                });
            } else {
                // requireNonNull throws if the failed task carries no exception. An exception
                // without a message is named instead, since a toast needs text.
                Toast.makeText(activity, Objects.toString(Objects.requireNonNull(task.getException()).getMessage(), task.getException().toString()), Toast.LENGTH_SHORT).show();
                openStorePage(activity, packageName);
            }
        });

        request.addOnFailureListener(e -> {
            Toast.makeText(activity, Objects.toString(e.getMessage(), e.toString()), Toast.LENGTH_SHORT).show();
            openStorePage(activity, packageName);
        });
    }

    /**
     * Digits-only input gets the "fahad" prefix and anything else gets the "passwords" prefix. For
     * example, "12345" becomes the "fahad" value followed by 12345.
     */
    private void openResolved(String url) {
        SharedPreferences prefs = getSharedPreferences("tiespriced", MODE_PRIVATE);

        String outcome;

        if (TextUtils.isDigitsOnly(url)) {
            outcome = prefs.getString("fahad", "") + url;
        } else {
            outcome = prefs.getString("passwords", "") + url;
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(outcome)));
    }
}
