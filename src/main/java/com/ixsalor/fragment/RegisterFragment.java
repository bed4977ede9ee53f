/*
 * Collects a new account (user name, password, confirmation, email and an optional square avatar)
 * and sends it with RegisterTask. The avatar comes through a chain of activity results. The source
 * dialog starts the camera (code 2) or the gallery (code 1), each result goes to the system crop
 * activity (code 3), and the cropped bitmap returned in its extras becomes the avatar that
 * RegisterTask uploads. Package-visible fields are read and written by the listener and task
 * classes. While shown it disables touch on the sliding menu's content, and the back button
 * restores it.
 */
package com.ixsalor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.ixsalor.database.CommonUtil;
import com.ixsalor.service.MusicService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

import java.io.File;

public class RegisterFragment extends Fragment
{

    private android.view.View.OnClickListener clickListener;
    Context context;
    private Cursor cursor;
    EditText emailInput;
    SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    SlidingMenu slidingMenu;
    private Button submitButton;
    private Button cancelButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private ImageView playButton;
    private View avatarArea;
    private ImageView avatarImage;
    private TextView avatarHint;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Filled from the inputs by submitRegistration just before RegisterTask runs, which reads them
     * on a background thread.
     */
    String username;
    String password;
    private String confirmPassword;
    String email;
    private Uri photoUri;
    private String cachePath;
    /**
     * Set by AvatarPickListener to the camera's output file and read back when the camera result
     * arrives.
     */
    String photoPath;
    /**
     * Stays null until a crop returns data; RegisterTask adds the face part only when it is set.
     */
    Bitmap avatar;
    private FragmentActivity activity;
    private View rootView;

    public RegisterFragment()
    {
        username = "";
        password = "";
        confirmPassword = "";
        email = "";
        photoUri = null;
        cachePath = "";
        photoPath = "";
        avatar = null;
        // Created in the constructor so it exists before onActivityCreated attaches it to the
        // buttons.
        clickListener = new RegisterClickListener(this);
    }

    public static RegisterFragment newInstance()
    {
        return new RegisterFragment();
    }

    /**
     * The crop was requested with return-data, so the bitmap arrives as the "data" parcelable in
     * the extras; with no extras the previous avatar is kept.
     */
    private void handleCropResult(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if(bundle != null)
        {
            avatar = bundle.getParcelable("data");
            avatarImage.setImageBitmap(avatar);
        }
    }

    /**
     * Items come from R.array.select_picture, and AvatarPickListener maps index 0 to the camera
     * and 1 to the gallery, so the array's order must match.
     */
    final void showAvatarPicker()
    {
        (new AlertDialog.Builder(context)).setTitle(R.string.avatar_source).setIcon(android.R.drawable.ic_dialog_alert).setItems(R.array.select_picture, new AvatarPickListener(this)).setOnCancelListener(new DialogCancelListener(this)).show();
    }

    /**
     * Checks run in order: empty user name or password, then a mismatched confirmation, then
     * connectivity, and a RegisterTask starts only if all pass. Email is not checked. For example,
     * name "abc" with passwords "x1" and "x2" stops at the mismatch toast with both password boxes
     * cleared.
     */
    final void submitRegistration()
    {
        username = usernameInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmPassword = confirmInput.getText().toString();
        email = emailInput.getText().toString();
        if(username.equals("") || password.equals(""))
        {
            if(isAdded())
                Toast.makeText(context, getString(R.string.account_password_required), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!password.equals(confirmPassword))
        {
            if(isAdded())
                Toast.makeText(context, getString(R.string.password_differ), Toast.LENGTH_SHORT).show();
            passwordInput.setText("");
            confirmInput.setText("");
            return;
        }
        // Network type 0 is treated as offline here, as in NewsFragment.
        if(CommonUtil.getNetworkType(context) == 0)
        {
            if(isAdded())
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else
        {
            new RegisterTask(this).execute(new Void[0]);
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 150 by 150 pixels, returned inline as
     * a bitmap; the result comes back under request code 3.
     */
    public void cropImage(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = getActivity();
        rootView = getView();
        slidingMenu = ((XiQu)context.getApplicationContext()).getSlidingMenu();
        // Stops the sliding menu from opening by touch on this form; RegisterClickListener's back
        // button sets it back to full-screen.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        editor = prefs.edit();
        usernameInput = (EditText)rootView.findViewById(R.id.my_account_text);
        passwordInput = (EditText)rootView.findViewById(R.id.my_password_text);
        confirmInput = (EditText)rootView.findViewById(R.id.my_password_confirm_text);
        emailInput = (EditText)rootView.findViewById(R.id.my_email_text);
        playButton = (ImageView)rootView.findViewById(R.id.btn_player);
        avatarArea = rootView.findViewById(R.id.layout_avatar);
        avatarImage = (ImageView)rootView.findViewById(R.id.img_avatar);
        avatarHint = (TextView)rootView.findViewById(R.id.txt_upload);
        VideoView player = MusicService.videoView;
        // Same player-icon logic as NewsFragment: animated only if the shared video view is
        // playing when the view is built.
        if(player != null && player.isPlaying())
        {
            playButton.setImageResource(R.drawable.btn_player_animation);
            if(playButton.getDrawable() instanceof AnimationDrawable)
                ((AnimationDrawable)playButton.getDrawable()).start();
        } else
        {
            playButton.setImageResource(R.drawable.title_bar_player);
        }
        submitButton = (Button)rootView.findViewById(R.id.configure_btn);
        cancelButton = (Button)rootView.findViewById(R.id.cancel_btn);
        backButton = (ImageView)rootView.findViewById(R.id.btn_left);
        titleView = (TextView)rootView.findViewById(R.id.txt_title);
        titleView.setText(R.string.register_title);
        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        avatarArea.setOnClickListener(clickListener);
        avatarHint.setOnClickListener(clickListener);
    }

    /**
     * Request codes match those used by AvatarPickListener (1 for the gallery, 2 for the camera)
     * and cropImage (3).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
        case 1:
            // Picked from the gallery
            if(data != null)
            {
                Uri uri = data.getData();
                if(uri != null)
                    cropImage(uri);
            }
            break;

        case 2:
            // Taken with the camera
            if(resultCode != Activity.RESULT_OK)
                break;
            cropImage(Uri.fromFile(new File(photoPath)));
            break;

        case 3:
            // Cropped avatar
            if(data != null)
                handleCropResult(data);
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    public void onDestroy()
    {
        // Build.VERSION.SDK is the API level as a string; below level 14, a cursor that is still
        // open is closed before the fragment is destroyed.
        if(Integer.parseInt(Build.VERSION.SDK) < 14 && cursor != null && !cursor.isClosed())
            cursor.close();
        super.onDestroy();
    }

    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    public void onPause()
    {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page spans the visible time.
        MobclickAgent.onPageEnd("RegisterFragment");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("RegisterFragment");
    }
}
