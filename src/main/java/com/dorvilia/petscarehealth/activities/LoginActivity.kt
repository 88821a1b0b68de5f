/*
 * Runs the sign-in screen. Email/password login goes through AuthManager, while Google sign-in and
 * account creation open the FirebaseUI sign-in flow and come back through onActivityResult.
 * onCreate registers this activity as AuthManager's listener before wiring the buttons, because
 * AuthManager reports only through onLoginResult and onResetResult. Both FirebaseUI flows share
 * one request code. A successful login or a successful FirebaseUI result opens MainActivity and
 * finishes this activity. The shared progress bar is shown when a sign-in starts and hidden when a
 * failure or an activity result arrives.
 */
package com.dorvilia.petscarehealth.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.auth.AuthManager
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.common.SignInButton

class LoginActivity : AppCompatActivity(),
        AuthManager.ResetListener,
        AuthManager.LoginListener {

    /**
     * Identifies FirebaseUI results in onActivityResult. The Google and create-account flows both
     * use it, so their results cannot be told apart and are handled the same way.
     */
    private val requestCode = 123
    /**
     * Used by the create-account button, so FirebaseUI offers both email/password and Google, each
     * chosen by its provider id string.
     */
    private val emailProviders = arrayListOf(
            AuthUI.IdpConfig.Builder("password").build(),
            AuthUI.IdpConfig.Builder("google.com").build()
    )
    /**
     * Google-only list, so the sign-in screen opened by the Google button offers just that
     * provider.
     */
    private val googleProviders = arrayListOf(
            AuthUI.IdpConfig.Builder("google.com").build()
    )

    /**
     * Handles the email/password and reset calls. Its results come back through the listener
     * methods registered in setupPresenter.
     */
    private val presenter = AuthManager()

    // Builds the sign-in screen intent for the given providers
    private fun createSignInIntent(providers: ArrayList<AuthUI.IdpConfig>): Intent {
        return AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setTheme(R.style.AppTheme_NoActionBar_SignIn).build()
    }

    private fun setupPresenter() {
        presenter.setLoginListener(this)
        presenter.setResetListener(this)
    }

    private fun setGoogleButtonText() {
        val googleButton =
                findViewById<SignInButton>(PetCareResources.ResourceIds.signInWithGoogleButton)
        // Relies on SignInButton keeping its label TextView as the first child. If another view
        // type sits there, the cast throws.
        val googleTextView = googleButton.getChildAt(0) as TextView
        googleTextView.text = getString(R.string.login_activity_google)
    }

    private fun setupClickListeners() {
        val loginButton = findViewById<Button>(PetCareResources.ResourceIds.loginButton)
        loginButton.setOnClickListener {
            // The bar stays visible until onLoginResult reports a failure, or until success
            // replaces the screen.
            val progressBar = findViewById<ProgressBar>(PetCareResources.ResourceIds.progressBar)
            progressBar.visibility = View.VISIBLE
            val email = findViewById<EditText>(PetCareResources.ResourceIds.emailEditText).text.toString()
            val password = findViewById<EditText>(PetCareResources.ResourceIds.passwordEditText).text.toString()
            // Email and password are sent as typed, unlike the reset address, which is trimmed.
            // The outcome arrives in onLoginResult.
            presenter.signIn(email, password)
        }
        val googleButton =
                findViewById<SignInButton>(PetCareResources.ResourceIds.signInWithGoogleButton)
        googleButton.setOnClickListener {
            val progressBar = findViewById<ProgressBar>(PetCareResources.ResourceIds.progressBar)
            progressBar.visibility = View.VISIBLE
            val intent = createSignInIntent(googleProviders)
            startActivityForResult(intent, requestCode)
        }
        // Unlike the other sign-in buttons, this one does not show the progress bar, but
        // onActivityResult hides it anyway.
        val createAccountButton = findViewById<Button>(PetCareResources.ResourceIds.createAccountButton)
        createAccountButton.setOnClickListener {
            val intent = createSignInIntent(emailProviders)
            startActivityForResult(intent, requestCode)
        }

        val forgotPasswordButton =
                findViewById<Button>(PetCareResources.ResourceIds.forgotPasswordButton)
        forgotPasswordButton.setOnClickListener {
            showPasswordResetDialog()
        }
    }

    private fun showPasswordResetDialog() {
        val dialog = AlertDialog.Builder(this, R.style.AnimalOtherDialog)
        val editText = EditText(this)
        editText.hint = getString(R.string.login_activity_password_reset_form_edit_text)
        // Make the cursor color to match the theme
        val textViewClass = TextView::class.java
        // getDeclaredField throws NoSuchFieldException if the platform's TextView has no field
        // with this name.
        val mCursorDrawableRes = textViewClass.getDeclaredField("mCursorDrawableRes")
        mCursorDrawableRes.isAccessible = true
        mCursorDrawableRes.set(editText, R.color.colorAccent)

        editText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setView(editText)
        // Only a positive button is set, so closing the dialog any other way sends nothing. The
        // address is trimmed before AuthManager receives it.
        dialog.setPositiveButton(getString(R.string.login_activity_password_reset_form_button)) { dialogInterface, i ->
            presenter.sendPasswordReset(editText.text.toString().trim())
        }
        dialog.show()
    }

    /**
     * Success replaces this screen with MainActivity. Failure leaves the typed fields in place and
     * hides the progress bar so the user can try again.
     */
    override fun onLoginResult(success: Boolean) {
        if (success) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            Toast.makeText(this, R.string.login_activity_wrong_credentials, Toast.LENGTH_LONG).show()
            val progressBar = findViewById<ProgressBar>(PetCareResources.ResourceIds.progressBar)
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Only shows a toast with the outcome. Pressing the positive button has already closed the
     * reset dialog.
     */
    override fun onResetResult(success: Boolean) {
        val toastMessage = if (success)
            getString(R.string.login_activity_password_reset_toast_success)
        else
            getString(R.string.login_activity_password_reset_toast_fail)
        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code skip straight to hiding the progress bar.
        if (requestCode == this.requestCode) {
            // The response can be null, for example when the user backs out of the flow, so the
            // error check below tests for null first.
            val response = IdpResponse.fromResultIntent(data)
            if (resultCode == RESULT_OK) {
                // User has signed in, go to the MainActivity
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else if (response != null && response.errorCode == ErrorCodes.NO_NETWORK) {
                Toast.makeText(this, R.string.login_activity_connection_problem, Toast.LENGTH_LONG).show()
            }
        }
        // Runs for every result, including ones that did not come from FirebaseUI.
        val progressBar = findViewById<ProgressBar>(PetCareResources.ResourceIds.progressBar)
        progressBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Listeners are registered before the click handlers, so no sign-in result can arrive
        // without a receiver.
        setupPresenter()
        setGoogleButtonText()
        setupClickListeners()
    }
}
