// Stand-in for the AMap (Gaode) location SDK's com.amap.api.location.AMapLocationClient; the app only
// constructs it, so the stand-in is the constructor alone.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
	public AMapLocationClient(Context context) {
	}
}
