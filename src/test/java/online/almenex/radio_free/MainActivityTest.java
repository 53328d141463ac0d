/*
 * Robolectric tests for MainActivity that run against a local HTTPS catalogue server, which
 * rereads its temp file on each request, so write() between refreshes changes what the next load
 * sees. Tests launch the activity, pump the main looper until its refresh spinner stops, then
 * drive views, menus and the drawer. They check toasts, dialogs, logs, the notification with id
 * 10002 and the static mediaPlayer through shadows and reflection. Preferences written in one
 * launch are seen by later launches in the same test.
 */
package online.almenex.radio_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import radiolist.RadioListServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Play Store page that the rate dialog, the settings menu item and the share text are all
     * expected to point at.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=online.almenex.radio_free";
    private Path catalogue;
    private HttpsServer server;

    @Before
    public void serve() throws Exception {
        catalogue = Files.createTempFile("stations", ".json");
        // The second station has only id_ex and name, so the grid has to cope with a missing icon
        // and stream.
        write("{'items':[{'id_ex':'1','name':'Один','icon':'https://radio-list.example/1.png',"
                + "'stream':'https://radio-list.example/1'},{'id_ex':'2','name':'Два'}]}");
        server = RadioListServer.start(catalogue);
        // A phone's player accepts any stream; the host's is told to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A first launch leaves the player button hidden until something plays, posts the notification
     * inviting a tap, brings the launch counter to 1 and shows no rate dialog yet.
     */
    @Test
    public void startShowsScreenAndCountsLaunch() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Радио", toolbar.getTitle());
        assertEquals(View.INVISIBLE, activity.btnPlayerState.getVisibility());
        assertEquals("Радио", notification().extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Жмите сюда", notification().extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(1, activity.Storage.getPropertyInt("sessions"));
        assertNull(rateDialog());
    }

    @Test
    public void stationListFillsGridOrShowsError() throws Exception {
        MainActivity activity = launch();
        // getOriginalAdapter is the station adapter itself, so its count is the two catalogue
        // entries, without the header cells.
        assertEquals(2, activity.gridView.getOriginalAdapter().getCount());
        View cell = activity.gridView.getOriginalAdapter().getView(0, null, activity.gridView);
        assertEquals("Один", ((TextView) cell.findViewById(R.id.name)).getText());
        assertEquals("https://radio-list.example/1", activity.dataModels.get(0).getStream());
        // A missing key keeps the fields read before it.
        assertEquals("Два", activity.dataModels.get(1).getName());
        assertNull(activity.dataModels.get(1).getStream());

        // Malformed JSON reaches the parser and yields a toast that starts with the data-loading
        // error text.
        write("not json");
        refresh(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка загрузки данных"));

        // With the server down, the request itself fails, which gives the shorter toast and leaves
        // the list empty.
        server.stop(0);
        refresh(activity);
        assertEquals("Ошибка загрузки", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.dataModels.isEmpty());
    }

    @Test
    public void refreshReplacesList() throws Exception {
        MainActivity activity = launch();
        // Three empty objects still count as stations, so the grid shows four cells after this
        // refresh.
        write("{'items':[{'id_ex':'3','name':'Три','icon':'i','stream':'s'},{},{},{}]}");
        // The load's background half runs at once; until the UI thread takes the new list, the
        // grid still matches its adapter.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.onRefresh();
        assertEquals(activity.gridView.getCount(), activity.gridView.getAdapter().getCount());
        // The new list reaches the grid only once the main looper runs the task's completion.
        await(() -> !activity.swipeRefreshLayout.isRefreshing());
        assertEquals(4, activity.gridView.getOriginalAdapter().getCount());
        assertEquals("Три", activity.dataModels.get(0).getName());
    }

    @Test
    public void tapPlaysStation() {
        MainActivity activity = launch();
        play(activity);
        assertEquals("Один", activity.name.getText());
        assertEquals("Один", activity.getSupportActionBar().getTitle());
        assertEquals(DataSource.toDataSource("https://radio-list.example/1"), shadowOf(player()).getDataSource());
        assertEquals(View.VISIBLE, activity.btnPlayerState.getVisibility());
        assertImage(R.drawable.pause_round, activity);
        assertEquals("Один", notification().extras.getCharSequence(Notification.EXTRA_TEXT));
        // The stub InterstitialAd logs under the Ads tag when shown, so no entry means the first
        // play showed no ad.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        // Kept because mediaPlayer is static: after the next launch, player() returns the new
        // screen's player.
        MediaPlayer first = player();
        // A second screen in the same test plays again, and this time exactly one interstitial is
        // shown.
        play(launch());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        // The new screen's player takes the place of the first, which is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void playButtonPausesAndResumes() {
        MainActivity activity = launch();
        play(activity);
        activity.btnPlayerState.performClick();
        assertFalse(player().isPlaying());
        assertImage(R.drawable.play_round, activity);
        activity.btnPlayerState.performClick();
        assertTrue(player().isPlaying());
        assertImage(R.drawable.pause_round, activity);
    }

    @Test
    public void playerErrorShowsToast() {
        launch();
        // A player already exists right after launch, so its error listener can be fired before
        // any station is played.
        shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Станция временно недоступна."));
    }

    @Test
    public void ringingPausesPlayback() {
        MainActivity activity = launch();
        play(activity);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state makes the shadow notify the registered phone state listeners, and
        // the player is expected to be paused as a result.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player().isPlaying());
    }

    /**
     * The rate prompt is traced across launches in one test: none on the first launch, shown on
     * the second, and not again within a day after the negative button.
     */
    @Test
    public void rateDialogFromSecondLaunchOncePerDay() {
        launch();
        launch();
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's work finish before the next launch reads the preferences.
        idle();
        MainActivity activity = launch();
        assertNull(rateDialog());

        // rate_time is in seconds, and a day is 86400 s, so now - 86000 is 400 s short of a day
        // and now - 86401 is 1 s past it.
        long now = System.currentTimeMillis() / 1000;
        // Preferences are shared by all launches, so writing through this screen's Storage changes
        // what the next launch reads.
        activity.Storage.addPropertyLong("rate_time", now - 86000);
        launch();
        assertNull(rateDialog());
        activity.Storage.addPropertyLong("rate_time", now - 86401);
        activity = launch();
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", activity.Storage.getProperty("rate"));
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        // Even with the prompt time far in the past, a stored rating keeps the dialog away.
        activity.Storage.addPropertyLong("rate_time", 0);
        launch();
        assertNull(rateDialog());
    }

    @Test
    public void menuRatesOrCloses() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        play(activity);
        shadowOf(activity).clickMenuItem(R.id.action_close);
        assertFalse(player().isPlaying());
        assertNull(notification());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOpensPicksAndClosesOnBack() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        openDrawer(activity);
        // Share copies a short text followed by the store link to the clipboard and confirms it
        // with a toast.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Радио онлайн " + STORE, clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Ссылка скопирована в буфер обмена", ShadowToast.getTextOfLatestToast());
        // The drawer closes with an animation, so it is shut only after settle() runs its slide.
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Parallel arrays: the menu item at index i must open the page at the same index.
        int[] items = {R.id.nav_send, R.id.nav_cashback, R.id.nav_tv};
        String[] pages = {"https://social.example/topic-radio",
                "https://play.google.com/store/apps/details?id=net.bonus2you.cashback&referrer=radio",
                "https://play.google.com/store/apps/details?id=com.kino.nashetv&referrer=radio"};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }

        openDrawer(activity);
        // With the drawer open, back only closes it; the second back, with the drawer shut,
        // finishes the activity.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationOpensAppAndIsPostedOnResume() {
        ActivityController<MainActivity> controller = start();
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
        // After all notifications are cleared, a pause and a resume alone must post the
        // notification again.
        notificationManager().cancelAll();
        controller.pause().resume();
        assertNotNull(notification());
    }

    private void write(String json) throws Exception {
        // Single quotes become double quotes so that the JSON can be written inline in Java
        // strings.
        Files.write(catalogue, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private static MainActivity launch() {
        return start().get();
    }

    private static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume until it is visible, and the
        // wait then lets the first catalogue load finish.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !controller.get().swipeRefreshLayout.isRefreshing());
        return controller;
    }

    private static void refresh(MainActivity activity) {
        activity.onRefresh();
        await(() -> !activity.swipeRefreshLayout.isRefreshing());
    }

    /** Taps the first station (the header row takes the grid's first three places). */
    private static void play(MainActivity activity) {
        activity.gridView.performItemClick(null, 3, 0);
        // Preparing the stream is asynchronous, so the helper waits until the player runs and the
        // button is shown.
        await(() -> player().isPlaying() && activity.btnPlayerState.getVisibility() == View.VISIBLE);
    }

    private static void openDrawer(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer toggle appears as an ImageButton child of the toolbar, and every such child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /** Lets the main looper and the background tasks run until done, for 30 s at most. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            try {
                // The sleep gives real background threads, such as the HTTP fetch, time to
                // progress; idle() then runs whatever they posted to the main looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide: 2 s of the main looper's clock, drawing the screen each 100 ms. */
    private static void settle(MainActivity activity) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // DrawerLayout advances its slide in computeScroll, which runs only while the view
            // tree is drawn, so advancing time alone would not move the drawer.
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    private static MediaPlayer player() {
        return ReflectionHelpers.getStaticField(MainActivity.class, "mediaPlayer");
    }

    private static void assertImage(int resId, MainActivity activity) {
        // Compares the resource that the button's current drawable was created from, not its
        // pixels.
        assertEquals(resId, shadowOf(activity.btnPlayerState.getDrawable()).getCreatedFromResId());
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification() {
        // 10002 is the id the activity posts its notification under; null means that notification
        // is not showing.
        return shadowOf(notificationManager()).getNotification(10002);
    }

    private static AlertDialog rateDialog() {
        // getShownDialogs keeps every dialog shown in the test, so the isShowing check skips ones
        // already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
