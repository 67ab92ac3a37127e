/*
 * A single Robolectric run with native graphics, signed in as user 1 on the sample seed. It waits
 * for the dialog list to show rows, gives the window a fixed 480x800 size, then prints text read
 * from its views. The same laid-out decor view is drawn into a bitmap and saved as a PNG, so the
 * printed text and the image show one state.
 */
package com.midevan.vkfastmessenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midevan.vkfastmessenger.application.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vkstandin.VkApiServer;

/**
 * The start (README: mvn test -Dtest=AppStart): the host's part only. Serves the sample data, launches
 * the app, signs in, prints what the main screen shows and saves a screenshot. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        VkApiServer server = Host.serve(VkApiServer.sampleSeed(), 1);
        MainActivity main = Host.launch().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Polls until the list has an adapter and at least one bound row; Host.waitFor throws an
        // AssertionError after 10 s if that never happens.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        Host.idle();
        View window = main.getWindow().getDecorView();
        // An exact 480x800 measure and layout gives the decor view the same size as the bitmap
        // drawn below, so the picture fills it edge to edge.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        System.out.println("Navigation header: " + text(main.findViewById(R.id.navHeaderNameTextView)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Dialog: " + text(row.findViewById(R.id.friendItemNameTextView))
                    + " | " + text(row.findViewById(R.id.lastMessageDialogItemTextView))
                    + " | " + text(row.findViewById(R.id.friendItemStatusTextView)));
        }
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The directory comes from the screenshot.dir system property and defaults to target;
        // FileOutputStream overwrites the file from any earlier run.
        File file = new File(System.getProperty("screenshot.dir", "target"), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value 100 for this format.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        server.stop();
    }

    private static String text(View view) {
        // A missing view prints as an empty string. Line breaks become spaces so each dialog stays
        // on one printed line. A view that is present must be a TextView, or the cast throws.
        return view == null ? "" : String.valueOf(((TextView) view).getText()).replace('\n', ' ');
    }
}
