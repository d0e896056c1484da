/*
 * Stores the suspended state of ProfilePreferencesRepository.runWithProfileId and calls it again
 * with itself when resumed.
 */
package app.core;

public final class SuspendContinuation4 extends Continuation2 {
    public Object savedResult;
    public int resumeState;
    public final ProfilePreferencesRepository owner;

    public SuspendContinuation4(ProfilePreferencesRepository profilePreferencesRepository, Continuation2 completion) {
        super(completion);
        this.owner = profilePreferencesRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedResult = obj;
        // Sets the sign bit of resumeState while keeping its other bits, before re-entering.
        this.resumeState |= Integer.MIN_VALUE;
        return owner.runWithProfileId(null, this);
    }
}
