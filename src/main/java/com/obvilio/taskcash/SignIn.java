/*
 * Checks the entered email and password against credentials stored locally in the "TaskCash"
 * preferences and, on a match, sets "islogin" and opens MainActivity. The stored values are
 * re-read in onResume, so each attempt uses the latest saved ones, and the progress HUD shown on
 * submit is dismissed on every outcome.
 */
package com.obvilio.taskcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

public class SignIn extends AppCompatActivity {

    private EditText email,password;
    private Button btn_login;
    private TextView create_account,forgotpassword,privacy;
    /**
     * Filled in onResume, defaulting to empty strings and false when nothing is stored.
     */
    private String demail,dpassword;
    private boolean islogin,isregistered;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);
        create_account = findViewById(R.id.create_account);
        forgotpassword = findViewById(R.id.forgotpassword);


        // Built once and reused for every login attempt.
        final KProgressHUD progressDialog = KProgressHUD.create(SignIn.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),SignUp.class));
                // Finishing means back from SignUp does not return here.
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email0 = email.getText().toString();
                String password0 = password.getText().toString();

                // Both-empty is tested first, so the single-field messages appear only when the
                // other field has text.
                if (email0.isEmpty() && password0.isEmpty()) {
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Email and Password",Toast.LENGTH_SHORT).show();
                }
                else if (email0.isEmpty()) {
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Email",Toast.LENGTH_SHORT).show();

                } else if (password0.isEmpty()) {
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Password",Toast.LENGTH_SHORT).show();

                }else {

                    progressDialog.show();

                    // When no registration is stored, the entered values are never compared.
                    if (isregistered) {
                        if (demail.equals(email0) && dpassword.equals(password0)) {


                            SharedPreferences.Editor editor = getSharedPreferences("TaskCash",MODE_PRIVATE).edit();
                            // The flag is saved before navigating so MainActivity sees the user as
                            // logged in.
                            editor.putBoolean("islogin",true);
                            editor.apply();

                            startActivity(new Intent(getApplicationContext(),MainActivity.class));
                            finish();
                            progressDialog.dismiss();

                        }
                        else {

                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(),"Phone and Password Not Matched",Toast.LENGTH_LONG).show();

                        }

                    } else {

                        progressDialog.dismiss();
                        Toast.makeText(SignIn.this,"Please SignUp First",Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });
    }
    @Override
    protected void onResume() {

        // Read on every resume so credentials saved by SignUp are present when this screen
        // returns.
        demail = getSharedPreferences("TaskCash",MODE_PRIVATE).getString("email","");
        dpassword = getSharedPreferences("TaskCash",MODE_PRIVATE).getString("password","");
        isregistered = getSharedPreferences("TaskCash",MODE_PRIVATE).getBoolean("isregistered",false);

        super.onResume();
    }
}
