/*
 * Message class holding a repeated list of EventItem values on top of WrapperSource. One default
 * instance is created and registered when the class loads, and newBuilder, dynamicMethod and the
 * parser all start from it. dynamicMethod answers requests by index with a new instance, a
 * builder, the default instance, message info or a parser made on first use.
 */
package app.core;

public final class EventList extends WrapperSource {
  private static final EventList DEFAULT_INSTANCE;

  static {
    EventList defaultInstance = new EventList();
    DEFAULT_INSTANCE = defaultInstance;
    WrapperSource.registerDefaultInstance(EventList.class, defaultInstance);
  }

  private ProtoList item_ = ProtoArrayList.EMPTY;

  public static EventListBuilder newBuilder() {
    return (EventListBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public final int getItemCount() {
    return item_.size();
  }

  public final void addItem(EventItem obj) {
    ProtoList tmp = this.item_;
    // Copy into a larger mutable list before the first addition.
    if (!((AbstractProtoList) tmp).isMutable) {
      int size = tmp.size();
      // The new capacity is twice the current size, so 3 items become a mutable list with capacity
      // 6; the shared empty list is replaced, never written to.
      tmp = tmp.mutableCopyWithCapacity(size + size);
      this.item_ = tmp;
    }
    tmp.add(obj);
  }

  @java.lang.Override
  public final Object dynamicMethod(int method, WrapperSource other) {
    switch (FormatKt.ordinalIndex(method)) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = {"", EventItem.class};
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new EventList();
      case 4:
        return new EventListBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Double-checked locking on the volatile field: the second read inside the lock picks up a
        // parser that another thread may have just set, so only one is kept.
        Parser parser = WrapperMessageParser;
        if (parser == null) {
          synchronized (EventList.class) {
            parser = WrapperMessageParser;
            if (parser == null) {
              parser = new DefaultParser(DEFAULT_INSTANCE);
              WrapperMessageParser = parser;
            }
          }
        }
        return parser;
    }
    throw null;
  }

  private static volatile Parser WrapperMessageParser;
}
