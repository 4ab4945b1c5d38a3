/* Stand-in for me.drakeet.floo (see Floo): the URL that a route key opens. */
package me.drakeet.floo;

public class Target {

    private final String url;

    public Target(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
