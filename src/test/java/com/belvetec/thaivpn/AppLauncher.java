/*
 * Robolectric entry point that drives a real launch of MainActivity and dumps what the user would
 * see. It prints shown, non-empty text in layout order, a server count for the spinner, the title
 * and body of any open alert dialog, and the latest toast, and it saves a PNG of the whole window.
 */
package com.belvetec.thaivpn;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (sh tools/run.sh start): opens the app through its launch intent with the
 * server-list stand-in up, lets the start-up work finish, prints what the screen shows and writes
 * it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        try (ServerListStandIn server = new ServerListStandIn()) {
            // AsyncTasks run inline on the submitting thread, so their work is done before the
            // screen is read.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Application app = RuntimeEnvironment.getApplication();
            // Uses the manifest's launch intent, so the activity starts as it would from the
            // launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            ShadowLooper.idleMainLooper();

            View screen = activity.getWindow().getDecorView();
            System.out.println("== Screen");
            print(screen);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog that is still showing is printed, because a dismissed dialog can still
            // be the latest one.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Dialog");
                print(org.robolectric.Shadows.shadowOf(dialog).getCustomTitleView());
                print(org.robolectric.Shadows.shadowOf(dialog).getView());
            }
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());

            // Native graphics mode makes draw() produce real pixels, and the bitmap takes the
            // decor view's laid-out size. A zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or the stream throws.
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("== Written: target/screen.png");
        }
    }

    /**
     * Walks the view tree depth first. The TextView check comes first so that buttons print their
     * labels. Spinner is checked before ViewGroup because a Spinner is itself a ViewGroup, and its
     * children would otherwise be walked instead of counted.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof Spinner) {
            System.out.println("[" + ((Spinner) view).getCount() + " servers]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
