/*
 * Calls RequestHelper.createRequest against the local server and turns each asynchronous callback
 * into a value through a one-slot queue: the data map on success, or the code and message on
 * failure. It checks how the {code, message, data} envelope is unwrapped and how server codes and
 * HTTP errors surface. It also checks that loadRemoteConfig moves BASE_URL to the next host after
 * a failing config and doesn't move again, and that init keeps the built-in channel when the
 * package has no meta-data.
 */
package com.taltanix.lib.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.taltanix.lib.device.DeviceInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.ServerProcess;

/** The request envelope {code, message, data} as RequestHelper reads it, and the switch to the next host. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Before
    public void setUp() {
        // Each test starts with AppConstants and device info initialized on the test application,
        // as the app's own start would leave them.
        ServerProcess.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        AppConstants.Core.getInstance().init(app);
        DeviceInfoManager.getInstance().initApplication(app);
    }

    private static Object request(String url, HashMap params) throws InterruptedException {
        // One slot is enough, since each request answers once. poll gives null after 10 seconds
        // without an answer, which then fails the comparison.
        final BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
        RequestHelper.createRequest(url, params, new RequestCallback() {
            @Override
            public void onSuccess(HashMap data) {
                answer.add(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                answer.add(code + " " + msg);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void envelopeDataBecomesAMapAndOtherCodesFail() throws Exception {
        // When the envelope's data is an object, its fields come back directly; here requestToken
        // is a 36-character string.
        HashMap object = (HashMap) request("/member/api/jjyz/login",
                new HashMapBuilder().put("attach", new HashMapBuilder().put("uid", "rules").build()).build());
        assertEquals(36, object.get("requestToken").toString().length());
        // A data list or a plain string is not a map, so the returned map holds it under the key
        // "data", as the paytype list and the brand string show.
        List list = (List) ((HashMap) request("/trading/api/paytype/init", new HashMapBuilder().put("brand", "stub").build())).get("data");
        assertEquals("85", ((HashMap) list.get(0)).get("value").toString());
        assertEquals("stub", ((HashMap) request("/platform/api/trans/pay/brand", null)).get("data"));
        // Failures read as code, space, message: a server code keeps the server's message, and an
        // HTTP 404 comes as code 404 with "HTTP 404".
        assertEquals("401 requestToken 无效", request("/member/api/login/accessToken", new HashMapBuilder().put("requestToken", "x").build()));
        assertEquals("404 HTTP 404", request("/member/api/none", null));
    }

    @Test
    public void failingConfigSwitchesToTheNextHostOnce() throws Exception {
        // AppConstants.Core is a process-wide singleton, so the flag is reset to let this test see
        // the first switch.
        ReflectionHelpers.setField(AppConstants.Core.getInstance(), "hasChangedHostName", false);
        // Two slots hold two answers, though each load is polled before the next one starts.
        final BlockingQueue<String> done = new ArrayBlockingQueue<>(2);
        try {
            // The server answers the config request with 502. The callback still runs, and
            // BASE_URL has moved on to the secondary host.
            ServerProcess.control("/stub/set?taltanix_config=502");
            AppConstants.Core.getInstance().loadRemoteConfig(data -> done.add("loaded"));
            assertEquals("loaded", done.poll(10, TimeUnit.SECONDS));
            assertEquals("https://sdk-api.secondary.example", AppConstants.Core.BASE_URL);
            // A second failing load leaves BASE_URL on the secondary host, since the flag set by
            // the first switch stops any further move.
            AppConstants.Core.getInstance().loadRemoteConfig(data -> done.add("loaded"));
            assertEquals("loaded", done.poll(10, TimeUnit.SECONDS));
            assertEquals("https://sdk-api.secondary.example", AppConstants.Core.BASE_URL);
        } finally {
            ServerProcess.control("/stub/set?taltanix_config=200");
        }
        // Once the config loads normally, its server host value reads the secondary host, which
        // the next init then uses.
        AppConstants.Core.getInstance().loadRemoteConfig(data -> done.add("loaded"));
        assertEquals("loaded", done.poll(10, TimeUnit.SECONDS));
        assertEquals("sdk-api.secondary.example", AppConstants.Core.sdkKey("server", "host", null));

        // the next start checks and uses the saved host
        ReflectionHelpers.setField(AppConstants.Core.getInstance(), "urlHost", AppConstants.HOSTS[0]);
        // BASE_URL and urlHost are put back on the first host, as a fresh process would have them.
        // init then switches both to the saved host.
        AppConstants.Core.BASE_URL = "https://" + AppConstants.HOSTS[0];
        AppConstants.Core.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("sdk-api.secondary.example", ReflectionHelpers.getField(AppConstants.Core.getInstance(), "urlHost"));
        assertEquals("https://sdk-api.secondary.example", AppConstants.Core.BASE_URL);
    }

    @Test
    public void noMetaDataKeepsTheBuiltInChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // With the meta-data removed from the package info, init has no channel to read, and
        // APP_CHANNEL must keep the value set just before.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        AppConstants.Core.APP_CHANNEL = "400001";
        AppConstants.Core.getInstance().init(app);
        assertEquals("400001", AppConstants.Core.APP_CHANNEL);
    }
}
