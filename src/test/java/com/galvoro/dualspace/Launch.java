/*
 * Starts the app under Robolectric the way a launcher would, against a local promo server, then
 * prints every text on the splash screen and saves a PNG of it. The promo folder and the
 * screenshot path come from the system properties promo and shot, which default to stubs/promo and
 * target/splash.png.
 */
package com.galvoro.dualspace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoro.dualspace.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import promo.PromoServer;

/** Starts the app as its launcher does: mvn -q test -Dtest=Launch [-Dpromo=folder] [-Dshot=file.png] */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The local server is started first so the JVM's HTTP proxy points at it before the splash
        // screen sends its feed requests.
        PromoServer.serve(System.getProperty("promo", "stubs/promo"));
        Context app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Waits at most 100 rounds of 50 ms, about 5 seconds, for both feed lists to fill. Each
        // round sleeps so Volley's threads can answer, then idles the main looper so their
        // responses are delivered. If the time runs out, the test still takes a shot of whatever
        // is on screen.
        for (int i = 0; i < 100 && (SplashActivity.appLists.isEmpty() || SplashActivity.appListsAdsForPlay.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View decor = splash.getWindow().getDecorView();
        print(decor);
        // NATIVE graphics mode makes draw put real pixels into this bitmap, which is sized to the
        // decor view.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        String file = System.getProperty("shot", "target/splash.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the view tree depth first and prints the text of each TextView, so the output lists
     * the labels in layout order.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
