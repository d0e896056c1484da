/*
 * Makes Editables as ClassBackedEditable around a configured class when one is set; otherwise it
 * uses the platform default factory.
 */
package app.core;

import android.text.Editable;

public final class ClassAwareEditableFactory extends Editable.Factory {
    public static volatile ClassAwareEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence source) {
        // The static field is read once into a local, so a change from another thread cannot
        // happen between the null check and its use.
        Class cls = editableClass;
        if (cls != null) {
            return new ClassBackedEditable(cls, source);
        }
        return super.newEditable(source);
    }
}
