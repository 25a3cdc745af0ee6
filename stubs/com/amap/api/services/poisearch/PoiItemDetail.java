// Stand-in for AMap search's PoiItemDetail: details of one place (never asked here).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
