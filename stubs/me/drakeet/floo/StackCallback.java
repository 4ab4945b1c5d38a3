/* Stand-in for me.drakeet.floo (see Floo): an activity that takes the result of a screen it opened. */
package me.drakeet.floo;

public interface StackCallback {

    String indexKeyForStackTarget();

    void onReceivedResult(Object result);
}
