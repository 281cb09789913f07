package com.minebex.vcloudpro.Utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rx.Subscription;

/** The bus hands each event to the live subscribers of its type only (e.g. 344865 to Integer, "24231" to String). */
public class RxBusTest {

    @Test
    public void eventsGoByTypeToSubscribersWhileSubscribed() {
        RxBus bus = RxBus.getInstance();
        bus.post(1);
        List<Integer> ints = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        Subscription i = bus.toObservable(Integer.class).subscribe(ints::add);
        Subscription s = bus.toObservable(String.class).subscribe(texts::add);

        bus.post("24231");
        bus.post(344865);
        i.unsubscribe();
        bus.post(2);
        s.unsubscribe();

        assertEquals(Arrays.asList(344865), ints);
        assertEquals(Arrays.asList("24231"), texts);
    }
}
