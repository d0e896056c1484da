/*
 * Holds the SharedPreferences instance passed to its constructor as a public final field.
 */
package app.core;

import android.content.SharedPreferences;

public final class PreferencesStore {
    public final SharedPreferences preferences;

    public PreferencesStore(PreferencesModule context, SharedPreferences preferences) {
        super();
        this.preferences = preferences;
    }
}
