/*
 * End-to-end tests of sign-in, session reuse, the diary and table pages and failed loads. They
 * drive the app through AppHost against the local HTTPS portal server in PortalStandIn. Every test
 * starts that server with its today pinned to TODAY, so the dates the app shows and the term the
 * portal treats as current are fixed. Tests control the portal's life with stop and start: stop
 * closes the socket and clears every session, so after a restart the stored cookie no longer signs
 * in.
 */
package com.galritro.team.edutatarclientandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils.DateBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import okhttp3.HttpUrl;
import portal.PortalStandIn;

/** The jobs that talk to the portal, with its stand-in up and its day pinned to a Tuesday. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    /**
     * Shared by the portal's today and the expected date heading, so both agree whatever the
     * machine's clock says.
     */
    private static final LocalDate TODAY = LocalDate.of(2026, 12, 8);

    @Before
    public void portalUp() {
        PortalStandIn.today = TODAY;
        PortalStandIn.start();
    }

    @After
    public void portalDown() {
        // The app's requests still under way end within this test, before the portal goes.
        final long end = System.currentTimeMillis() + 500;
        AppHost.await(() -> System.currentTimeMillis() > end);
        // Stopping clears the server's session map as well as closing the socket, so no session
        // carries into the next test.
        PortalStandIn.stop();
        // With null the server falls back to the real local date for anything that uses
        // PortalStandIn later.
        PortalStandIn.today = null;
    }

    /**
     * Launches the app, waits for the login screen, fills both fields and taps submit. It does not
     * wait for the outcome, so each caller awaits the screen it expects.
     */
    private static void signIn(String login, String password) {
        AppHost.launch();
        AppHost.await(() -> AppHost.current instanceof LoginActivity);
        AppHost.type("login_main_login_input", login);
        AppHost.type("login_main_password_input", password);
        AppHost.tap("login_main_submit");
    }

    private static void signInToDiary() {
        signIn("1001", "pupil-pass");
        // Requiring a lesson row as well as DiaryActivity means the first day's data has arrived,
        // not only the activity.
        AppHost.await(() -> AppHost.current instanceof DiaryActivity && AppHost.screen().contains("[diary_item_lesson]"));
    }

    /**
     * Null when nothing is stored, which the failed sign-in tests check for.
     */
    private static ETC_Account stored() {
        return new ETC_Manager(AppHost.app()).read();
    }

    /**
     * The cookies the stored account would send to a user page, as text. Each logon gets a new
     * random DNSID, so this text tells sessions apart.
     */
    private static String session() {
        return stored().getCookies().loadForRequest(HttpUrl.get("https://edu.tatar.ru/user/anketa")).toString();
    }

    private static void awaitScreen(String text) {
        AppHost.await(() -> AppHost.screen().contains(text));
    }

    @Test
    public void signInStoresTheAccount() {
        signInToDiary();
        assertEquals("Иванов Иван Иванович", stored().getName());
        // Passing session() as the message shows the cookies when the check fails.
        assertTrue(session(), session().contains("DNSID="));
    }

    @Test
    public void wrongPasswordShowsTheError() {
        signIn("1001", "wrong");
        awaitScreen(AppHost.app().getString(R.string.login_error_message));
        assertTrue(AppHost.current instanceof LoginActivity);
        assertNull(stored());
    }

    @Test
    public void teacherGetsTheDialog() {
        signIn("2001", "teacher-pass");
        awaitScreen("--- dialog ---\n[alertTitle] " + AppHost.app().getString(R.string.login_error_teacher_title));
        // The portal accepts this password and its anketa page marks the user as a teacher. The
        // test expects the app's dialog and no stored account.
        assertNull(stored());
    }

    @Test
    public void startWithLiveSessionKeepsItAndOpensDiary() {
        signInToDiary();
        final String session = session();
        AppHost.launch();
        AppHost.await(() -> AppHost.current instanceof DiaryActivity);
        // The same cookie text after a relaunch shows the app kept the stored session instead of
        // signing in again.
        assertEquals(session, session());
    }

    @Test
    public void startWithLostSessionSignsInAgain() {
        signInToDiary();
        final String session = session();
        // Restarting empties the session map, so the stored DNSID is unknown and user pages
        // redirect to /logon.
        PortalStandIn.stop();
        PortalStandIn.start();
        AppHost.launch();
        AppHost.await(() -> AppHost.current instanceof DiaryActivity);
        // A different cookie shows the app signed in again with the stored login and password.
        assertNotEquals(session, session());
    }

    @Test
    public void startWithPortalDownOffersRetry() {
        signInToDiary();
        // With the socket closed, connections fail outright, so the app shows its load error. The
        // retry can succeed only after the start below.
        PortalStandIn.stop();
        AppHost.launch();
        awaitScreen(AppHost.app().getString(R.string.failed_load_diary));
        PortalStandIn.start();
        AppHost.tap(AppHost.app().getString(R.string.retry));
        AppHost.await(() -> AppHost.current instanceof DiaryActivity);
    }

    @Test
    public void diaryOpensOnTodayWithLessonsHomeworkAndMarks() {
        signInToDiary();
        // The heading is built from TODAY's local midnight in seconds, so it matches whatever
        // DateBuilder prints for that day.
        awaitScreen("[diary_page_date] " + DateBuilder.build(TODAY.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        awaitScreen("[diary_item_lesson] Литература\n[diary_item_marks] 5\n[diary_item_homework] читать главы 6-8");
    }

    @Test
    public void tableShowsCurrentTermAndYear() {
        signInToDiary();
        AppHost.tap("Табель");
        // 4.83 is the two-decimal mean of the six marks: 29 / 6 = 4.833…, rounded half up. The
        // result 5 is that mean rounded to no decimals.
        awaitScreen("[table_page_term] 2 четверть\n[term_item_lesson] Русский язык\n[term_item_marks] 5 5 5 5 5 4\n"
                + "[term_item_result] 5\n[term_item_result_double] 4.83");
        ((ViewPager) AppHost.find("table_viewpager")).setCurrentItem(4, false);
        awaitScreen("[table_page_term] Год\n[year_item_lesson] Русский язык\n[year_item_mark_one] 4\n"
                + "[year_item_mark_two] 5\n[year_item_result] 5");
    }

    /** Waits for the failed load's Toast, then checks that the page's spinner has stopped. */
    private static void failedLoadStops(String swipeRefreshLayout) {
        // The load is known to have ended only once its error Toast is up, so the spinner is
        // checked after it. The reset keeps a later call from matching this same Toast.
        AppHost.await(() -> AppHost.app().getString(R.string.error_loading_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) AppHost.find(swipeRefreshLayout)).isRefreshing());
        ShadowToast.reset();
    }

    @Test
    public void failedLoadsShowTheToastAndStopTheSpinner() {
        signInToDiary();
        // Half a second lets the diary's own loads finish, and the reset drops any Toast they
        // raised. The next Toast can then only come from the table's failed load.
        final long settled = System.currentTimeMillis() + 500;
        AppHost.await(() -> System.currentTimeMillis() > settled);
        ShadowToast.reset();
        PortalStandIn.stop();
        AppHost.tap("Табель");
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(AppHost.app().getString(R.string.error_loading_message), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppHost.tap("Дневник");
        final ViewPager days = (ViewPager) AppHost.find("diary_viewpager");
        // Three pages ahead lies beyond the one page a ViewPager keeps ready on each side by
        // default. Its fragment is created now and must make a request, which fails.
        days.setCurrentItem(days.getCurrentItem() + 3, false);
        failedLoadStops("diary_page_swipe_refresh_layout");
        // a restarted portal has lost the session: the app signs in again as it starts
        PortalStandIn.start();
        AppHost.launch();
        AppHost.await(() -> AppHost.current instanceof DiaryActivity);
        AppHost.tap("Табель");
        awaitScreen("[table_page_term] 2 четверть\n[term_item_lesson]");
        // The term page has loaded before the stop, so only the year page's load fails.
        PortalStandIn.stop();
        ((ViewPager) AppHost.find("table_viewpager")).setCurrentItem(4, false);
        failedLoadStops("table_page_swipe_refresh_layout");
    }

}
