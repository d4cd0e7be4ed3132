/* Stand-in for Google App Invites' invitation intent builder (not served on any registry): a plain text share through the system chooser. */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the invitation intent.
 */
public final class ShareIntentBuilder {

    private ShareIntentBuilder() {
    }

    /**
     * Title, message, deep link and call-to-action text of an invitation.
     */
    public static final class Builder {

        private final String title;
        private String message = "";
        private Uri deepLink;
        private String callToAction;

        public Builder(String title) {
            this.title = title;
        }

        /**
         * Takes any length, unlike the App Invites IntentBuilder, which rejects a message past its
         * maximum length.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setCallToActionText(String text) {
            this.callToAction = text;
            return this;
        }

        public Intent build() {
            String text = message + (deepLink != null ? "\n" + deepLink : "");
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, callToAction)
                    .putExtra(Intent.EXTRA_TEXT, text);
            return Intent.createChooser(send, title);
        }
    }
}
