package online.almenex.radio_free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import radiolist.RadioListServer;

/**
 * The app's start in its host, Robolectric (not a test: asserts nothing). Serves the catalogue
 * given by -Dstations (stubs/stations.json by default) from the radio-list stand-in, launches
 * MainActivity, lets it load the list, prints the app's log and the stations that the grid shows,
 * and draws the screen to target/screen.png. Run: mvn -q test -Dtest=Start [-Dstations=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * NATIVE graphics mode makes drawing into the Bitmap produce real pixels for the PNG.
     */
    @Test
    public void start() throws Exception {
        // Sends the app's log to standard output.
        ShadowLog.stream = System.out;
        HttpsServer server = RadioListServer.start(Paths.get(System.getProperty("stations", "stubs/stations.json")));
        // A phone's player accepts any stream; the host's is told to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits at most 200 × 50 ms = 10 s; unlike the test's await, a load still running
            // after that does not fail the run.
            for (int i = 0; i < 200 && activity.swipeRefreshLayout.isRefreshing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The original adapter holds only stations, without the grid's header row.
            ListAdapter adapter = activity.gridView.getOriginalAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View cell = adapter.getView(i, null, activity.gridView);
                System.out.println("Station: " + ((TextView) cell.findViewById(R.id.name)).getText());
            }
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws on a width or height of 0, so this relies on setup having laid
            // out the window.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target folder must already exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopped even on failure, so port 443 is freed.
            server.stop(0);
        }
    }
}
