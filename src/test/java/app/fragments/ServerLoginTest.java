/*
 * Drives the login forms on the launcher's lesson tab and book tab against the StubServer from
 * TestSupport. addAccount takes an email, a PIN, a book year and a lesson year, and the tests
 * check which layout the page shows, which preference key is stored, and which URLs VideoActivity
 * and PdfActivity load. A stored login flag makes showing a tab ask the server for its status, and
 * the server's enabled setting then decides between content and form. The activity is built lazily
 * by the first tab() call and shared by the rest of the test.
 */
package app.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.welsarix.android.PdfActivity;
import com.welsarix.android.R;
import com.welsarix.android.TabbedActivity;
import com.welsarix.android.TestSupport;
import com.welsarix.android.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import quiz.PreferenceHelper;
import stubs.StubServer;

/** Lessons (tab 1, VideoFragment) and the digital book (tab 2, PdfLoginFragment). */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
    /**
     * Base URL that the expected video and book URLs start with.
     */
    private static final String SERVER = "https://www.bookserver.example/m/.ServAppv1/";
    private StubServer server;
    private ActivityController<TabbedActivity> controller;
    private TabbedActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = TestSupport.server();
    }

    /** Starts the launcher (once), shows tab i, returns its page. */
    private View tab(int i) {
        // Built lazily, so a test can store preferences or set up the server before the activity
        // starts; later calls reuse it.
        if (activity == null) activity = (controller = Robolectric.buildActivity(TabbedActivity.class).setup()).get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one a FragmentPagerAdapter gives the page at position i. If that page has
        // not been created, findFragmentByTag returns null and getView throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    private static void login(View page, String email, String pin) {
        ((EditText) page.findViewById(R.id.et_email)).setText(email);
        ((EditText) page.findViewById(R.id.et_pin)).setText(pin);
        // Does not wait for the reply; callers poll with TestSupport.idleUntil.
        page.findViewById(R.id.loginBtn).performClick();
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Robolectric draws Glide's scaled copy only near its top left: compares a pixel there. */
    private boolean thumbnailIs(View page, String drawable) {
        // Resolves the drawable by name at run time; an unknown name gives 0.
        int id = activity.getResources().getIdentifier(drawable, "drawable", activity.getPackageName());
        return TestSupport.shows(page.findViewById(R.id.iv_video_thumbnail), id, 1);
    }

    private <T extends Activity> T opened(Class<T> type) {
        // Consumes the queued intent, so each call checks the next activity started; if none was
        // started, the intent is null and this throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Builds the real target activity from that intent, so its views can be read.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps lesson i: the title and video URL that VideoActivity shows. */
    private String playLesson(View page, int i) {
        ((RecyclerView) page.findViewById(R.id.rvVideo)).getChildAt(i).performClick();
        VideoActivity video = opened(VideoActivity.class);
        // Joins the title and the video URI with a single space.
        return ((TextView) video.findViewById(R.id.video_title)).getText() + " "
                + shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString();
    }

    /** Taps a PDF control: the URL that PdfActivity loads. */
    private String openBook(View page, int control) {
        page.findViewById(control).performClick();
        return shadowOf((WebView) opened(PdfActivity.class).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void acceptedLessonLoginShowsGridAndPlaysLesson() throws Exception {
        // Lesson year 2024 only, no book year.
        server.addAccount("ann@example.com", "4321", null, "2024");
        View page = tab(1);
        // Padding and a capital letter in the input still log in.
        login(page, " Ann@example.com ", "4321 ");
        TestSupport.idleUntil(() -> shown(page, R.id.video_layout));
        assertFalse(shown(page, R.id.login_layout));
        // The stored key joins "videoLogin" with the account's lesson year.
        assertTrue(PreferenceHelper.getBoolean2(activity, "videoLogin2024"));
        assertEquals(6, ((RecyclerView) page.findViewById(R.id.rvVideo)).getAdapter().getItemCount());
        // Index 1 is the second lesson row; its URL lies under videos/ and the lesson year.
        assertEquals("Oral pathology lesson " + SERVER + "videos/2024/oral_pathology.mp4", playLesson(page, 1));
    }

    @Test
    public void acceptedBookLoginShowsThatYearAndOpensTheBook() throws Exception {
        server.addAccount("ann@example.com", "4321", "2025", null);
        View page = tab(2);
        login(page, "ann@example.com", "4321");
        // The thumbnail loads asynchronously through Glide, so the test polls until the year's
        // image is drawn.
        TestSupport.idleUntil(() -> thumbnailIs(page, "pdfthumbnail2025"));
        assertTrue(thumbnailIs(page, "pdfthumbnail2025"));
        assertTrue(shown(page, R.id.pdf_layout));
        assertFalse(shown(page, R.id.login_layout));
        assertTrue(PreferenceHelper.getBoolean2(activity, "pdfLogin2025"));
        // pdfBtn opens the year's download URL inside the Google Docs viewer.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + SERVER + "downloadbookfile2025.php",
                openBook(page, R.id.pdfBtn));
    }

    /** Both forms: a blank field gets its error and sends nothing; a rejection shows "Msg". */
    @Test
    public void blankFieldsSendNothingAndRejectedLoginKeepsTheForm() throws Exception {
        server.addAccount("ann@example.com", "4321", "2024", "2024");
        // Each pair holds a tab index and the content layout that must stay hidden.
        for (int[] t : new int[][] {{1, R.id.video_layout}, {2, R.id.pdf_layout}}) {
            View page = tab(t[0]);
            EditText email = page.findViewById(R.id.et_email), pin = page.findViewById(R.id.et_pin);
            // Whitespace-only input counts as blank and gets the field error.
            login(page, "  ", "4321");
            assertEquals("Enter your email", email.getError().toString());
            login(page, "ann@example.com", " ");
            assertEquals("Enter verification pin.", pin.getError().toString());
            login(page, "ann@example.com", "9999");
            // the "Signing..." ProgressDialog is an alert too: wait for the one that follows it
            TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            assertEquals("Wrong PIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Clears the alert, so the next iteration's wait cannot match this one.
            ShadowAlertDialog.reset();
            assertTrue(shown(page, R.id.login_layout));
            assertFalse(shown(page, t[1]));
            // only the rejected logins were sent (no status check either: no login stored)
            assertEquals(t[0], server.requestCount());
        }
        // Neither failed attempt stored any preference.
        assertTrue(activity.getSharedPreferences("DHS PREFERENCE", 0).getAll().isEmpty());
    }

    /** The other years show their own lessons, thumbnail and book. */
    @Test
    public void theYearChoosesStoredLoginLessonsAndBook() throws Exception {
        server.addAccount("bob@example.com", "1111", "2024", "2023");
        View lessons = tab(1);
        login(lessons, "bob@example.com", "1111");
        TestSupport.idleUntil(() -> shown(lessons, R.id.video_layout));
        // Lessons follow the account's lesson year, 2023, not its book year.
        assertTrue(playLesson(lessons, 1).endsWith(SERVER + "videos/2023/head_neck_anatomy.mp4"));

        View book = tab(2);
        login(book, "bob@example.com", "1111");
        TestSupport.idleUntil(() -> thumbnailIs(book, "pdfthumbnail2024"));
        assertTrue(thumbnailIs(book, "pdfthumbnail2024"));
        // open_pdf_btn opens the file for the book year, 2024.
        assertTrue(openBook(book, R.id.open_pdf_btn).endsWith(SERVER + "downloadbookfile2024.php"));
        PreferenceHelper.putBoolean(activity, "pdfLogin", true); // the 2023 login wins
        // With the plain "pdfLogin" flag stored, pdfBtn chooses the file without a year.
        assertTrue(openBook(book, R.id.pdfBtn).endsWith(SERVER + "downloadbookfile.php"));
    }

    /** With a login stored, showing the tab asks the server: "Enable" shows content or the form. */
    @Test
    public void statusCheckOnShowingTabShowsContentOrForm() throws Exception {
        // Stored before the activity starts, so the first showing of each tab makes a status
        // check.
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "videoLogin2024", true);
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "pdfLogin", true);
        for (int[] t : new int[][] {{1, R.id.video_layout}, {2, R.id.pdf_layout}}) {
            server.setEnabled(true);
            View page = tab(t[0]);
            TestSupport.idleUntil(() -> shown(page, t[1]));
            assertFalse(shown(page, R.id.login_layout));
            // With the server disabled, the next showing of the same page must bring the form
            // back.
            server.setEnabled(false);
            tab(t[0] - 1); // a neighbour, so the page keeps its view
            // Confirms that the same view is re-checked, not a newly created page.
            assertSame(page, tab(t[0]));
            TestSupport.idleUntil(() -> shown(page, R.id.login_layout));
            assertFalse(shown(page, t[1]));
        }
    }

    /**
     * A non-2xx reply to the status check or a login keeps the form; a login answered after the
     * screen has gone changes nothing.
     */
    @Test
    public void errorRepliesAndALeftScreenKeepTheForm() throws Exception {
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "videoLogin2024", true);
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "pdfLogin", true);
        // A second stub at the api.base.url system property with a different key; this test counts
        // its requests.
        StubServer refusing = StubServer.start(System.getProperty("api.base.url"), "another key");
        for (int[] t : new int[][] {{1, R.id.video_layout}, {2, R.id.pdf_layout}}) {
            View page = tab(t[0]);
            // Lesson tab: 1 request, its status check. Book tab: 3 requests, the earlier check and
            // login plus this check.
            TestSupport.idleUntil(() -> refusing.requestCount() == 2 * t[0] - 1);
            login(page, "ann@example.com", "4321");
            // Waits for the "Signing..." progress dialog to close.
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(shown(page, R.id.login_layout));
            assertFalse(shown(page, t[1]));
            // The latest dialog is still the progress one, so the error reply raised no alert.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // no alert after it
        }
        // Only the two flags stored at the start remain; the failed logins added none.
        assertEquals(2, activity.getSharedPreferences("DHS PREFERENCE", 0).getAll().size());

        // Switches to a fresh, accepting stub for the left-screen case.
        server = TestSupport.server();
        server.addAccount("ann@example.com", "4321", null, "2024");
        login(tab(1), "ann@example.com", "4321");
        while (server.requestCount() == 0) Thread.sleep(10);
        Thread.sleep(200); // the answer waits on the main looper while the user leaves
        // Destroys the screen while the reply is still queued; idle() then delivers it. The test
        // has no assertion after this, so it passes as long as nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // a fresh Glide for later tests: this one, having seen the destroy, gave them altered thumbnails
        Glide.tearDown();
    }
}
