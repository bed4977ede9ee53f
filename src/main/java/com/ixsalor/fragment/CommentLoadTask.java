/*
 * Fetches one page of comments for CommentFragment's item in the background and appends them to
 * the fragment's list on the UI thread. The request sends the static CommentFragment.typeId, the
 * fragment's articleId and its page. Each element of the data array becomes a row with the keys
 * message2, author and dateline.
 */
package com.ixsalor.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.adapter.CommentListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentLoadTask extends AsyncTask<Void, JSONObject, JSONObject> {

    final CommentFragment owner;

    CommentLoadTask(CommentFragment holder) {
        owner = holder;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return this.loadComments(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        this.onCommentsLoaded(result);
    }

    protected JSONObject loadComments(Void... params) {
        List paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("feedback", "0"));
        paramsList.add(new BasicNameValuePair("typeid", CommentFragment.typeId+""));
        paramsList.add(new BasicNameValuePair("aid", owner.articleId+""));
        paramsList.add(new BasicNameValuePair("page", owner.page+""));

        HttpHelper httpUtil = new HttpHelper();
        return httpUtil.requestJson("http://radio.example/api/index.php", "GET", paramsList, "utf-8");
    }


    /**
     * A null result (failed request) or a non-zero errordoe leaves the list as it was, with no
     * message.
     */
    protected void onCommentsLoaded(JSONObject result) {
        super.onPostExecute(result);

        if (result != null) {
            try {
                int errorcode = result.getInt("errordoe");

                switch (errorcode) {
                    case 0: {
                        String message, author, dtime;

                        JSONArray data = result.getJSONArray("data");
                        // An empty page shows the noMoreData toast only after page 0, so an item
                        // with no comments simply shows an empty list.
                        if (data.length() > 0) {
                            for (int i = 0; i <= data.length() - 1; i++) {
                                HashMap<String, String> comment = new HashMap<String, String>();
                                message = data.getJSONObject(i).getString("msg");
                                author = data.getJSONObject(i).getString("username");
                                dtime = data.getJSONObject(i).getString("dtime");

                                comment.put("message2", message);
                                comment.put("author", author);
                                comment.put("dateline", CommonUtil.formatTimestampSeconds(dtime));
                                // A JSON error partway through keeps the rows already appended but
                                // skips building the adapter, so those rows do not appear until a
                                // later adapter update.
                                owner.commentList.add(comment);
                            }
                            // A new adapter is built over the whole accumulated list each time;
                            // the existing one is not notified.
                            owner.commentAdapter = new CommentListAdapter(owner.context, owner.commentList);
                            owner.listView.setAdapter(owner.commentAdapter);
                        }else{
                            if(owner.page!=0){
                                if (owner.isAdded()) {
                                    Toast.makeText(owner.context, owner.getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
