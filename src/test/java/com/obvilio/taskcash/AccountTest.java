/*
 * Robolectric tests of sign-up and sign-in. They fill each form through the Screens helpers, tap
 * its button, and then check the TaskCash prefs, the latest toast and the next screen started.
 * Sign-up stores the account and its flag in prefs, and sign-in is expected to accept only the
 * stored email and password pair.
 */
package com.obvilio.taskcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Screens {

    /**
     * Fills every field, including the repeated password and the refer code, and then taps
     * sign-up; click also drains the main looper, so the screen's handler has finished on return.
     */
    private static void signUp(SignUp screen, String name, String email, String password, String again, String code) {
        type(screen, R.id.et_username, name);
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_cnfpassword, again);
        type(screen, R.id.et_refercode, code);
        click(screen, R.id.btn_signup);
    }

    @Test
    public void signUpStoresTheAccountAndPaysTheReferCode() throws Exception {
        SignUp screen = open(SignUp.class);
        signUp(screen, "alice", "alice@example.com", "secret1", "secret1", "12345");
        assertEquals("alice", prefs().getString("name", null));
        assertEquals("alice@example.com", prefs().getString("email", null));
        assertEquals("secret1", prefs().getString("password", null));
        assertTrue(prefs().getBoolean("isregistered", false));
        // Starting from no balance, the refer code leaves 0.1 dollars; the 1e-6 tolerance absorbs
        // float rounding.
        assertEquals(0.1f, prefs().getFloat("dollarcount", 0), 1e-6);
        assertEquals(SignIn.class, started(screen));
    }

    @Test
    public void signUpRejectsBadFields() {
        SignUp screen = open(SignUp.class);
        // All-empty fields give their own toast before any format check.
        signUp(screen, "", "", "", "", "");
        assertEquals("Please input all the fields", toast());
        // Each row is email, password and confirmation: an email with no domain, passwords that
        // differ, and a five-character password must all give the same toast.
        String[][] bad = {
                {"alice@", "secret1", "secret1"},
                {"alice@example.com", "secret1", "secret2"},
                {"alice@example.com", "12345", "12345"}};
        for (String[] fields : bad) {
            // The same screen is reused, so each row overwrites the fields typed before it.
            signUp(screen, "alice", fields[0], fields[1], fields[2], "");
            assertEquals("Please Enter A Valid Email And Password", toast());
        }
        // No rejected attempt may write the account or move on to another screen.
        assertFalse(prefs().contains("isregistered"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static SignIn signIn(String email, String password) {
        SignIn screen = open(SignIn.class);
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        click(screen, R.id.btn_login);
        return screen;
    }

    @Test
    public void signInWithTheStoredPairOpensHome() throws Exception {
        // commit writes synchronously, so the account is in place before the screen is opened.
        prefs().edit().putString("email", "alice@example.com").putString("password", "secret1")
                .putBoolean("isregistered", true).commit();
        SignIn screen = signIn("alice@example.com", "secret1");
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals(MainActivity.class, started(screen));
    }

    @Test
    public void signInRejectsEmptyWrongAndUnknown() {
        signIn("", "");
        assertEquals("Please Enter your Login Email and Password", toast());
        signIn("", "secret1");
        assertEquals("Please Enter your Login Email", toast());
        signIn("alice@example.com", "");
        assertEquals("Please Enter your Login Password", toast());
        // The fields are right, but with no isregistered flag yet the user is sent to sign up.
        signIn("alice@example.com", "secret1");
        assertEquals("Please SignUp First", toast());
        prefs().edit().putString("email", "alice@example.com").putString("password", "secret1")
                .putBoolean("isregistered", true).commit();
        signIn("alice@example.com", "secret2");
        // A registered email with a different password is refused, and islogin stays unset.
        assertEquals("Phone and Password Not Matched", toast());
        assertFalse(prefs().getBoolean("islogin", false));
    }
}
