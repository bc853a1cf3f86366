package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Component runtime: builds one provider per component, indexes value components by interface,
 * groups set components by interface, and checks required dependencies at construction.
 */
public class ComponentRuntime extends AbstractComponentContainer {
    private static final Provider<Set<Object>> EMPTY_PROVIDER = Collections::emptySet;
    private final EventBus eventBus;
    private final Map<Component<?>, Lazy<?>> components = new HashMap();
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap();
    private final Map<Class<?>, Lazy<Set<?>>> lazySetMap = new HashMap();

    public ComponentRuntime(Executor executor, Iterable<ComponentRegistrar> registrars, Component<?>... components) {
        this.eventBus = new EventBus(executor);
        ArrayList arrayList = new ArrayList();
        // The event bus is registered as a component, so components can depend on EventBus,
        // Publisher or Subscriber like on any other interface.
        arrayList.add(Component.of(this.eventBus, EventBus.class, Publisher.class, Subscriber.class));
        for (ComponentRegistrar registrar : registrars) {
            arrayList.addAll(registrar.getComponents());
        }
        Collections.addAll(arrayList, components);
        CycleDetector.detect(arrayList);
        // The list holds the bus component first, then the registrars' components, then the
        // explicitly passed ones.
        for (Component component : (List<Component>) arrayList) {
            this.components.put(component, new Lazy<>(() -> createInstance(this, component)));
        }
        // processInstanceComponents() must run before processSetComponents(), because the dependency
        // check inside it only looks at the map it fills.
        processInstanceComponents();
        processSetComponents();
    }

    // Registers the providers of value components under each of their interfaces.
    private void processInstanceComponents() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component component = entry.getKey();
            // Only value components go into lazyInstanceMap. All others are handled by
            // processSetComponents() as set contributions.
            if (component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class iface : (Set<Class>) component.getProvidedInterfaces()) {
                    // If two value components declare the same interface, the later put wins, and
                    // HashMap iteration order decides which one is later.
                    this.lazyInstanceMap.put(iface, provider);
                }
            }
        }
        // A required dependency is satisfied only by a value component in lazyInstanceMap. An
        // interface provided only through set components fails here.
        validateDependencies();
    }

    // Groups the providers of the remaining components by interface into set providers.
    private void processSetComponents() {
        HashMap hashMap = new HashMap();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component component = entry.getKey();
            if (!component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class ifc : (Set<Class>) component.getProvidedInterfaces()) {
                    // Each interface gets its own provider set, so one component listed under
                    // several interfaces joins several sets.
                    if (!hashMap.containsKey(ifc)) {
                        hashMap.put(ifc, new HashSet());
                    }
                    ((Set) hashMap.get(ifc)).add(provider);
                }
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap.entrySet()) {
            Set value = (Set) entry2.getValue();
            // One set provider per interface, resolving all of its member providers together.
            this.lazySetMap.put((Class) entry2.getKey(), new Lazy<>(() -> resolveSet(value)));
        }
    }

    private void validateDependencies() {
        for (Component<?> providerComponent : this.components.keySet()) {
            for (Dependency dependency : providerComponent.getDependencies()) {
                // Only required dependencies are checked. The others may stay unresolved without
                // failing construction.
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", providerComponent, dependency.getInterface()));
                }
            }
        }
    }

    public void initializeEagerComponents(boolean inDefaultApp) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            Lazy<?> lazy = entry.getValue();
            // Always eager components are made, and those eager in the default app only when this
            // runtime belongs to the default app.
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && inDefaultApp)) {
                lazy.get();
            }
        }
        // The queued events are flushed only after the eager instances exist.
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        // Returns null for an interface that no value component declares.
        return (Provider<T>) this.lazyInstanceMap.get(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> type) {
        Lazy provider = this.lazySetMap.get(type);
        // An interface with no set contributors gets the shared fallback provider instead of null.
        return provider != null ? (Provider<Set<T>>) provider : (Provider<Set<T>>) (Provider) EMPTY_PROVIDER;
    }

    // Creates the instance of a component through its factory.
    static Object createInstance(ComponentRuntime runtime, Component component) {
        // The factory receives a RestrictedComponentContainer built from the component and this
        // runtime.
        return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
    }

    // Resolves every provider of the set into an unmodifiable set of instances.
    static Set resolveSet(Set providers) {
        // Equal instances from different providers collapse into one element of the HashSet.
        Set result = new HashSet();
        for (Lazy provider : (Set<Lazy>) providers) {
            result.add(provider.get());
        }
        return Collections.unmodifiableSet(result);
    }
}
