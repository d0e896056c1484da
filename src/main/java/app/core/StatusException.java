package app.core;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
   public final Status status;

   public StatusException(Status status) {
      int code = status.E;
      String message = status.F;
      if (message == null) {
         message = "";
      }

      int codeLength = String.valueOf(code).length();
      int messageLength = String.valueOf(message).length();
      super(new StringBuilder(codeLength + 2 + messageLength).append(code).append(": ").append(message).toString());
      this.status = status;
   }
}
