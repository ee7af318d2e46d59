/*
 * Collects a registration form and checks it in order: required fields, email pattern, matching
 * passwords, then length. On success it stores the name, email, password and login flags in the
 * private "TaskCash" preferences file and opens SignIn. A refer code is checked just before the
 * save, and a match writes a starting dollar balance into the same file. Any failed check only
 * shows a toast and leaves the screen as it is.
 */
package com.obvilio.taskcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

public class SignUp extends AppCompatActivity {
    private EditText et_username, et_email, et_password, et_cnfpassword, et_refercode;
    private Button btn_signup;
    private CheckBox checkbox;
    private ImageView backbtn;
    /**
     * refercode is read again from its field on every signup click, just before it is passed to
     * payrefferer.
     */
    String refercode,key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);


        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_cnfpassword = findViewById(R.id.et_cnfpassword);
        et_refercode = findViewById(R.id.et_refercode);
        btn_signup = findViewById(R.id.btn_signup);
        checkbox = findViewById(R.id.checkbox);
        backbtn = findViewById(R.id.backbtn);

        // Built once here and reused by every click; it is shown when the save starts and
        // dismissed at the end of the same click.
        final KProgressHUD hud = KProgressHUD.create(SignUp.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")

                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SignIn.class));
                // Finishing keeps this screen from staying under SignIn on the back stack.
                finish();
            }
        });


        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usernameString = et_username.getText().toString();
                String emailString = et_email.getText().toString();
                String passwordString = et_password.getText().toString();
                String cnfpasswordString = et_cnfpassword.getText().toString();
                refercode = et_refercode.getText().toString();


                // The toast shows when the username is blank, or when email, password,
                // confirmation and refer code are all blank together. A blank email on its own
                // passes this test and is caught by the email check below.
                if (TextUtils.isEmpty(usernameString) || (TextUtils.isEmpty(emailString) && TextUtils.isEmpty(passwordString) && TextUtils.isEmpty(cnfpasswordString) && TextUtils.isEmpty(refercode))) {
                    Toast.makeText(getApplicationContext(), "Please input all the fields", Toast.LENGTH_SHORT).show();
                } else {

                    // Checks stop at the first failure, and all three share one message. For
                    // example, a valid email with "abc"/"abc" passes the match test and fails only
                    // the length test, since 3 < 6.
                    if (!isEmailValid(emailString)) {
                        Toast.makeText(getApplicationContext(), "Please Enter A Valid Email And Password", Toast.LENGTH_LONG).show();
                    } else if (!passwordString.equals(cnfpasswordString)) {
                        Toast.makeText(getApplicationContext(), "Please Enter A Valid Email And Password", Toast.LENGTH_LONG).show();
                        //Password Lengh
                    } else if (passwordString.length() < 6) {
                        Toast.makeText(getApplicationContext(), "Please Enter A Valid Email And Password", Toast.LENGTH_LONG).show();

                    } else {
                        hud.show();

                        // Runs before the profile is saved. It writes through its own editor to
                        // the same file on a different key, so neither apply overwrites the other.
                        payrefferer(refercode);



                        //Shared Preference used here
                        SharedPreferences sp = getSharedPreferences("TaskCash", MODE_PRIVATE);
                        SharedPreferences.Editor mtaskCash = sp.edit();

                        mtaskCash.putString("name", usernameString);
                        mtaskCash.putString("email", emailString);
                        mtaskCash.putString("password", passwordString);

                        // Stores the account as registered but not logged in, in the same file
                        // that holds the credentials.
                        mtaskCash.putBoolean("islogin",false);
                        mtaskCash.putBoolean("isregistered", true);

                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so readers of "TaskCash" in this process see the values right
                        // after this line.
                        mtaskCash.apply();

                        Intent intent = new Intent(getApplicationContext(), SignIn.class);
                        startActivity(intent);
                        finish();

                        hud.dismiss();




                    }
                }
            }
        });
    }

    /**
     * True only when the whole text matches Android's built-in address pattern. An empty string
     * returns false.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

//method for reference
    public void payrefferer(String refercode){
        // Only an exact, case-sensitive match with the literal counts. It sets the balance to
        // 0.10, replacing any stored value rather than adding to it. Any other code, including an
        // empty one, changes nothing. refercode is never null here because it comes from
        // toString().
        if(refercode.equals("12345")){
            SharedPreferences sharedPreferences = getSharedPreferences("TaskCash", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("dollarcount", 0.10f);
            editor.apply();
        }
    }


}
