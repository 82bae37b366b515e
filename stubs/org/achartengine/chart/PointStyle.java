// Stand-in for PointStyle of an obfuscated fork of an Android charting engine (org.achartengine)
// that no registry serves.
package org.achartengine.chart;

/**
 * How the points of a series are marked.
 */
public enum PointStyle {
    CIRCLE
}
