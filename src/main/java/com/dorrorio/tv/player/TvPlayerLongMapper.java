/*
 * The mode picks both the cast and the target: modes 0 to 3 read the argument as a Long, and any
 * other mode reads it as a Server.
 */
package com.dorrorio.tv.player;

import app.core.Server;
import app.core.o32;

// Forwards its argument to one of several player lambda bodies, chosen by mode.
public final class TvPlayerLongMapper implements o32 {
  public final byte mode;

  public TvPlayerLongMapper(byte mode) {
      this.mode = mode;
  }

  @Override
  public final Object invoke(Object p1) {
      return  switch (mode) {
      case 0: {
          yield TvPlayerScreenKt$TvPlayerScreen$4$1.handleLongValue((Long) p1);
      }
      case 1: {
          yield TvPlayerScreenKt$TvPlayerScreen$4$1.handleLong((Long) p1);
      }
      case 2: {
          yield TvPlayerScreenKt$TvPlayerScreen$5$1.handleLongValue((Long) p1);
      }
      case 3: {
          yield TvPlayerScreenKt$TvPlayerScreen$5$1.handleLong((Long) p1);
      }
      // Catches every value outside 0 to 3, negatives included, so the argument must then be a
      // Server or the cast throws.
      default: {
          yield TvPlayerViewModel$selectServer$2.handleServer((Server) p1);
      }
      };
  }
}
