/*
 * Fragment that adds nothing to BaseFragment, so all of its behavior is inherited.
 */
package app.core;

public final class PlaceholderFragment extends BaseFragment {
}
