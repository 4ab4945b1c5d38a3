/*
 * Holds one string value; the constructor's line count is not kept.
 */
package app.diagnostics.model;

public class TagValue {
    public String value;

    public TagValue(String value, int lineCount) {
        this.value = value;
    }
}
