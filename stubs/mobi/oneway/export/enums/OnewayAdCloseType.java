/*
 * Stand-in for the OneWay ads SDK (not served): how a video ad ended.
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
