/*
 * Creates or looks up one value, chosen by a type byte fixed at construction, with no input.
 * Results include new instances, shared instances, serializers from the model classes, lists built
 * from registries, and fixed placeholders. Types 4, 6, 18 and 20 give null, 12 and 13 give
 * UnitValue.INSTANCE, and 27 gives false. Every type without its own case, 28 upwards and negative
 * values, yields a new ZoomLevel(0).
 */
package app.core;

import android.graphics.PathMeasure;

import com.dorrorio.domain.model.player.PlayerOrientation;
import com.dorrorio.domain.model.player.SingleActionGesture;
import com.dorrorio.domain.model.preferences.PlayerSettingsData;
import com.dorrorio.domain.model.stream.SourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class ServiceProvider implements NoArgAction {
    public final byte type;

    public ServiceProvider(byte type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // Starts as the unit value, which cases 12 and 13 return unchanged.
        Object result = UnitValue.INSTANCE;
        switch (this.type) {
            case 0:
                return new ClientHolder(new ClientConfig());
            case 1:
                return new DefaultTimeouts();
            case 2:
                // A refresh state holding one empty page, with both counts at 0 and the default
                // placeholder.
                List pages = ListFactory.listOf(new ListWrapper(0, EmptyItems.INSTANCE));
                return new RefreshState(LoadType.REFRESH, pages, 0, 0, Placeholder.DEFAULT, null);
            case 3:
                return new PathMeasureWrapper(new PathMeasure());
            case 4:
                result = null;
                return result;
            case 5:
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                return SharedScheduler.INSTANCE;
            case 6:
                return null;
            case 7:
                return PlayerOrientation.createSerializer();
            case 8:
                return PlayerSettingsData.orientationSerializer();
            case 9:
                return PlayerSettingsData.videoAspectSerializer();
            case 10:
                return PlayerSettingsData.decoderPrioritySerializer();
            case 11:
                // Nests two providers of types 12 and 13, and each of them returns the unit value
                // when invoked.
                return new ItemSerializers(null, new ServiceProvider((byte) 12), new ServiceProvider((byte) 13));
            case 12:
            case 13:
                return result;
            case 14:
                // Adds one pair for each registry item that passes filter 17. Every pair holds a
                // new Provider of type 0 and the class ref of Marker, so only the number of
                // matching items changes the result.
                Iterator it = CollectionOps.filter((List) ProviderRegistry.items.getValue(), new Filter((byte) 17)).iterator();
                ArrayList providers = new ArrayList();
                result = providers;
                while (it.hasNext()) {
                    ((ProviderItem) it.next()).getClass();
                    providers.add(new KeyValuePair(new Provider(new ServiceProvider((byte) 0)), ClassRefs.factory.refOf(Marker.class)));
                }
                return result;
            case 15:
                // Calls create on each extra that passes filter 18 and collects the created values
                // in a new list.
                Iterable iterableFilter = CollectionOps.filter((List) ProviderRegistry.extras.getValue(), new Filter((byte) 18));
                ArrayList created = new ArrayList();
                Iterator it2 = iterableFilter.iterator();
                while (it2.hasNext()) {
                    created.add(((ItemFactory) it2.next()).create());
                }
                return created;
            case 16:
                return new Sink();
            case 17:
                return new Store(new LinkedHashMap());
            case 18:
                return null;
            case 19:
                return new IntHolder(0);
            case 20:
                result = null;
                return result;
            case 21:
                Iterator providerIterator;
                try {
                    // Builds the candidates from a fixed list rather than through a class loader.
                    // Any failure while constructing them is rethrown as
                    // ServiceConfigurationError, and firstOrThrow picks the result from the list.
                    providerIterator = Arrays.asList(new ProviderItem[]{new ProviderItem()}).iterator();
                } catch (Throwable th) {
                    throw new ServiceConfigurationError(th.getMessage(), th);
                }
                return ServiceLists.firstOrThrow(SequenceUtils.toList(SequenceUtils.asSequence(providerIterator)));
            case 22:
                Iterator factoryIterator;
                try {
                    // Same pattern with two factories, where PrimaryItemFactory is listed first.
                    factoryIterator = Arrays.asList(new ItemFactory[]{new PrimaryItemFactory(), new SecondaryItemFactory()}).iterator();
                } catch (Throwable th2) {
                    throw new ServiceConfigurationError(th2.getMessage(), th2);
                }
                return ServiceLists.firstOrThrow(SequenceUtils.toList(SequenceUtils.asSequence(factoryIterator)));
            case 23:
                return new DefaultSource();
            case 24:
                return new EmptySource();
            case 25:
                return SingleActionGesture.createSerializer();
            case 26:
                return SourceType.createSerializer();
            case 27:
                return false;
            default:
                return new ZoomLevel(0.0f);
        }
    }
}
