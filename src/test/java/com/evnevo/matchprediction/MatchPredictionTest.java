/*
 * Checks each screen end to end under Robolectric. One server process from
 * stubs/MatchApiServer.java serves stubs/data for the whole class, and every test points the proxy
 * at it and starts MainActivity. Each test then drives the menu through AppHost and waits on the
 * looper until views, images or toasts show what that folder holds. Only the failure test moves
 * the proxy elsewhere.
 */
package com.evnevo.matchprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Tests of each screen, through MainActivity and AppController, against the stand-in API with stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class MatchPredictionTest {

    /**
     * Shared by all tests; set once in startServer and stopped in stopServer.
     */
    private static int port;
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        port = AppHost.freePort();
        server = AppHost.startServer("stubs/data", port);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Set again before every test because failingApiShowsAToastOrNothing points the proxy at other
     * ports.
     */
    @Before
    public void useServer() {
        AppHost.useProxy(port);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the first
        // screen's requests are already queued on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean hasImage(View view, int id) {
        return ((ImageView) view.findViewById(id)).getDrawable() != null;
    }

    /**
     * Counts the child views laid out, not adapter items, so every expected card must fit on the
     * screen; the assertion fails after 10 s.
     */
    private static RecyclerView listOf(Activity activity, String title, int items) throws Exception {
        AppHost.select(activity, title);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(AppHost.waitFor(10000, () -> list.getChildCount() == items));
        return list;
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof PredictionFragment);

        // Ending on Prediction checks that the first screen can be shown again after being
        // replaced; isAttachedToWindow proves select's idle ran the replace transaction.
        String[] titles = {"Schedule", "News", "Packages", "Disclaimer", "Prediction"};
        Class<?>[] screens = {ScheduleFragment.class, NewsFragment.class, PackageFragment.class,
                DisclaimerFragment.class, PredictionFragment.class};
        for (int i = 0; i < titles.length; i++) {
            AppHost.select(activity, titles[i]);
            assertEquals(screens[i], shown(activity).getClass());
            assertTrue(shown(activity).getView().isAttachedToWindow());
        }
    }

    @Test
    public void predictionShowsTeamsLogosAndDescription() throws Exception {
        MainActivity activity = start();
        // Taken right after start, the latest dialog is the loading dialog the first screen
        // opened; it must be hidden once both logos have loaded.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(10000, () -> hasImage(activity.getWindow().getDecorView(), R.id.teamone_img)
                && hasImage(activity.getWindow().getDecorView(), R.id.teamtwo_img)));
        View screen = activity.getWindow().getDecorView();
        assertEquals("Red Lions", text(screen, R.id.tv_teamone));
        assertEquals("Blue Sharks", text(screen, R.id.tv_teamtwo));
        assertEquals("Red Lions to win.\nBlue Sharks have lost three in a row.\nConfidence: high",
                text(screen, R.id.tv_description));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void whatsAppRowSendsHelloToTheNumber() throws Exception {
        MainActivity activity = start();
        TextView number = activity.findViewById(R.id.tv_whatsapp);
        assertTrue(AppHost.waitFor(10000, () -> number.getText().length() > 0));
        assertEquals("WhatsApp Number : 15550100", number.getText().toString());

        activity.findViewById(R.id.whatsappredirectll).performClick();
        // getNextStartedActivity returns the intent the click tried to start without launching
        // anything, so the target app need not be installed.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("15550100@s.whatsapp.net", sent.getStringExtra("jid"));
        assertEquals("Hello ", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scheduleShowsOneCardAMatch() throws Exception {
        RecyclerView list = listOf(start(), "Schedule", 2);
        // Checking the second card field by field proves each row binds its own item, not the
        // first one.
        View second = list.getChildAt(1);
        assertEquals("Match 1", text(list.getChildAt(0), R.id.matchnumbertv));
        assertEquals("Match 2", text(second, R.id.matchnumbertv));
        assertEquals("2026-12-19", text(second, R.id.matchdatetv));
        assertEquals("Green Hawks", text(second, R.id.teamnameonetv));
        assertEquals("Gold Bears", text(second, R.id.teamnametwotv));
        assertEquals("River Ground", text(second, R.id.venuetv));
        assertEquals("15:00", text(second, R.id.matchtimetv));
        // Logos load after the text, so they get their own wait.
        assertTrue(AppHost.waitFor(10000, () -> hasImage(second, R.id.imageoneiv) && hasImage(second, R.id.imagetwoiv)));
    }

    @Test
    public void newsCardOpensItsStory() throws Exception {
        MainActivity activity = start();
        View card = listOf(activity, "News", 2).getChildAt(1);
        assertEquals("Sharks name their squad", text(card, R.id.newsheadlinetv));
        assertEquals("The Blue Sharks keep the side that won the semi-final.", text(card, R.id.newsintrotv));
        assertEquals("2026-12-14", text(card, R.id.date));
        assertTrue(AppHost.waitFor(10000, () -> hasImage(card, R.id.newsimagepathiv)));

        card.performClick();
        // The story's text and image name reach NewsDetailActivity as extras; the image extra
        // holds a file name, not a full URL.
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Sharks name their squad", story.getStringExtra("header"));
        assertEquals("2026-12-14", story.getStringExtra("date"));
        assertEquals("The Blue Sharks keep the side that won the semi-final.", story.getStringExtra("content"));
        assertEquals("news_squad.png", story.getStringExtra("image"));
    }

    @Test
    public void newsDetailShowsTheStory() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("header", "Lions reach the final")
                .putExtra("date", "2026-12-15")
                .putExtra("content", "The Red Lions beat the Green Hawks.")
                .putExtra("image", "news_final.png");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The text is checked right after setup, so it must come from these extras; only the image
        // is fetched, so only the image is waited for.
        View screen = activity.getWindow().getDecorView();
        assertEquals("Lions reach the final", text(screen, R.id.tv_header));
        assertEquals("2026-12-15", text(screen, R.id.tv_date));
        assertEquals("The Red Lions beat the Green Hawks.", text(screen, R.id.tv_content));
        assertTrue(AppHost.waitFor(10000, () -> hasImage(screen, R.id.iv_image)));
    }

    @Test
    public void disclaimerShowsThePlainDescription() throws Exception {
        MainActivity activity = start();
        AppHost.select(activity, "Disclaimer");
        TextView description = activity.findViewById(R.id.description);
        assertTrue(AppHost.waitFor(10000, () -> description.getText().length() > 0));
        // The text is compared after trim(), so whitespace around it does not matter.
        assertEquals("Disclaimer: predictions are opinions, not promises.", description.getText().toString().trim());
    }

    @Test
    public void failingApiShowsAToastOrNothing() throws Exception {
        // Nothing listens on a port just freed, so every connection is refused. The first screen
        // gives two toasts carrying Volley's ConnectException message, opening News gives a third,
        // and each loading dialog ends hidden.
        AppHost.useProxy(AppHost.freePort());
        MainActivity failing = start();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(10000, () -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(loading.isShowing());
        AppHost.select(failing, "News");
        assertTrue(AppHost.waitFor(10000, () -> ShadowToast.shownToastCount() == 3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int noArrayPort = AppHost.freePort();
        // This folder's responses lack the expected arrays: the views stay empty and the count
        // stays at 3, so a parse failure shows no toast.
        Process noArray = AppHost.startServer("src/test/resources/noarray", noArrayPort);
        try {
            AppHost.useProxy(noArrayPort);
            MainActivity activity = start();
            AppHost.waitFor(2000, () -> false);
            assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_teamone));
            assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_whatsapp));
            assertEquals(3, ShadowToast.shownToastCount());
        } finally {
            noArray.destroy();
        }

        // A bound socket that never accepts leaves the requests waiting while News and then
        // Packages replace the screens that sent them; the count staying at 3 shows that the later
        // failures raised no toast.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppHost.useProxy(silent.getLocalPort());
            MainActivity left = start();
            AppHost.select(left, "News");
            AppHost.select(left, "Packages");
        }
        // the requests fail only now, when their fragments are gone
        AppHost.waitFor(2000, () -> false);
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
