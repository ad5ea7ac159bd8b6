/*
 * Drives the real launch path in Robolectric. Reflection turns each started intent into its
 * activity class, and the screen that starts nothing further is the one drawn to a PNG.
 */
package com.fenvimex.dra.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): starts the launcher intent in Robolectric against the server
 * stand-in, follows it to the screen it shows and saves that screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
    @Test
    public void start() throws Exception
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvimex.dra.client");
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        // Each built screen is asked for its next started activity; the chain ends at the first
        // screen that starts none.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null)
        {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // About two seconds of looper idling with 20 ms sleeps lets background answers arrive
        // before the picture is taken.
        for (int i = 0; i < 100; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        save(screen.getWindow().getDecorView(), new File("target/start.png"));
        System.out.println("Started " + screen.getClass().getName() + "; screenshot saved at " + new File("target/start.png").getAbsolutePath());
    }

    static void save(View view, File file) throws IOException
    {
        // The bitmap takes the decor view's laid-out size, which setup has given it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument of 100 has no effect; the target directory
            // must exist for the stream to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
