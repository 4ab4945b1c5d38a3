/*
 * Stand-in for the OneWay ads SDK (not served): its error kinds (the stand-in never fails).
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
}
