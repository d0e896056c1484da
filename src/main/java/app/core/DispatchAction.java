/*
 * Runs a deferred update chosen by mode. Modes 0 and 1 call update on the target as a Presenter;
 * any other mode calls it on the inner presenter of a PresenterHolder target.
 */
package app.core;

public final class DispatchAction implements Action {
    public final byte mode;
    public final Object target;

    public DispatchAction(Object target, byte b) {
        mode = b;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((Presenter) target).update();
                break;
            case 1:
                ((Presenter) target).update();
                break;
            default:
                ((PresenterHolder) target).inner.update();
                break;
        }
    }
}
