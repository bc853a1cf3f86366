package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.a.a_2;
import com.google.firebase.a.c;
import com.google.firebase.a.d;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ComponentRuntimeTest {

    private static i runtime(b_2<?>... components) {
        return new i(Runnable::run, Collections.<h>emptyList(), components);
    }

    @Test
    public void givesValuesLazilyOnceAndSetsPerInterface() {
        AtomicInteger made = new AtomicInteger();
        i runtime = runtime(b_2.a(41, Integer.class),
                b_2.a(Long.class, container -> {
                    made.incrementAndGet();
                    return container.c(Integer.class).a() + 1L;
                }, new n(Integer.class, true)),
                b_2.b("a", String.class), b_2.b("b", String.class));
        assertEquals(0, made.get());
        assertEquals(Long.valueOf(42), runtime.c(Long.class).a());
        assertSame(runtime.c(Long.class).a(), runtime.c(Long.class).a());
        assertEquals(1, made.get());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), runtime.d(String.class).a());
        assertTrue(runtime.d(Double.class).a().isEmpty());
    }

    @Test
    public void rejectsAMissingRequiredDependencyAndACycle() {
        assertThrows(t.class, () -> runtime(b_2.a(Long.class, container -> 1L, new n(Integer.class, true))));
        runtime(b_2.a(Long.class, container -> 1L, new n(Integer.class, false)));
        assertThrows(IllegalArgumentException.class, () -> runtime(
                b_2.a(Long.class, container -> 1L, new n(Integer.class, true)),
                b_2.a(Integer.class, container -> 1, new n(Long.class, true))));
    }

    @Test
    public void theBusQueuesEventsUntilTheRuntimeStarts() {
        i runtime = runtime();
        List<String> received = new ArrayList<>();
        runtime.c(c.class).a().a(String.class, event -> received.add(event.b()));
        runtime.c(d.class).a().a(new a_2<>(String.class, "early"));
        assertTrue(received.isEmpty());
        runtime.a(true);
        runtime.c(d.class).a().a(new a_2<>(String.class, "late"));
        assertEquals(Arrays.asList("early", "late"), received);
    }
}
