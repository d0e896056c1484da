/*
 * Forwards a token callback to a result sink: a success passes on the bundle's newToken string,
 * and an error wraps the code in a TokenResult. The context holder is only null-checked and is not
 * kept.
 */
package app.core;

import android.os.Bundle;

import java.util.Objects;

public final class TokenResultListener extends TokenCallbackStub {
    public final ResultSink tokenSink;

    public TokenResultListener(ContextHolder contextHolder, ResultSink resultSink) {
        this.tokenSink = resultSink;
        Objects.requireNonNull(contextHolder);
    }

    @Override
    public final void onTokenReceived(Bundle bundle) {
        this.tokenSink.setResult(bundle.getString("newToken"));
    }

    @Override
    public final void onTokenError(int i) {
        this.tokenSink.setError(new TokenResult(i));
    }
}
