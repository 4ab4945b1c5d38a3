/*
 * Plain holder for a report entry's type, labels, position and line count.
 */
package app.diagnostics.model;

public class ReportItem {
    public int type;
    public String label;
    public String name;
    public int position;
    public int lineCount;
}
