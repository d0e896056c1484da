/*
 * When the class loads, it builds a key manager description for KeyProto and then calls
 * Registration.register. It then builds a key template whose type URL names an AES-GCM-SIV key.
 */
package app.core;

public abstract class TinkKeyTemplates {
	public static final KeyManagerInfo keyManager;
	public static final KeyTemplateInfo keyTemplate;

	static {
		Class<TransportResponse> keyClass = TransportResponse.class;
		Class<KeyProto> protoClass = KeyProto.class;
		KeyFactoryType factoryType = KeyFactoryType.INSTANCE;
		keyManager = new KeyManagerInfo(keyClass, protoClass, factoryType);
		Registration.register();
		keyTemplate = new KeyTemplateInfo(3, KeyProto.class, "type.googleapis.com/google.crypto.tink.AesGcmSivKey");
	}
}
