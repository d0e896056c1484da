package com.dorrorio.tv.servers;

import app.core.ServerEntry;
import app.core.o32;

/**
 * Shared callback used while processing a server; {@code id} selects which handler is called.
 */
public final class TvServerProcessCallback implements o32 { public final byte id;
  public TvServerProcessCallback(byte b) {
    this.id = b;
  }
  @Override
  public final Object invoke(Object obj) {
    // The cast runs before the switch, so a non-ServerEntry argument fails whatever the id.
    ServerEntry it = (ServerEntry) obj;
    // Id 0 picks the first lambda; any other byte value picks the second.
    switch (this.id) {
      case 0:
        return TvServersViewModel$processServer$1.processServer$lambda$0$0(it);
      default:
        return TvServersViewModel$processServer$1.processServer$lambda$0$1(it);
    }
  }
}
