/*
 * Passes an action source or any object straight to the ActionBase constructor; only the
 * ActionSource overload rejects null, failing with the message "internalAction".
 */
package app.core;

import java.util.Objects;

public final class ActionWrapper extends ActionBase {
   public ActionWrapper(ActionSource internalAction) {
      super(Objects.requireNonNull(internalAction, "internalAction"));
   }

   public ActionWrapper(Object source) {
      super(source);
   }
}
