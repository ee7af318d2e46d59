/*
 * Lets the user turn a locally stored dollar balance into a pending withdrawal request. The
 * balance lives in the "TaskCash" preferences, and onResume reloads it along with the user name
 * that addData later uses. A listener on the database root supplies the notice text and the
 * minimum amount, and the spinner picks the payment method and the account field's input type. The
 * next button checks the inputs in order, then changeData deducts the amount locally and addData
 * writes the request.
 */
package com.obvilio.taskcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class Withdraw extends AppCompatActivity {
    TextView textViewCoins;
    ImageView nextbtn,backbtn;
    Spinner spinner;
    EditText paymentnumber,howmuchpayment;
    String mnumber,mamount;
    /**
     * 0 means no method chosen yet; only spinner positions 1 to 4 change it.
     */
    int selectedId;
    String name,referencenumber;
    int number = 0;
    RadioGroup radioGroup;
    RadioButton radioButton;
    private TextView tv_dollar,tv_point,tv_notice;
    float dollarcount;
    /**
     * Stays 0 until the first snapshot arrives, so until then the minimum check compares against
     * 0.
     */
    int minimum_withdraw;
    String paymentmethod;
    TextView withdraw_notice;
    /**
     * Kept so onDestroy can detach the same listener it registered.
     */
    ValueEventListener databaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        spinner = findViewById(R.id.spinner);
        paymentnumber = findViewById(R.id.paymentnumber);
        howmuchpayment = findViewById(R.id.howmuchpayment);
        nextbtn = findViewById(R.id.nextbtn);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);
        tv_notice = findViewById(R.id.tv_notice);

        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        // Listening on the root means this runs once with the current data and again on any change
        // anywhere in the database.
        databaseListener = db.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Concatenating with "" turns a missing child into the text "null" instead of a
                // null reference.
                String notice = "" + snapshot.child("withdraw_notice").getValue();
                tv_notice.setText(notice);
                String change_withdraw = "" + snapshot.child("Minimum_withdraw").getValue();
                // The stored minimum must be integer text, e.g. "5" gives 5.
                minimum_withdraw = Integer.parseInt(change_withdraw);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("TaskCash", MODE_PRIVATE);
        // A missing balance reads as 0.
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);
        // Shows at most two decimals, e.g. 3.456 displays as "3.46" and 12.5 as "12.5".
        DecimalFormat precision = new DecimalFormat("##.##");
        tv_dollar.setText(" " + precision.format(dollarcount));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 matches no branch, so it leaves the previous method and hint in
                // place.
                if(position == 1){
                    selectedId = 1;
                    paymentmethod = "Bikash";
                    paymentnumber.setHint("Enter your Account");
                    // Numeric accounts get a number keypad, while the email-based methods below
                    // get an email keyboard.
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if( position == 2){
                    selectedId = 2;
                    paymentmethod = "Paypal";
                    paymentnumber.setHint("Enter your paypal email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                if( position == 3){
                    selectedId = 3;
                    paymentmethod = "Paytm";
                    paymentnumber.setHint("Enter your Account");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if( position == 4){
                    selectedId = 4;
                    paymentmethod = "Coinbase";
                    paymentnumber.setHint("Enter your coinbase email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                number++;
                mnumber = paymentnumber.getText().toString();
                mamount = howmuchpayment.getText().toString();
                // This combined message appears only when all three inputs are missing; otherwise
                // the checks below report the first gap in the order method, account, amount.
                if (TextUtils.isEmpty(mamount) && TextUtils.isEmpty(mnumber) && selectedId == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                }else if (selectedId == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Select a Payment Method..", MDToast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mnumber)) {
                    MDToast.makeText(getApplicationContext(),"Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mamount)) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                } else if(Float.parseFloat( howmuchpayment.getText().toString() ) < minimum_withdraw){
                    MDToast.makeText(getApplicationContext(),"Minimum Amount is " + minimum_withdraw,MDToast.LENGTH_SHORT).show();

                } else {
                    // Any exception from changeData or addData is shown in a toast instead of
                    // escaping the click handler.
                    try {
                        changeData();
                    }
                    catch (Exception e){
                        Toast.makeText(getApplicationContext(),"This is very sad "+e,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    public void changeData() {
        SharedPreferences sharedPreferences = getSharedPreferences("TaskCash", MODE_PRIVATE);
        // Reads the balance from preferences again instead of using the dollarcount field.
        float dollar = sharedPreferences.getFloat("dollarcount", 0);

        float amount = Float.parseFloat(howmuchpayment.getText().toString());

        // An equal amount is allowed, e.g. balance 10 and amount 10 leave a balance of 0.
        if (dollar >= amount) {
            Log.i("Withdraw", dollar + "selected amount   " + amount);

            SharedPreferences.Editor editor = getSharedPreferences("TaskCash", MODE_PRIVATE).edit();
            // The deduction is saved before the request is written, and apply stores it without
            // waiting for the disk write.
            editor.putFloat("dollarcount", dollar - amount);
            editor.apply();
            addData();
        } else {
            MDToast.makeText(getApplicationContext(), "  Not enough Dollar found", Toast.LENGTH_SHORT).show();
        }
    }

    public void addData() {
        DatabaseReference rootnode = FirebaseDatabase.getInstance().getReference("withdraw");
        // The request goes under withdraw/<name>, where name was loaded in onResume, and push()
        // gives each request a new unique key so earlier ones are kept.
        DatabaseReference reference = rootnode.child(name).push();
        reference.child("account").setValue(mnumber);
        // The amount is stored as the text the user typed, not the parsed float.
        reference.child("amount").setValue(mamount);
        reference.child("method").setValue(paymentmethod);
        reference.child("status").setValue("pending");
        MDToast.makeText(getApplicationContext(), "Success! Please Wait some moment",Toast.LENGTH_SHORT).show();
        // Starting the main screen and finishing this one keeps a second copy of this screen off
        // the back stack.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new main screen instead of just popping this one.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener from the root reference it was added to stops updates from
        // reaching a destroyed activity's views.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume shows a balance changed on another screen, and it is also
        // where name is set, defaulting to "".
        SharedPreferences sharedPreferences = getSharedPreferences("TaskCash", MODE_PRIVATE);
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);
        DecimalFormat precision = new DecimalFormat("##.##");
        tv_dollar.setText(" " + precision.format(dollarcount));
        name = sharedPreferences.getString("name","");
        super.onResume();
    }
}
