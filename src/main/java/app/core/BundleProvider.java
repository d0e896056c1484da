/*
 * Builds a Bundle of saved state from a source object whose type depends on the kind byte: a
 * holder, a map of lists, a sign-in activity, a component, or a view-model provider. The provider
 * kind first pushes current values from its flows and nested sources into its value map. It then
 * turns that map into key/value pairs for the bundle.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BundleProvider implements SavedStateSource {
    public final Object source;
    public final byte kind;

    public BundleProvider(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Bundle invoke() {
        switch (kind) {
            case 0: return StateBundleHolder.saveState((StateBundleHolder) source);
            case 1: {
                SavedListsStore helper = (SavedListsStore) source;
                Map store = helper.snapshot();
                Bundle bundle = new Bundle();
                for (Map.Entry entry : (Set<Map.Entry>) store.entrySet()) {
                    String key = (String) entry.getKey();
                    List value = (List) entry.getValue();
                    // putParcelableArrayList takes an ArrayList, so any other List is copied into
                    // one, while an ArrayList is stored as is.
                    bundle.putParcelableArrayList(key,
                            value instanceof ArrayList ? (ArrayList) value : new ArrayList(value));
                }
                return bundle;
            }
            case 2: {
                BaseFragmentActivity activity = (SignInHubActivity) source;
                // The empty loop repeats markFragments until it returns false, and only then is
                // ON_STOP sent to the lifecycle. The returned bundle is always empty.
                while (BaseFragmentActivity.markFragments(((FragmentHost) activity.controller.host).manager)) {}
                activity.lifecycle.handleEvent(LifecycleEvent.ON_STOP);
                return new Bundle();
            }
            case 3: {
                SavedStateComponent p = (SavedStateComponent) source;
                return p.saveState();
            }
            default: {
                ViewModelLazy provider = (ViewModelLazy) source;
                // Iterating a copy keeps the loop unaffected by any change set makes to the live
                // map. Flow values are written first and nested provider bundles second.
                for (Map.Entry entry : (Set<Map.Entry>) ControllerFactory.copyOf((LinkedHashMap) provider.flows).entrySet()) {
                    String key = (String) entry.getKey();
                    provider.set(((AtomicState) entry.getValue()).getValue(), key);
                }
                for (Map.Entry entry : (Set<Map.Entry>) ControllerFactory.copyOf((LinkedHashMap) provider.providers).entrySet()) {
                    String key = (String) entry.getKey();
                    provider.set(((SavedStateSource) entry.getValue()).invoke(), key);
                }
                LinkedHashMap values = (LinkedHashMap) provider.values;
                KeyValuePair[] pairs;
                // An empty value map yields a zero-length pair array, so bundleOf receives no
                // pairs.
                if (values.isEmpty()) {
                    pairs = new KeyValuePair[0];
                } else {
                    ArrayList list = new ArrayList(values.size());
                    for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        list.add(new KeyValuePair(key, value));
                    }
                    pairs = (KeyValuePair[]) list.toArray(new KeyValuePair[0]);
                }
                return BundleBuilder.bundleOf(Arrays.copyOf(pairs, pairs.length));
            }
        }
    }
}
