/*
 * A protobuf-style message for settings. The static block creates its default instance and
 * registers it with WrapperSource. dynamicMethod maps an operation number to a result: the
 * initialized flag, message info, a new instance, a builder, the default instance, or a parser
 * created on first use.
 */
package app.core;

public final class SettingsProto extends WrapperSource {
   public static final int IS_INITIALIZED = 1;
   public static final int NEW_MESSAGE_INFO = 2;
   public static final int NEW_MUTABLE_INSTANCE = 3;
   public static final int NEW_BUILDER = 4;
   public static final int GET_DEFAULT_INSTANCE = 5;
   public static final int GET_PARSER = 6;
   /**
    * Created at most once by the double-checked locking in case 6. The field is volatile so that a
    * parser published by one thread is visible to the others.
    */
   private static volatile ProtoParser PARSER;
   private static final SettingsProto DEFAULT_INSTANCE;
   private int bitField0;
   private int versionCode;
   private SettingsValue systemLanguage;
   private SettingsValue lastUpdated;
   private SettingsValue ffmpegCodec;
   private int useDownloadChannel;
   /**
    * Starts as the shared empty list.
    */
   private ProtoList languages = ProtoLists.EMPTY;

   static {
      SettingsProto instance = new SettingsProto();
      DEFAULT_INSTANCE = instance;
      WrapperSource.register(SettingsProto.class, instance);
   }

   @Override
   public final Object dynamicMethod(int methodToInvoke, WrapperSource source) {
      // The incoming number is first mapped through FormatKt.resolveMethod, and the switch runs on
      // the mapped value.
      switch (FormatKt.resolveMethod(methodToInvoke)) {
         case 0:
            // Case 0 returns byte 1 for every instance.
            return (byte) 1;
         case 1:
         default:
            // Case 1 and any unmapped value throw a NullPointerException through throw null.
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", "", "", "", "", SettingsValue.class, ""};
            return new MessageInfoData(SettingsProto.DEFAULT_INSTANCE, "", objects);
         case 3:
            return new SettingsProto();
         case 4:
            return new SettingsProtoBuilder(SettingsProto.DEFAULT_INSTANCE);
         case 5:
            return SettingsProto.DEFAULT_INSTANCE;
         case 6:
            // The volatile field is read once, then checked again under the class lock, so
            // concurrent first callers all get the same parser.
            ProtoParser parser = PARSER;
            if (parser == null) {
               synchronized(SettingsProto.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
               return parser;
            } else {
               return parser;
            }
      }
   }
}
