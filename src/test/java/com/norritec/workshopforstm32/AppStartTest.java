/*
 * Renders an activity offscreen to a PNG and checks the main screens' visible controls.
 * startScreen measures and lays out the window's decor view at exactly 1080 by 1920 pixels and
 * draws it into an ARGB bitmap. The native graphics mode means the drawing produces real pixels.
 * printTexts walks the view tree depth first, so the texts are printed in layout order.
 */
package com.norritec.workshopforstm32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app starts: Activity_main shows Start, Activity_main_level2 its six tiles and five buttons.
 * startScreen is also the README's start command: -Dactivity=<class> picks the activity (started
 * after the main menu, as the app reaches it), the window is written to target/screen.png and the texts shown are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startScreen() throws Exception {
        // Falls back to Activity_main when no activity system property is given.
        String name = System.getProperty("activity", Activity_main.class.getName());
        if (!name.equals(Activity_main.class.getName())) {
            // tries begin behind the licence check, at the main menu, which copies the databases
            Robolectric.buildActivity(Activity_main_level2.class).setup();
        }
        // asSubclass makes a class name that is not an Activity fail here with a
        // ClassCastException, before anything is built.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                .setup().get();
        View root = activity.getWindow().getDecorView();
        // The root has to be measured and laid out before it is drawn, or it keeps a size of zero
        // and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + ", window written to " + png.getAbsolutePath());
        printTexts(root);
        assertTrue(png.length() > 0);
    }

    /**
     * Prints the text of every shown TextView that has non-empty text, then recurses into each
     * child of a ViewGroup.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void mainShowsStartAndLevel2ShowsItsSections() {
        Activity main = Robolectric.buildActivity(Activity_main.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_start).getVisibility());

        Activity level2 = Robolectric.buildActivity(Activity_main_level2.class).setup().get();
        // The six section tiles come first, then the five image buttons along the bottom of the
        // screen.
        int[] shown = {R.id.iv_tutorial, R.id.iv_project, R.id.iv_faq, R.id.iv_resource,
                R.id.iv_toolbox, R.id.iv_datasheet, R.id.ibtn_filemanager, R.id.ibtn_share,
                R.id.ibtn_whatsnew, R.id.ibtn_info, R.id.ibtn_preference};
        for (int id : shown) {
            assertTrue(level2.findViewById(id).isShown());
        }
    }
}
