/*
 * Exercises region handling in V2XConfig and RegionSwitcher: the test server address, parsing of
 * the regions a route passes through, and the point-in-polygon check. It also checks the switch of
 * the static Config URLs to a region's servers. These values are static, so the second test
 * restores them in finally.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.v2x.websocket.V2xWsManager;

import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.GPSInfo;
import com.tencent.v2xlib.bean.vehicle.LatLng;
import com.tencent.v2xlib.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionSwitcherTest {

    @Test
    public void testServerAddressWithoutPortTakesItsSchemesPort() {
        V2XConfig.setTestServerURL("https://test.example.com/v2x");
        // The path is dropped, and with no explicit port the https default 443 is added.
        assertEquals("https://test.example.com:443", Config.URL_TESTSERVER);
    }

    @Test
    public void navRegionsParseAndTheCarSwitchesToItsRegionsServer() {
        // Empty text, a JSON array and code 500 each give -1.
        assertEquals(-1, V2XConfig.setNavPassedRegions(""));
        assertEquals(-1, V2XConfig.setNavPassedRegions("[1]"));
        assertEquals(-1, V2XConfig.setNavPassedRegions("{\"code\":500,\"data\":{}}"));
        // An empty regions list gives 0, and both code 200 and code 0 are accepted.
        assertEquals(0, V2XConfig.setNavPassedRegions("{\"code\":200,\"data\":{\"regions\":[]}}"));
        // The polygon is JSON nested inside a JSON string, so its quotes are escaped twice. It is
        // the square with corners (0,0) and (2,2).
        String square = "[{\\\"lat\\\":0,\\\"lng\\\":0},{\\\"lat\\\":0,\\\"lng\\\":2},{\\\"lat\\\":2,\\\"lng\\\":2},{\\\"lat\\\":2,\\\"lng\\\":0}]";
        assertEquals(1, V2XConfig.setNavPassedRegions("{\"code\":0,\"data\":{\"regions\":[{\"id\":7,\"regionname\":\"A\","
                + "\"apiserver\":\"http://127.0.0.1:4300\",\"webserver\":\"http://127.0.0.1:4301\",\"polygon\":\"" + square
                + "\",\"start_route_index\":[3]}]}}"));
        // start_route_index [3] maps route point 3 to region id 7.
        assertEquals(7, RegionSwitcher.routeRegions.get(3).regionId);
        LatLng[] points = RegionSwitcher.regionInfos.get(0).getPolyPoints();
        assertTrue(RegionSwitcher.isPointInPolygon(1, 1, points));
        // (1,1) is inside the square; (3,1) is outside in either coordinate order because 3 > 2.
        assertFalse(RegionSwitcher.isPointInPolygon(3, 1, points));

        LoginManager.init(RuntimeEnvironment.getApplication());
        // Kept so finally can put back the shared static URL for later tests.
        String url = Config.BASE_CONTRON_URL;
        try {
            // (1,1) lies in region 7, so the control and web URLs become its apiserver and
            // webserver.
            RegionSwitcher.switchControlUrl(1, 1);
            assertEquals("http://127.0.0.1:4300", Config.BASE_CONTRON_URL);
            assertEquals("http://127.0.0.1:4301", Config.BASE_WEB_URL);
            GPSInfo outside = new GPSInfo();
            outside.lat = 3;
            outside.lon = 1;
            // Latitude 3 is outside the current region, so the check fails and raises the
            // out-of-area flag.
            assertFalse(RegionSwitcher.isInCurServerArea(outside));
            assertTrue(RegionSwitcher.outOfAreaFlag.get());
        } finally {
            // Restores the shared state: releases the socket manager, resets the control URL and
            // clears the flag.
            V2xWsManager.getInstance().release();
            V2XConfig.setControlServerURL(url);
            RegionSwitcher.outOfAreaFlag.set(false);
        }
    }
}
