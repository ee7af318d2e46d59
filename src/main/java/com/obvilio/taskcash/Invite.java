/*
 * Shows the user's stored points and dollar balance from the "TaskCash" preferences, and lets the
 * user share a referral message that carries the code shown on screen. onCreate binds the views,
 * fills in both values, and wires a back button to MainActivity and a share button that sends a
 * plain-text intent. onResume reads both values again, so changes made elsewhere appear when the
 * screen returns, and formats dollars to at most two decimals.
 */
package com.obvilio.taskcash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class Invite extends AppCompatActivity {
    TextView tv_point,tv_refercode,tv_dollar;
    String refercode;
    ImageView btn_refernow,backbtn;
    int point;
    float dollarcount, dollar_for_install;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        tv_dollar=findViewById(R.id.tv_dollar);
        tv_point=findViewById(R.id.tv_point);
        tv_refercode=findViewById(R.id.tv_refercode);
        btn_refernow=findViewById(R.id.btn_refernow);
        backbtn=findViewById(R.id.backbtn);
        // A missing key reads as 0 points.
        point=getSharedPreferences("TaskCash",MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(point));
        dollarcount=getSharedPreferences("TaskCash",MODE_PRIVATE).getFloat("dollarcount",0);
        tv_dollar.setText(String.valueOf(dollarcount));
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),com.obvilio.taskcash.MainActivity.class));
                finish();
            }
        });

        btn_refernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        // The code is read from the view when the button is clicked, so the message carries
        // whatever code the screen shows at that moment.
        refercode=tv_refercode.getText().toString();

        Intent share=new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The store link is built from getPackageName, so it follows the installed application id.
        share.putExtra(Intent.EXTRA_TEXT,"🔥🔥The best mobile app for online income. \n🔥🔥Earn $100-$200 per month by play spin.\n\n👉Every day payment every day.\n👉Earn money by play spin.\n👉Earn money by watching video\n👉Refer and earn daily 10$\n👉Daily payment \n👉Payment Method Paypal,Paytm,BKash,Coinbase\n\n🎯Download Now: https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n🚨Important Notice: Don’t Break any rules. Give 5 star rating otherwise you will not get payment\n\n\nUsed My Refer Code:"+refercode);
        share.setType("text/plain");
        startActivity(share);

            }
        });


    }

    @Override
    protected void onResume() {
        point=getSharedPreferences("TaskCash",MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(point));

        dollarcount=getSharedPreferences("TaskCash",MODE_PRIVATE).getFloat("dollarcount",0);
        // Shows up to two decimals and drops trailing zeros, e.g. 3.456 shows as "3.46" and 2.0 as
        // "2"; onResume runs after onCreate, so this text replaces the unformatted value set
        // there.
        DecimalFormat df= new DecimalFormat("##.##");
        tv_dollar.setText(" "+df.format(dollarcount));

        super.onResume();
    }
}
