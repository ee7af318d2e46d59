/*
 * Runs an addition quiz in which two random numbers from 0 to 19 are shown, and a correct sum
 * opens a reward dialog whose collect button shows an interstitial ad and starts a countdown that
 * keeps Submit disabled. When that countdown finishes, the reward is added to counters kept in the
 * "TaskCash" preferences and mathcount advances by one. Points are paid after a 30-second wait,
 * and the dollar bonus after a 120-second wait on the last step. Reward sizes and the break length
 * come from a Firebase listener registered in onCreate and removed in onDestroy. The stored
 * counters are re-read in onResume, and mathcount alone decides which dialog and ad path a correct
 * answer takes.
 */
package com.obvilio.taskcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;
import java.util.Random;

public class MathQuiz extends AppCompatActivity {

    private TextView math1, math2;
    private EditText inputid;

    /**
     * Current operands set by nextmath; the submit handler compares the typed answer with their
     * sum.
     */
    int random1,random2;
    /**
     * mathcount and point mirror the stored preference values loaded in onResume and written back
     * by the countdown finish handlers, while math_point is the per-answer reward read from the
     * database.
     */
    int mathcount,point,math_point;
    private Button submitid;

    private TextView tv_point,tv_dollar,tv_mathcount;
    private ImageView backbtn;

    double pointcount;
    String key;
    String refercode;
    /**
     * Number of hours, read from the database, that waitformath turns into a future timestamp.
     */
    long break_time;
    /**
     * dollar_for_install is the bonus added to dollarcount when the 120-second countdown ends;
     * dollarcount mirrors the stored "dollarcount".
     */
    float point_for_reference,dollarcount,dollar_for_install ;

    /**
     * Holds the most recent timer so onBackPressed can cancel it; isRunning becomes true on every
     * tick and false on finish.
     */
    CountDownTimer countDownTimer;
    boolean isRunning = false;
    /**
     * Kept so onDestroy can remove this exact listener instance.
     */
    ValueEventListener databaseListener;

    private AppLovinAd loadedAd; // save a reference to the ad that is loaded so we can launch it when the user clicks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        math1 = findViewById(R.id.math1);
        math2 = findViewById(R.id.math2);

        inputid = findViewById(R.id.inputid);
        submitid = findViewById(R.id.submitid);

        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_mathcount = findViewById(R.id.tv_mathcount);

        // The listener sits on the root reference, so any change in the database re-reads all
        // three values; until the first callback arrives they keep their default of 0, and an
        // early correct answer would announce "0 point".
        databaseListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Concatenating with an empty string turns the stored value, number or text, into
                // a String before it is parsed below.
                String dollar_for_install_s = ""+dataSnapshot.child("dollar_for_install").getValue();
                String math_point_s = ""+dataSnapshot.child("math_point").getValue();
                
                // The direct cast requires the stored value to be a whole number, which Firebase
                // returns as a Long.
                break_time = (long) dataSnapshot.child("break_time").getValue();
                dollar_for_install = Float.parseFloat(dollar_for_install_s);
                math_point = Integer.parseInt(math_point_s);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Preloads a single interstitial into loadedAd, fetched once per activity creation;
        // showaplovinads later shows whatever this has stored.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                loadedAd = ad;
            }

            // On failure loadedAd simply stays null.
            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }
        });

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first question is set before Submit gets its listener, so the button never checks
        // against unset operands.
        nextmath();

        submitid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputidtext = inputid.getText().toString().trim();
                // An empty answer only flags the field; no reward branch or counter is touched.
                if (inputidtext.isEmpty()) {
                    inputid.setError(" Enter your answer ");
                    inputid.requestFocus();
                }else {
                    // parseInt expects a plain integer; for example 7 and 12 on screen need the
                    // answer 19 to reach the reward branches.
                    if (Integer.parseInt(inputidtext) == random1+random2) {

                        // Steps 0 through 11 give rewards; once mathcount reaches 12 every correct
                        // answer only shows "No More for Now".
                        if (mathcount >=0 && mathcount <= 11) {

                            // Steps 0–4, 6–7 and 9–10 end in showad (30-second point countdown),
                            // steps 5 and 8 in showaplovinads, and step 11 in the dollar dialog;
                            // every branch also shows a StartApp ad first.
                            if (mathcount >=0 && mathcount <= 4) {
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                final ViewGroup viewGroup = findViewById(android.R.id.content);
                                // The content view is passed only for layout parameters;
                                // attachToRoot is false so the dialog, not the activity, owns the
                                // inflated view.
                                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                                Button collectid = dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation " + "\n You Win " + String.valueOf(math_point) + " point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                // A transparent window background lets the layout's own shape show
                                // instead of the default dialog frame.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                // Made non-cancelable so the collect button is the only way out,
                                // and that button is what starts the reward countdown.
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is dismissed before the ad and countdown
                                        // begin, so the timer ticks on a free screen.
                                        alertDialog.dismiss();
                                        showad();
                                    }
                                });
                            }
                            // Step 5 gives the same point reward but collects through the
                            // preloaded AppLovin ad.
                            if (mathcount == 5) {
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                final ViewGroup viewGroup = findViewById(android.R.id.content);
                                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                                Button collectid = dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation " + "\n You Win " + String.valueOf(math_point) + " point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        showaplovinads();
                                    }
                                });
                            }
                            if (mathcount >=6 && mathcount <= 7) {
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                final ViewGroup viewGroup = findViewById(android.R.id.content);
                                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                                Button collectid = dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation " + "\n You Win " + String.valueOf(math_point) + " point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        showad();
                                    }
                                });
                            }
                            // Step 8 also collects through the AppLovin ad.
                            if (mathcount ==8) {
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                final ViewGroup viewGroup = findViewById(android.R.id.content);
                                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                                Button collectid = dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation " + "\n You Win " + String.valueOf(math_point) + " point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        showaplovinads();
                                    }
                                });
                            }
                            if (mathcount >=9 && mathcount <= 10) {
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                final ViewGroup viewGroup = findViewById(android.R.id.content);
                                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                                Button collectid = dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation " + "\n You Win " + String.valueOf(math_point) + " point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        showad();
                                    }
                                });
                            }
                            // The last step uses the dollar layout, relabels the button "Get
                            // Bonus" and collects through countdownforclick, which pays
                            // dollar_for_install instead of points.
                            if (mathcount ==11) {
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                final ViewGroup viewGroup = findViewById(android.R.id.content);
                                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                                Button collectid = dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Collect your $ " + "\n "+ String.valueOf(dollar_for_install) + " Bonus !");
                                collectid.setText("Get Bonus");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        showadsforclick();
                                    }
                                });
                            }
                        }
                        else {
                            // Reached for mathcount above 11; no timer starts and nothing is
                            // stored.
                            MDToast.makeText(MathQuiz.this, "No More for Now", MDToast.LENGTH_SHORT).show();
                        }


                    } else {
                        // A wrong answer changes no counter and keeps the same question on screen.
                        Toast.makeText(MathQuiz.this, "Sorry ! Try again", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

    }
    /**
     * Shows a StartApp ad and starts the 30-second countdown whose finish pays math_point.
     */
    public void showad(){
                    StartAppAd.showAd(getApplicationContext());
                    countdown();
    }


    public void showaplovinads(){
        // The countdown starts before the ad is rendered, so its 30 seconds run while the ad is on
        // screen.
        countdown();
        final AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );

        // Renders the ad preloaded in onCreate.
        interstitialAd.showAndRender( loadedAd );

        // Both listeners are attached after showAndRender and their callbacks do nothing.
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd)
            {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd)
            {

            }
        });
        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad)
            {

            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {

            }
        });
    }

    /**
     * Shows a StartApp ad and starts the 120-second countdown that pays the dollar bonus.
     */
    public void showadsforclick(){
        StartAppAd.showAd(getApplicationContext());
        countdownforclick();
    }

    /**
     * nextInt(20) yields 0 to 19, so answers range from 0 to 38; a new Random is created on every
     * call.
     */
    protected void nextmath() {
        Random random = new Random();

        random1 = random.nextInt(20);
        math1.setText("" + random1);
        random2 = random.nextInt(20);
        math2.setText("" + random2);
    }

    @Override
    protected void onResume() {

        // Re-read on every resume so values written by the timers or by other screens are shown;
        // the "/11" suffix matches the last rewarded step.
        mathcount = getSharedPreferences("TaskCash", MODE_PRIVATE).getInt("mathcount",0);
        tv_mathcount.setText(String.valueOf(mathcount) + "/11");

        point = getSharedPreferences("TaskCash",MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(point));

        dollarcount = getSharedPreferences("TaskCash",MODE_PRIVATE).getFloat("dollarcount",0);
        // The "##.##" pattern prints at most two decimals, for example 1.234 becomes "1.23" and
        // 2.5 becomes "2.5".
        tv_dollar.setText(" " + new DecimalFormat("##.##").format(dollarcount));

        super.onResume();

    }
    @Override
    public void onBackPressed() {
        // Both branches return to MainActivity and finish, but the timer is cancelled only when
        // isRunning, because countDownTimer stays null until the first countdown starts.
        if (isRunning) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            countDownTimer.cancel();

        }else {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    /**
     * Counts down 30000 ms in 1000 ms ticks, so the button shows 29, 28 and so on. Each tick
     * clears the input and keeps Submit disabled. Only onFinish pays the reward.
     */
    void countdown(){

        countDownTimer = new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                submitid.setText( String.valueOf(millisUntilFinished / 1000));
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                // The next question is drawn only after the wait, so the same operands stay during
                // the countdown.
                nextmath();
                isRunning = false;
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);

                // Progress and points change only here, so a countdown cancelled by leaving the
                // screen adds nothing even though the dialog already announced the reward.
                mathcount = mathcount+1;

                // For example point 40 with math_point 5 becomes 45, which is then saved.
                point = point + math_point;
                // Two separate editors each apply, and apply writes to disk asynchronously.
                SharedPreferences.Editor editor = getSharedPreferences("TaskCash",MODE_PRIVATE).edit();
                editor.putInt("mathcount",mathcount);
                editor.apply();
                SharedPreferences.Editor editor2 = getSharedPreferences("TaskCash",MODE_PRIVATE).edit();
                editor2.putInt("point",point);
                editor2.apply();

                MDToast.makeText(MathQuiz.this, "Congratulation " + "\n You Win " + String.valueOf(math_point) + " point", Toast.LENGTH_LONG).show();

            }


        }.start();
    }

    /**
     * Same tick behaviour as countdown but over 120000 ms, so the button starts near 119.
     */
    void countdownforclick(){

        countDownTimer = new CountDownTimer(120000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                submitid.setText( String.valueOf(millisUntilFinished / 1000));
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                // Stores when the break ends before the counters change; nextmath is not called,
                // so the old question stays on screen.
                waitformath();
                isRunning = false;
                StartAppAd.showAd(getApplicationContext());
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);

                // After step 11 this moves mathcount to 12, which routes any further correct
                // answer to "No More for Now".
                mathcount = mathcount+1;

                SharedPreferences.Editor editor = getSharedPreferences("TaskCash",MODE_PRIVATE).edit();
                editor.putInt("mathcount",mathcount);
                editor.apply();

                // Float addition, for example 0.5 plus 0.25 stores 0.75.
                dollarcount = dollarcount + dollar_for_install;

                SharedPreferences.Editor editor2 = getSharedPreferences("TaskCash",MODE_PRIVATE).edit();
                editor2.putFloat("dollarcount",dollarcount);
                editor2.apply();

                MDToast.makeText(MathQuiz.this, "Congratulation " + "\n You Win $" + String.valueOf(dollar_for_install) + " as Bonus", Toast.LENGTH_LONG).show();

            }


        }.start();
    }

    public void waitformath(){
        // 60 * 60 * 1000 is 3,600,000 ms per hour, widened to long by break_time; with break_time
        // 2 the stored value is now plus 7,200,000.
        long mathtime = System.currentTimeMillis() + (60 * 60 * 1000) * break_time;

        // Written to a separate "mathtime" preferences file as a string, and commit writes
        // synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("mathtime",MODE_PRIVATE).edit();
        editor.putString("mathtime",mathtime + "");
        editor.commit();
    }
}
