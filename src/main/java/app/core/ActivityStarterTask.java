/*
 * Holds an intent and a GoogleApiActivity; when a() runs, it starts that intent for a result with
 * request code 2, and does nothing if the intent is null.
 */
package app.core;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ActivityStarterTask extends ve7 {
    public final GoogleApiActivity activity;
    public final Intent intent;

    public ActivityStarterTask(Intent intent, GoogleApiActivity googleApiActivity) {
        this.intent = intent;
        this.activity = googleApiActivity;
    }

    @Override
    public final void a() {
        Intent intent = this.intent;
        if (intent != null) {
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
