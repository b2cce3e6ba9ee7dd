// Stand-in for the Baidu Map SDK search result type MKTransitRouteResult: only named in MKSearchListener, never produced here.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
