package com.ixsalor.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsalor.ApiServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static JSONObject get(String... params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < params.length; i += 2) {
            list.add(new BasicNameValuePair(params[i], params[i + 1]));
        }
        return new HttpHelper().requestJson("http://radio.example/api/index.php", "GET", list, "utf-8");
    }

    // as RegisterTask builds it
    private static JSONObject register(String name, String pwd, File face) throws Exception {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("userid", new StringBody(name, Charset.forName("UTF-8")));
        entity.addPart("pwd", new StringBody(pwd, Charset.forName("UTF-8")));
        entity.addPart("pwdc", new StringBody(pwd, Charset.forName("UTF-8")));
        entity.addPart("email", new StringBody("", Charset.forName("UTF-8")));
        if (face != null) {
            entity.addPart("face", new FileBody(face));
        }
        return new HttpHelper().postMultipart("http://radio.example/api/index.php?reg=0", "POST", entity);
    }

    @Test
    public void getAnswersAChannelListPageByPage() throws Exception {
        JSONObject first = get("column", "0", "typeid", "21", "page", "0");
        assertNotNull(first);
        assertEquals(0, first.getInt("errordoe"));
        JSONArray data = first.getJSONArray("data");
        assertEquals(ApiServer.PAGE_SIZE, data.length());
        JSONObject item = data.getJSONObject(0);
        assertEquals("花木兰·谁说女子不如男", item.getString("title"));
        assertEquals("豫剧", item.getString("playsoperas"));
        assertTrue(item.getString("myradio").startsWith("/uploads/"));
        assertTrue(item.getLong("senddate") > 0);

        JSONObject second = get("column", "0", "typeid", "21", "page", "1");
        assertNotEquals(item.getString("id"), second.getJSONArray("data").getJSONObject(0).getString("id"));
        JSONObject past = get("column", "0", "typeid", "21", "page", "9");
        assertEquals(0, past.getInt("errordoe"));
        assertEquals(0, past.getJSONArray("data").length());
    }

    @Test
    public void newsListTellsItsEndByErrorCode() throws Exception {
        assertEquals(0, get("column", "0", "typeid", "11", "page", "1").getInt("errordoe"));
        assertNotEquals(0, get("column", "0", "typeid", "11", "page", "9").getInt("errordoe"));
    }

    @Test
    public void registerAnswersStatus6OnceForAName() throws Exception {
        File face = folder.newFile("face.jpg");
        byte[] faceBytes = new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        FileOutputStream out = new FileOutputStream(face);
        out.write(faceBytes);
        out.close();

        JSONObject first = register("戏迷一号", "secret", face);
        assertNotNull(first);
        assertEquals(6, first.getJSONObject("data").getInt("status"));
        String stored = (String) ApiServerRule.server().user("戏迷一号").get("face");
        assertArrayEquals(faceBytes, ApiServerRule.server().face(stored));

        JSONObject again = register("戏迷一号", "other", null);
        assertNotNull(again);
        assertNotEquals(6, again.getJSONObject("data").getInt("status"));
        assertFalse(again.getJSONObject("data").getString("message").isEmpty());

        JSONObject login = get("userid", "戏迷一号", "pwd", "secret");
        assertEquals(0, login.getInt("errordoe"));
        assertEquals(stored, login.getJSONArray("data").getJSONObject(0).getString("face"));
        assertNotEquals(0, get("userid", "戏迷一号", "pwd", "other").getInt("errordoe"));
    }
}
