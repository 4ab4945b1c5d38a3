/*
 * Checks that EventBus2 delivers a posted object only to registered methods marked @Subscribe2
 * whose parameter type matches: the String and the Integer each reach one method, the Double
 * reaches none.
 */
package app.events;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class EventBus2Test {

    static class Listener {
        final List<Object> got = new ArrayList<>();

        @Subscribe2
        void onText(String text) {
            got.add(text);
        }

        @Subscribe2
        void onNumber(Integer number) {
            got.add(number);
        }

        void notSubscribed(String text) {
            got.add("wrong " + text);
        }
    }

    @Test
    public void postedEventReachesOnlyTheSubscribedMethodOfItsType() {
        EventBus2 bus = new EventBus2();
        Listener listener = new Listener();
        bus.register(listener);
        bus.post("video");
        bus.post(7);
        bus.post(1.5d);
        // The absence of a "wrong video" entry proves that the unannotated String method was
        // skipped; the order follows the posts.
        assertEquals(List.of("video", 7), listener.got);
    }
}
