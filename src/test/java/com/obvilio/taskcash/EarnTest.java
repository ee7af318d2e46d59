/*
 * Robolectric tests of the two earning screens: answering MathQuiz sums and watching ads on
 * WatchAds. A win opens a dialog, and its collect button is tapped through collect. The payout is
 * read from the TaskCash prefs only after wait has moved the main looper's clock on. The tests
 * also cover the bonus after a full count, the break end saved in the mathtime and watchtime
 * prefs, and a destroyed WatchAds that must ignore later changes to the database's Notice value.
 */
package com.obvilio.taskcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** MathQuiz and WatchAds, with the server's data from stubs/.../database.json. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest extends Screens {
    /**
     * One hour in milliseconds, used to check the 12-hour break end.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private static void answer(MathQuiz quiz, int sum) {
        type(quiz, R.id.inputid, String.valueOf(sum));
        click(quiz, R.id.submitid);
    }

    /**
     * Reads the two operands on screen, so the test works whatever numbers the quiz picked.
     */
    private static int rightSum(MathQuiz quiz) {
        return Integer.parseInt(text(quiz, R.id.math1)) + Integer.parseInt(text(quiz, R.id.math2));
    }

    // Collect in the dialog that the last tap opened, and tells what it said.
    private static String collect() {
        // getLatestDialog is the most recent dialog Robolectric saw, so this must run right after
        // the tap that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String said = ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString();
        dialog.findViewById(R.id.collectid).performClick();
        return said;
    }

    @Test
    public void rightSumPaysPointsAfterTheCountdown() {
        MathQuiz quiz = open(MathQuiz.class);
        answer(quiz, rightSum(quiz));
        assertEquals("Congratulation \n You Win 10 point", collect());
        // Moves the looper 31 seconds ahead, so delayed work posted by the collect tap runs before
        // the prefs are read.
        wait(31);
        assertEquals(10, prefs().getInt("point", 0));
        assertEquals(1, prefs().getInt("mathcount", 0));
        assertEquals("Submit", text(quiz, R.id.submitid));
    }

    @Test
    public void quizBackButtonGoesHome() throws Exception {
        MathQuiz quiz = open(MathQuiz.class);
        click(quiz, R.id.backbtn);
        assertEquals(MainActivity.class, started(quiz));
    }

    @Test
    public void wrongOrEmptyAnswerPaysNothing() {
        MathQuiz quiz = open(MathQuiz.class);
        answer(quiz, rightSum(quiz) + 1);
        assertEquals("Sorry ! Try again", toast());
        type(quiz, R.id.inputid, "");
        click(quiz, R.id.submitid);
        // An empty answer is marked on the field with setError rather than with a toast.
        assertEquals(" Enter your answer ", ((EditText) quiz.findViewById(R.id.inputid)).getError().toString());
        // contains rather than getInt, so even a stored 0 would fail the test.
        assertFalse(prefs().contains("point"));
    }

    @Test
    public void eleventhSumPaysTheBonusThenBreaks() {
        // With mathcount at 11, the next right sum is the twelfth, and it pays 0.05 dollars
        // instead of points: 1 + 0.05 = 1.05 afterwards.
        prefs().edit().putInt("mathcount", 11).putFloat("dollarcount", 1).commit();
        MathQuiz quiz = open(MathQuiz.class);
        answer(quiz, rightSum(quiz));
        assertEquals("Collect your $ \n 0.05 Bonus !", collect());
        wait(121);
        assertEquals(1.05f, prefs().getFloat("dollarcount", 0), 1e-6);
        assertEquals(12, prefs().getInt("mathcount", 0));
        long breakEnd = Long.parseLong(prefs("mathtime").getString("mathtime", "0"));
        // The break ends 12 hours after the payout; the 60000 tolerance allows a minute between
        // the screen's clock read and this one.
        assertEquals(System.currentTimeMillis() + 12 * HOUR, breakEnd, 60000);
        // During the break even a right answer is refused.
        answer(quiz, rightSum(quiz));
        assertEquals("No More for Now", toast());
    }

    @Test
    public void watchingAnAdPaysPoints() {
        WatchAds ads = open(WatchAds.class);
        // The notice text is the Notice value in the process-wide database tree.
        assertEquals("Watch 12 ads to open the bonus.", text(ads, R.id.tv_notice));
        click(ads, R.id.watchads);
        collect();
        wait(31);
        assertEquals(5, prefs().getInt("point", 0));
        // Only the points and the count are checked; the dialog's text is not.
        assertEquals(1, prefs().getInt("watchadscount", 0));
        assertEquals("WATCH ADS", text(ads, R.id.tv_watchads));
    }

    @Test
    public void twelveAdsOpenTheBonus() {
        // With the count at 12, getbonus starts disabled, and one more watch tap enables it.
        prefs().edit().putInt("watchadscount", 12).commit();
        WatchAds ads = open(WatchAds.class);
        assertFalse(ads.findViewById(R.id.getbonus).isEnabled());
        click(ads, R.id.watchads);
        assertTrue(ads.findViewById(R.id.getbonus).isEnabled());
        click(ads, R.id.getbonus);
        assertEquals("Collect your $ \n 0.05 Bonus !", collect());
        wait(121);
        assertEquals(0.05f, prefs().getFloat("dollarcount", 0), 1e-6);
        assertEquals(1, prefs().getInt("watchads_install_completed", 0));
        // Only the presence of the ads' break end is checked here, not its value.
        assertTrue(prefs("watchtime").contains("watchtime"));
        click(ads, R.id.getbonus);
        assertEquals("No more for now", toast());
    }

    @Test
    public void closedAdsScreenStopsListening() {
        ActivityController<WatchAds> screen = Robolectric.buildActivity(WatchAds.class).setup();
        // The value written next must not reach tv_notice once the screen is destroyed.
        screen.pause().stop().destroy();
        DatabaseReference notice = FirebaseDatabase.getInstance().getReference("Notice");
        notice.setValue("changed");
        try {
            assertEquals("Watch 12 ads to open the bonus.", text(screen.get(), R.id.tv_notice));
        } finally {
            // The tree lives as long as the process, so the notice is put back for the tests that
            // run later.
            notice.setValue("Watch 12 ads to open the bonus.");
        }
    }
}
