package com.google.firebase.components;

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
public class i extends a_2 {
    private static final com.google.firebase.b.a_2<Set<Object>> a = l.b();
    private final q e;
    private final Map<b_2<?>, s<?>> b = new HashMap();
    private final Map<Class<?>, s<?>> c = new HashMap();
    private final Map<Class<?>, s<Set<?>>> d = new HashMap();

    public i(Executor executor, Iterable<h> registrars, b_2<?>... components) {
        this.e = new q(executor);
        ArrayList arrayList = new ArrayList();
        // The event bus is registered as a component, so components can depend on q, d or c like
        // on any other interface.
        arrayList.add(b_2.a(this.e, q.class, com.google.firebase.a.d.class, com.google.firebase.a.c.class));
        for (h registrar : registrars) {
            arrayList.addAll(registrar.getComponents());
        }
        Collections.addAll(arrayList, components);
        m.a(arrayList);
        // The list holds the bus component first, then the registrars' components, then the
        // explicitly passed ones.
        for (b_2 component : (List<b_2>) arrayList) {
            this.b.put(component, new s<>(j.a(this, component)));
        }
        // a() must run before b(), because the dependency check inside a() only looks at the map
        // a() fills.
        a();
        b();
    }

    // Registers the providers of value components under each of their interfaces.
    private void a() {
        for (Map.Entry<b_2<?>, s<?>> entry : this.b.entrySet()) {
            b_2 component = entry.getKey();
            // Only components for which g() is true go into c. All others are handled by b() as
            // set contributions.
            if (component.g()) {
                s<?> provider = entry.getValue();
                for (Class iface : (Set<Class>) component.a()) {
                    // If two value components declare the same interface, the later put wins, and
                    // HashMap iteration order decides which one is later.
                    this.c.put(iface, provider);
                }
            }
        }
        // A required dependency is satisfied only by a value component in c. An interface provided
        // only through set components fails here.
        c();
    }

    // Groups the providers of the remaining components by interface into set providers.
    private void b() {
        HashMap hashMap = new HashMap();
        for (Map.Entry<b_2<?>, s<?>> entry : this.b.entrySet()) {
            b_2 component = entry.getKey();
            if (!component.g()) {
                s<?> provider = entry.getValue();
                for (Class ifc : (Set<Class>) component.a()) {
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
            this.d.put((Class) entry2.getKey(), new s<>(k.a(value)));
        }
    }

    private void c() {
        for (b_2<?> providerComponent : this.b.keySet()) {
            for (n dependency : providerComponent.b()) {
                // Only dependencies for which b() is true are checked. The others may stay
                // unresolved without failing construction.
                if (dependency.b() && !this.c.containsKey(dependency.a())) {
                    throw new t(String.format("Unsatisfied dependency for component %s: %s", providerComponent, dependency.a()));
                }
            }
        }
    }

    public void a(boolean inDefaultApp) {
        for (Map.Entry<b_2<?>, s<?>> entry : this.b.entrySet()) {
            b_2<?> component = entry.getKey();
            s<?> lazy = entry.getValue();
            // Providers are forced when e() is true, and those with f() only when this runtime
            // belongs to the default app.
            if (component.e() || (component.f() && inDefaultApp)) {
                lazy.a();
            }
        }
        // The queued events are flushed only after the eager instances exist.
        this.e.a();
    }

    @Override
    public <T> com.google.firebase.b.a_2<T> c(Class<T> anInterface) {
        com.google.android.gms.common.internal.o.a(anInterface, "Null interface requested.");
        // Returns null for an interface that no value component declares.
        return (com.google.firebase.b.a_2<T>) this.c.get(anInterface);
    }

    @Override
    public <T> com.google.firebase.b.a_2<Set<T>> d(Class<T> type) {
        s provider = this.d.get(type);
        // An interface with no set contributors gets the shared fallback provider instead of null.
        return provider != null ? (com.google.firebase.b.a_2<Set<T>>) provider : (com.google.firebase.b.a_2<Set<T>>) (com.google.firebase.b.a_2) a;
    }

    // Creates the instance of a component through its factory.
    static Object access$1000(i runtime, b_2 component) {
        // The factory receives a u built from the component and this runtime.
        return component.c().a(new u(component, runtime));
    }

    // Resolves every provider of the set into an unmodifiable set of instances.
    static Set access$1300(Set providers) {
        // Equal instances from different providers collapse into one element of the HashSet.
        Set result = new HashSet();
        for (s provider : (Set<s>) providers) {
            result.add(provider.a());
        }
        return Collections.unmodifiableSet(result);
    }
}
