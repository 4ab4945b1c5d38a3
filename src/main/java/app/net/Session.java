/*
 * Holds a token string in a statically shared instance.
 */
package app.net;

import java.util.HashMap;

public class Session {
    public static Session instance = new Session();

    public String token;

    public Session() {
        new HashMap<String, Object>();
    }
}
