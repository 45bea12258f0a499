/*
 * Dial-pad screen: twelve keys insert characters at the cursor of a non-focusable number field and
 * play a tone, the call button hands off to DialtelPresenterImpl, and a banner shows the first
 * pending error from ContactUtils. The presenter is created in createPresenter with the hosting
 * activity. initView then wires keys, sounds and banners and asks for an error refresh. The
 * handler is published in ContactUtils.dialtelHandler from initView and onResume and cleared in
 * onDestroy, so a message with what 5 from elsewhere redraws the banner. Visibility changes and
 * resuming also redraw it.
 */
package com.evrovan.maritime.mvp.main.dialtel;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.LocationMessage;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.login.MLoginActivity;
import com.evrovan.maritime.thirdmvp.news.addetail.AdDetailActivity;
import com.evrovan.maritime.ui.ClipControlEditText;
import com.evrovan.maritime.ui.EditTextClipListener;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.wificallingmidlibrary.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

/**
 * @description dialer fragment  拨号页面的展示
 */
public class MDialtelFragment extends BaseFragment implements DialtelView, View.OnClickListener, View.OnLongClickListener {


    /**
     * Input stops at 28 characters unless sourceActivity is "CallingActivity1", in which case
     * onDialKey sets no limit.
     */
    private int maxLength = 28;//最大拨打号码位数

    /**
     * Built in initSounds and released and set to null in onDestroyView.
     */
    private SoundPool soundPool;
    /**
     * 显示拨号信息的 editText
     */
    private ClipControlEditText numberInput;

    private ImageButton callButton;

    private ImageButton deleteButton;

    private LinearLayout errorLayout;

    private RelativeLayout locationLayout;

    private TextView errorText;

    private TextView locationText;

    /**
     * Keyed by key number (0-9, 11 for *, 12 for #). playDtmfTone looks up its keyCode here.
     */
    private Map<Integer, Integer> soundIds = new HashMap<>();

    private InputMethodManager inputMethodManager;

    /**
     * The same object that createPresenter returns, kept with its concrete type so its public
     * methods can be called.
     */
    private DialtelPresenterImpl presenter;

    private AudioManager audioManager;

    /**
     * Trimmed field text, cached by updateNumberDisplay.
     */
    private String number = "";

    /**
     * Compared with "CallingActivity1" to lift the length limit and to hide the error bar in
     * initView.
     */
    private String sourceActivity = "";

    private String TAG = MDialtelFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialtel;
    }

    @Override
    protected BasePresenter createPresenter() {

        presenter = new DialtelPresenterImpl(getActivity());
        return presenter;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " initView");
        // Publishes the handler so a message with what 5 from elsewhere refreshes the banner.
        ContactUtils.dialtelHandler = handler;

        initSounds();

        numberInput = (ClipControlEditText) view.findViewById(R.id.phone);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field takes no focus, and the keyboard is hidden here and again on every text
        // change, so input comes from the keypad buttons rather than the soft keyboard.
        inputMethodManager.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
        numberInput.setFocusable(false);
        numberInput.setGravity(Gravity.CENTER);//设置拨号字符居中显示
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputMethodManager.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = numberInput.getText().toString().trim();
                inputMethodManager.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
                if (TextUtils.isEmpty(number)) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputMethodManager.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);

            }
        });
        // 对剪切板的监听
        numberInput.addListener(new EditTextClipListener() {
            @Override
            public void onCopy() {

            }

            @Override
            public void onCut() {

            }

            // Replaces the clipboard text with its normalized phone-number form and keeps the
            // original label. Nothing happens when there is no clipboard, no clip, or when the
            // first item has no text.
            @Override
            public void onPaste() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return;
                }
                ClipData primaryClip = clipboard.getPrimaryClip();
                if (primaryClip == null) {
                    return;
                }
                ClipData.Item item = primaryClip.getItemAt(0);
                if (item == null || TextUtils.isEmpty(item.getText())) {
                    return;
                }
                String number = ContactUtils.normalizePhoneNumber(item.getText().toString());
                ClipData clipData = ClipData.newPlainText(primaryClip.getDescription().getLabel(), number);
                clipboard.setPrimaryClip(clipData);
            }
        });

        // Every key gets both listeners. onClick inserts each key's view tag as its character,
        // while onLongClick acts only on 0 and *.
        View numberView = view.findViewById(R.id.dialNum1);//数字1
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum2);//数字2
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum3);//数字3
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum4);//数字4
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum5);//数字5
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum6);//数字6
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum7);//数字7
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum8);//数字8
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum9);//数字9
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialj);/*      #      */
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialx);/*      *      */
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        numberView = view.findViewById(R.id.dialNum0);//数字0
        numberView.setOnClickListener(this);
        numberView.setOnLongClickListener(this);

        callButton = (ImageButton) view.findViewById(R.id.call_Btn);
        callButton.setEnabled(true);
        callButton.setOnClickListener(this);

        deleteButton = (ImageButton) view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        // Returning false leaves the press unconsumed, so the normal click also fires. It then
        // runs deleteChar on the emptied field, which does nothing because the cursor is at 0.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                numberInput.setText("");
                return false;
            }
        });

        errorText = (TextView) view.findViewById(R.id.fragment_err_info);
        errorLayout = (LinearLayout) view.findViewById(R.id.fragment_err_info_layout);
        ImageView errorImg = (ImageView) view.findViewById(R.id.fragment_err_info_iv);
        locationLayout = (RelativeLayout) view.findViewById(R.id.fragment_location_info_layout);
        locationText = (TextView) view.findViewById(R.id.tv_location_message);
        locationLayout.setVisibility(View.GONE);

        // The error bar is hidden only when the source value marks an in-call opening.
        if (sourceActivity.equals("CallingActivity1")) {

            errorLayout.setVisibility(View.GONE);
        }

        // Shows the current error state as soon as the views exist.
        presenter.refreshErrorState();
    }

    /**
     * The null check covers calls made before initView. number must not be null, and the cursor is
     * moved to its end.
     */
    public void setNumber(String number) {
        if (numberInput != null) {
            numberInput.setText(number);
            numberInput.setSelection(number.length(), number.length());
        }

    }

    public String getNumber() {
        return numberInput.getText().toString();
    }

    /**
     * Caches the trimmed text and, when it is empty, resets the font size to 40 sp, the unit that
     * setTextSize(float) uses.
     */
    public void updateNumberDisplay() {
        Log.d(TAG, "refreshTextUtils.isEmpty(number)" + TextUtils.isEmpty(number));
        number = numberInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            numberInput.setTextSize(40);
        }

    }

    /**
     * Loads twelve tones keyed the way playDtmfTone expects. The pool plays at most 11 streams at
     * once on the music stream.
     */
    private void initSounds() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 5);
        soundIds.put(0, soundPool.load(getActivity(), R.raw.dtmf0, 0));
        soundIds.put(1, soundPool.load(getActivity(), R.raw.dtmf1, 0));
        soundIds.put(2, soundPool.load(getActivity(), R.raw.dtmf2, 0));
        soundIds.put(3, soundPool.load(getActivity(), R.raw.dtmf3, 0));
        soundIds.put(4, soundPool.load(getActivity(), R.raw.dtmf4, 0));
        soundIds.put(5, soundPool.load(getActivity(), R.raw.dtmf5, 0));
        soundIds.put(6, soundPool.load(getActivity(), R.raw.dtmf6, 0));
        soundIds.put(7, soundPool.load(getActivity(), R.raw.dtmf7, 0));
        soundIds.put(8, soundPool.load(getActivity(), R.raw.dtmf8, 0));
        soundIds.put(9, soundPool.load(getActivity(), R.raw.dtmf9, 0));
        soundIds.put(11, soundPool.load(getActivity(), R.raw.dtmf11, 0));
        soundIds.put(12, soundPool.load(getActivity(), R.raw.dtmf12, 0));

    }

    /**
     * Digit keys pass their own number as the tone key, # passes tone 12 and * passes tone 11,
     * matching soundIds. Delete removes the character before the cursor and then recaches the
     * text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.dialNum0:
                onDialKey(0, 0, view.getTag().toString());
                break;
            case R.id.dialNum1:
                onDialKey(1, 1, view.getTag().toString());
                break;
            case R.id.dialNum2:
                onDialKey(2, 2, view.getTag().toString());
                break;
            case R.id.dialNum3:
                onDialKey(3, 3, view.getTag().toString());
                break;
            case R.id.dialNum4:
                onDialKey(4, 4, view.getTag().toString());
                break;
            case R.id.dialNum5:
                onDialKey(5, 5, view.getTag().toString());
                break;
            case R.id.dialNum6:
                onDialKey(6, 6, view.getTag().toString());
                break;
            case R.id.dialNum7:
                onDialKey(7, 7, view.getTag().toString());
                break;
            case R.id.dialNum8:
                onDialKey(8, 8, view.getTag().toString());
                break;
            case R.id.dialNum9:
                onDialKey(9, 9, view.getTag().toString());
                break;
            case R.id.dialj:
                onDialKey(12, 11, view.getTag().toString());
                break;
            case R.id.dialx:
                onDialKey(11, 10, view.getTag().toString());
                break;
            case R.id.call_Btn:
                JLog.i(TAG, "onClick:R.id.call_Btn");
                presenter.onCallClicked();
                break;

            case R.id.delete:
                deleteChar();
                updateNumberDisplay();
                break;
            default:
                updateNumberDisplay();
                break;


        }

    }

    /**
     * Frees the loaded tones together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handler so outside messages no longer reach this fragment.
        ContactUtils.dialtelHandler = null;
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }

    /**
     * Re-reads the error state on each visibility change; the presenter is null-checked before
     * use.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onHiddenChanged" + hidden);

        if (presenter != null) {
            presenter.refreshErrorState();
        }

    }


    /**
     * A long press on 0 inserts "+" and on * inserts "P", each with its key's tone. Returning true
     * for every key consumes the press, so no click or digit follows, and a long press on any
     * other key inserts nothing.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.dialNum0:
                onDialKey(0, -1, "+");
                break;

            case R.id.dialx:
                onDialKey(11, -1, "P");
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
        // The handler is set again on each resume, and then the banner is refreshed.
        ContactUtils.dialtelHandler = handler;

        presenter.refreshErrorState();

    }

    /**
     * Removes the character just before the cursor and moves the cursor back one place. "123" with
     * the cursor at 2 becomes "13" with the cursor at 1. When the cursor is at 0 nothing changes.
     */
    private void deleteChar() {
        int begin = numberInput.getSelectionStart();
        if (begin > 0) {
            String currentNumber = numberInput.getText().toString();
            numberInput.setText(currentNumber.substring(0, begin - 1) + currentNumber.substring(numberInput.getSelectionStart(), currentNumber.length()));
            numberInput.setSelection(begin - 1, begin - 1);
        }

    }

    /**
     * Inserts key at the cursor and moves the cursor forward by one. "123" with the cursor at 1
     * and key "9" gives "1923" with the cursor at 2.
     */
    private void insertText(String key) {
        int begin = numberInput.getSelectionStart();
        String currentNumber = numberInput.getText().toString();
        numberInput.setText(currentNumber.substring(0, begin) + key + currentNumber.substring(numberInput.getSelectionStart(), currentNumber.length()));
        numberInput.setSelection(begin + 1, begin + 1);

    }

    /**
     * Plays only when the dial-volume preference is on. The volume is 0.7 scaled by the ring
     * stream's current share of its maximum: with max 7 and current 5, 0.7 / 7 * 5 = 0.5 on both
     * channels. A silent ring stream gives 0.
     */
    private void playDtmfTone(int keyCode) {
        // Play tone if allowed by settings.
        if (PrefStore.isDialtelVolume(getActivity())) {
            int value = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            float setValue = 0.7f / value * current;
            JLog.i(TAG, "SharedPrefUtil.value:" + setValue + "max" + value + "current" + current);
            int streamId = soundPool
                    .play(soundIds.get(keyCode), setValue, setValue, 0, 0,
                            1.0f);
            soundPool.setVolume(streamId, setValue, setValue);
        }
    }

    /**
     * keyCode picks the tone from soundIds and key is the text inserted. With the source value
     * "CallingActivity1", every key is accepted. Otherwise a key is ignored, with no tone, once
     * the field holds maxLength characters.
     */
    private void onDialKey(int keyCode, int aintKeyCode, String key) {
        if (sourceActivity.equals("CallingActivity1")) {
            playDtmfTone(keyCode);
            insertText(key);
            updateNumberDisplay();
        } else {
            if (numberInput.getText().length() < maxLength) {
                playDtmfTone(keyCode);
                insertText(key);
                updateNumberDisplay();
            }

        }
    }

    /**
     * The failure code goes to the net-error handler together with an intent for MLoginActivity.
     */
    @Override
    public void startLogin(int failCode) {
        Intent in = new Intent(getActivity(), MLoginActivity.class);
        NetErrorHandler.handleNetCode(getActivity(), failCode, in, null);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; only
     * what == 5 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                presenter.refreshErrorState();
            }
        }
    };

    /**
     * Chooses the banner by comparing the text with string resources. No network shows the error
     * bar. A login failure or other-reason location failure shows the bar and makes a tap retry
     * presenter.login(). A location problem shows the location bar, which opens a help page.
     * Missing location permission makes a tap request it with code 107 on Android 6.0 and later.
     * Any other text hides both bars.
     */
    @Override
    public void showError(boolean show, String error) {
        if (show) {
            if (error.equals(getString(R.string.nonet))) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(error);
                locationLayout.setVisibility(View.GONE);
            } else if (error.equals(getString(R.string.dialFragment_login_failure))
                    || error.equals(getResources().getString(R.string.dialFragment_loction_failure_otherreason))) {
                errorLayout.setEnabled(true);
                errorLayout.setClickable(true);
                errorLayout.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.GONE);
                errorText.setText(error);
                errorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.login();
                    }
                });
            } else if (error.equals(getString(R.string.need_the_right_place))) {//定位异常
                locationLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(getResources().getString(R.string.location_message));
                // Opens AdDetailActivity with a LocationMessage under "data" that holds the saved
                // location help URL and the common-problems title.
                locationLayout.setOnClickListener(new View.OnClickListener() {//位置异常，常见问题处理页面

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        LocationMessage info = new LocationMessage();
                        info.setUrlStr(PrefStore.getLocationUrl(getActivity()));
                        info.setTitle(getResources().getString(R.string.common_problems));
                        bundle.putSerializable("data", info);
                        Log.e(TAG, "locationMessage---->" + info.toString());
                        AdDetailActivity.toThisActivity(getActivity(), bundle);

                    }
                });
            } else if (error.equals(getString(R.string.no_activate_location_authority))) {//未开启定位权限
                locationLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(getResources().getString(R.string.location_setting));
                locationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 107);

                        }
                    }
                });
            } else {
                errorLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
            }

        } else {
            // With show false the error bar becomes INVISIBLE and keeps its space, while the
            // location bar is GONE.
            errorLayout.setVisibility(View.INVISIBLE);
            locationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress(boolean show, String userName) {
        // true opens the progress dialog with the user name; false cancels it.
        if (show) {
            MProgressDialog.show(getContext(), userName);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * A null or empty number leaves the field as it is.
     */
    @Override
    public void showNumber(String number) { // 手机拨号
        if (!TextUtils.isEmpty(number)) {
            setNumber(number);
        }
    }


}
