/*
 * Callback run when a Context becomes available, with the action chosen by the mode byte. Mode 0
 * hands the owner and context to hj0.c. Any other mode treats the owner as a SignInHubActivity.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class ContextAvailableListener implements h44 {
    public final byte mode;
    public final hj0 owner;

    public ContextAvailableListener(hj0 activity, byte b) {
        this.mode = b;
        this.owner = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (this.mode) {
            case 0:
                hj0.c(this.owner, context);
                break;
            default:
                // A ClassCastException is thrown here if the owner is not a SignInHubActivity.
                r12 host = (r12) ((SignInHubActivity) this.owner).E.E;
                host.S.b(host, host, null);
                break;
        }
    }
}
