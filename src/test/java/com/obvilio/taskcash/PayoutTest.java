/*
 * Robolectric tests of Invite, which shows the balance and shares a refer code, and Withdraw,
 * which takes a payment method, an account and an amount. A valid withdrawal lowers dollarcount in
 * the TaskCash prefs and writes one request under withdraw/<name> in the in-memory Firebase tree,
 * which the test reads back through a listener. An invalid request gives only a toast and leaves
 * the balance alone.
 */
package com.obvilio.taskcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Invite and Withdraw. */
@RunWith(RobolectricTestRunner.class)
public class PayoutTest extends Screens {

    @Test
    public void inviteShowsTheBalanceAndSharesTheReferCode() {
        prefs().edit().putInt("point", 40).putFloat("dollarcount", 1.25f).commit();
        Invite invite = open(Invite.class);
        assertEquals("40", text(invite, R.id.tv_point));
        // The dollar label keeps a leading space before the amount.
        assertEquals(" 1.25", text(invite, R.id.tv_dollar));
        click(invite, R.id.btn_refernow);
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is asserted.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Used My Refer Code:12345"));
    }

    private static Withdraw request(int method, String account, String amount) {
        Withdraw withdraw = open(Withdraw.class);
        ((Spinner) withdraw.findViewById(R.id.spinner)).setSelection(method);
        // Spinner selection callbacks are posted, so the looper is drained before the fields are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(withdraw, R.id.paymentnumber, account);
        type(withdraw, R.id.howmuchpayment, amount);
        click(withdraw, R.id.nextbtn);
        return withdraw;
    }

    @Test
    public void withdrawDeductsTheDollarsAndSendsEachRequest() throws Exception {
        // The name is the key of the Firebase node that collects this user's requests.
        prefs().edit().putString("name", "payout-test").putFloat("dollarcount", 10).commit();
        Withdraw withdraw = request(2, "alice@example.com", "3");
        assertEquals("Requests are paid within 7 days.", text(withdraw, R.id.tv_notice));
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so the check holds whatever
        // variation flags the screen set for this method.
        assertEquals(InputType.TYPE_CLASS_TEXT,
                ((EditText) withdraw.findViewById(R.id.paymentnumber)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(MainActivity.class, started(withdraw));
        request(4, "bob@example.com", "2.5");
        // Worked: 10 - 3 - 2.5 = 4.5 dollars left after both requests.
        assertEquals(4.5f, prefs().getFloat("dollarcount", 0), 1e-6);

        final List<String> requests = new ArrayList<>();
        // This FirebaseDatabase calls onDataChange inside addValueEventListener, so requests is
        // already filled when it is sorted below.
        FirebaseDatabase.getInstance().getReference("withdraw").child("payout-test")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Each child under the name is one request, and a map's values come in no
                        // fixed order, hence the sort.
                        for (Object value : ((Map<?, ?>) snapshot.getValue()).values()) {
                            Map<?, ?> request = (Map<?, ?>) value;
                            requests.add(request.get("account") + " " + request.get("amount") + " "
                                    + request.get("method") + " " + request.get("status"));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        Collections.sort(requests);
        assertEquals(Arrays.asList("alice@example.com 3 Paypal pending", "bob@example.com 2.5 Coinbase pending"), requests);
    }

    @Test
    public void withdrawRejectsAnIncompleteOrUncoveredRequest() {
        prefs().edit().putString("name", "payout-test").putFloat("dollarcount", 10).commit();
        // Each request opens a fresh Withdraw screen against the same 10 dollars.
        request(0, "", "");
        assertEquals("Please Enter your Minimum Withdraw amount, account Number and Payment Method", toast());
        request(0, "123456", "3");
        assertEquals("Please Select a Payment Method..", toast());
        request(1, "", "3");
        assertEquals("Please Enter your account Number Where you want to receve money..", toast());
        request(1, "123456", "");
        assertEquals("Please Enter your Amount", toast());
        // Worked: 1 is under the minimum of 2, and 11 is over the 10 held.
        request(1, "123456", "1");
        assertEquals("Minimum Amount is 2", toast());
        request(1, "123456", "11");
        assertEquals("  Not enough Dollar found", toast());
        // No rejected request took any dollars.
        assertEquals(10f, prefs().getFloat("dollarcount", 0), 1e-6);
    }
}
