/*
 * Sets the given Path as the outline's shape through Outline.setPath.
 */
package app.core;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineUtils {
    public static void setOutlinePath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
