// Stand-in for FirebaseUI Auth: builds the intent of the stand-in sign-in screen, SignInActivity.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private int theme;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers.clear();
            // Provider ids are added as given, duplicates included; FirebaseUI's builder instead
            // throws IllegalArgumentException when a provider is set twice.
            for (IdpConfig config : providers) this.providers.add(config.providerId);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** An intent with SignInActivity's action (declared in the app's manifest). */
        public Intent build() {
            return new Intent(SignInActivity.ACTION)
                    .putStringArrayListExtra(SignInActivity.EXTRA_PROVIDERS, providers)
                    .putExtra(SignInActivity.EXTRA_THEME, theme);
        }
    }

    public static final class IdpConfig {
        final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class Builder {
            private final String providerId;

            /** providerId: "password" or "google.com". */
            public Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }
    }
}
