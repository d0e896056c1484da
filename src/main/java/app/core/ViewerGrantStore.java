/*
 * Holds the viewer session both as observable state and as an AES-GCM blob in shared preferences.
 * The constructor decrypts the stored blob to seed the flow, or seeds it with null on any failure.
 * save commits the blob before publishing, getSession wipes a session that no longer fits, and
 * updateSession rewrites the session only for a matching token. These four methods lock on the
 * instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.dorrorio.domain.model.profile.ViewerSession;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.serialization.json.Json;

// Keeps the viewer session encrypted with a keystore AES key; a stored session is only restored within the same boot.
public final class ViewerGrantStore {
    /**
     * Used both to look up the key and to generate it, so save and restore use the same keystore
     * entry.
     */
    public static final String keyAlias = "dorrorio.viewer.grant";
    public final SharedPreferences prefs;
    public final int bootCount;
    public final Json json;
    public final MutableStateFlow<ViewerSession> _session;
    public final StateFlow<ViewerSession> session;

    public ViewerGrantStore(Context context) {
        context.getClass();
        this.prefs = context.getSharedPreferences("viewer_grant", 0);
        // -1 when the setting is unavailable; in that case no restore is attempted.
        this.bootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
        this.json = Json.Default;
        ViewerSession restored = null;
        if (this.bootCount >= 0) {
            Object result = null;
            try {
                // The default -2 can't equal a non-negative boot count, so a blob with no saved
                // count is ignored, as is one written in another boot.
                if (this.prefs.getInt("boot_count", -2) == this.bootCount) {
                    String string = this.prefs.getString("encrypted", null);
                    if (string != null) {
                        byte[] bytes = Base64.decode(string, 2);
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        SecretKey key = getOrCreateKey();
                        bytes.getClass();
                        // The first 12 bytes are the GCM IV
                        byte[] iv = Arrays.copyOfRange(bytes, 0, 12);
                        // Mode 2 decrypts and checks the 128-bit tag, so an altered blob or a
                        // regenerated key throws here instead of returning data. An expired
                        // session becomes null below and stays in preferences.
                        cipher.init(2, key, new GCMParameterSpec(128, iv));
                        byte[] decrypted = cipher.doFinal(Arrays.copyOfRange(bytes, 12, bytes.length));
                        decrypted.getClass();
                        Charset charset = StandardCharsets.UTF_8;
                        Object decoded = this.json.decodeFromString(ViewerSession.Companion.serializer(), new String(decrypted, charset));
                        result = (ViewerSession) (!((ViewerSession) decoded).validAt(System.currentTimeMillis(), SystemClock.elapsedRealtime()) ? null : decoded);
                    }
                }
            } catch (Throwable th) {
                // Bad Base64, a key failure, a tag mismatch and bad JSON all end up here and are
                // discarded below, so stored data can't make construction fail.
                result = th;
            }
            if (!(result instanceof Throwable)) {
                restored = (ViewerSession) result;
            }
        }
        this._session = StateFlowKt.MutableStateFlow(restored);
        this.session = FlowKt.asStateFlow(this._session);
    }

    /**
     * Nulls the state first and then synchronously removes the blob, keeping the saved boot count.
     * A failed commit throws after the state is already cleared.
     */
    public final synchronized void clear() {
        this._session.setValue(null);
        if (!this.prefs.edit().remove("encrypted").commit()) {
            throw new IllegalStateException("Check failed.");
        }
    }

    public final synchronized void save(ViewerSession viewerSession) {
        try {
            viewerSession.getClass();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 encrypts; no IV is passed, so the cipher supplies one and getIV reads it
            // back.
            cipher.init(1, getOrCreateKey());
            byte[] iv = cipher.getIV();
            iv.getClass();
            Json codec = this.json;
            byte[] bytes = codec.encodeToString(ViewerSession.Companion.serializer(), viewerSession).getBytes(StandardCharsets.UTF_8);
            bytes.getClass();
            byte[] encrypted = cipher.doFinal(bytes);
            encrypted.getClass();
            // Lays out the IV and then the ciphertext, matching the restore split. Example: a
            // 12-byte IV and a 40-byte ciphertext give 52 bytes, with the ciphertext starting at
            // index 12.
            byte[] combined = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
            // The boot count and the blob go into a single commit, and the state is published only
            // after that commit succeeds.
            if (!this.prefs.edit().putInt("boot_count", this.bootCount).putString("encrypted", Base64.encodeToString(combined, 2)).commit()) {
                throw new IllegalStateException("Check failed.");
            }
            MutableStateFlow<ViewerSession> atomicState = this._session;
            atomicState.getClass();
            atomicState.setValue(viewerSession);
        } catch (Throwable th) {
            // Passes any exception, checked keystore ones included, to the caller unchanged, and
            // the state keeps its previous session.
            throw rethrow(th);
        }
    }

    /**
     * Without a scope from a valid session, derives a guest scope from the base URL with trailing
     * slashes removed. This call may also wipe an invalid session.
     */
    public final String sessionScope() {
        ViewerSession session = getSession();
        if (session != null) {
            String scope = session.getScope();
            if (scope != null) {
                return scope;
            }
        }
        return ViewerSession.Companion.digest(StringsKt.trimEnd(ApiClientFactory.baseUrl(), new char[]{'/'})) + ":guest";
    }

    public final synchronized ViewerSession getSession() {
        ViewerSession viewerSession = this._session.getValue();
        if (viewerSession == null) {
            return null;
        }
        // A session saved for another base URL, or no longer valid, is removed from both state and
        // storage.
        if (Intrinsics.areEqual(viewerSession.getServer(), ApiClientFactory.baseUrl()) && viewerSession.validAt(System.currentTimeMillis(), SystemClock.elapsedRealtime())) {
            return viewerSession;
        }
        clear();
        return null;
    }

    /**
     * Does nothing without a current session or when its token differs, so an update built for an
     * older session can't overwrite a newer one.
     */
    public final synchronized void updateSession(Function1<ViewerSession, ViewerSession> action, String token) {
        token.getClass();
        ViewerSession session = getSession();
        if (session == null) {
            return;
        }
        if (Intrinsics.areEqual(session.getToken(), token)) {
            save(action.invoke(session));
        }
    }

    /**
     * Returns the keystore entry under keyAlias if it is a secret key. Otherwise it generates an
     * AES key for encrypt and decrypt (purpose 3), limited to GCM with no padding.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(keyAlias, null);
        SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
        SecretKey generatedKey = keyGenerator.generateKey();
        generatedKey.getClass();
        return generatedKey;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
