/*
 * Calls ResponseCallback directly with retrofit responses and failures built in the test, and
 * records what reaches the ErrorListener and ResponseListener in one ordered list. Setup clears
 * ApiConfig's static instance, fallback flag and refresh count, because that state is shared
 * across callbacks and tests. Answer bodies are either plain JSON or a JSON object whose data
 * field holds the real JSON in Base64.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.brabevel.yysdk.bean.UserDataBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/** Rules of ResponseCallback: fallback host and retry count, the answer's decoding, request codes 4004 and 5002. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCallbackTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Records each error as "error requestCode code message", so order and values can be compared
     * as strings.
     */
    private final ErrorListener errors = (requestCode, code, message) -> events.add("error " + requestCode + " " + code + " " + message);
    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onSuccess(UserDataBean bean) {
            events.add("success " + bean.getCode() + " " + bean.getMessage() + " " + bean.getOauth_token());
        }

        @Override
        public void retry() {
            events.add("retry");
        }
    };

    @Before
    public void resetHosts() {
        ApiConfig.instance = null;
        ApiConfig.fallbackActive = false;
        ApiConfig.refreshCount = 0;
    }

    private static Response<ResponseBody> answer(String text) {
        return Response.success(ResponseBody.create(MediaType.parse("application/json"), text));
    }

    private static Response<ResponseBody> encoded(String json) {
        // NO_WRAP keeps the Base64 on one line, so it stays a valid JSON string value.
        return answer("{\"data\":\"" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP) + "\"}");
    }

    @Test
    public void failureSwitchesToFallbackHostOnceExceptForCodes0And5004UpToThreeTimes() {
        new ResponseCallback(1001, errors, listener).onFailure(null, new IOException("down"));
        // The first failure moves the API base url to the fallback host and asks the listener to
        // retry.
        assertEquals("https://backup.platform.example/api/mobile/v1/", ApiConfig.getInstance().apiV1Url);
        // A second failure under request code 1001 reports error code -1 with the exception's
        // message instead of retrying, because the fallback is already active.
        new ResponseCallback(1001, errors, listener).onFailure(null, new IOException("down"));
        for (int i = 0; i < 3; i++) {
            // Three failures of request 5004 give retry, retry and then an error, and refreshCount
            // reaches 3.
            new ResponseCallback(5004, errors, listener).onFailure(null, new IOException("down"));
        }
        assertEquals(3, ApiConfig.refreshCount);
        assertEquals("retry", events.get(0));
        assertTrue(events.get(1).startsWith("error 1001 -1 down"));
        assertEquals(List.of("retry", "retry"), events.subList(2, 4));
        assertTrue(events.get(4).startsWith("error 5004 -1 down"));
    }

    @Test
    public void answersAreDecodedAndRoutedByCodeAndRequestCode() {
        new ResponseCallback(1001, errors, listener).onResponse(null, encoded("{\"code\":0,\"message\":\"ok\",\"data\":{\"oauth_token\":\"t1\"}}"));
        new ResponseCallback(1001, errors, listener).onResponse(null, encoded("{\"code\":1101,\"message\":\"expired\"}"));
        new ResponseCallback(5002, errors, listener).onResponse(null, encoded("{\"code\":1027,\"message\":\"real name\"}"));
        // Under request code 4004 the data field is not decoded, and onSuccess gets code 0 with no
        // message or token.
        new ResponseCallback(4004, errors, listener).onResponse(null, answer("{\"data\":\"not read\"}"));
        // An answer with no data field reports code -1 with the network error text.
        new ResponseCallback(1001, errors, listener).onResponse(null, answer("{}"));
        // Code 1101 under request 1001 goes to the error listener, while code 1027 under request
        // 5002 goes to onSuccess with its message.
        assertEquals(List.of("success 0 null t1", "error 1001 1101 expired", "success 1027 real name null",
                "success 0 null null", "error 1001 -1 网络错误，请稍后重试"), events);
    }
}
