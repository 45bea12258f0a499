/*
 * A dial pad that builds a phone number in a non-focusable text field and starts CallingActivity
 * with it when the call button is pressed. Key presses arrive through onClick and onLongClick and
 * go to pressKey, which plays a tone through playDtmf, inserts text at the cursor with appendDigit
 * and refreshes the call button. When the "param" argument is "CallingActivity1", the pad and
 * error layouts are hidden and the 28-character limit no longer applies. Tone samples are loaded
 * into a SoundPool in onCreateView and released in onDestroyView.
 */
package com.evrovan.maritime.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;

import java.util.HashMap;
import java.util.Map;

public class DialtelFragment extends Fragment implements OnClickListener,OnLongClickListener {
    private String tag=DialtelFragment.class.getName();
    private View rootView;
    /**
     * Read from the "param" argument; stays empty when the fragment has no arguments.
     */
    private String source="";
    private EditText phoneInput;
    private ImageButton deleteButton;
    private View dialxButton;
    /**
     * Outside "CallingActivity1" mode, key presses are ignored once the field holds 28 characters.
     */
    private int maxLength=28;
    private String number="";
    private ImageButton callButton;
    private LinearLayout dialpadLayout;
    private LinearLayout errInfoLayout;
    private InputMethodManager inputMethodManager;
    private SoundPool soundPool;
    /**
     * Maps tone index to SoundPool sample id for indexes 0 to 9, 11 and 12; index 10 has no entry.
     */
    private Map<Integer, Integer> dtmfSoundIds = new HashMap<Integer, Integer>();
    private AudioManager audioManager;



    /**
     * Inserts the text at the selection start and moves the cursor one place right, so "12|34"
     * plus "5" becomes "125|34". Both substrings split at the selection start, so a selected range
     * is kept rather than replaced, and the +1 step fits one-character input.
     */
    private void appendDigit(String input){
        Log.i("DialtelFragment","input"+input);
        int cursor=phoneInput.getSelectionStart();
        String contentBeforeInput=phoneInput.getText().toString();
        String newContent= contentBeforeInput.substring(0,cursor)+input+contentBeforeInput.substring(phoneInput.getSelectionStart(),contentBeforeInput.length());
        phoneInput.setText(newContent);
        phoneInput.setSelection(cursor+1,cursor+1);
    }

    /**
     * Removes the character just left of the cursor and steps back, so "12|34" becomes "1|34"; at
     * position 0 nothing changes.
     */
    private void deleteDigit(){
        int cursor=phoneInput.getSelectionStart();
        if (cursor>0){
            String content=phoneInput.getText().toString();
            String newcontent=content.substring(0,cursor-1) + content.substring(phoneInput.getSelectionStart(),content.length());
            phoneInput.setText(newcontent);
            phoneInput.setSelection(cursor-1,cursor-1);
        }
    }

    /**
     * Copies the field into number and toggles only clickability, while the TextWatcher toggles
     * the enabled state. The log line reports the previous number, read before reassignment.
     */
    public void refreshCallButton(){
        Log.d(tag,"refreshTextUtils.isEmpty(number)"+ TextUtils.isEmpty(number));
        number=phoneInput.getText().toString();
        if (TextUtils.isEmpty(number)){
            callButton.setClickable(false);
        }else {
            callButton.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each key's inserted text comes from its view tag, so every key view needs a tag or
        // getTag().toString() throws. Digits use their own value as tone index, while dialx uses
        // tone 11 and dialj tone 12.
        switch (v.getId()){
            case R.id.dialNum0:
                pressKey(0,0,v.getTag().toString());
                break;
            case R.id.dialNum1:
                pressKey(1,1,v.getTag().toString());
                break;
            case R.id.dialNum2:
                pressKey(2,2,v.getTag().toString());
                break;
            case R.id.dialNum3:
                pressKey(3,3,v.getTag().toString());
                break;
            case R.id.dialNum4:
                pressKey(4,4,v.getTag().toString());
                break;
            case R.id.dialNum5:
                pressKey(5,5,v.getTag().toString());
                break;
            case R.id.dialNum6:
                pressKey(6,6,v.getTag().toString());
                break;
            case R.id.dialNum7:
                pressKey(7,7,v.getTag().toString());
                break;
            case R.id.dialNum8:
                pressKey(8,8,v.getTag().toString());
                break;
            case R.id.dialNum9:
                pressKey(9,9,v.getTag().toString());
                break;
            case R.id.dialx:
                pressKey(11,10,v.getTag().toString());
                break;
            case R.id.dialj:
                pressKey(12,11,v.getTag().toString());
                break;
            case R.id.call_Btn:
                Log.i(tag,"onClick:R.id.call_Btn");
                String temstr=phoneInput.getText().toString().trim();
                temstr.replace("-","");
                callButton.setEnabled(true);
                // Sends the trimmed field text as "peernumber" and "come" = "dial" to
                // CallingActivity.
                Intent intent=new Intent(getActivity(),CallingActivity.class);
                intent.putExtra("peernumber",temstr);
                intent.putExtra("come","dial");
                startActivity(intent);

                break;
            case R.id.delete:
                deleteDigit();
                refreshCallButton();
                break;
            // Any other view only refreshes the call button.
            default:
                refreshCallButton();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialtel, container, false);
        if (getArguments()!=null){
            source=getArguments().getString("param");
        }
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Up to 11 streams play at once on the music stream; the twelve samples are loaded with
        // priority 0 and keyed by tone index.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 5);
        dtmfSoundIds.put(0, soundPool.load(getActivity(), R.raw.dtmf0, 0));
        dtmfSoundIds.put(1, soundPool.load(getActivity(), R.raw.dtmf1, 0));
        dtmfSoundIds.put(2, soundPool.load(getActivity(), R.raw.dtmf2, 0));
        dtmfSoundIds.put(3, soundPool.load(getActivity(), R.raw.dtmf3, 0));
        dtmfSoundIds.put(4, soundPool.load(getActivity(), R.raw.dtmf4, 0));
        dtmfSoundIds.put(5, soundPool.load(getActivity(), R.raw.dtmf5, 0));
        dtmfSoundIds.put(6, soundPool.load(getActivity(), R.raw.dtmf6, 0));
        dtmfSoundIds.put(7, soundPool.load(getActivity(), R.raw.dtmf7, 0));
        dtmfSoundIds.put(8, soundPool.load(getActivity(), R.raw.dtmf8, 0));
        dtmfSoundIds.put(9, soundPool.load(getActivity(), R.raw.dtmf9, 0));
        dtmfSoundIds.put(11, soundPool.load(getActivity(), R.raw.dtmf11, 0));
        dtmfSoundIds.put(12, soundPool.load(getActivity(), R.raw.dtmf12, 0));
        phoneInput=(EditText)rootView.findViewById(R.id.phone);
        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field is made non-focusable, and the keyboard is hidden on every text change, so
        // only the pad edits the number.
        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        phoneInput.setFocusable(false);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temstr=phoneInput.getText().toString().trim();
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                // The call button is enabled only for non-blank trimmed text, and this branch
                // attaches its click listener. callButton is assigned below, before any text
                // change can fire this.
                if (TextUtils.isEmpty(temstr)||temstr==null)
                {
                    callButton.setEnabled(false);
                }else
                {
                    callButton.setEnabled(true);
                    callButton.setOnClickListener(DialtelFragment.this);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            }
        });
        // Relies on twelve consecutive generated ids starting at R.id.dialNum0; any id in that
        // range with no view gives null, and setOnClickListener then throws.
        for (int i = 0; i < 12; i++) {
            View button = rootView.findViewById(R.id.dialNum0 + i);
            button.setOnClickListener(this);
            button.setOnLongClickListener(this);
        }
        callButton=(ImageButton)rootView.findViewById(R.id.call_Btn);
        deleteButton=(ImageButton)rootView.findViewById(R.id.delete);
        dialxButton=rootView.findViewById(R.id.dialx);
        dialpadLayout=(LinearLayout)rootView.findViewById(R.id.dialpad_ll);
        dialxButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the normal click also run on release. It then finds an
                // empty field, so deleteDigit does nothing and only the call button is refreshed.
                phoneInput.setText("");
                return false;
            }
        });
        TextView errInfo=(TextView)rootView.findViewById(R.id.fragment_err_info);
        errInfoLayout=(LinearLayout) rootView.findViewById(R.id.fragment_err_info_layout);
        // In calling mode both the pad and the error layouts are hidden; otherwise only the pad is
        // made visible.
        if(source.equals("CallingActivity1")) {
            dialpadLayout.setVisibility(View.GONE);
            errInfoLayout.setVisibility(View.GONE);
        } else {
            dialpadLayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here because it is created in onCreateView, and nulled so the next view builds
        // a new pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(tag,"onHiddenChanged"+hidden);
        // Re-reads the field whenever the fragment becomes visible again.
        if (!hidden){
            refreshCallButton();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing 0 inserts "+" and dialx inserts "P". Returning true for every view
        // consumes the press, so no click follows, including on other digits whose long press does
        // nothing.
        switch (v.getId())
        {
            case R.id.dialNum0:
                pressKey(0,-1,"+");
                break;
            case R.id.dialx:
                pressKey(11,-1,"P");
                break;

        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag,"onResume");
    }

    private void pressKey(int index,int indexLong,String appendStr){
        // Calling mode skips the maxLength check; otherwise a press at 28 characters plays no tone
        // and inserts nothing.
        if(source.equals("CallingActivity1")) {
            playDtmf(index);
            appendDigit(appendStr);
            refreshCallButton();
        } else {
            if (phoneInput.getText().length()<maxLength){
                playDtmf(index);
                appendDigit(appendStr);
                refreshCallButton();
            }
        }
    }

    private void playDtmf(int index) {

        int volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int volCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // Scales the tone to the ring volume with 0.7 as the ceiling: current 5 of max 7 gives 5 *
        // (0.7 / 7) = 0.5.
        float volRatio = volCurrent * (0.7f / volMax);
        Log.i(tag,"SharedPrefUtil.value:"+volRatio+"max"+volMax+"current"+ volCurrent);
        // Plays at priority 0 with no loop at normal rate 1, then applies the same volume again to
        // the returned stream id.
        int currentId = soundPool.play(dtmfSoundIds.get(index),volRatio, volRatio, 0, 0, 1);
        soundPool.setVolume(currentId,volRatio, volRatio);

    }
}
