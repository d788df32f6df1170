/*
 * Shows a horizontal strip of wallpaper thumbnails with a full-size preview of the selected one,
 * and lets the user share, save or apply it. onCreate reads its settings from the "tiespriced"
 * preferences, resolves wallpaperIds and thumbnailIds from the christy and began string arrays,
 * and wires up the gallery and three buttons. Each selection starts a BitmapLoadTask that decodes
 * the matching wallpaper off the main thread and swaps it into the preview, cancelling any
 * unfinished earlier load. The adapter counts getView calls to pace AdManager.requestShow, and the
 * apply and save paths update preference entries before starting neer.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own gallery selection listener and as the click listener for the greece, awaited
 * and plugins buttons.
 */
public class apart extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener
{
    private Gallery gallery;
    private ImageView preview;

    /**
     * Latest decode started by onItemSelected; onPostExecute clears it after showing its result,
     * and onItemSelected and onDestroy cancel it while it is unfinished.
     */
    private BitmapLoadTask loadTask;
    /**
     * Bitmap currently in the preview; the next successful decode recycles it before replacing it,
     * so this field holds one full-size image at a time.
     */
    private Bitmap currentBitmap;
    boolean loadingDisabled;
    /**
     * Thumbnail drawable ids, indexed by gallery position; getCount returns this list's size, so
     * it sets how many items the gallery shows.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Full-size image ids, looked up with the same gallery position as thumbnailIds by the decode
     * task and by the share, save and apply paths.
     */
    private ArrayList<Integer> wallpaperIds;

    SharedPreferences prefs;
    String emptyString,appName,appNameNoSpaces;
    String placement1;
    String adTerritory;
    String rateScreenTerritory;
    String resourceType;
    String territoryValue;
    String placement3;
    String defaultQuality;
    String placement2;
    AppCompatActivity activity;

    /**
     * JPEG quality passed to Bitmap.compress in the share and save paths; that method accepts 0 to
     * 100, and the value is read in onCreate.
     */
    int jpegQuality;
    SharedPreferences.Editor editor;


    /**
     * Decodes one full-size wallpaper on a background thread; its single parameter is a gallery
     * position into wallpaperIds, and a usable result is shown in the owning activity's preview.
     */
    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        apart activity;
        BitmapFactory.Options decodeOptions;

        /**
         * With dithering off and ARGB_8888 output, the decoded image keeps full 32-bit color at
         * four bytes per pixel, so a 1080 by 1920 image takes about 8.3 million bytes.
         */
        BitmapLoadTask(apart activity) {
            this.activity = activity;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Requests through the options that the decode stop, then cancels the task with
         * interruption.
         */
        void stopDecoding() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it runs skips the decode and returns null.
            if (isCancelled()) {
                return null;
            }
            try {
                // Decodes with the options built in the constructor; an OutOfMemoryError from a
                // large image becomes a null result, which onPostExecute ignores, so the old
                // preview stays.
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperIds.get(params[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }
            // A result from a cancelled task is recycled instead of shown, so a decode for an
            // earlier selection cannot overwrite the preview of a newer one.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // The old bitmap is recycled before the view takes the new one; both steps run on
                // the main thread with no draw between them.
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.preview;
                view.setImageBitmap(result);
                activity.currentBitmap = result;
                Drawable drawable = view.getDrawable();

                // Filtering smooths the full-size image when the view scales it.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                // Null tells onItemSelected and onDestroy that no decode is pending.
                activity.loadTask = null;
            } else {
                result.recycle();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewCount=0;
        resumeCount = resumeCount +1;

        // The first resume follows onCreate itself, which resets resumeCount to 0, so
        // AdManager.requestLoad runs only when returning to this activity (the second resume
        // onward).
        if(resumeCount>1) {
            SharedPreferences prefs = getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
            prefs.getString("territory", "");
            Gson gson = new Gson();
            String json = prefs.getString("coldfusion", "");
            RemoteConfig obj = gson.fromJson(json, RemoteConfig.class);

            // Passes each placement string read in onCreate together with its paired niranjan
            // field from the RemoteConfig parsed out of the "coldfusion" JSON.
            AdManager.requestLoad(activity, placement1,obj.niranjan11,placement2,obj.niranjan12,placement3,obj.niranjan13, false);
        }
    }

    int viewCount;

    /**
     * Counts requestShow calls made by getView; unlike viewCount, only onCreate resets it.
     */
    long adCycles = 0;
    long resumeCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        adCycles = 0;
        resumeCount =0;
        AdManager.loadBundledSettings(this);
        AdManager.initialize(this);

        AdManager.start(this,false);


        prefs = this.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
        editor = prefs.edit();
        emptyString = "";
        // Fallback text for the quality setting when "nickname" is absent.
        defaultQuality = prefs.getString("makur", "");


        placement1        = prefs.getString("shishupal", emptyString);

        viewCount = 0;


        adTerritory = prefs.getString("collegiate", emptyString);
        resourceType = prefs.getString("lots", emptyString);
        territoryValue = prefs.getString("devang", emptyString);
        placement3  = prefs.getString("julius", emptyString);
        appName       = prefs.getString("smoking", emptyString);
        appNameNoSpaces = appName.replace(" ", "");


        // The chosen setting must hold integer text; for example, "85" gives quality 85.
        // Integer.parseInt throws on any other text, including an empty string.
        jpegQuality = Integer.parseInt(prefs.getString("nickname", defaultQuality));

        placement2  = prefs.getString("february", emptyString);

        rateScreenTerritory = prefs.getString("mcgraw", emptyString);


        editor = prefs.edit();
        editor.putString("territory", territoryValue);

        // impulse counts onCreate runs across launches; when absent it reads as 0, so the first
        // launch stores 1.
        editor.putLong("impulse", prefs.getLong("impulse", 0)+1);
        // apply writes to disk in the background, but later reads of these preferences see the new
        // values at once.
        editor.apply();

        prefs = this.getSharedPreferences("tiespriced", Context.MODE_PRIVATE);


        // 24 is only the initial capacity; the list grows as needed.
        wallpaperIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        String refPackage = getApplication().getPackageName();
        // The layout must be set before the findViewById calls below, which search it.
        setContentView(R.layout.couch);
        thumbnailIds = new ArrayList<Integer>(24);


        AdView mADview = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mADview.loadAd(adRequest);

        // Runs after resourceType is read, since every lookup uses it as the resource type.
        loadResourceIds(res, refPackage, R.array.christy, R.array.began);

        gallery = findViewById(R.id.facial);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires once the gallery settles, so a
        // fast scroll starts one decode rather than one per passed item.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.greece).setOnClickListener(this);
        findViewById(R.id.plugins).setOnClickListener(this);
        findViewById(R.id.awaited).setOnClickListener(this);
        preview = findViewById(R.id.biology);
    }

    /**
     * Inserts a new JPEG entry into MediaStore's external images, writes the bitmap into it at
     * jpegQuality, and offers that content URI to a share chooser.
     */
    private void shareImage(Bitmap imageView) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.TITLE, "title");

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream os = getContentResolver().openOutputStream(uri);
            imageView.compress(Bitmap.CompressFormat.JPEG, jpegQuality, os);
            os.close();
        } catch (Exception e) {
            // A failed write is only logged; the chooser still opens with the URI.
            System.err.println(e.toString());
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }


    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Any unfinished decode is stopped first, so only the newest selection's result reaches
        // the preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.stopDecoding();
        }
        if (!loadingDisabled) {
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }


    public void onNothingSelected(AdapterView parent) {
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Share: the full-size image is decoded on the main thread before both storage
            // permissions are requested, and it is shared only if both are granted; a denial does
            // nothing.
            case R.id.greece:

                int selection = gallery.getSelectedItemPosition();
                int wallpaperId = wallpaperIds.get(selection);

                        Bitmap bitmap = BitmapFactory.decodeStream(activity.getResources().openRawResource(wallpaperId));
                        Dexter.withContext(activity)
                                .withPermissions(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                ).withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    shareImage(bitmap);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing lets the system permission dialog appear without a
                                // custom rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();

                break;
            case R.id.awaited:

                 // WallpaperManager.setBitmap with a target flag needs API 24 (N), so only from
                 // that version can the dialog offer home, lock or both; older versions set the
                 // system wallpaper straight from the raw resource stream.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                     showWallpaperDialog();

            } else {


                 int sel = gallery.getSelectedItemPosition();

                 try {
                     setWallpaper(getResources().openRawResource(wallpaperIds.get(sel)));
                     setResult(RESULT_OK);
                 } catch (IOException e) {
                     Log.e("banks", e.getMessage());
                     // The break leaves the switch, so a failure skips the counters and the neer
                     // screen.
                     break;
                 }
                 editor = prefs.edit();
                     // classes takes the insomnia value, and passages and spoken each grow by one
                     // from a default of 0, matching applyWallpaper.
                     editor.putString("classes", prefs.getString("insomnia", emptyString));

                 editor.putLong("passages", prefs.getLong("passages", 0) + 1);
                 editor.putLong("spoken", prefs.getLong("spoken", 0) + 1);


                 editor.apply();
                 prefs = getSharedPreferences("tiespriced", Context.MODE_PRIVATE);

                    startActivity(new Intent(this, neer.class));


            }


                break;
            // Save: decodes the image and builds the file name, then, only if both storage
            // permissions are granted, writes the JPEG to Downloads, records the name and opens
            // neer.
            case R.id.plugins:
                int pos = gallery.getSelectedItemPosition();

                String fileSuffix = prefs.getString("strain", emptyString);

                int wallpaperId1 = wallpaperIds.get(pos);
                String nameSeparator = prefs.getString("boiling", emptyString);
                Bitmap bitmap1 = BitmapFactory.decodeStream(activity.getResources().openRawResource(wallpaperId1));

                // wallpaper names, used to build the saved file name
                String wallpaperNames[] = this.getResources().getStringArray(R.array.christy);

                // The file name is appNameNoSpaces + "boiling" + christy[pos] + "strain". For
                // example, "My App" with parts "_", "a1" and ".jpg" gives "MyApp_a1.jpg".
                // wallpaperNames[pos] names the decoded image only while every christy entry
                // resolved, keeping it aligned with wallpaperIds.
                String fileName = appNameNoSpaces+ nameSeparator+ wallpaperNames[pos] + fileSuffix;

                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {


                                // An empty directory saves straight into Downloads. A failed save
                                // stays on this screen.
                                if (!saveBitmap(bitmap1,  fileName, "")) return;
                            // classes becomes the ameya value followed by the saved file name.
                            activity.getSharedPreferences("tiespriced", Context.MODE_PRIVATE).edit().putString("classes", prefs.getString("ameya", emptyString) + fileName).apply();
                            activity.startActivity(new Intent(activity, neer.class));
                            }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute never runs for the task, so it cannot touch this
        // activity's views after destruction.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    /**
     * Decodes the selected wallpaper and sets it on the home screen, the lock screen or both, for
     * type "home", "lock" or "home_and_lock"; any other type returns with no change.
     */
    private void applyWallpaper(String type) {
        WallpaperManager wallManager = WallpaperManager.getInstance(this);
        int selection = gallery.getSelectedItemPosition();
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(selection)));
        try {
            switch (type) {
                case "home_and_lock":
                    // Setting both targets takes two calls with the same bitmap; the null crop
                    // hint uses the whole image, and false disallows backup.
                    wallManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    break;
                case "home":
                    wallManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    break;
                case "lock":
                    wallManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    break;
                default:
                    return;
            }

            // The counters and the neer screen are reached only after every setBitmap call for the
            // type has succeeded.
            editor = prefs.edit();
            editor.putLong("spoken", prefs.getLong("spoken", 0) + 1);

            editor.putString("classes", prefs.getString("insomnia", emptyString));

            editor.putLong("passages", prefs.getLong("passages", 0) + 1);
            editor.apply();
            prefs = getSharedPreferences("tiespriced", Context.MODE_PRIVATE);

            startActivity(new Intent(this, neer.class));
        } catch (IOException e) {
            // An IOException from setBitmap shows its message in a toast, and the counters and
            // neer are skipped.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Feeds the gallery one ImageView per thumbnail id; getItem and getItemId both return the
     * position itself.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        apart activity;

        ImageAdapter(apart activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int resId = activity.thumbnailIds.get(position);



            // viewCount counts getView calls, not distinct thumbnails, so scrolling back over
            // drawn items counts again. The first AdManager.requestShow call comes on the 33rd call
            // (more than 32) and each later one on the 26th (more than 25). The counter resets
            // after each call and in onResume.
            viewCount = viewCount+1;

            // show an ad once enough thumbnails have been drawn
            if(adCycles==0 && viewCount>32) {
                SharedPreferences prefs = getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = prefs.getString("coldfusion", "");
                RemoteConfig obj = gson.fromJson(json, RemoteConfig.class);

                AdManager.requestShow(activity, placement1, obj.niranjan11, placement2, obj.niranjan12, placement3, obj.niranjan13);
                viewCount = 0;
                adCycles = adCycles+1;

            } else if(adCycles!=0) {
                if (viewCount > 25) {
                   SharedPreferences prefs = getSharedPreferences("tiespriced", Context.MODE_PRIVATE);

                   Gson gson = new Gson();
                   String json = prefs.getString("coldfusion", "");
                   RemoteConfig obj = gson.fromJson(json, RemoteConfig.class);
                   AdManager.requestShow(activity, placement1, obj.niranjan11, placement2, obj.niranjan12, placement3, obj.niranjan13);
                   viewCount = 0;
                   adCycles = adCycles + 1;

               }
           }



            ImageView image;
            if (convertView == null) {
                // Reuses the view the gallery hands back, or else inflates falcon, which must have
                // an ImageView as its root for the cast to hold.
                image = (ImageView) inflater.inflate(R.layout.falcon, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            image.setImageResource(resId);

            Drawable thumbnailImage = image.getDrawable();
            // getDrawable is null when the resource gave no drawable; that case is only logged.
            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);
            } else {
                Log.e("levin", String.format("lobbying", resId, position));
            }
            return image;
        }
    }

    /**
     * Resolves each name in origId's array and in srcId's array as a resource of type resourceType
     * in refPackage, appending found ids to wallpaperIds and thumbnailIds in array order.
     * getIdentifier returns 0 for an unknown name, which is skipped, so a list can end up shorter
     * than its array and later positions shift.
     */
    private void loadResourceIds(Resources res, String refPackage, int origId, int srcId) {
        String[] strings = res.getStringArray(origId);
        for (String onestring : strings) {
            int resId = res.getIdentifier(onestring, resourceType, refPackage);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }
        strings = res.getStringArray(srcId);
        for (String onestring : strings) {
            int resId = res.getIdentifier(onestring, resourceType, refPackage);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }



    /**
     * Writes into the public Downloads folder, or a subfolder when customDirectory is not blank. A
     * file with the same name is deleted and replaced. Errors are printed, and a failed write
     * returns false.
     */
    private boolean saveBitmap(Bitmap bmp, String fileName, String customDirectory) {
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        if (customDirectory != null && !customDirectory.equals("") && !customDirectory.trim().equals(""))
            savePath = savePath + "/" + customDirectory;

        File dir = new File(savePath);

        try {
            // mkdirs also creates missing parents. Its result is not checked, so a directory that
            // could not be made shows up when the stream opens below, and the catch there returns
            // false.
            if (!dir.exists())    //make dir if not exist
                dir.mkdirs();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream os = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, os);
            os.flush();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Shows a title-less dialog on a transparent window from the determine layout. Each of its
     * three buttons applies the wallpaper to one target and then dismisses the dialog, while the
     * close image, back or an outside tap dismisses it with no change.
     */
    private void showWallpaperDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.determine);
        dialog.setCanceledOnTouchOutside(true);

        // The transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final ImageView imgClose = dialog.findViewById(R.id.close);
        final Button btnLockScreen = dialog.findViewById(R.id.lock_screen);
        final Button btnHomeScreen = dialog.findViewById(R.id.home_screen);
        final Button btnBothScreen = dialog.findViewById(R.id.home_and_lock_screen);

        btnLockScreen.setOnClickListener(view -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });

        btnHomeScreen.setOnClickListener(view -> {
            applyWallpaper("home");
            dialog.dismiss();
        });

        btnBothScreen.setOnClickListener(view -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });

        imgClose.setOnClickListener(view -> dialog.dismiss());
    }
}
