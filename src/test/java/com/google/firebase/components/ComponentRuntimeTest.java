/*
 * Exercises ComponentRuntime through the runtime helper, which builds it with no registrars and a
 * direct executor. The first test checks that a value component is made only on first request and
 * then reused, and that set contributions are gathered per interface. The second checks that
 * construction fails on an unmet required dependency or a required cycle. The third checks that
 * events published before initializeEagerComponents are held and then delivered in order.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ComponentRuntimeTest {

    private static ComponentRuntime runtime(Component<?>... components) {
        // Runnable::run runs each handed-over task on the calling thread, so anything the runtime
        // dispatches is finished before the call returns and the tests can assert straight after.
        return new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(), components);
    }

    @Test
    public void givesValuesLazilyOnceAndSetsPerInterface() {
        AtomicInteger made = new AtomicInteger();
        ComponentRuntime runtime = runtime(Component.of(41, Integer.class),
                Component.of(Long.class, container -> {
                    made.incrementAndGet();
                    return container.getProvider(Integer.class).get() + 1L;
                }, new Dependency(Integer.class, true)),
                Component.intoSet("a", String.class), Component.intoSet("b", String.class));
        // Still zero here, so building the runtime did not run the factory.
        assertEquals(0, made.get());
        assertEquals(Long.valueOf(42), runtime.getProvider(Long.class).get());
        // Together with the count of 1 on the next line, this shows the factory ran once and its
        // result is handed out again.
        assertSame(runtime.getProvider(Long.class).get(), runtime.getProvider(Long.class).get());
        assertEquals(1, made.get());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), runtime.setOfProvider(String.class).get());
        // An interface with no contributions gives an empty set.
        assertTrue(runtime.setOfProvider(Double.class).get().isEmpty());
    }

    @Test
    public void rejectsAMissingRequiredDependencyAndACycle() {
        // A required dependency with no provider fails at construction, while the same dependency
        // marked optional on the next line builds without error.
        assertThrows(MissingDependencyException.class, () -> runtime(Component.of(Long.class, container -> 1L, new Dependency(Integer.class, true))));
        runtime(Component.of(Long.class, container -> 1L, new Dependency(Integer.class, false)));
        // Each component requires the other, which is expected to be rejected as
        // IllegalArgumentException rather than as a missing dependency.
        assertThrows(IllegalArgumentException.class, () -> runtime(
                Component.of(Long.class, container -> 1L, new Dependency(Integer.class, true)),
                Component.of(Integer.class, container -> 1, new Dependency(Long.class, true))));
    }

    @Test
    public void theBusQueuesEventsUntilTheRuntimeStarts() {
        // Even with no components, the runtime provides Subscriber and Publisher.
        ComponentRuntime runtime = runtime();
        List<String> received = new ArrayList<>();
        runtime.getProvider(Subscriber.class).get().subscribe(String.class, event -> received.add(event.getPayload()));
        runtime.getProvider(Publisher.class).get().publish(new Event<>(String.class, "early"));
        assertTrue(received.isEmpty());
        // Starting the runtime releases the held "early" event, and "late" is then delivered
        // directly, giving the order asserted below.
        runtime.initializeEagerComponents(true);
        runtime.getProvider(Publisher.class).get().publish(new Event<>(String.class, "late"));
        assertEquals(Arrays.asList("early", "late"), received);
    }
}
