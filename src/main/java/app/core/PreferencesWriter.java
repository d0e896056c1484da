/*
 * Suspend block that serialises a PlayerPreferencesData to JSON with
 * PlayerPreferencesSerializer.json and writes the encoded bytes to the sink's stream. create
 * builds a fresh copy bound to a new continuation, and invoke calls create and then runs
 * invokeSuspend, so each invocation carries its own continuation. Write and serialisation failures
 * escape unchanged through the rethrow helper.
 */
package app.core;

import com.dorrorio.domain.model.preferences.PlayerPreferencesData;

import java.io.FileOutputStream;

public final class PreferencesWriter extends c06 implements z32 {
    public final OutputSink sink;
    public final PlayerPreferencesData preferences;

    public PreferencesWriter(OutputSink outputSink, PlayerPreferencesData playerPreferencesData, rq0 continuation) {
        super(2, continuation);
        this.sink = outputSink;
        this.preferences = playerPreferencesData;
    }

    @Override
    public final rq0 create(Object value, rq0 continuation) {
        return new PreferencesWriter(this.sink, this.preferences, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PreferencesWriter) create((us0) obj, (rq0) obj2)).invokeSuspend(bx6.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            k99.R(obj);
            byte[] bytes = PlayerPreferencesSerializer.json.b((ix2) PlayerPreferencesData.Companion.serializer(), this.preferences).getBytes(kb0.a);
            bytes.getClass();
            ((FileOutputStream) this.sink.stream).write(bytes);
            return bx6.a;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
