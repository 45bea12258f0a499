/*
 * Shows one SMS conversation or a screen for writing a new message, chosen by the "iswrite"
 * argument. In write mode the peer number comes from numberInput; otherwise it comes from the
 * "param" argument and is shown in numberText. onCreateView runs in a fixed order: initLists,
 * initViews, readParams, setListeners, controlHeader, then initData outside write mode. The
 * messages list is shared by the adapter, refreshMessages and the Handler, which change it in
 * place and then notify or rebind. Sending refreshes messages from dbMessages and posts what=1 to
 * the Handler, which refreshes and rebinds again. onDestroy nulls the shared lists.
 */
package com.evrovan.maritime.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.SmsDetailAdapter;
import com.evrovan.maritime.model.StubProvider;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class SMSDetailFragment extends Fragment {

    private View rootView;
    // 接收的列表
    private RecyclerView messageList;

    //适配器
    private SmsDetailAdapter adapter;

    /**
     * Opens the contacts picker through the activity's startActivityForResult with code 2, so the
     * result goes to the hosting activity's onActivityResult, not to this fragment.
     */
    private ImageView pickContactButton;

    //姓名显示
    private TextView titleText;

    //号码显示
    private TextView numberText;

    //发送按钮
    private ImageView sendButton;

    //发送内容控件
    private EditText contentInput;

    //标志，控制编写短信显示的页面
    private boolean isWrite;

    //编写对方号码
    private EditText numberInput;

    /**
     * Raw "param" argument; outside write mode its trimmed value becomes calledNumber.
     */
    private String paramNumber;

    //对方号码
    private String calledNumber = "";

    //标题名称
    private String title;

    //短信数据集合
    private ArrayList<Object> smsList = new ArrayList<>();

    //发送内容
    private String content;

    //数据加载异步任务
    AsyncTask loadTask;

    /**
     * Log tag used by every lifecycle method here.
     */
    private String tag = "SMSDetailFragment";

    /**
     * The same list object is handed to each SmsDetailAdapter, so clearing or refilling it in
     * place changes what the adapter shows once notified.
     */
    private List<MessageInfo> messages = new ArrayList<MessageInfo>();

    private LinearLayout writeHeader;

    private LinearLayout headerLayout;

    /**
     * Source that refreshMessages copies into messages; it starts empty in initLists.
     */
    private List<MessageInfo> dbMessages;

    /**

     * 进入界面时获取数据

     */

    private void initData()
    {
        Log.d(tag, "------InitDate------");

        // doInBackground only logs messages on a worker thread; the binding happens in
        // onPostExecute on the main thread.
        loadTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Recreates the list if onDestroy has already set it to null.
                if (messages == null)
                    messages = new ArrayList<MessageInfo>();
                for(int i = 0; i <messages.size();i++){
                    Log.d(tag,"msglist===" + messages+"msglistcontent====" + messages.get(i).getMsg_content()+"num===" + messages.get(i).getMsg_peernumber()+"callednum===" + calledNumber);
                }

                Log.i("getdata", "MSG_data" + messages.size());

                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                int temp=smsList.size();

                Log.i("AsyncTask","SmsDate.size();:"  +smsList.size());

                messageList.setVisibility(View.VISIBLE);
                // Each load binds a new adapter over the same messages list.
                adapter = new SmsDetailAdapter(getActivity(), messages);
                messageList.setAdapter(adapter);
            }
        };
        loadTask.execute();
    }

    /**
     * Write mode shows writeHeader and clears numberInput; conversation mode hides writeHeader and
     * writes calledNumber into numberText. headerLayout is hidden in both cases.
     */
    private void controlHeader()
    {
        Log.i(tag,"controlHeader-write"+isWrite);
        if(isWrite)
        {
            writeHeader.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            // Clearing here also runs when a hidden fragment is shown again, so a number typed
            // before hiding is lost.
            numberInput.setText("");
        }
        else {

            writeHeader.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            numberText.setText(calledNumber);
            Log.d(tag,"controlheader"+calledNumber);

        }
    }

    /**
     * 更新接收的号码
     */
    private void updateCalledNumber() {

        // In write mode the number comes from the input field. Otherwise paramNumber must be
        // non-null here, or trim throws.
        if(isWrite)
            calledNumber = numberInput.getText().toString().trim();
        else
            calledNumber = paramNumber.trim();

    }

    private void readParams()
    {
        Log.d(tag, "------getparams------");
        if(getArguments()!=null)
        {
            // A missing "iswrite" key reads as false, which selects conversation mode.
            isWrite = getArguments().getBoolean("iswrite");

            paramNumber = getArguments().getString("param");

            Log.d(tag,"iswrite"+isWrite+"calledNumberpara"+paramNumber);


            // Reads numberInput in write mode, so initViews must have run first, as it does in
            // onCreateView.
            updateCalledNumber();
            Log.d(tag,"iswrite"+isWrite+"calledNumber"+calledNumber+"num.gettext"+numberInput.getText());
        }
    }

    private void initLists()
    {
        // Rebuilds the lists that onDestroy sets to null, in case the view is created again.
        if (messages == null) {
            messages = new ArrayList<MessageInfo>();
        }
        if (dbMessages == null) {
            dbMessages = new ArrayList<MessageInfo>();
        }
    }

    private void setListeners()
    {
        Log.d(tag, "------setonClicklistener------");

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks the typed text on every change, but the send handler reads the input
                // directly through a local of the same name, so this field is not what gets sent.
                content = contentInput.getText().toString();
                if(!TextUtils.isEmpty(content))
                {
                    content.trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pickContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 2 is the only marker the hosting activity gets to recognize the
                // contact pick.
                getActivity().startActivityForResult(intent, 2);

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number set here is then overwritten: write mode reads numberInput again, and
                // conversation mode reads numberText, which controlHeader filled with
                // calledNumber.
                updateCalledNumber();

                String content = contentInput.getText().toString();

                if(isWrite)
                {
                    calledNumber = numberInput.getText().toString().trim();
                }
                else
                {
                    calledNumber = numberText.getText().toString().trim();
                }

                // The send time is taken in epoch milliseconds at the moment of the click.
                long date = System.currentTimeMillis();

                sendSms(content,date,calledNumber,sender);

            }
        });
    }

    private void refreshMessages()
    {
        // After the copy, messages holds exactly dbMessages' entries in order; for example 5 shown
        // messages and 3 stored ones leave 3.
        messages.clear();

        Log.d(tag, "mengcallednum==" + calledNumber);

        int i = 0;
        while (i < dbMessages.size()) {
            Log.d(tag, "dblist==" + dbMessages.size() + dbMessages.get(i).getMsg_content());
            try {
                // An add that throws UnsupportedOperationException is logged, and copying goes on
                // with the next entry.
                messages.add(dbMessages.get(i));
            } catch (UnsupportedOperationException ex) {
                ex.printStackTrace();
            }
            i++;
        }

        // The adapter is built lazily; in write mode initData never runs, so the first refresh
        // creates it, and later refreshes only notify.
        if (adapter == null) {
            messageList.setVisibility(View.VISIBLE);
            adapter = new SmsDetailAdapter(getActivity(),
                    messages);
            messageList.setAdapter(adapter);
            Log.d("meng", "smsadapter==null");
        } else {
            adapter.notifyDataSetChanged();
            Log.d("meng", "smsadapter!=null");
        }
        for (i = 0; i < messages.size(); i++) {
            Log.d(tag, "msglista" + messages.get(i).getMsg_content() + "--i--" + i);
        }


        // Emptying the input after every refresh also clears any text typed since the last send.
        contentInput.setText("");
    }

    public SMSDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(tag,"---------onAttach----------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag,"---------onCreate----------");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag,"---------onCreateView----------");

        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_smsdetail, container, false);

        initLists();

        initViews(rootView);

        //getParams
        readParams();

        Log.d(tag,"smsinputnum1"+numberInput.getText().toString());

        //setListener
        setListeners();

        Log.d(tag,"smsinputnum2"+numberInput.getText().toString());

        //让控件显示到该显示的状态
        controlHeader();

        Log.d(tag,"smsinputnum3"+numberInput.getText().toString());

        // Write mode starts with no conversation to load.
        if(!isWrite)
        {
            initData();
        }
        else {
            Log.d(tag, "----initmsglist----");
        }

        Log.d(tag,"smsinputnum4"+numberInput.getText().toString()+calledNumber);

        //设置标题名字
        if(calledNumber.equals("")){
            // An empty number gives the new-message title; otherwise title wins if it was set,
            // else the number is shown.
            titleText.setText("新信息");
        }else if(title==null){
            titleText.setText(calledNumber);
        }

        else{
            titleText.setText(title);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        // After this, code that touches messages depends on the null guards in initData and
        // initLists.
        sender = null;
        messages = null;
        adapter = null;
        dbMessages = null;
        Log.d(tag,"---------onDestroy----------");
        // numberInput still refers to the view from onCreateView, so this clears that view even if
        // it has been torn down.
        numberInput.setText("");
        Log.d(tag,"callednum=="+calledNumber+"num.gettext=="+numberInput.getText());
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag,"---------onDestroyView----------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(tag,"---------onDetach----------");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(tag,"---------onHiddenChanged----------"+hidden);
        // Re-applies the header whenever the fragment is shown again, which in write mode also
        // clears the typed number.
        if(!hidden)
            controlHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag,"---------onPause----------");

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(tag,"---------onResume----------"+numberInput.getText().toString());

        // onCreateView already called initData, so the first appearance in conversation mode loads
        // twice.
        if(!isWrite)
            initData();

        Log.d(tag,"smsinputnum5"+numberInput.getText().toString());

        // sender is only read for logging here, and only when it is non-null.
        if(sender != null )
            Log.d(tag, "sendMsgconent" + sender.getText());
        else
            Log.d(tag, "sendMsgconent==null");
    }

    @Override
    public void onStart() {

        super.onStart();
        Log.d(tag,"---------onStart----------");

    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d(tag,"---------onStop----------");
    }

    private void initViews(View view) {
        messageList = (RecyclerView) view.findViewById(R.id.smsdetail_list);

        //头像
        ImageView headerImage = (ImageView) view.findViewById(R.id.smsdetail_header);

        pickContactButton = (ImageView)view.findViewById(R.id.input_num_btn);

        //添加到联系人
        ImageView addContactButton = (ImageView) view.findViewById(R.id.smsdetail_header_addcontact);

        //通话按钮
        ImageView callButton = (ImageView) view.findViewById(R.id.smsdetail_header_callphone);

        titleText = (TextView) view.findViewById(R.id.smsdetail_item_name);

        numberText = (TextView) view.findViewById(R.id.smsdetail_item_number);

        sendButton = (ImageView)view.findViewById(R.id.sms_send_tv);

        contentInput = (EditText) view.findViewById(R.id.sms_input_content);

        numberInput = (EditText) view.findViewById(R.id.input_num);

        writeHeader = (LinearLayout) view.findViewById(R.id.writesms_header_ll);

        headerLayout = (LinearLayout) view.findViewById(R.id.sms_header_ll);
    }



    /**
     * Passed to sendSms and set to null in onDestroy.
     */
    private StubProvider sender;     //发送端口


/**
 * The no-argument Handler binds to the looper of the thread that creates the fragment, and
 * handleMessage touches views, so that thread must be the main thread.
 */
private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // what 0 clears messages and 1 refills them; both empty the input and bind a fresh
            // adapter. sendSms posts 1.
            case 0:
                // what=0 empties the conversation in place, then binds a new adapter to the empty
                // list.
                messages.clear();

                Log.d(tag, "msglist" + messages.size());

                contentInput.setText("");
                adapter = new SmsDetailAdapter(getActivity(), messages);
                messageList.setAdapter(adapter);//刷新适配器的数据集合
                adapter.notifyDataSetChanged();
                break;
            case 1:
                Log.d(tag, "msglist.size===" + messages.size());

                // refreshMessages already notifies or creates an adapter and clears the input;
                // this case then replaces that adapter with a newly bound one.
                refreshMessages();
                Log.d(tag, "msglist" + messages.size());

                for (MessageInfo m : messages) {
                    Log.d(tag,"msglisttype"+m.getMsg_type());
                }

                contentInput.setText("");

                adapter = new SmsDetailAdapter(getActivity(), messages);
                messageList.setAdapter(adapter);//刷新适配器的数据集合
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
};








    /**
     * Refreshes once right away, then posts what=1 so the Handler refreshes again on a later pass
     * of the main looper; a single send therefore runs refreshMessages twice.
     */
    private void sendSms(String content,long date,String calledNumber,StubProvider sender)
    {
        refreshMessages();

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }
}
