/*
 * Checks that MethodEventDispatcher invokes a reflected method on its receiver, reports through
 * dispatch's boolean whether the call happened, and stops calling once the receiver has been
 * collected.
 */
package cn.uc.gamesdk.even;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;

import org.junit.Test;

public class MethodEventDispatcherTest {
    /**
     * Static counter bumped by onStatic and shared by every test in this class.
     */
    static int calls;

    static class Receiver {
        String got;

        void onEvent(String s) {
            got = s;
        }

        static void onStatic() {
            calls++;
        }
    }

    @Test
    public void callsReceiverMethodUntilReceiverIsGone() throws Exception {
        Receiver receiver = new Receiver();
        MethodEventDispatcher dispatcher = new MethodEventDispatcher(receiver,
                Receiver.class.getDeclaredMethod("onEvent", String.class));
        assertTrue(dispatcher.dispatch("hi"));
        assertEquals("hi", receiver.got);
        // Two arguments for a one-parameter method: dispatch returns false instead of throwing.
        assertFalse(dispatcher.dispatch("a", "b"));

        WeakReference<Object> ref = new WeakReference<Object>(receiver);
        receiver = null;
        // System.gc() is only a request, so GC is polled for up to 50 rounds of 20 ms until the
        // weak reference clears.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertFalse(dispatcher.dispatch("again"));
    }

    @Test
    public void staticMethodIgnoresReceiverAndArguments() throws Exception {
        MethodEventDispatcher dispatcher = new MethodEventDispatcher(null,
                Receiver.class.getDeclaredMethod("onStatic"));
        // A static method with a null receiver still runs, and the extra argument is ignored.
        assertTrue(dispatcher.dispatch("ignored"));
        assertEquals(1, calls);
    }
}
