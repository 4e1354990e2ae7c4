// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi (a point of interest tapped on the map).
package com.baidu.mapapi.map;

/**
 * Empty, while the SDK's MapPoi gives the tapped point's name and position.
 */
public class MapPoi {
}
