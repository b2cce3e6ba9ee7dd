// Stand-in for the Baidu Map SDK search result type MKWalkingRouteResult: only named in MKSearchListener, never produced here.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
