/*
 * Signs the user in to Firebase for data sync, using a Google account or a Facebook login as the
 * credential source. A tap on the Google button checks Play services and then opens Google's
 * sign-in screen; any other tap starts Facebook's login with email and profile permissions. Both
 * results come back through onActivityResult. The Google request code is handled here, and every
 * other code is handed to the Facebook callback manager, which then calls onSuccess, onCancel or
 * onError. Either credential goes to signIn, and onComplete finishes with RESULT_OK only when
 * Firebase reports a current user.
 */
package com.seltavio.periodtracker.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

import java.util.Arrays;

/**
 * Cloud sign-in for "sync data": Google through Play services' sign-in (their own error dialog
 * where they are missing) or Facebook through LoginManager, then Firebase with that sign-in. The
 * result is RESULT_OK once Firebase has a current user, else it stays cancelled.
 */
public class AuthActivity extends BaseSettingActivity implements View.OnClickListener,
        FacebookCallback<LoginResult>, OnCompleteListener<AuthResult> {

    /**
     * Shared by the Play services error dialog and the Google sign-in screen, so both return to
     * the Google branch of onActivityResult.
     */
    static final int REQUEST_GOOGLE = 9001;

    public TextView statusView;
    public Button googleButton;
    public Button facebookButton;
    CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        googleButton = new Button(this);
        googleButton.setText(R.string.sign_in_google);
        googleButton.setOnClickListener(this);
        layout.addView(googleButton);
        facebookButton = new Button(this);
        facebookButton.setText(R.string.sign_in_facebook);
        facebookButton.setOnClickListener(this);
        layout.addView(facebookButton);
        statusView = new TextView(this);
        layout.addView(statusView);
        setContentView(layout);
        setActionBarTitle(getString(R.string.sync_data));
        // Cancelled is the default, so leaving before a successful sign-in, for example with back,
        // reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);

        callbackManager = CallbackManager.Factory.create();
        // Must be registered before any login starts, or the Facebook results forwarded from
        // onActivityResult would reach none of this activity's callbacks.
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons carry this listener, so any view that is not the Google button
        // means Facebook.
        if (v == googleButton) {
            signInWithGoogle();
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        }
    }

    void signInWithGoogle() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            availability.showErrorDialogFragment(this, code, REQUEST_GOOGLE);
        } else {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), REQUEST_GOOGLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // No access token is passed; the Google credential is built from the ID token
                // alone.
                signIn(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null));
            } else {
                statusView.setText(R.string.not_signed_in);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        signIn(FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken()));
    }

    @Override
    public void onCancel() {
        statusView.setText(R.string.not_signed_in);
    }

    @Override
    public void onError(FacebookException error) {
        statusView.setText(R.string.not_signed_in);
    }

    void signIn(AuthCredential credential) {
        statusView.setText(R.string.login);
        // With the activity passed as scope, the listener is removed when the activity stops, so
        // onComplete is not called after that.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, this);
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // This checks the current user instead of the task's success. A user already signed in
        // before this attempt therefore also yields RESULT_OK.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            statusView.setText(R.string.not_signed_in);
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "登录页面";
    }
}
