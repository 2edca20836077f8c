/*
 * Runs a full-screen start screen that waits in a deferred block for the virtual engine, while it
 * also wires the screen's buttons and, when online, fetches two promotional app feeds. Posts from
 * the first feed are sorted by category into appLists, which the horizontal recycler shows, and
 * into the seven static lists on ExitGoogleActivity. The second feed fills appListsAdsForPlay.
 * These static lists outlive this instance and are cleared at the start of each parse, so a later
 * response replaces earlier content rather than adding to it. The start button leads to
 * HomeActivity, and a back press opens ExitGoogleActivity when online or needs a second press to
 * exit when offline.
 */
package com.galvoro.dualspace.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galvoro.dualspace.ItemClickSupport.ItemClickSupport;
import com.galvoro.dualspace.PlayStore.Adapter.AppListAdapter;
import com.galvoro.dualspace.PlayStore.ExitGoogleActivity;
import com.galvoro.dualspace.PlayStore.Model.AppList;
import com.galvoro.dualspace.R;
import com.galvoro.dualspace.Utility.Utility;
import com.galvoro.dualspace.abs.ui.VActivity;
import com.galvoro.dualspace.abs.ui.VUiKit;
import com.galvoro.dualspace.home.FlurryROMCollector;
import com.galvoro.dualspace.home.HomeActivity;
import com.lody.virtual.client.core.VirtualCore;

import java.util.ArrayList;
import java.util.Random;

import jonathanfinerty.once.Once;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends VActivity {
    /**
     * Static reference set in initView to the current instance so other classes can reach it;
     * after several launches it points to the latest one.
     */
    public static Activity launchActivity;
    RecyclerView recyler_view;
    RelativeLayout rl_start, img_rate_us, img_photo_grid_maker, rl_photer_maker;
    boolean doubleBackToExitPressedOnce = false;
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Holds the category "1" posts from the first feed, filled by showJSONAPIALL and read by the
     * recycler adapter and the item click handler.
     */
    public static ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Filled by showJSONAdsForPlay with every post of the second feed.
     */
    public static ArrayList<AppList> appListsAdsForPlay = new ArrayList<>();
    String APIALL = "http://promo-apps.example/API/fune.json";
    /**
     * Rating strings handed out at random by produceNumber and pickItem; "5.0" appears four times
     * among the nine entries, so it is drawn with probability 4/9, and "4.2" with 2/9.
     */
    String[] sList = {"5.0", "4.7", "4.5", "4.2", "5.0", "5.0", "4.2", "4.1", "5.0"};
    Random random = new Random();
    /**
     * Last index drawn by produceNumber, always in the range 0 to 8.
     */
    int Select = 0;
    /**
     * Field initializers run in declaration order, so sList and random must stay declared above
     * this line or produceNumber() fails while the object is being built.
     */
    String rate = sList[produceNumber()];

    LinearLayout ll_native;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!Once.beenDone(Once.THIS_APP_INSTALL, "First launch new Version")) {

        }
        // The full-screen flag is set on the window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        VUiKit.defer().when(() -> {
            // Once records "collect_flurry" after the first collection, so later launches skip
            // FlurryROMCollector.startCollect.
            if (!Once.beenDone("collect_flurry")) {
                FlurryROMCollector.startCollect();
                Once.markDone("collect_flurry");
            }

            // keep the splash for at least 3 seconds while the engine starts
            long time = System.currentTimeMillis();
            waitForEngine();
            time = System.currentTimeMillis() - time;
            // Example: if the engine is ready after 1200 ms, delta is 1800 and the block sleeps
            // 1800 ms; if waiting took 3500 ms, delta is -500 and there is no sleep.
            long delta = 3000L - time;
            if (delta > 0) {
                VUiKit.sleep(delta);
            }
        }).done((res) -> {

        });



        // Called right after the deferred block is started, without waiting for it, so buttons and
        // network requests are set up while the engine may still be starting.
        initView();
    }

    private void initView() {

        ll_native = findViewById(R.id.ll_native);
        // The ad and both feeds are requested only when connected; offline, the recycler gets no
        // adapter and the static lists keep whatever an earlier instance in this process left in
        // them.
        if(Utility.isInternetConnected(getApplicationContext())) {
            Utility.nativeAds300(getApplicationContext(), ll_native);
        }

        recyler_view = findViewById(R.id.recyler_view);

        if (Utility.isInternetConnected(getApplicationContext())) {
            // Both requests are queued independently; their responses arrive later through Volley
            // callbacks, which parse them into the static lists.
            APIALL();
            APIAdsForPlay();
        }

        launchActivity = SplashActivity.this;

        rl_start = findViewById(R.id.rl_start);
        img_rate_us = findViewById(R.id.img_rate_us);
        img_photo_grid_maker = findViewById(R.id.img_photo_grid_maker);
        rl_photer_maker = findViewById(R.id.rl_photer_maker);

        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When online, a full-screen ad is requested before going home; navigation happens
                // either way.
                if(Utility.isInternetConnected(getApplicationContext())) {
                    Utility.FbFullAd(getApplicationContext());
                }

                HomeActivity.goHome(SplashActivity.this);

            }
        });

        img_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app first through a market scheme link for this package; if no
                // activity handles it, the catch falls back to the web details page for the same
                // package.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));

                goToMarket.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        img_photo_grid_maker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoGridMaker();
            }
        });

        rl_photer_maker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoCollageMaker();
            }
        });

        ItemClickSupport.addTo(recyler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // The position indexes appLists, the same list the adapter was built from in
                // showJSONAPIALL, so a tapped row opens that entry's store link.
                Uri uri = Uri.parse(appLists.get(position).getLink());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Launches the companion collage app if the package manager resolves its package, otherwise
     * opens its store page, showing a toast when no activity can open that page.
     */
    private void openPhotoCollageMaker() {

        boolean isAppInstalled = appInstalledOrNot("com.Rolls.Royal.Studio.photocollagemixer");

        if (isAppInstalled) {
            Intent LaunchIntent = getPackageManager()
                    .getLaunchIntentForPackage("com.Rolls.Royal.Studio.photocollagemixer");
            startActivity(LaunchIntent);
            Log.i("Tag", "Application is already installed.");
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.Rolls.Royal.Studio.photocollagemixer");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
            Log.i("Tag", "Application is not currently installed.");
        }
    }
    /**
     * Returns at once if the engine is already launched; otherwise blocks inside the deferred
     * block until VirtualCore's wait returns.
     */
    private void waitForEngine() {
        if (!VirtualCore.get().isEngineLaunched()) {
            VirtualCore.get().waitForEngine();

        }
    }
    /**
     * Same flow as openPhotoCollageMaker, but for the grid app package.
     */
    private void openPhotoGridMaker() {

        boolean isAppInstalled = appInstalledOrNot("com.Rolls.Royal.Studio.PhotoMixer.PhotoGridMixer");

        if (isAppInstalled) {
            Intent LaunchIntent = getPackageManager()
                    .getLaunchIntentForPackage("com.Rolls.Royal.Studio.PhotoMixer.PhotoGridMixer");
            startActivity(LaunchIntent);
            Log.i("Tag", "Application is already installed.");
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.Rolls.Royal.Studio.PhotoMixer.PhotoGridMixer");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
            Log.i("Tag", "Application is not currently installed.");
        }
    }

    /**
     * Returns true whenever the package manager resolves the package name.
     */
    private boolean appInstalledOrNot(String packageName) {

        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // The returned info is discarded; only whether the lookup throws NameNotFoundException
            // decides the result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onBackPressed() {

        // Online, back opens ExitGoogleActivity and does not call super, so this activity stays on
        // the stack beneath it.
        if(Utility.isInternetConnected(getApplicationContext())){


            Intent intent = new Intent(getApplicationContext(), ExitGoogleActivity.class);

            startActivity(intent);

        } else {

            // Offline exit needs two presses within 2000 ms: the first sets the flag and shows a
            // toast, the posted runnable clears it after 2000 ms, and a second press before then
            // finishes the activity through super.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }



    }

    /**
     * Stores the drawn index in Select as well as returning it; the rate field initializer calls
     * it once per instance.
     */
    public int produceNumber() {
        Select = random.nextInt(sList.length);
        return Select;
    }

    public String pickItem() {
        // Draws a fresh rating on each call, so each parsed entry gets its own value independent
        // of rate.
        return sList[random.nextInt(sList.length)];
    }

    /**
     * Sends a request for the first feed through the queue from Utility; a success hands the body
     * to showJSONAPIALL, and errors are dropped, leaving the lists unchanged.
     */
    private void APIALL() {
        StringRequest stringRequest = new StringRequest(APIALL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSONAPIALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        //getting the request queue
        RequestQueue requestQueue = Utility.requestQueue(this);
        //adding our stringrequest to queue
        requestQueue.add(stringRequest);
    }
    String str_link = "http://promo-apps.example/API/Dual_Space_Api.php";
    /**
     * Both parsers read this response shape: a top-level "posts" array whose objects carry
     * "message" as the name, "applink" as a package id and "appicon" as an icon path.
     */
    String JSON_ARRAY = "posts";
    String KEY_ID = "id";
    String KEY_NAME = "message";
    String KEY_ICON = "appicon";
    String KEY_LINK = "applink";

    /**
     * Routes each post by its "categary" string: "1" to appLists, and "2" through "8" to
     * arrayListApi1 through arrayListApi7 in order, so "5" lands in arrayListApi4.
     */
    private void showJSONAPIALL(String json) {

        // All eight lists are emptied before the JSON is parsed, so a response that fails to parse
        // leaves them empty.
        if (appLists.size() > 0) {
            appLists.clear();
        }
        if (ExitGoogleActivity.arrayListApi1.size() > 0) {
            ExitGoogleActivity.arrayListApi1.clear();
        }
        if (ExitGoogleActivity.arrayListApi2.size() > 0) {
            ExitGoogleActivity.arrayListApi2.clear();
        }
        if (ExitGoogleActivity.arrayListApi3.size() > 0) {
            ExitGoogleActivity.arrayListApi3.clear();
        }
        if (ExitGoogleActivity.arrayListApi4.size() > 0) {
            ExitGoogleActivity.arrayListApi4.clear();
        }
        if (ExitGoogleActivity.arrayListApi5.size() > 0) {
            ExitGoogleActivity.arrayListApi5.clear();
        }

        if (ExitGoogleActivity.arrayListApi6.size() > 0) {
            ExitGoogleActivity.arrayListApi6.clear();
        }
        if (ExitGoogleActivity.arrayListApi7.size() > 0) {
            ExitGoogleActivity.arrayListApi7.clear();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray posts = jsonObject.getJSONArray(JSON_ARRAY);


            for (int i = 0; i < posts.length(); i++) {
                AppList appList = new AppList();
                JSONObject jo = posts.getJSONObject(i);


                // getString throws if a post lacks a key, which ends the loop through the catch
                // while posts already added stay in their lists; posts with any other category
                // value are built but not kept.
                String str_category = jo.getString("categary");
                if (str_category.equals("1")) {

                    appList.setName(jo.getString(KEY_NAME));
                    // The link is the store details page for the package id, and the icon becomes
                    // an absolute address by prefixing the image host path to the feed's relative
                    // path.
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());
                    appLists.add(appList);


                } else if (str_category.equals("2")) {

                    // Only the first category "2" post keeps its icon string exactly as sent;
                    // later ones get the same image host prefix as the other categories.
                    if (ExitGoogleActivity.arrayListApi1.size() <= 0) {


                        appList.setName(jo.getString(KEY_NAME));
                        appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                        appList.setIcon(jo.getString(KEY_ICON));
                        appList.setRate(pickItem());
                        ExitGoogleActivity.arrayListApi1.add(appList);
                    } else {

                        appList.setName(jo.getString(KEY_NAME));
                        appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                        appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                        appList.setRate(pickItem());
                        ExitGoogleActivity.arrayListApi1.add(appList);


                    }


                } else if (str_category.equals("3")) {
                    appList.setName(jo.getString(KEY_NAME));
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());


                    ExitGoogleActivity.arrayListApi2.add(appList);
                } else if (str_category.equals("4")) {

                    appList.setName(jo.getString(KEY_NAME));
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());


                    ExitGoogleActivity.arrayListApi3.add(appList);
                } else if (str_category.equals("5")) {
                    appList.setName(jo.getString(KEY_NAME));
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());


                    ExitGoogleActivity.arrayListApi4.add(appList);
                } else if (str_category.equals("6")) {
                    appList.setName(jo.getString(KEY_NAME));
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());


                    ExitGoogleActivity.arrayListApi5.add(appList);
                } else if (str_category.equals("7")) {
                    appList.setName(jo.getString(KEY_NAME));
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());


                    ExitGoogleActivity.arrayListApi6.add(appList);


                } else if (str_category.equals("8")) {
                    appList.setName(jo.getString(KEY_NAME));
                    appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                    appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                    appList.setRate(pickItem());
                    ExitGoogleActivity.arrayListApi7.add(appList);

                }

                // Runs after every post, so once appLists has at least one entry the recycler gets
                // a fresh adapter on each pass; after the last post it shows every category "1"
                // post parsed so far.
                if (appLists.size() > 0) {

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
                    AppListAdapter appListAdapter = new AppListAdapter(getApplicationContext(), appLists);
                    recyler_view.setLayoutManager(layoutManager);
                    recyler_view.setItemAnimator(new DefaultItemAnimator());
                    recyler_view.setAdapter(appListAdapter);
                }
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as APIALL but for the second feed, parsed by showJSONAdsForPlay; errors
     * are ignored.
     */
    private void APIAdsForPlay() {
        StringRequest stringRequest = new StringRequest(str_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSONAdsForPlay(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        //getting the request queue
        RequestQueue requestQueue = Utility.requestQueue(this);
        //adding our stringrequest to queue
        requestQueue.add(stringRequest);
    }

    /**
     * Unlike showJSONAPIALL, applies no category filter: every post goes into appListsAdsForPlay
     * in feed order, and no rating is set.
     */
    private void showJSONAdsForPlay(String json) {

        if (appListsAdsForPlay.size() > 0) {
            appListsAdsForPlay.clear();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray posts = jsonObject.getJSONArray(JSON_ARRAY);


            for (int i = 0; i < posts.length(); i++) {
                AppList appList = new AppList();
                JSONObject jo = posts.getJSONObject(i);


                appList.setName(jo.getString(KEY_NAME));
                // Keeps the raw package id alongside the derived store link, so both forms are
                // available to readers of this list.
                appList.setPackagename(jo.getString(KEY_LINK));
                appList.setLink("https://play.google.com/store/apps/details?id=" + jo.getString(KEY_LINK));
                appList.setIcon("https://lh3.googleusercontent.com/" + jo.getString(KEY_ICON));
                appListsAdsForPlay.add(appList);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
