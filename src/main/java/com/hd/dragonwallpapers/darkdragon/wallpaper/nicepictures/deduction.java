/*
 * Shows a black screen of eight entries whose titles and shared subtitle text all come from the
 * "tiespriced" preferences, each with an image that opens a link when tapped. openLink appends an
 * entry's suffix, read from that entry's own preference key at tap time, to the "tenure" base. It
 * opens the result in the app stored under "pastoral" if that app can handle it; otherwise it
 * appends the suffix to the "emblem" base and opens that. The "holland" value is copied to
 * "territory" both on creation and on destruction, and both the sell button and exits close the
 * screen.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class deduction extends AppCompatActivity {

    String emptyString;

    SharedPreferences prefs;
    /**
     * Read once in onCreate and used by every openLink call; an absent key leaves the empty
     * string.
     */
    String fallbackUrl,baseUrl, targetPackage, territory;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shaker);


        Button exitHelp = findViewById(R.id.sell);
        exitHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        emptyString="";

        fallbackUrl = prefs.getString("emblem", "");
        baseUrl = prefs.getString("tenure", emptyString);
        targetPackage = prefs.getString("pastoral", emptyString);
        territory  = prefs.getString("holland", emptyString);
        // territory takes the holland value now, and onDestroy writes it again.
        SharedPreferences.Editor editor =getSharedPreferences("tiespriced", Context.MODE_PRIVATE).edit();
        editor.putString("territory", territory);


        editor.apply();


        // Each entry pairs a title from its own key with the shared balagovind text. Its image's
        // listener reads the link suffix only when tapped, so the suffix reflects the preference
        // at that moment.
        TextView titleText = findViewById(R.id.cabernet);

        titleText.setText(prefs.getString("tracks", emptyString));

        TextView info3 = findViewById(R.id.bright);
        info3.setText(prefs.getString("vampires", emptyString));

        TextView website2 = findViewById(R.id.hoop);
        website2.setText(prefs.getString("balagovind", emptyString));

        ImageView image3 = findViewById(R.id.somebody);
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(deduction.this, prefs.getString("fujifilm", emptyString));
            }
        });


        TextView titleText4 = findViewById(R.id.runtime);
        titleText4.setText(prefs.getString("erotic", emptyString));

        TextView website3 = findViewById(R.id.echoes);
        website3.setText(prefs.getString("balagovind", emptyString));


        ImageView image4 = findViewById(R.id.baseball);
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(deduction.this, prefs.getString("fake", emptyString));

            }
        });


        TextView titleText5 = findViewById(R.id.ramkumar);
        titleText5.setText(prefs.getString("next", emptyString));

        TextView website4 = findViewById(R.id.teleflora);
        website4.setText(prefs.getString("balagovind", emptyString));


        ImageView image5 = findViewById(R.id.actual);
        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(deduction.this, prefs.getString("customary", emptyString));

            }
        });


        TextView titleText6 = findViewById(R.id.discovered);
        titleText6.setText(prefs.getString("kontakt", emptyString));

        TextView website5 = findViewById(R.id.someshwar);
        website5.setText(prefs.getString("balagovind", emptyString));


        ImageView image6 = findViewById(R.id.dragons);
        image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(deduction.this, prefs.getString("issuer", emptyString));
                }
        });


        TextView titleText7 = findViewById(R.id.marty);
        titleText7.setText(prefs.getString("blair", emptyString));

        TextView website6 = findViewById(R.id.samudragupta);
        website6.setText(prefs.getString("balagovind", emptyString));


        ImageView image7 = findViewById(R.id.disorders);
        image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(deduction.this, prefs.getString("hsbc", emptyString));
                }
        });


        TextView titleText8 = findViewById(R.id.smart);
        titleText8.setText(prefs.getString("relativity", emptyString));

        TextView website7 = findViewById(R.id.raises);
        website7.setText(prefs.getString("balagovind", emptyString));


        ImageView image8 = findViewById(R.id.loose);
        image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(deduction.this, prefs.getString("grouped", emptyString));
                }
        });

        TextView titleText9 = findViewById(R.id.birbal);
        titleText9.setText(prefs.getString("oregon", emptyString));

        TextView website8 = findViewById(R.id.pers);
        website8.setText(prefs.getString("balagovind", emptyString));


        ImageView image9 = findViewById(R.id.sartaj);
        image9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(deduction.this, prefs.getString("olivia", emptyString));

            }
        });

        TextView titleText10 = findViewById(R.id.pharmacist);
        titleText10.setText(prefs.getString("anaheim", emptyString));

        TextView website9 = findViewById(R.id.pfizer);
        website9.setText(prefs.getString("balagovind", emptyString));


        ImageView image10 = findViewById(R.id.soda);
        image10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(deduction.this, prefs.getString("pathway", emptyString));

            }
        });


// set background color
        RelativeLayout relativeLayout = findViewById(R.id.mainLL);
        // The background is set to black in code after the layout is applied.
        relativeLayout.setBackgroundColor(Color.BLACK);




    }

    /**
     * Public, void and taking one View, which is the shape Android requires for a method named in
     * a layout's onClick attribute; it finishes the activity just as the sell button does.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {

        // Writes before super.onDestroy, so territory again holds the holland value read in
        // onCreate even if it changed while this screen was open.
        SharedPreferences.Editor editor =getSharedPreferences("tiespriced", Context.MODE_PRIVATE).edit();
        editor.putString("territory", territory);
        editor.apply();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds one VIEW intent for baseUrl + suffix, so a base "a/" with suffix "b" gives "a/b", and
     * scans every activity that can handle it; the first one whose app package equals
     * targetPackage is launched explicitly.
     */
    public void openLink(Context context, String suffix) {

// open the link in the target package's app if installed, else via the fallback url

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(baseUrl + suffix));
        PackageManager pm = context.getPackageManager();
        // Flags of 0 ask for all matching activities, not only those declaring the default
        // category.
        List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);
        boolean appfound = false;

        for (int i = 0; i < appsList.size(); i++) {
            ResolveInfo resolveInfo = appsList.get(i);

            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;

            if (packageName.equals(targetPackage)) {
                ActivityInfo activity = resolveInfo.activityInfo;
                // Naming the exact activity in the intent skips any chooser and sends the intent
                // straight to that app.
                final ComponentName component = new ComponentName(activity.applicationInfo.packageName, activity.name);


                // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TOP
                // removes activities above an existing instance of the target in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);

                appfound = true;
                context.startActivity(intent);
                // Stops at the first match, so at most one activity is launched.
                break;
            }
        }
        // If no listed activity belongs to targetPackage, including when targetPackage is empty,
        // the suffix is appended to fallbackUrl instead and opened by whichever app handles the
        // VIEW intent.
        if (appfound == false) {

            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fallbackUrl + suffix)));

        }
    }
}
