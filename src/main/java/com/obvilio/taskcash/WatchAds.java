/*
 * Runs a rewarded-ads screen: each watch shows an ad and starts a 30 s countdown that pays points,
 * and a one-time bonus starts a 120 s countdown that pays dollars. A listener on the Firebase root
 * supplies the notice text, the reward sizes and the break length. All counters live in the
 * private "TaskCash" preferences. onResume loads them into fields, and the countdown onFinish
 * methods write them back. The watch button picks an ad route from the stored watch count, and
 * after the count passes 11 it marks the series complete, which unlocks the bonus button.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class WatchAds extends AppCompatActivity {
    /**
     * True while either countdown is ticking. Each tick sets it, each onFinish clears it, and
     * onBackPressed reads it to decide whether a timer must be cancelled.
     */
    boolean isrunning=false;
    TextView tv_watchads,tv_getbonus,tv_point;
    private StartAppAd startAppAd;

    //Applovin ads
    private AppLovinAd loadedAd;
    TextView tv_dollar,tv_notice;
    /**
     * Copies of keys in "TaskCash", refreshed in onResume and written back by the countdowns.
     */
    int point,watchads_completed,watchads_install_completed;
    double pointcount;
    float dollarcount;
    int watchadscount;
    private ImageView backbtn;
    /**
     * watch_video_point, dollar_for_install and break_time come only from the Firebase callback
     * and stay 0 until it first arrives.
     */
    int watch_video_point;
    float dollar_for_install;
    long break_time;
    TextView tv_watchcount;
    /**
     * Holds whichever countdown started last, either the 30 s watch or the 120 s install;
     * onBackPressed cancels through this reference.
     */
    CountDownTimer countDownTimer;
    float point_for_reference;
    /**
     * Kept so onDestroy can unregister this exact listener object.
     */
    ValueEventListener databaseListener;

    private LinearLayout getbonus,watchads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_ads);


        getbonus = findViewById(R.id.getbonus);
        watchads = findViewById(R.id.watchads);

        tv_watchads = findViewById(R.id.tv_watchads);
        tv_getbonus = findViewById(R.id.tv_getbonus);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_notice = findViewById(R.id.tv_notice);
        tv_watchcount = findViewById(R.id.tv_watchcount);



        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference();
        // Listens at the database root, so any change anywhere delivers the whole tree again and
        // reapplies the notice and reward values.
        databaseListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Prefixing with "" turns a missing child into the text "null" here instead of
                // throwing.
                String notice = ""+snapshot.child("Notice").getValue();
                tv_notice.setText(notice);

                String dollar_for_install_s = ""+snapshot.child("dollar_for_install").getValue();

                String watch_video_point_s = ""+snapshot.child("watch_video_point").getValue();

                // The node must hold a whole number. Firebase returns whole numbers as Long, and
                // this cast throws on a decimal or on a missing value.
                break_time =(long) snapshot.child("break_time").getValue();
                

                // Both nodes must hold numeric text, e.g. "0.05" → 0.05f and "10" → 10; "null"
                // from a missing child fails to parse.
                dollar_for_install = Float.parseFloat(dollar_for_install_s);
                watch_video_point = Integer.parseInt(watch_video_point_s);



            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        //load applovin interstitial ad
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                // Caches the one interstitial fetched at startup; both AppLovin display methods
                // render this same object.
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }
        });

        // The later StartAppAd.showAd calls are static and do not go through this instance.
        startAppAd = new StartAppAd(WatchAds.this);
        startAppAd.loadAd();


        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the on-screen back icon through onBackPressed, so a running timer is
                // cancelled the same way as with the system back key.
                onBackPressed();
            }

        });

        watchads.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                
                
                // Watching is capped at 11: after the countdown for count 11 finishes, the stored
                // count is 12, so the next click takes this branch. It records the series as
                // complete instead of showing an ad.
                if (watchadscount<0 || watchadscount>11 ){


                    SharedPreferences sp = getSharedPreferences("TaskCash", MODE_PRIVATE);
                    SharedPreferences.Editor mEdit = sp.edit();
                    mEdit.putInt("watchads_completed",1);
                    mEdit.apply();

                    // Unlocks the bonus button right away rather than waiting for onResume to read
                    // the flag again.
                    getbonus.setClickable(true);
                    getbonus.setEnabled(true);

                }
                else {
                    
                    
                    // Each bucket first shows a StartApp ad, then a reward dialog that cannot be
                    // cancelled. The buckets differ only in the follow-up: counts 0–4, 6–7 and
                    // 9–11 call DisplayInterstitialAd, and counts 5 and 8 call showaplovinads. The
                    // ranges don't overlap, so exactly one bucket runs per click.
                    if(watchadscount>=0  && watchadscount<=4 ){

                        StartAppAd.showAd(getApplicationContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);


                        //add for dialogue box

                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        //then we will inflate the custom alert dialog xml that we created
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);


                        TextView tv = dialogView.findViewById(R.id.wincointext);
                        Button btn_submit = dialogView.findViewById(R.id.collectid);

                        // Shows the Firebase reward value, which reads 0 before the first
                        // callback.
                        tv.setText("Congratulation \n You Win " +watch_video_point+" point");


                        //setting the view of the builder to our custom view that we already inflated
                        builder.setView(dialogView);

                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog = builder.create();
                        // The transparent window background lets the layout's own shape show;
                        // getWindow is available once create has returned.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        // From here the dialog closes only through the collect button.
                        alertDialog.setCancelable(false);

                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No points are added here; they are added only when the countdown
                                // started next reaches onFinish.
                                alertDialog.dismiss();
                                DisplayInterstitialAd();

                            }
                        });

                    }
                    // Count 5 is the first AppLovin turn. After its 30 s countdown the count
                    // becomes 6, so the next click falls into the 6–7 bucket.
                    if(watchadscount==5){
                        StartAppAd.showAd(getApplicationContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);


                        //add for dialogue box

                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        //then we will inflate the custom alert dialog xml that we created
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);


                        TextView tv = dialogView.findViewById(R.id.wincointext);
                        Button btn_submit = dialogView.findViewById(R.id.collectid);

                        tv.setText("Congratulation \n You Win " +watch_video_point+" point");


                        //setting the view of the builder to our custom view that we already inflated
                        builder.setView(dialogView);

                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                showaplovinads();

                            }
                        });

                    }
                    if(watchadscount>=6 && watchadscount<=7){
                        StartAppAd.showAd(getApplicationContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);


                        //add for dialogue box

                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        //then we will inflate the custom alert dialog xml that we created
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);


                        TextView tv = dialogView.findViewById(R.id.wincointext);
                        Button btn_submit = dialogView.findViewById(R.id.collectid);

                        tv.setText("Congratulation \n You Win " +watch_video_point+" point");


                        //setting the view of the builder to our custom view that we already inflated
                        builder.setView(dialogView);

                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                DisplayInterstitialAd();

                            }
                        });

                    }
                    // Count 8 is the second and last AppLovin turn in the series.
                    if(watchadscount==8){
                        StartAppAd.showAd(getApplicationContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);


                        //add for dialogue box

                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        //then we will inflate the custom alert dialog xml that we created
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);


                        TextView tv = dialogView.findViewById(R.id.wincointext);
                        Button btn_submit = dialogView.findViewById(R.id.collectid);

                        tv.setText("Congratulation \n You Win " +watch_video_point+" point");


                        //setting the view of the builder to our custom view that we already inflated
                        builder.setView(dialogView);

                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                showaplovinads();

                            }
                        });

                    }
                    // This is the last bucket. The count-11 countdown raises the count to 12,
                    // which sends the following click to the completion branch.
                    if(watchadscount>=9  && watchadscount<=11 ){
                        StartAppAd.showAd(getApplicationContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);


                        //add for dialogue box

                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        //then we will inflate the custom alert dialog xml that we created
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);


                        TextView tv = dialogView.findViewById(R.id.wincointext);
                        Button btn_submit = dialogView.findViewById(R.id.collectid);

                        tv.setText("Congratulation \n You Win " +watch_video_point+" point");


                        //setting the view of the builder to our custom view that we already inflated
                        builder.setView(dialogView);

                        //finally creating the alert dialog and displaying it
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                DisplayInterstitialAd();

                            }
                        });

                    }
                    
                }

                
                

            }


        });
        getbonus.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                
                
                // The flag becomes 1 on the first tick of the install countdown, so the bonus
                // dialog is offered only while the stored flag is still 0.
                if(watchads_install_completed==1){
                    MDToast.makeText(WatchAds.this, "No more for now", MDToast.LENGTH_LONG).show();
                }else {

                    StartAppAd.showAd(getApplicationContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds.this);


                    //add for dialogue box

                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    //then we will inflate the custom alert dialog xml that we created
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);


                    TextView tv = dialogView.findViewById(R.id.wincointext);
                    Button btn_submit = dialogView.findViewById(R.id.collectid);

                    // String.valueOf on the float prints it in its shortest form, e.g. 0.05f →
                    // "0.05".
                    tv.setText("Collect your $ \n " + String.valueOf(dollar_for_install) + " Bonus !");
                    btn_submit.setText("Get Bonus");


                    //setting the view of the builder to our custom view that we already inflated
                    builder.setView(dialogView);

                    //finally creating the alert dialog and displaying it
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    alertDialog.setCancelable(false);

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Starts the 120 s bonus countdown and renders the cached AppLovin ad
                            // together.
                            DisplayInterstitialforInstall();


                        }
                    });

                }

            }
        });
    }

    /**
     * StartApp route. The ad shows and the 30 s countdown starts at once, so the time runs while
     * the ad is up.
     */
    public void DisplayInterstitialAd(){
        StartAppAd.showAd(getApplicationContext());
        countdown();

    }

    public void showaplovinads(){
        // The countdown starts before the ad renders, so the 30 s runs while the AppLovin ad is on
        // screen.
        countdown();




        // A new dialog is created on each call and renders the ad cached in onCreate. The
        // listeners below are attached after showAndRender.
        AppLovinInterstitialAdDialog interstitialAdDialog =AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this), WatchAds.this );
        interstitialAdDialog.showAndRender( loadedAd );


        interstitialAdDialog.setAdDisplayListener( new AppLovinAdDisplayListener()
        {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd)
            {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd)
            {

            }
        } );


        interstitialAdDialog.setAdLoadListener( new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {  }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }
        } );

    }


    public void DisplayInterstitialforInstall(){
        // Same AppLovin rendering as showaplovinads, but paired with the 120 s countdown that pays
        // the dollar bonus.
        countdownForInstall();
        AppLovinInterstitialAdDialog interstitialAdDialog =AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this), WatchAds.this );
        interstitialAdDialog.showAndRender( loadedAd );


        interstitialAdDialog.setAdDisplayListener( new AppLovinAdDisplayListener()
        {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd)
            {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd)
            {

            }
        } );


        interstitialAdDialog.setAdLoadListener( new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {  }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }
        } );


    }



    @Override
    protected void onResume() {
        SharedPreferences sp = getSharedPreferences("TaskCash",MODE_PRIVATE);
        // Every counter is reloaded each time the screen returns to the foreground, so values the
        // countdowns saved are picked up. Progress shows against 11, e.g. 7 → "7/11".
        watchadscount = sp.getInt("watchadscount",0);
        tv_watchcount.setText(String.valueOf(watchadscount)+"/11");

        point = sp.getInt("point",0);
        tv_point.setText(String.valueOf(point));

        watchads_completed = sp.getInt("watchads_completed",0);


        watchads_install_completed = sp.getInt("watchads_install_completed",0);

        dollarcount = sp.getFloat("dollarcount",0);
        // Up to two decimals with trailing zeros dropped: 0.1f → "0.1", 1.256 → "1.26".
        DecimalFormat df =new DecimalFormat("##.##");
        tv_dollar.setText(" "+df.format(dollarcount));



        // The bonus button is usable only after the watch series has been marked complete.
        if(watchads_completed==1) {
            getbonus.setClickable(true);
            getbonus.setEnabled(true);

        }
        else {


            getbonus.setClickable(false);
            getbonus.setEnabled(false);

        }



        super.onResume();

    }

    @Override
    public void onBackPressed() {

        // Cancelling first stops the abandoned countdown from reaching onFinish, so a partial
        // watch earns nothing. Both paths open MainActivity and close this screen.
        if(isrunning==true){
            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();


        }else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the root reference; otherwise callbacks would keep writing to this
        // destroyed activity's views.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    void countdown() {



        // 30 s in 1 s steps. Integer division drops the fraction, e.g. 29 400 ms left → "29".
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf(millisUntilFinished / 1000);

                tv_watchads.setText(time);

                // Disabling on every tick keeps the watch button off for the whole run.
                watchads.setEnabled(false);
                watchads.setClickable(false);

                isrunning =true;




            }

            public void onFinish() {
                isrunning =false;
                tv_watchads.setText("WATCH ADS");

                watchads.setEnabled(true);
                watchads.setClickable(true);

                // The reward is paid only here: count +1 and points + watch_video_point. For
                // example, count 3 and 40 points with a reward of 10 become 4 and 50.
                watchadscount = watchadscount+1;
                point = point + watch_video_point;

                // Two editors on the same file with different keys, so both applies take effect.
                SharedPreferences sp1 = getSharedPreferences("TaskCash",MODE_PRIVATE);
                SharedPreferences.Editor mEdit1 = sp1.edit();
                mEdit1.putInt("watchadscount",watchadscount);
                mEdit1.apply();

                SharedPreferences sharedPreferences = getSharedPreferences("TaskCash", MODE_PRIVATE);
                SharedPreferences.Editor mEdit =sharedPreferences.edit();
                mEdit.putInt("point",point);
                mEdit.apply();





                //toast here congrats you win
                MDToast.makeText(getApplicationContext(),"Congratulations You have own " + watch_video_point +" Points", MDToast.LENGTH_SHORT).show();

            }
        }.start();
        
        
    }

    void countdownForInstall() {


        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining seconds with no zero padding: 119 000 ms → 119 s → "1 :
                // 59", and 65 s → "1 : 5".
                long secondsLeft = millisUntilFinished /1000;
                String seconds = String.valueOf(secondsLeft%60);
                String minutes = String.valueOf(secondsLeft /60);
                tv_getbonus.setText(minutes + " : " + seconds);

                isrunning =true;


                watchads.setEnabled(false);
                watchads.setClickable(false);


                getbonus.setEnabled(false);
                getbonus.setClickable(false);

                // The once-only flag is written on every tick, not at the end. Leaving after the
                // first tick therefore still marks the bonus as used, while the dollars are added
                // only in onFinish.
                SharedPreferences sp1 = getSharedPreferences("TaskCash",MODE_PRIVATE);
                SharedPreferences.Editor mEdit1 = sp1.edit();
                mEdit1.putInt("watchads_install_completed",1);
                mEdit1.apply();
                watchads_install_completed = 1;





            }

            public void onFinish() {

                watchads.setEnabled(true);
                watchads.setClickable(true);


                getbonus.setEnabled(true);
                getbonus.setClickable(true);

                // Records the next allowed watch time before the dollar balance is updated.
                waitforwatch();


                isrunning =false;
                tv_getbonus.setText("Get Bonus");
                // The bonus is added in float, e.g. 0.10 + 0.05 → 0.15, then saved under
                // "dollarcount".
                dollarcount = dollarcount+dollar_for_install;
                SharedPreferences sharedPreferences = getSharedPreferences("TaskCash",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putFloat("dollarcount",dollarcount);
                editor.apply();


                //show start app ads
                StartAppAd.showAd(getApplicationContext());
                //toast congrats you win
                MDToast.makeText(WatchAds.this, "Congratulation \n You Win $" +String.valueOf(dollar_for_install)+" as Bonus", MDToast.LENGTH_LONG).show();

            }
        }.start();





    }


    public void waitforwatch(){

        // break_time counts hours, so hours × 3 600 000 ms are added to now, e.g. 2 → 7 200 000.
        // break_time is a long, so the product is computed in long. The result is stored as
        // decimal text in its own "watchtime" file, separate from "TaskCash".
        long time = System.currentTimeMillis() + break_time * 60 * 60 * 1000;
        SharedPreferences sharedPreferences = getSharedPreferences("watchtime",MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putString("watchtime",time+"");
        sp.apply();
    }

}
