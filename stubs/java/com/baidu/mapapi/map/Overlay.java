// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay: something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
