/*
 * Pairs a subscriber object with its annotated handler methods.
 */
package app.events;

import java.lang.reflect.Method;
import java.util.Vector;

public class Subscription {
    public Object subscriber;
    public Vector<Method> methods;
}
