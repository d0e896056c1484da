/*
 * A logging backend that finds a class name for each entry and writes the entry through
 * LogSupport.writeLog at Level.ALL. It always passes the shared skip-class set and formatter it
 * copies from LogSupport when built.
 */
package app.core;

import java.util.Set;
import java.util.logging.Level;

public final class FluentLogBackend extends NamedLogBackend {
   public final Set skipClasses = LogSupport.SKIP_CLASSES;
   public final LogFormatter formatter = LogSupport.FORMATTER;

   public FluentLogBackend(String name) {
      super(name);
      Level level = Level.ALL;
   }

   @Override
   public final void log(LogEntry data) {
      // The class name comes from the entry's metadata first, then the logger name, and only if
      // both are null from the log site.
      String className = (String) data.metadata().get(LogKeys.CLASS_NAME);
      if (className == null) {
         className = (String) this.loggerName;
      }

      if (className == null) {
         LogOrigin logSite = data.logSite;
         // With no log site there is nothing to take a name from, so a warning is logged and the
         // entry is dropped without being written.
         if (logSite == null) {
            Log2.warn("cannot request log site information prior to postProcess()");
            return;
         }

         className = logSite.className();
         // cut the name at the first '$' after the last '.'
         int nestedIndex = className.indexOf(36, className.lastIndexOf(46));
         // For example, a.b.Outer$Inner becomes a.b.Outer. A name with no '$' after its last '.'
         // is kept whole.
         if (nestedIndex >= 0) {
            className = className.substring(0, nestedIndex);
         }
      }

      Level level = Level.ALL;
      LogFormatter logFormatter = this.formatter;
      LogSupport.writeLog(data, ClassNames.of(className), level, this.skipClasses, logFormatter);
   }
}
