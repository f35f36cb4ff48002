/*
 * Signs the user in with a Google account, then registers the name and email with the web service
 * before moving on to MainActivity. The enter button starts the Google sign-in activity, and
 * onActivityResult passes a successful account to loginRequest. When the server answers status
 * success, a login flag is saved in shared preferences and MainActivity replaces this screen.
 * Cancelled sign-ins, failed sign-ins and answers without success leave the user on this screen.
 */
package com.zalvirel.histograms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvirel.histograms.R;
import com.zalvirel.histograms.webservice.ConnectionCheck;
import com.zalvirel.histograms.webservice.GenGetAsynchTask;
import com.zalvirel.histograms.webservice.OnTaskCompleted;
import com.zalvirel.histograms.webservice.webserviceurl;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainActivity";

    /**
     * Marks the sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 7;

    EditText edtname,edtEmail,edtContact;
    ImageButton btnEnter;
    SignInButton btnSignIn;

    private GoogleApiClient mGoogleApiClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Set up the login form.

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        btnSignIn = findViewById(R.id.btn_sign_in);
        btnEnter = findViewById(R.id.btnEnter);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A cancelled or failed sign-in gives isSuccess false, so nothing happens and the user
            // can tap again.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // A null display name or email becomes the text null when concatenated into the
                // URL.
                loginRequest(acct.getDisplayName(), acct.getEmail());
            }
        }
    }

    private void loginRequest(String username,String email){

        // Only spaces are replaced by %20; no other characters in the name or email are encoded.
        String url = webserviceurl.baseurl+"?action=users_api&name="+username+"&email="+email;
        url = url.replace(" ", "%20");
        if (new ConnectionCheck().isNetworkConnected(LoginActivity.this)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "catList");


            new GenGetAsynchTask(LoginActivity.this, params, url, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String response, ProgressDialog mProgressDialog) {
                    try {
                        JSONObject respones = new JSONObject(response);
                        String status = respones.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            // islogin in the prefnsuccesss file records that the server accepted
                            // the user. commit writes it synchronously, before the next activity
                            // starts.
                            SharedPreferences.Editor _prefssuccess = getSharedPreferences("prefnsuccesss", MODE_PRIVATE).edit();
                            _prefssuccess.putBoolean("islogin", true);
                            _prefssuccess.commit();
                            mProgressDialog.dismiss();

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes this screen, so Back from MainActivity does not
                            // return to it.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Dismisses the dialog on the non-success and parse-error paths. After success
                    // it is already dismissed, and isShowing keeps it from being dismissed twice.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                }
            }).execute();
        } else {
            new ConnectionCheck().showconnectiondialog(LoginActivity.this);
        }

    }


    /**
     * Left empty, so connection failures from the auto-managed client get no handling here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
