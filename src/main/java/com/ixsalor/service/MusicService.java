/*
 * Started service that owns the Vitamio VideoView and MediaController used for playback, and keeps
 * them both in the application object and in a static field that CallStateListener reads. onStart
 * takes the current item from the application and plays it unless its play id matches the
 * "isPlayingId" preference. Next, previous and completion events run PlayNextTask, which calls
 * prepareNextItem on a worker thread to find the adjacent id in the "playListIds" preference and
 * its entry in the app's play list. PlayNextTask then calls playItem back on the main thread.
 */
package com.ixsalor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.CommonUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaController.NextPreControl
{

    /**
     * Static so that other classes can reach the current player without binding; onCreate creates
     * it and onStart replaces it with the one stored in the application.
     */
    public static VideoView videoView;
    public MediaController mediaController;
    private View anchorView;
    private int playType;
    XiQu app;
    private SharedPreferences prefs;
    private android.content.SharedPreferences.Editor prefsEditor;


    public MusicService()
    {
    }

    /**
     * Linear search on each entry's "playId"; returns the first match or -1, and entries without a
     * playId never match.
     */
    private int indexOfPlayId(ArrayList list, String playid)
    {
        int len = list.size();
        int index = -1;
        for(int i = 0; i < len; i++)
        {
            HashMap map = (HashMap)list.get(i);
            String itemid = (String)map.get("playId");
            if(itemid != null && itemid.equals(playid))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public void onCompletion(MediaPlayer mp)
    {
        // Advancing to the next item happens only when CommonUtil.getNetworkType reports a
        // connection (non-zero); offline, playback simply ends.
        int networkType = CommonUtil.getNetworkType(this);
        if(networkType != 0)
            (new PlayNextTask(this)).execute(new String[] {
                "next"
            });
    }

    public void onCreate()
    {
        super.onCreate();
        Log.v("MusicService", "---------------------onCreate");
        app = (XiQu)getApplicationContext();
        prefs = getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        videoView = new VideoView(this);
        anchorView = app.getCurrentView();
        // Without a current view from the application, no controller is built and nothing is
        // stored in the app; onStart then skips its setup because anchorView stays null.
        if(anchorView != null)
        {
            mediaController = new MediaController(this, anchorView);
            videoView.setAnchorView((View)anchorView.getParent());
            videoView.setMediaController(mediaController);
            mediaController.setLayout(anchorView, 0);
            videoView.setVideoQuality(16);
            videoView.setOnCompletionListener(this);
            mediaController.setOnNextPreClickListener(this);
            videoView.setVideoPath(null);
            app.setVideoView(videoView);
            app.setMediaController(mediaController);
        }
    }

    public void onDestroy()
    {
        Log.v("MusicService", "---------------------onDestroy");
        super.onDestroy();
        if(videoView != null)
            videoView.stopPlayback();
        // Clearing "isPlayingId" makes the next onStart play the current item again instead of
        // treating it as already playing.
        clearPlayingId();
    }

    private void clearPlayingId()
    {
        if(prefsEditor != null)
        {
            prefsEditor.putString("isPlayingId", "");
            prefsEditor.commit();
        }
    }

    public void onNextClicked()
    {
        int networkType = CommonUtil.getNetworkType(this);
        if(networkType != 0)
            (new PlayNextTask(this)).execute(new String[] {
                "next"
            });
        else
            Toast.makeText(this, getString(R.string.net_no_connection), Toast.LENGTH_SHORT).show();
    }

    public void onPreClicked()
    {
        int networkType = CommonUtil.getNetworkType(this);
        if(networkType != 0)
            (new PlayNextTask(this)).execute(new String[] {
                "pre"
            });
        else
            Toast.makeText(this, getString(R.string.net_no_connection), Toast.LENGTH_SHORT).show();
    }

    public void onStart(Intent i, int startId)
    {
        super.onStart(i, startId);
        Log.v("MusicService", "-------------------------onStart");
        String itemId = app.getItemId();
        videoView = app.getVideoView();
        mediaController = app.getMediaController();
        // anchorView is assigned only in onCreate and inside this block, so the block runs only if
        // onCreate found a current view.
        if(anchorView != null)
        {
            videoView.setMediaController(mediaController);
            anchorView = app.getCurrentView();
            playType = i.getIntExtra("playtype", 0);
            mediaController.setLayout(anchorView, playType);
            mediaController.setProgress();
            videoView.setVideoQuality(16);
            videoView.setOnCompletionListener(this);
            mediaController.setOnNextPreClickListener(this);
            videoView.setPlayType(playType);
            prefsEditor.putInt("playtype", playType);
            prefsEditor.commit();
            String category = app.getCategory();
            // Items in the "title" category never start playback from here.
            if(!category.equals("title"))
            {
                String attachment = "";
                String playId = "";
                HashMap clickedMap = app.getNowPlayingMap();
                if(clickedMap != null)
                {
                    attachment = (String)clickedMap.get("myradio");
                    String playingid = prefs.getString("isPlayingId", "");
                    // The play id is the category followed by the item id, for example "abcd" +
                    // "57" gives "abcd57"; playItem drops the first four characters, so the
                    // recovered item id matches only when the category has four characters.
                    playId = category + itemId;
                    if(playingid == "" || !playingid.equals(playId))
                        playItem(attachment, playId, "1");
                }
            }
        }
    }

    final void playItem(String attachment, String playId, String tag)
    {
        // Only tag "1" with a non-blank attachment changes the video path; PlayNextTask passes the
        // item's nid as the tag, so other items update the ids without loading new media.
        if(tag.equals("1"))
        {
            boolean flag = CommonUtil.isBlankString(attachment);
            if(!flag)
            {
                Log.e("attachment", attachment);
                videoView.setVideoPath(attachment);
            }
        }
        int len = playId.length();
        // playId must be at least four characters long or substring throws; "abcd57" yields "57".
        String realId = playId.substring(4, len);
        app.setItemId(realId);
        prefsEditor.putString("isPlayingId", playId);
        prefsEditor.commit();
    }

    /**
     * Returns the id before or after the playing one in the "playListIds" preference, or "" when
     * there is none.
     */
    private String getAdjacentPlayId(String tag)
    {
        String adjacentid = "";
        String playingid = prefs.getString("isPlayingId", "");
        int playListLen = playingid.length();
        if(playListLen > 1)
        {
            String playListIds = prefs.getString("playListIds", "");
            playListLen = playListIds.length();
            if(playListLen > 1)
            {
                // The last character is cut off before splitting, so the stored list must end with
                // a separator. For example, "ab01,ab02,ab03," gives [ab01, ab02, ab03]; with
                // "ab02" playing, "next" yields "ab03" and "pre" yields "ab01".
                String segment = playListIds.substring(0, playListLen - 1);
                List playingIdList = Arrays.asList(segment.split(","));
                // If the playing id is not in the list, indexOf returns -1, so "next" gives the
                // first id and "pre" gives "".
                int defaultIndex = playingIdList.indexOf(playingid);
                int nextIndex = defaultIndex + 1;
                int preIndex = defaultIndex - 1;
                if(tag.equals("next"))
                {
                    if(nextIndex < playingIdList.size())
                        adjacentid = (String)playingIdList.get(nextIndex);
                } else
                if(preIndex >= 0)
                    adjacentid = (String)playingIdList.get(preIndex);
            }
        }
        return adjacentid;
    }

    /**
     * Builds the map that PlayNextTask consumes; it always holds "html", "nextid", "tag" and
     * "nid", with "nextid" empty when no adjacent item is found.
     */
    public HashMap prepareNextItem(String tag)
    {
        String adjacentid = getAdjacentPlayId(tag);
        int len = adjacentid.length();
        String html = "";
        String nid = "";
        HashMap track = new HashMap();
        if(len > 1)
        {
            ArrayList items = app.getPlayList();
            if(items != null)
            {
                int index = indexOfPlayId(items, adjacentid);
                if(index >= 0)
                {
                    // The matching play-list entry itself is returned, so the puts below write
                    // into that shared entry.
                    track = (HashMap)items.get(index);
                    nid = (String)track.get("nid");
                    // The detail URL carries the entry's nid and typeid, plus an aid that is the
                    // adjacent id without its first four characters.
                    html = "http://opera-radio.example/api/index.php?nid=" + nid + "&typeid=" + track.get("typeid") + "&aid=" + adjacentid.substring(4, adjacentid.length());
                } else
                    adjacentid = "";
            } else
            {
                // When the application has no play list, the stored playing id is cleared as well.
                clearPlayingId();
                adjacentid = "";
            }
        }
        track.put("html", html);
        track.put("nextid", adjacentid);
        track.put("tag", tag);
        track.put("nid", nid);
        return track;
    }
}
