/*
 * Fragment listing comments for one item and letting a logged-in user post a new one.
 * onActivityCreated turns off the sliding menu's swipe, binds the views, reads the item id from
 * the application object and, when online, starts CommentLoadTask for page 0. CommentClickListener
 * and PlayingClickListener handle the buttons. The load, submit, refresh and load-more helpers
 * read and write the package-private fields, such as page, commentList, commentAdapter, articleId
 * and commentText, directly. typeId is static, so every instance shares the value from the last
 * newInstance call.
 */
package com.ixsalor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.adapter.CommentListAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.service.MusicService;
import com.ixsalor.view.ListLoadListener;
import com.ixsalor.view.NewsListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommentFragment extends Fragment implements ListLoadListener{

    /**
     * Sent by CommentLoadTask as the typeid request parameter.
     */
    static String typeId;
    NewsListView listView;
    Context context;
    private FragmentActivity activity;
    private Handler handler;
    private View rootView;
    String commentText;
    SlidingMenu slidingMenu;
    SharedPreferences prefs;
    /**
     * Holds comments across pages; CommentLoadTask appends to it and builds each new adapter over
     * it.
     */
    ArrayList commentList;
    CommentListAdapter commentAdapter;
    /**
     * Zero-based comment page sent as the page parameter.
     */
    int page;
    private boolean loggedIn;
    String articleId;
    int userId;
    String accountName;

    EditText commentInput;
    private Button sendButton;
    private ImageView backButton;
    private ImageView playButton;
    private TextView hintText;

    private View.OnClickListener clickListener = new CommentClickListener(this);

    public static CommentFragment newInstance(String tpid) {
        CommentFragment fragment = new CommentFragment();
        typeId = tpid;
        return fragment;
    }

    private void initViews(){
        this.listView = (NewsListView) this.rootView.findViewById(R.id.list2);
        this.commentInput = (EditText) this.rootView.findViewById(R.id.searchInput);
        this.sendButton = (Button) this.rootView.findViewById(R.id.searchButton);
        this.hintText = (TextView) this.rootView.findViewById(R.id.topText);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.backButton);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.playButton);

        // The play button shows an animated icon while the service's video view is playing, and
        // the static off icon otherwise or when no video view exists.
        io.vov.vitamio.widget.VideoView videoPlayer = MusicService.videoView;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.listentoing);
            // The animation starts only when the resource actually produced an AnimationDrawable.
            if (playButton.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) playButton.getDrawable();
                drawable.start();
            }
        } else {
            playButton.setImageResource(R.drawable.playing_off);
        }
        this.hintText.setVisibility(View.VISIBLE);
        this.hintText.setText(R.string.talk1);
        this.backButton.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
    }

    private void initListeners(){
        // articleId must be set before any load; onActivityCreated calls this method before
        // starting CommentLoadTask.
        this.articleId = ((XiQu) this.context.getApplicationContext()).getItemId();
        this.page = 0;
        this.listView.setLoadMoreEnabled(true);
        this.listView.setRefreshEnabled(true);
        this.listView.setListLoadListener(this);
        this.commentList = new ArrayList();
        // The same preferences file other screens use; it holds the login and playing-item values
        // read here.
        this.prefs = this.context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        this.handler = new Handler();
        this.listView.setOnItemClickListener(null);
        this.commentList = new ArrayList();
        this.backButton.setOnClickListener(clickListener);
        this.sendButton.setOnClickListener(clickListener);
        this.playButton.setOnClickListener(new PlayingClickListener(this));
    }

    /**
     * Reads login state from preferences on every send. No login flag, a userid of -1 or an empty
     * accountName sends the user to the login screen instead of posting. The text and account
     * values stay in fields, where the submit task, which is given this fragment, can reach them.
     */
    final void submitComment(){
        commentText = commentInput.getText().toString();
        this.userId = prefs.getInt("userid", -1);
        this.accountName = prefs.getString("accountName","");
        this.loggedIn = prefs.getBoolean("isLogin",false);

        if(!this.loggedIn || this.userId==-1 || this.accountName.equals("")){
            if (this.isAdded()) {
                Toast.makeText(this.context, this.getString(R.string.pleaseLogin), Toast.LENGTH_SHORT).show();
            }
            ((MainActivity) this.getActivity()).showLogin();

        }else{
            // Only the empty string is rejected; text made only of spaces still starts a submit.
            if(!commentText.equals("") && commentText!=""){

                new CommentSubmitTask(this).execute(new Void[0]);
            }else{
                if (this.isAdded()) {
                    Toast.makeText(this.context, this.getString(R.string.commentEmpty), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // reloads the list from the first page (CommentSubmitTask, after a comment is posted)
    final void loadComments() {
        // Notifying right after clearing empties the screen until the new page arrives;
        // commentAdapter is null until a non-empty page has loaded.
        commentList.clear();
        if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
        page = 0;
        new CommentLoadTask(this).execute();
    }

    @Override
    public void onRefresh() {
        // Posts CommentRefreshTask after 1000 ms on the handler created on the UI thread;
        // load-more waits 2000 ms.
        handler.postDelayed(new CommentRefreshTask(this), 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new CommentLoadMoreTask(this), 2000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activity = this.getActivity();
        this.context = this.getActivity();
        this.rootView = this.getView();
        this.slidingMenu = ((XiQu) this.context.getApplicationContext()).getSlidingMenu();
        // Swipe-to-open stays off while this screen is shown; the back button in
        // CommentClickListener turns it back on.
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // initViews must run first, because initListeners attaches listeners to the views it
        // finds.
        this.initViews();
        this.initListeners();

        // Offline, only a toast is shown and no load starts.
        int networkType = CommonUtil.getNetworkType(this.context);
        if(networkType != 0) {
           new CommentLoadTask(this).execute();
        } else{
            if (this.isAdded()) {
                Toast.makeText(this.context, this.getString(R.string.internet_try_again), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentFragment");
    }
}
