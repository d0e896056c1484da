/*
 * Coroutine body that reads the whole input stream and decodes the bytes as text with the default
 * charset constant. It then parses that text as JSON into player preferences. invoke builds a
 * fresh instance bound to the same stream and runs its body directly with Unit. A failed result
 * passed to invokeSuspend is rethrown before any reading.
 */
package app.core;

import com.dorrorio.domain.model.preferences.PlayerPreferencesData;

import java.io.InputStream;

public final class PlayerPreferencesReader extends ContinuationImpl implements Function2 {
    public final InputStream input;

    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        JsonFormat json = PlayerPreferencesSerializer.json;
        JsonElementSerializer serializer = (JsonElementSerializer) PlayerPreferencesData.Companion.serializer();
        byte[] bytes = TextInputNodeAccessor.readBytes(input);
        return json.decode(new String(bytes, TextCharsets.DEFAULT), serializer);
    }

    public final Continuation create(Object value, Continuation completion) {
        return new PlayerPreferencesReader(input, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((PlayerPreferencesReader)this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public PlayerPreferencesReader(InputStream input, Continuation completion) {
        super(2, completion);
        this.input = input;
    }
}
