package app.core;

/**
 * Builder over a {@link WrapperSource} message.
 */
public final class WrapperBuilder extends BaseWrapper {
  public WrapperBuilder(WrapperSource message) {
    super(message);
  }
}
