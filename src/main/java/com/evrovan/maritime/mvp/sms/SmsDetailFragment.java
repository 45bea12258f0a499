/*
 * Runs one SMS screen that either shows an existing conversation or composes a new message, chosen
 * by the host activity's intent extras "number" and "iswrite". initView reads those extras, passes
 * them to the presenter and finds the views. onViewCreated then attaches the adapter, wires the
 * listeners, publishes the handler in ContactUtils.secondaryHandler, starts the presenter and
 * schedules a five-second refresh that reaches the presenter through that handler. Recipient chips
 * sit in a FlowLayout ahead of its last child, the number field, so chip lookups use childCount -
 * 2. Sending, saving drafts and the two-press chip delete all read the shared isWrite, number and
 * recipients state.
 */
package com.evrovan.maritime.mvp.sms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.SmsDetailAdapter;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.uitl.AppForegroundChecker;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;

public class SmsDetailFragment extends BaseFragment implements SmsView, View.OnClickListener {
    /**
     * Implemented by the host activity, which onAttach requires; it receives the peer's name, or
     * the number if no name is set, once a composed conversation has messages.
     */
    public interface SmsDetailListener {
        public void onPeerResolved(String str);

    }

    private AlertDialog dialog;
    private ScheduledThreadPoolExecutor scheduler;

    /**
     * Message count at the last scroll, so scrollToLatest can tell whether exactly one message has
     * arrived since then.
     */
    public int scrollPosition = 0;


    private RecyclerView messageList;
    private ImageView sendButton;
    private EditText contentInput;
    private EditText numberInput;
    private ImageView contactButton;
    private LinearLayout writeHeader;
    private SmsDetailAdapter adapter;

    private SmsPresenterImpl presenter;

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    private String tag = SmsDetailFragment.class.getSimpleName();
    private String number;
    private boolean isWrite;
    private String recipientNumber = "";

    /**
     * Draft text loaded through setDraftContent; isDraftChanged and saveDraft compare the input
     * against it.
     */
    private String draftContent = "";

    private List<MessageInfo> messages = new ArrayList<MessageInfo>();

    FlowLayout recipientLayout;
    List<Recipient> recipients;
    /**
     * Count of chips added minus chips removed by handleDelete; clearRecipients resets it to zero.
     */
    int chipCount = 0;
    /**
     * Set once the first delete press has highlighted the last chip; the next delete press removes
     * that chip.
     */
    boolean deleteArmed = false;
    /**
     * True only while the number field owns delete handling; handleDelete does nothing otherwise.
     */
    boolean deleteFocus = false;

    /*record the content input*/
    private String inputText;
    /**
     * Set in onAttach from the attaching context.
     */
    private SmsDetailListener host = null;

    /*handler to listen message*/
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 comes from the refresh timer in onViewCreated and what 0 asks for a list
            // refresh. The handler is published as ContactUtils.secondaryHandler so code outside
            // this class can post to it.
            switch (msg.what) {
                case 0:
                    Log.d(tag, "通过极光推送发起的刷新短信");
                    presenter.refreshList();
                    break;
                case 1:
                    Log.d(tag, "通过定时刷新数据");
                    presenter.sendNormal();
                    break;
            }
        }
    };


    /**
     * control show always or hide writeheader
     */
    private void updateWriteHeader() {
        JLog.i(tag, "controlHeader-write" + isWrite);
        // Compose mode shows the recipient header and conversation mode hides it; showMessages
        // also hides it once a composed thread has messages.
        if (isWrite) {
            writeHeader.setVisibility(View.VISIBLE);
        } else {
            writeHeader.setVisibility(View.GONE);
            JLog.d(tag, "controlheader" + recipientNumber);
        }
    }

    /**
     * 1.get intent information
     */
    private void readArguments() {
        JLog.d(tag, "------getparams------");
        // Reads the host activity's intent, not fragment arguments, so every fragment in that
        // activity sees the same values.
        number = getActivity().getIntent().getStringExtra("number");
        isWrite = getActivity().getIntent().getBooleanExtra("iswrite", false);

        JLog.d(tag, "mynumber" + number + "myiswrite" + isWrite);
    }

    /**
     * 2.creat instance
     *
     * @return a new fragment
     */
    public static SmsDetailFragment newInstance() {
        return new SmsDetailFragment();
    }

    /**
     * 4.set onclick listeners
     */
    private void setListeners() {
        JLog.d(tag, "------setonClicklistener------");

        // message resend/delete
        adapter.setOnItemClickListener(new SmsDetailAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView) {
                // Row index in the adapter, used to fetch the tapped message.
                int pos = messageList.getChildAdapterPosition(itemView);
                MessageInfo msg = (MessageInfo) adapter.getItem(pos);

                if (msg != null) {
                    JLog.i(tag, "InterCall:" + msg.getMsg_content() + "type==" + msg.getMsg_type());
                    // display dialog only for messages of type 1
                    if (msg.getMsg_type() == null || msg.getMsg_type() != 1)
                        return;
                    showResendDialog(msg);
                }
            }
        });
        //
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                inputText = contentInput.getText().toString();
                // Keeps the send button disabled and greyed while the content field is empty.
                if (TextUtils.isEmpty(inputText) || inputText.trim() == null) {
                    sendButton.setEnabled(false);

                    sendButton.setImageResource(R.drawable.sms_send_iv_gray);

                } else {
                    sendButton.setEnabled(true);
                    sendButton.setImageResource(R.drawable.sms_send_iv);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        //
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //input number only when user have removed chips
                if (recipientLayout.getChildCount() > 1) {
                    if (numberInput.getText().length() > 0) {
                        int cursorPos = Selection.getSelectionEnd(numberInput.getText());
                        String out = numberInput.getText().toString().substring(0, 0);
                        numberInput.setText(out);
                        Editable etext = numberInput.getText();
                        Selection.setSelection(etext, cursorPos > etext.length() ? etext.length() : cursorPos);
                    }
                    ToastUtils.showToast(getContext(), "已选择联系人");
                }
            }
        });

        numberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number field cancels any pending chip delete before taking focus.
                resetInputState();
                numberInput.requestFocus();

            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 2 is sent through the activity, so the picked contact arrives in
                // the activity's onActivityResult rather than in this fragment.
                getActivity().startActivityForResult(intent, 2);
            }
        });


        /*FocusChangeListener of  CallNum*/
        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                JLog.d(tag, "sms_input_num-onFocusChange" + hasFocus);
                if (hasFocus) {
                    // Focus on the number field enables delete-key handling and clears any
                    // half-finished delete.
                    scrollToLatest();
                    deleteArmed = false;
                    deleteFocus = true;
                } else {
                    Log.i(tag, "onFocusChange==false");
                }
            }
        });
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                JLog.d(tag, "sms_input-onFocusChange" + hasFocus);
                if (hasFocus) {

                    // Moving to the content field cancels the chip highlight and stops delete
                    // presses from touching chips.
                    resetInputState();
                    deleteFocus = false;
                } else {
                    Log.i(tag, "sms_inputonFocusChange==false");
                }
            }
        });
        // send
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msgcontent = contentInput.getText().toString();
                if (isWrite) {
                    // A chip string such as "5551234(Name)" is cut at the first "(" to give
                    // "5551234"; plain numbers pass through unchanged.
                    String recipientNumber_ = resolveRecipient();
                    if (recipientNumber_.contains("(")) {
                        String recipientNumber01 = recipientNumber_.substring(0, recipientNumber_.indexOf("("));
                        recipientNumber = recipientNumber01;
                    } else
                        recipientNumber = recipientNumber_;
                } else {
                    recipientNumber = number;
                }
                long msgtime = System.currentTimeMillis();
                // Stops here with a toast when neither a chip nor typed text nor a conversation
                // number gives a recipient.
                if (TextUtils.isEmpty(recipientNumber)) {
                    ToastUtils.showToast(getActivity(), "接收方号码不能为空");
                    return;
                }

                // When the shared error slot holds the "no network" text, the network error
                // handler runs instead of the send.
                if (ContactUtils.errInfos[0] != null && ContactUtils.errInfos[0].equals(getResources().getString(R.string.nonet))) {
                    NetErrorHandler.handleNetCode(getContext(), 4000002, null, null);
                } else {
                    SharedPreferences settings = getActivity().getSharedPreferences("isSendSmsFirst", 0);
                    Boolean isFirst = settings.getBoolean("FIRST", true);
                    // The first press only shows the charge notice and sends nothing; pressing "i
                    // know" clears the FIRST flag, so the next press sends.
                    if (isFirst == true) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getActivity().getResources().getString(R.string.sms_deduction_hint)).setPositiveButton(
                                getActivity().getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settings.edit().putBoolean("FIRST", false).commit();
                                    }
                                }).setTitle("提示").show();
                    } else {
                        presenter.sendMsg(msgcontent, msgtime, recipientNumber);

                        contentInput.setText("");

                        // After a send the screen acts as a conversation with that recipient, so
                        // later sends and drafts use number.
                        isWrite = false;
                        number = recipientNumber;
                    }
                }
            }
        });

    }

    /**
     * A chip, when present, wins over typed text; only the first recipient is read, and the string
     * may still carry a "(name)" suffix.
     */
    private String resolveRecipient() {
        int childCount = recipientLayout.getChildCount();
        String number;
        if (childCount > 1) {
            number = recipients.get(0).getNumber();
        } else {
            number = numberInput.getText().toString().trim();
        }
        JLog.i(tag, "Getnumber：" + number);
        return number;
    }

    /**
     * Restores the last chip's normal look and makes the number field focusable again, undoing the
     * highlight set by the first press in handleDelete.
     */
    private void resetInputState() {
        JLog.d(tag, "------RevertInputNumberStutas------");
        deleteArmed = false;
        numberInput.setFocusable(true);
        numberInput.setFocusableInTouchMode(true);
        int childCount = recipientLayout.getChildCount();
        if (childCount > 1) {
            View v = recipientLayout.getChildAt(childCount - 2);
            v.setBackgroundResource(R.drawable.editable_reck);
            TextView textView = (TextView) v.findViewById(R.id.bean_title);
            textView.setTextColor(getResources().getColor(R.color.activity_tab_normal));
        }
    }

    /**
     * Removes at most one chip, the one just before the number field, then empties the list and
     * field and hands delete handling back to the number field.
     */
    private void clearRecipients() {
        int childCount = recipientLayout.getChildCount();
        if (childCount > 1) {
            System.out.println("Now delete the last item.");
            recipientLayout.removeViewAt(childCount - 2);
        }
        chipCount = 0;
        recipients.clear();
        numberInput.setText("");
        numberInput.requestFocus();

        deleteFocus = true;
        JLog.d(tag, "cleanBean--delfouce = true");
    }

    /**
     * Holds the raw recipient string behind a chip; resolveRecipient reads the first entry's
     * number.
     */
    class Recipient {
        private String number;

        public Recipient(String n, String s, View v) {
            setNumber(n);
            setName(s);
            bindView(v);
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setName(String n) {
        }

        public void bindView(View v) {

        }

    }

    @Override
    public void onAttach(Context activity) {
        // The host must implement SmsDetailListener, or this cast throws ClassCastException during
        // attach.
        host = (SmsDetailListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here; each button gets its own listener in setListeners.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");

        // Stops the refresh timer first so no tick can post to a handler that is about to be
        // nulled.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


        // Clears the shared handler slot so other code stops posting to this destroyed fragment.
        if (ContactUtils.secondaryHandler != null) {
            ContactUtils.secondaryHandler.removeCallbacksAndMessages(null);
            ContactUtils.secondaryHandler = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
        // Re-publishes the handler on each resume, since another screen may have replaced the
        // shared slot meanwhile.
        ContactUtils.secondaryHandler = handler;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onViewCreated");

        //set listener
        adapter = new SmsDetailAdapter(getActivity());
        // The adapter must exist before setListeners, which registers the item click listener on
        // it.
        messageList.setAdapter(adapter);
        setListeners();

        ContactUtils.secondaryHandler = handler;

        presenter.start();


        //periodic message refresh
        scheduler = new ScheduledThreadPoolExecutor(2);
        // First tick after five seconds, then every five seconds. Ticks are skipped while the app
        // is in the background; otherwise they post what 1 so the presenter call runs on the
        // handler's thread, not a pool thread.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //如果app在后台不调用消息刷新接口
                if (AppForegroundChecker.isAppInBackground(getActivity())) {
                    Log.i(tag, "cancle get misssms_list");

                } else {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }, 5 * 1000, 5 * 1000, TimeUnit.MILLISECONDS);


    }

    @Override
    protected BasePresenter createPresenter() {

        // Kept in a field so the fragment can call the SmsPresenterImpl methods directly.
        presenter = new SmsPresenterImpl(getActivity());

        return presenter;
    }

    /**
     * no draft is saved when writing without any recipient number
     *
     * @return true if the draft should be skipped
     */
    public boolean shouldSkipDraft() {
        // Returns true only in compose mode with a blank number field and no chip, meaning there
        // is no recipient to file a draft under.
        if (numberInput != null && isWrite) {
            if (numberInput.getText().toString().trim().equals("")) {
                if (recipientLayout.getChildCount() <= 1) {
                    JLog.i(tag, "号码为空不保存草稿");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * if draft be changed 返回true更新数据库
     */
    public boolean isDraftChanged() {
        // With a loaded draft, any difference counts, even in whitespace: draft "hi" and input "hi
        // " returns true. With no draft, only non-blank input counts.
        if (contentInput != null) {
            //草稿发生改变

            if (!draftContent.equals("")) {
                if (!draftContent.equals(contentInput.getText().toString())) {
                    JLog.i(tag, "草稿箱改变，需要更新数据库");
                    return true;
                }
            } else {
                if (!contentInput.getText().toString().trim().equals("")) {
                    JLog.i(tag, "草稿箱改变，需要更新数据库");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 本地保存草稿
     */
    public void saveDraft() {
        // The recipient is resolved as in the send button handler.
        String msgcontent = contentInput.getText().toString();
        if (isWrite) {
            String recipientNumber_ = resolveRecipient();

            if (recipientNumber_.contains("(")) {
                String recipientNumber01 = recipientNumber_.substring(0, recipientNumber_.indexOf("("));
                recipientNumber = recipientNumber01;
            } else
                recipientNumber = recipientNumber_;
        } else {
            recipientNumber = number;
        }
        long msgtime = System.currentTimeMillis();

        /*内容为空且原来草稿不为空删除草稿*/
        /*否则存储草稿*/
        if (msgcontent.trim().equals("") && !draftContent.equals("")) {
            JLog.i(tag, "草稿箱改变，删除草稿数据");
            presenter.deleteDraft(recipientNumber);
        } else {
            JLog.i(tag, "草稿箱改变，更新数据库");
            presenter.saveDraft(msgcontent, msgtime, recipientNumber);
        }
    }

    /**
     * 处理删除事件
     */
    public void handleDelete() {
        // The first delete press on an empty number field highlights the last chip and makes the
        // field unfocusable; the second removes that chip and its Recipient and restores focus.
        if (deleteFocus == true) {
            System.out.println("Now Press Key is Delete.");
            String ctntstr = numberInput.getText().toString();
            System.out.println("Now content is:" + ctntstr);
            System.out.println("Now content lenght is:" + ctntstr.length());
            int count = recipientLayout.getChildCount();
            if (count > 1 && "".equals(ctntstr)) {  //有联系人 内容为空
                if (deleteArmed) {
                    deleteArmed = false;
                    System.out.println("Now delete the last item.");
                    // count - 2 skips the number field, which stays last.
                    recipientLayout.removeViewAt(count - 2);  //因为有个输入框，所以不需要减一了。
                    chipCount--;
                    if (recipients.size() > 0) {
                        recipients.remove(recipients.size() - 1);
                    }
                    numberInput.setFocusable(true);
                    numberInput.setFocusableInTouchMode(true);
                    numberInput.requestFocus();
                } else {
                    View v = recipientLayout.getChildAt(count - 2);
                    v.setBackgroundResource(R.drawable.editable_choice_reck);
                    TextView tv = (TextView) v.findViewById(R.id.bean_title);
                    tv.setTextColor(getResources().getColor(R.color.white));

                    deleteArmed = true;
                    numberInput.setFocusable(false);
                    numberInput.setFocusableInTouchMode(false);
                }
            }
        } else {

            JLog.d(tag, "delete--delfouce = false");
        }
    }

    /**
     * position scrollto
     */
    public void scrollToLatest() {
        Log.i(tag, "setSelection-MSG_list.size()" + messages.size() + "ScrollToPosition：" + scrollPosition);
        // If exactly one message is new since the last scroll it scrolls smoothly, otherwise it
        // jumps. With scrollPosition 10, a size of 11 scrolls smoothly to 10 and a size of 15
        // jumps to 14; either way scrollPosition becomes the size.
        if (messages.size() > 0) {
            if ((messages.size() - scrollPosition) == 1) {
                smoothMoveToPosition(messages.size() - 1);
            } else {
                moveToPosition(messages.size() - 1);
            }
            scrollPosition = messages.size();
        }

    }


    @Override
    public void showError(String error) {
        // Null or empty errors show no dialog.
        if (!TextUtils.isEmpty(error)) {
            MAlertDialog.showErrorDialog(getActivity(), error, null);
        }
    }

    @Override
    public void showTip(String tip) {

    }

    @Override
    public void setDraftContent(String content) {
        JLog.i(tag, "setdraftContext" + content);
        // A null draft leaves both the input and the baseline unchanged.
        if (content != null) {
            contentInput.setText(content);
            draftContent = content;
        }
    }


    public void addRecipient(String number) {
        // Clearing first keeps a single chip ahead of the number field.
        clearRecipients();

        int count = recipientLayout.getChildCount();
        System.out.println("now have element:" + count);
        ChipView cv = new ChipView(getContext());
        String text = "";
        // The chip title is the text between the first "(" and the last character, so
        // "5551234(Name)" shows "Name"; a number without "(" gets an empty title.
        if (number.contains("(") && number.length() > 1) {
            text = number.substring(number.indexOf("(") + 1, number.length() - 1);
        }
        cv.titleView.setText(text);
        cv.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The full string, name part included, is stored; resolveRecipient strips the name when it
        // is read.
        recipients.add(new Recipient(number, "000", cv.itemView));
        // Inserting at count - 1 puts the chip just before the number field.
        recipientLayout.addView(cv.itemView, count - 1);
        chipCount++;
    }

    public void addNumber(String input) {
        JLog.i(tag, "input" + input);
        if (input != null) {
            // Removes dashes and spaces, so "555-123 4" becomes "5551234".
            String number = input.replace("-", "").replace(" ", "");
            addRecipient(number);
        }
    }


    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n
     */
    private void moveToPosition(int n) {
        Log.i(tag, "moveToPosition" + n);
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible row, or below the last, uses scrollToPosition. A
        // visible target is scrolled by its child's top so that it lands at the top; getChildAt is
        // indexed from the first visible row.
        if (n <= firstItem) {
            messageList.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = messageList.getChildAt(n - firstItem).getTop();
            messageList.scrollBy(0, top);
        } else {
            messageList.scrollToPosition(n);
        }
    }

    /**
     * RecyclerView 平滑移动到当前位置
     *
     * @param position
     */
    private void smoothMoveToPosition(int position) {
        Log.i(tag, "smoothMoveToPosition" + position);
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Same three cases as moveToPosition, with animated scrolling.
        if (position <= firstItem) {
            messageList.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int top = messageList.getChildAt(position - firstItem).getTop();
            messageList.smoothScrollBy(0, top);
        } else {
            messageList.smoothScrollToPosition(position);
        }
    }


    /**
     * 3.initiate view
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        //1.get intent extra
        readArguments();
        Log.i(tag, "getparams");
        //2.set params for presenter
        presenter.setWriting(isWrite);
        presenter.setPeerNumber(number);

        //3.locate  components
        messageList = (RecyclerView) rootView.findViewById(R.id.smsdetail_list);
        messageList.setLayoutManager(layoutManager);

        ImageView header_callnum_page_back = (ImageView) rootView.findViewById(R.id.smsdetail_header);
        contactButton = (ImageView) rootView.findViewById(R.id.input_num_btn);
        ImageView add_contact = (ImageView) rootView.findViewById(R.id.smsdetail_header_addcontact);
        ImageView callphone = (ImageView) rootView.findViewById(R.id.smsdetail_header_callphone);
        TextView smsdetail_item_name = (TextView) rootView.findViewById(R.id.smsdetail_item_name);
        TextView smsdetail_item_number = (TextView) rootView.findViewById(R.id.smsdetail_item_number);

        sendButton = (ImageView) rootView.findViewById(R.id.sms_send_tv);
        contentInput = (EditText) rootView.findViewById(R.id.sms_input_content);
        numberInput = (EditText) rootView.findViewById(R.id.input_num);
        writeHeader = (LinearLayout) rootView.findViewById(R.id.writesms_header_ll);
        LinearLayout aboutHeader = (LinearLayout) rootView.findViewById(R.id.sms_header_ll);

        recipientLayout = (FlowLayout) rootView.findViewById(R.id.detail_area);

        //header:update visibility of write header
        updateWriteHeader();
        JLog.d(tag, "smsinputnum4" + numberInput.getText().toString() + recipientNumber);

        // setListeners, clearRecipients and handleDelete use this list, so initView must run
        // before them.
        recipients = new ArrayList<>();
    }

    @Override
    public void showMessages(ArrayList<MessageInfo> messages) {

        // Replaces the stored list, so scrollToLatest measures against the new size.
        this.messages = messages;
        adapter.setMessages((ArrayList< MessageInfo >)this.messages);
        messageList.setVisibility(View.VISIBLE);

        scrollToLatest();

        int len = messages.size();
        // A composed thread that now has messages switches to the conversation header, and the
        // host is told the peer's name, or the number when the name is null or empty.
        if (isWrite && len > 0) {//写短信并且有短信，再次显示History_header格式

            writeHeader.setVisibility(View.GONE);

            if (messages.get(len - 1).getMsg_peername() != null && !messages.get(len - 1).getMsg_peername().equals("")) {
                host.onPeerResolved(messages.get(len - 1).getMsg_peername());//回调
            } else {
                host.onPeerResolved(messages.get(len - 1).getMsg_peernumber());
            }
        }
    }

    private void showResendDialog(final MessageInfo message) {
        LinearLayout dialog_view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.currentitem_sms_dailog, null);

        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        RelativeLayout resend_item = (RelativeLayout) dialog_view.findViewById(R.id.smsitem_resend);
        RelativeLayout clean_item = (RelativeLayout) dialog_view.findViewById(R.id.smsitem_clean);

        resend_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                // The message is re-stamped with the current time before the resend.
                message.setMsg_time(time);
                // Same no-network check as the send button; the dialog stays open in that case.
                if (ContactUtils.errInfos[0] != null && ContactUtils.errInfos[0].equals(getResources().getString(R.string.nonet))) {
                    NetErrorHandler.handleNetCode(getContext(), 4000002, null, null);
                } else {
                    presenter.resendMsg(message);
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        clean_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog closes before the delete; notifyDataSetChanged redraws the adapter's
                // current data.
                presenter.deleteSms(message);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Wraps one inflated chip row and its title view; addRecipient fills the title and inserts
     * itemView into the recipient layout.
     */
    class ChipView  //含有中元素的容器
    {

        //含有子元素的View
        public View itemView;
        public TextView titleView;
        Context context;

        public ChipView(Context context) {
            this.context = context;
            initViews();
        }

        private void initViews() {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_editable, null);
            titleView = (TextView) itemView.findViewById(R.id.bean_title);
            TextView deleteImg = (TextView) itemView.findViewById(R.id.delete);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smsdetail;
    }

}
