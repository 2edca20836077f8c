/*
 * Checks the splash screen and the exit screen end to end under Robolectric, against sample feeds
 * served from stubs/promo by PromoServer. Most tests begin with start, which waits until both
 * feeds have filled SplashActivity's static lists and the carousel shows rows, or with
 * startOffline, which removes the active network so nothing is fetched. The lists are static and
 * the server runs for the whole class, so data carries over from one test to the next.
 */
package com.galvoro.dualspace;

import static android.content.Intent.ACTION_VIEW;
import static com.galvoro.dualspace.PlayStore.ExitGoogleActivity.*;
import static com.galvoro.dualspace.splash.SplashActivity.appLists;
import static com.galvoro.dualspace.splash.SplashActivity.appListsAdsForPlay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoro.dualspace.PlayStore.ExitGoogleActivity;
import com.galvoro.dualspace.home.HomeActivity;
import com.galvoro.dualspace.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jonathanfinerty.once.Once;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The start of the store links the feeds carry; a package name follows it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * The toast text the screens show when no activity can open a link.
     */
    static final String NO_PLAY = "You don't have Google Play installed";
    final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serveSampleFeed() throws Exception {
        PromoServer.serve("stubs/promo");
    }

    /**
     * Polls up to 250 times at 20 ms intervals, about 5 seconds. Each round sleeps so Volley's
     * threads can answer and idles the main looper so their callbacks run; the test fails if the
     * condition is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the splash screen and waits until both feeds have answered it. */
    SplashActivity start() throws InterruptedException {
        // appListsAdsForPlay is cleared so the wait cannot pass on data from an earlier test.
        appListsAdsForPlay.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // appLists is not cleared, so the child count check is what ties the wait to this
        // activity's own carousel.
        waitFor(() -> !appLists.isEmpty() && !appListsAdsForPlay.isEmpty() && recycler(splash).getChildCount() > 0);
        return splash;
    }

    SplashActivity startOffline() {
        // A null active network is what Utility.isInternetConnected reads as being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static long volleyThreads() {
        // Counts threads whose class is in Volley's package; an unchanged count between two
        // launches shows the request queue was reused.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley")).count();
    }

    static RecyclerView recycler(Activity activity) {
        // The two screens use different ids for their list: recyler_view for the splash carousel
        // and recycler_exit for the exit grid.
        return activity.findViewById(activity instanceof SplashActivity ? R.id.recyler_view : R.id.recycler_exit);
    }

    Uri next(Activity activity) {
        // getNextStartedActivity takes the oldest started intent not yet read, so successive calls
        // read successive starts in order.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    /** Lets nothing but the given URI be opened. */
    void onlyOpens(String uri) {
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that no registered activity resolves. Registering a fake browser for this one URI lets
        // it open and makes every other link fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION_VIEW, Uri.parse(uri)), browser);
    }

    @Test
    public void launcherOpensTheSplashScreenFullScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The fullscreen flag must be set in the window attributes.
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotNull(splash.findViewById(R.id.rl_photer_maker));
    }

    @Test
    public void startUpTaskReportsTheRomOncePerInstall() throws Exception {
        start();
        // Once.beenDone shows the background task has run. After the second start, the 300 ms
        // sleep gives any further task time to log before the count is read, and the count must be
        // one event.
        waitFor(() -> Once.beenDone("collect_flurry"));
        start();
        Thread.sleep(300);
        assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").size());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.startsWith("ROM {"));
    }

    @Test
    public void nativeAdFillsItsSlotOnline() throws Exception {
        // The native ad is a single view, so a filled slot has exactly one child.
        assertEquals(1, start().<LinearLayout>findViewById(R.id.ll_native).getChildCount());
    }

    @Test
    public void offlineNoFeedIsFetchedAndNoAdShown() throws Exception {
        // Clearing first means an empty list shows this launch fetched nothing, not just that an
        // earlier one did.
        appLists.clear();
        SplashActivity splash = startOffline();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(appLists.isEmpty());
        assertNull(recycler(splash).getAdapter());
        assertEquals(0, splash.<LinearLayout>findViewById(R.id.ll_native).getChildCount());
    }

    @Test
    public void promoFeedFillsTheCarouselAndTheExitLists() throws Exception {
        SplashActivity splash = start();
        // The sample feed has three carousel entries, and the row at index 1 is Pixel Puzzle.
        assertEquals(3, recycler(splash).getAdapter().getItemCount());
        View shown = recycler(splash).getChildAt(1);
        assertEquals("Pixel Puzzle", shown.<TextView>findViewById(R.id.txt_name).getText().toString());
        // The row text is compared with the model rather than a fixed value, because the rating is
        // only checked to be one of five values.
        assertEquals(appLists.get(1).getRate(), shown.<TextView>findViewById(R.id.txt_rate).getText().toString());
        assertEquals("Pixel Puzzle", appLists.get(1).getName());
        assertEquals(STORE + "com.example.pixelpuzzle", appLists.get(1).getLink());
        assertEquals("https://lh3.googleusercontent.com/pixel-puzzle", appLists.get(1).getIcon());
        assertTrue("5.0 4.7 4.5 4.2 4.1".contains(appLists.get(1).getRate()));
        // category "9" is dropped: 5 of the 6 entries in categories "2".."9" are kept
        int[] sizes = {2, 1, 0, 1, 0, 0, 1};
        for (int i = 0; i < 7; i++) {
            assertEquals(sizes[i], new java.util.ArrayList[]{arrayListApi1, arrayListApi2, arrayListApi3,
                    arrayListApi4, arrayListApi5, arrayListApi6, arrayListApi7}[i].size());
        }
        assertEquals("Star Map", arrayListApi7.get(0).getName());
    }

    @Test
    public void onlyTheFirstCategoryTwoIconIsKeptAsSent() throws Exception {
        start();
        // Only the first category "2" entry keeps the icon URL exactly as the feed sent it; the
        // second holds a googleusercontent URL.
        assertEquals("http://promo-apps.example/quick-scan.png", arrayListApi1.get(0).getIcon());
        assertEquals("https://lh3.googleusercontent.com/word-hunt", arrayListApi1.get(1).getIcon());
    }

    @Test
    public void aSecondResponseReplacesTheLists() throws Exception {
        start();
        // A second launch must reuse the Volley queue, keeping the thread count the same, and must
        // replace the lists rather than add to them: the sizes stay 3, 2 and 2 instead of growing
        // to 6, 4 and 4.
        long volleyThreads = volleyThreads();
        start();
        assertEquals(volleyThreads, volleyThreads());
        assertEquals(3, appLists.size());
        assertEquals(2, arrayListApi1.size());
        assertEquals(2, appListsAdsForPlay.size());
    }

    @Test
    public void secondFeedKeepsEveryEntryWithItsPackage() throws Exception {
        start();
        // Entry 1 of the second feed keeps its package name, and its link is STORE followed by
        // that package.
        assertEquals("com.example.twinmail", appListsAdsForPlay.get(1).getPackagename());
        assertEquals(STORE + "com.example.twinmail", appListsAdsForPlay.get(1).getLink());
    }

    @Test
    public void carouselTapOpensTheStoreLinkOrToasts() throws Exception {
        SplashActivity splash = start();
        // The third row opens the Calm Timer store link; after onlyOpens, the same tap finds no
        // handler and must show the toast.
        recycler(splash).getChildAt(2).performClick();
        assertEquals(STORE + "com.example.calmtimer", next(splash).toString());
        onlyOpens("http://nothing");
        recycler(splash).getChildAt(2).performClick();
        assertEquals(NO_PLAY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startButtonOpensHome() throws Exception {
        SplashActivity splash = start();
        splash.findViewById(R.id.rl_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStoreAppElseTheWebPage() {
        SplashActivity splash = startOffline();
        splash.findViewById(R.id.img_rate_us).performClick();
        // Rate us first tries the market scheme; when only the http store page resolves, it falls
        // back to that page.
        assertEquals("market://details?id=com.galvoro.dualspace", next(splash).toString());
        onlyOpens("http://play.google.com/store/apps/details?id=com.galvoro.dualspace");
        splash.findViewById(R.id.img_rate_us).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.galvoro.dualspace", next(splash).toString());
    }

    @Test
    public void photoButtonsOpenTheStorePageWhenNotInstalled() {
        SplashActivity splash = startOffline();
        splash.findViewById(R.id.img_photo_grid_maker).performClick();
        // Neither photo app is installed, so each button opens its own store page.
        assertEquals(STORE + "com.Rolls.Royal.Studio.PhotoMixer.PhotoGridMixer", next(splash).toString());
        splash.findViewById(R.id.rl_photer_maker).performClick();
        assertEquals(STORE + "com.Rolls.Royal.Studio.photocollagemixer", next(splash).toString());
    }

    @Test
    public void anInstalledPhotoAppIsLaunched() {
        // Registers a launcher activity for the collage package, so the package manager offers a
        // launch intent and the button starts the app instead of the store page.
        ComponentName main = new ComponentName("com.Rolls.Royal.Studio.photocollagemixer", "Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        SplashActivity splash = startOffline();
        splash.findViewById(R.id.rl_photer_maker).performClick();
        assertEquals(main, shadowOf(splash).getNextStartedActivity().getComponent());
    }

    @Test
    public void aStoreLinkWithNothingToOpenItToasts() {
        SplashActivity splash = startOffline();
        onlyOpens("http://nothing");
        splash.findViewById(R.id.img_photo_grid_maker).performClick();
        assertEquals(NO_PLAY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnlineOpensTheExitScreenWhichLeavesTheApp() throws Exception {
        SplashActivity splash = start();
        splash.onBackPressed();
        Intent exitIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitGoogleActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitGoogleActivity exit = Robolectric.buildActivity(ExitGoogleActivity.class, exitIntent).setup().get();
        // The exit grid has 2+1+0+1+0+0+1 = 5 cells; cell 4 is Star Map, the only entry of the
        // last list.
        waitFor(() -> recycler(exit).getChildCount() == 5);
        recycler(exit).getChildAt(4).performClick();
        assertEquals(STORE + "com.example.starmap", next(exit).toString());
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing() && exit.isFinishing());
    }

    @Test
    public void backOfflineLeavesOnASecondPressWithinTwoSeconds() {
        SplashActivity splash = startOffline();
        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2000 ms of idling, the second press counts as too late: it only shows the toast
        // again, making two toasts. The third press, made straight after it, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
