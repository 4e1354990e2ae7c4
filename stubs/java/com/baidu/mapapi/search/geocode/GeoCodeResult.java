// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (address to position; never sent here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
