/*
 * Home screen: a user whose TaskCash prefs lack islogin is sent to SignIn, and anyone else gets
 * four buttons that start MathQuiz, WatchAds, Invite or Withdraw. On every resume it zeroes the
 * quiz counter, or the three ads counters, once the break end saved in the mathtime or watchtime
 * prefs has passed.
 */
package com.obvilio.taskcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a warning; the screen goes on loading with no connection.
        if (!new InternetCheck().isInternetOn(this)) {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
        }

        if (!getSharedPreferences("TaskCash", MODE_PRIVATE).getBoolean("islogin", false)) {
            startActivity(new Intent(getApplicationContext(), SignIn.class));
            // Finishing keeps home from staying under SignIn, and the return skips the layout and
            // the buttons.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        open(R.id.btn_mathquiz, MathQuiz.class);
        open(R.id.btn_watchads, WatchAds.class);
        open(R.id.btn_invite, Invite.class);
        open(R.id.btn_withdraw, Withdraw.class);
    }

    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    @Override
    protected void onResume() {
        // Once the break that MathQuiz and WatchAds saved has passed, their counts start again.
        SharedPreferences.Editor editor = getSharedPreferences("TaskCash", MODE_PRIVATE).edit();
        if (breakPassed("mathtime")) {
            editor.putInt("mathcount", 0);
        }
        if (breakPassed("watchtime")) {
            editor.putInt("watchadscount", 0);
            editor.putInt("watchads_completed", 0);
            editor.putInt("watchads_install_completed", 0);
        }
        editor.apply();

        super.onResume();
    }

    // The break's end is saved as millis in a string, in the prefs and key of the same name.
    private boolean breakPassed(String name) {
        SharedPreferences sp = getSharedPreferences(name, MODE_PRIVATE);
        String time = sp.getString(name, "");
        // No saved value means no break, so nothing resets. Worked: with "5000" saved and the
        // clock at 5001, 5000 > 5001 is false, so the break has passed.
        if (time.isEmpty() || Long.parseLong(time) > System.currentTimeMillis()) {
            return false;
        }
        // Removing the key makes the reset happen once; without it every later resume would zero
        // the counts again.
        sp.edit().remove(name).apply();
        return true;
    }
}
