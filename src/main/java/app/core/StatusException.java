/*
 * An exception that carries a Status. Its message joins E and F with ": " and uses an empty string
 * when F is null.
 */
package app.core;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
   public final Status status;

   public StatusException(Status status) {
      super(status.E + ": " + (status.F == null ? "" : status.F));
      this.status = status;
   }
}
