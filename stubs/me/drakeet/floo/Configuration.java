/* Stand-in for me.drakeet.floo (see Floo): the router's interceptors and not-found handlers. */
package me.drakeet.floo;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {

    boolean debugEnabled;
    final List<Interceptor> requestInterceptors = new ArrayList<>();
    final List<Interceptor> targetInterceptors = new ArrayList<>();
    final List<TargetNotFoundHandler> targetNotFoundHandlers = new ArrayList<>();

    public Configuration setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public Configuration addRequestInterceptor(Interceptor interceptor) {
        requestInterceptors.add(interceptor);
        return this;
    }

    public Configuration addTargetInterceptor(Interceptor interceptor) {
        targetInterceptors.add(interceptor);
        return this;
    }

    public Configuration addTargetNotFoundHandler(TargetNotFoundHandler handler) {
        targetNotFoundHandlers.add(handler);
        return this;
    }
}
