/*
 * Static holders for AES-GCM key support: a primitive binding between the spec and key data
 * classes, the key type entry with its type URL, and the parser and serializer singletons. The
 * crypto runtime is initialized before the key type entry is created.
 */
package app.core;

public abstract class TinkConfigs {
    public static final PrimitiveBinding aesGcmTemplate;
    public static final KeyTypeEntry aesGcmKeyType;
    public static final AesGcmParamParser keyTypeManager;
    public static final AesGcmKeySerializer keyManager;
    public static final byte keyTemplateVersion;

    static {
        aesGcmTemplate = new PrimitiveBinding(AesGcmSpec.class, AesGcmKeyData.class, KeyFactories.AES_GCM);
        CryptoRuntime.ensureInitialized();
        aesGcmKeyType = new KeyTypeEntry(3, AesGcmKeyData.class, "type.googleapis.com/google.crypto.tink.AesGcmKey");
        keyTypeManager = AesGcmParamParser.INSTANCE;
        keyManager = AesGcmKeySerializer.INSTANCE;
        keyTemplateVersion = (byte) 2;
    }
}
