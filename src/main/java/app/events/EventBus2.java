/*
 * Runs a synchronous publish/subscribe dispatcher through the shared instance from getInstance.
 * register collects a subscriber's methods annotated with Subscribe2 and stores them, paired with
 * the object, in the subscriptions list. post walks a snapshot of that list and invokes, by
 * reflection on the posting thread, every stored method whose first parameter class exactly equals
 * the posted object's runtime class.
 */
package app.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class EventBus2 {

    public static EventBus2 instance;

    public Vector<Subscription> subscriptions = new Vector<Subscription>();

    /**
     * Only methods declared directly on the runtime class are scanned, not inherited ones.
     * Registering the same object twice adds two entries, so each post then reaches it twice.
     */
    public void register(Object subscriber) {
        if (subscriber == null) return;
        Vector<Method> methods = new Vector<Method>();
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            Subscribe2 subscribe = method.getAnnotation(Subscribe2.class);
            if (subscribe == null) continue;
            methods.add(method);
        }
        if (methods.size() == 0) return;
        Subscription sub = new Subscription();
        sub.subscriber = subscriber;
        sub.methods = methods;
        subscriptions.add(sub);
    }

    public void post(Object data) {
        // Iterating a copy lets a handler register during a post without disturbing this loop; new
        // subscribers take part from the next post.
        for (Subscription subscription : new Vector<Subscription>(subscriptions)) {
            Vector<Method> methods = subscription.methods;
            if (methods == null) subscription.methods = methods = new Vector<Method>();
            for (Method method : methods) {
                Class<?>[] paramTypes = method.getParameterTypes();
                if (paramTypes.length == 0) continue;
                // Matching is by exact class, so a method taking List does not receive a posted
                // ArrayList. Posting null throws NullPointerException here once any stored method
                // has a parameter.
                if (!paramTypes[0].equals(data.getClass())) continue;
                try {
                    // This allows private handler methods to be invoked.
                    method.setAccessible(true);
                    method.invoke(subscription.subscriber, data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The instance is created lazily on first call; the static synchronized method keeps
     * concurrent first calls to a single instance.
     */
    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                instance = new EventBus2();
            }
        }
        return instance;
    }
}
