/*
 * Tests HttpHelper against the API server rule. A GET with form parameters returns the channel
 * list as JSON. A helper reused after a successful call answers null for a 404, not the earlier
 * result. postMultipart sends a registration, and its status shows that a name can be registered
 * only once.
 */
package com.ixsalor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixsalor.ApiServerRule;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    @Test
    public void getAnswersAChannelList() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("column", "0"));
        params.add(new BasicNameValuePair("typeid", "21"));
        params.add(new BasicNameValuePair("page", "0"));
        // The parameters ask for column 0, type 21 and page 0.
        JSONObject answer = new HttpHelper().requestJson("http://radio.example/api/index.php", "GET", params, "utf-8");
        // An "errordoe" of 0 marks success, and the first page holds PAGE_SIZE entries.
        assertEquals(0, answer.getInt("errordoe"));
        JSONArray data = answer.getJSONArray("data");
        assertEquals(ApiServer.PAGE_SIZE, data.length());
        assertEquals("花木兰·谁说女子不如男", data.getJSONObject(0).getString("title"));
    }

    @Test
    public void aLaterFailedCallOnTheSameHelperAnswersNothing() {
        // One helper is reused for both calls, so any state it kept from the first answer would
        // show in the second.
        HttpHelper helper = new HttpHelper();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("reid", "2"));
        assertNotNull(helper.requestJson("http://radio.example/api/index.php", "GET", params, "utf-8"));
        // a 404 page, not the channel list again
        assertNull(helper.requestJson("http://radio.example/api/gone.php", "GET", params, "utf-8"));
    }

    @Test
    public void postMultipartRegistersANameOnce() throws Exception {
        assertEquals(6, register("戏迷一号"));
        // Registering the same name again must not answer status 6, the value the first
        // registration gets.
        assertNotEquals(6, register("戏迷一号"));
    }

    // as RegisterTask builds it
    private static int register(String name) throws Exception {
        // Each field is a UTF-8 StringBody so the Chinese user name reaches the server intact. The
        // BROWSER_COMPATIBLE mode writes browser-style part headers.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (String[] part : new String[][] { { "userid", name }, { "pwd", "secret" }, { "pwdc", "secret" }, { "email", "" } }) {
            entity.addPart(part[0], new StringBody(part[1], Charset.forName("UTF-8")));
        }
        // The status sits under the "data" object of the JSON answer.
        return new HttpHelper().postMultipart("http://radio.example/api/index.php?reg=0", "POST", entity)
                .getJSONObject("data").getInt("status");
    }
}
