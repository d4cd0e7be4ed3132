/*
 * Renders the launcher screen as a user would see it. setUp starts StandInServer, and a
 * PiSocketServer on the next port, and gives one user three streams of which only the last is
 * live. The test opens BaseMainActivity and waits until the featured list holds all three. It then
 * prints every visible text in tree order and draws the window into a PNG. Native graphics mode
 * and a fixed 360x640dp xhdpi configuration give real pixels at a fixed size.
 */
package com.fenleza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenleza.server.PiSocketServer;
import com.fenleza.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * The start example (README): the server stand-ins on localhost, then the launcher screen as a
 * user sees it, printed and saved as a PNG (system property shot.file, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // port()+1 is the port that startServer already found free.
        PiSocketServer.start(server, server.port() + 1);
        StandInServer.UserRecord ada = server.addUser("ada@example.com", "Ada", "reg-ada");
        for (int i = 1; i <= 3; i++) {
            // The streams get ids 100 to 102, and only the one where i is 3 is marked live.
            TestSupport.addStream(server, ada, "ada-" + i, "Ada's stream " + i, true).live = i == 3;
        }
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void showsTheLauncherScreen() throws Exception {
        final BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = main.pagerAdapter.featuredFragment.getView().findViewById(R.id.stream_recycler_view);
                // Three items means every stream arrived, live or not.
                return ((RecyclerView) list).getAdapter().getItemCount() == 3;
            }
        });
        View root = main.getWindow().getDecorView();
        System.out.println("Server stand-in on localhost:" + server.port() + ", PI websocket stand-in on port "
                + (server.port() + 1) + "; the launcher screen shows:");
        print(root);

        // setup has already laid out the decor view, so its size sets the bitmap size; ARGB_8888
        // keeps full colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("shot.file", "target/start.png"));
        // Going through the absolute path means even a bare file name has a parent directory to
        // create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        try {
            // compress returns false when writing fails, which turns a failed write into a test
            // failure; PNG is lossless, so the quality of 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        } finally {
            stream.close();
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }

    /** Prints the text of every shown text view, in screen order. */
    private static void print(View view) {
        // A view that is not VISIBLE stops the descent, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
