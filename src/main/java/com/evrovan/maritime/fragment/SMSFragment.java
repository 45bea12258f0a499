/*
 * Shows the SMS conversation list and an edit mode for selecting conversations. Each time the
 * fragment is shown again or resumes, refreshMessages runs loadMessages on a background thread,
 * which turns smsList into messages and then into date-grouped conversations. It then builds a new
 * SmsAdapter over conversations on the UI thread. The adapter holds the selection state of each
 * row, and the select-all, cancel and delete buttons read and change it and switch the layout
 * through updateEditMode. bindViews must run before initListeners, and the adapter must exist
 * before any edit-mode button is used.
 */
package com.evrovan.maritime.fragment;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.SmsAdapter;
import com.evrovan.maritime.model.MessageItem;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SMSFragment extends Fragment {
	private View rootView;
	private ListView listView;
	private Button writeButton;
	private TextView deleteText;
	private TextView loadText;
	private TextView cancelDeleteText;
	private TextView selectAllText;
	private RelativeLayout deleteLayout;
	private LinearLayout lineLayout;
	/**
	 * Raw message records; loadMessages only reads this list, and the delete handler clears it
	 * before rebuilding.
	 */
	private List<MessageInfo> smsList = new ArrayList<>();
	private SmsAdapter adapter;
	AsyncTask loadTask;
	private ArrayList<MessageItem> conversations;
	/** 存储已经选定的会话*/
	private List<MessageItem> deleteList;
	private List<MessageInfo> deleteMessages;
	List<MessageInfo> messages;
	/**
	 * Copy of the adapter's selection map taken when delete is pressed; its keys are row positions
	 * into conversations.
	 */
	private HashMap<Integer, Boolean> checkedStates;
	private boolean editMode;
	private String phoneNumber;
	private SharedPreferences preferences;
	private String TAG = "SMSFragment";
	/**
	 * Select-all toggle that is either 1 or -1 and is flipped on every select-all tap; -1 means
	 * every row was just selected.
	 */
	int sortDirection = 1;

	private boolean fromJPush = false;

	/**
	 * Runs on the AsyncTask worker thread from refreshMessages, and directly on the UI thread from
	 * the delete handler. It replaces messages and conversations, which the UI code reads
	 * afterwards. The three loops only log.
	 */
	private void loadMessages() {
		Log.i("MSGlist", smsList.size() + "");
		for (int i = 0; i < smsList.size(); i++) {
			String number = smsList.get(i).getMsg_peernumber();
			String content = smsList.get(i).getMsg_content();
			SimpleDateFormat temp = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");
			Log.i("greendao查找的数据", number + " / "
					+ temp.format(smsList.get(i).getMsg_time()));
		}// 循环遍历输出查找的数据
		messages = new ArrayList<MessageInfo>();
		// Result of removeDuplicatePeers over smsList; the grouping below works on this list, not
		// on smsList.
		messages = MessageItem.removeDuplicatePeers(smsList);
		for (int i = 0; i < messages.size(); i++) {
			String number = messages.get(i).getMsg_peernumber();
			String content = messages.get(i).getMsg_content();
			SimpleDateFormat temp = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");
			Log.i("去重number", number + " / "
					+ temp.format(messages.get(i).getMsg_time()));
		}// 输出进行去重后的结果

		conversations = MessageItem.groupByDate(messages);// 根据接收的短信记录进行分类
		for (int j = 0; j < messages.size(); j++) {
			String number = messages.get(j).getMsg_peernumber();
			String content = messages.get(j).getMsg_content();
			SimpleDateFormat temp = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");
			Log.i("分类后的数据", number + " / "
					+ temp.format(messages.get(j).getMsg_time()));
		}
	}

	/**
	 * Reads the number stored under key "name" in the private "opition" preferences. A missing key
	 * yields "" with only a debug log, so callers must cope with an empty number. getActivity()
	 * must be non-null, so call this only while the fragment is attached.
	 */
	private void loadPhoneNumber() {
		Application app = getActivity().getApplication();
		preferences = app.getSharedPreferences("opition",
				Context.MODE_PRIVATE);
		phoneNumber = preferences.getString("name", "");
		if (phoneNumber.equals("")) {
			Log.d(TAG, "获取短信接口中号码为null");
		}
	}

	/**
	 * Must run after bindViews, since every listener here is set on a view that bindViews found.
	 * deleteList is recreated on each call, but deleteMessages is created only while it is still
	 * null.
	 */
	private void initListeners() {
		deleteList = new ArrayList<>();
		if (deleteMessages == null) {
			deleteMessages = new ArrayList<MessageInfo>();
		}
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no item click is delivered after it;
				// no state changes here.
				return true;
			}
		});

		cancelDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This leaves sortDirection unchanged, so the next select-all tap follows its
				// current sign rather than always selecting.
				editMode = false;
				updateEditMode();
				deleteList.clear();
			}
		});

		selectAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Example: starting at 1, the first tap gives -1 and selects every row, and the
				// second tap gives 1 and clears them.
				sortDirection = sortDirection * (-1);

				if (sortDirection == -1) {

					for (int i = 0; i < conversations.size(); i++) {
						// deleteList gets one entry per row, so the log's deleteList.get(i) refers
						// to row i only when deleteList was empty before the loop.
						deleteList.add(conversations.get(i));
						adapter.setItemSelected(i, true);
						Log.d(TAG, "deletelistsize="
								+ deleteList.size()+"boolean="+adapter.isItemSelected(i)+"num"+deleteList.get(i).getMessage().getMsg_peernumber());
					}
				} else {
					deleteList.clear();
					for (int i = 0; i < conversations.size(); i++) {
						adapter.setItemSelected(i, false);
					}
					Log.d(TAG, "deletelist=" + deleteList.size());

				}
			}
		});

		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<MessageInfo> deleteDblist = new ArrayList<>();
				// Keys are row positions into conversations, and a key can map to false, so
				// isItemSelected is checked again below and rows with a null peer number are
				// skipped.
				checkedStates = adapter.getSelectedMap();
				final Iterator iter = checkedStates.entrySet().iterator(); // 获取key和value的set
				int k = checkedStates.size();
				while (iter.hasNext()) {
					Map.Entry m = (Map.Entry) iter.next();
					Integer key = (Integer) m.getKey(); // map的key
					if (conversations.get(key).getMessage().getMsg_peernumber() != null
							&& adapter.isItemSelected(key)) {
						deleteDblist.add(conversations.get(key)
								.getMessage());
					}

				}

				for(int i=0;i<deleteDblist.size();i++){
					Log.d(TAG,"j"+i+"deleteDblist"+deleteDblist.get(i).getMsg_peernumber());
					deleteMessages.clear();
				}

				// Clears the raw list and rebuilds conversations from it synchronously on the UI
				// thread. A fresh adapter with selection off then replaces the old one, which
				// drops all row selections.
				smsList.clear();
				loadMessages();
				Log.d(TAG, "afterdeleteread:" + smsList.size());
				adapter = new SmsAdapter(getActivity(), conversations, listView);
				adapter.setSelectionMode(false);
				listView.setAdapter(adapter);
				editMode = false;
				updateEditMode();
			}
		});

		writeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Both branches pass editMode to the adapter so that rows show or hide their selection state,
	 * and notifyDataSetChanged redraws them. The adapter must be non-null, which first holds after
	 * a refreshMessages task has finished.
	 */
	private void updateEditMode() {
		if (editMode) {
			adapter.setSelectionMode(editMode);
			deleteLayout.setVisibility(View.VISIBLE);
			writeButton.setVisibility(View.GONE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			writeButton.setVisibility(View.VISIBLE);
			adapter.setSelectionMode(editMode);
		}
		adapter.notifyDataSetChanged();
	}

	public SMSFragment() {
		// For message what 0 it reads the "fromjpushre" flag from the message data. The stored
		// number is reloaded only when that flag is false, and both paths refresh the list. Other
		// what values only store the flag.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				fromJPush = msg.getData().getBoolean("fromjpushre");
				switch (msg.what) {
					case 0:
						if (fromJPush) {
							Log.d(TAG, "通过极光推送发起的获取短信");
						} else {
							Log.d(TAG, "极光推送未获取短信通知，通过进入界面发送获取短信列表请求");
							loadPhoneNumber();
						}
						refreshMessages();
						break;
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_sms, container, false);
		// Views are bound first because initListeners sets its listeners on them.
		bindViews(rootView);
		initListeners();
		loadPhoneNumber();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(TAG, "---------onHiddenChanged----------" + hidden);
		// Showing the fragment again reloads the number and starts a new background load.
		if (!hidden) {// 不隐藏

			loadPhoneNumber();
			refreshMessages();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "    public void onResume() {");
		loadPhoneNumber();
		refreshMessages();// 重新加载短信列表
	}

	@Override
	public void onStart() {
		super.onStart();
	}



	/**
	 * Each call starts a new AsyncTask, and loadTask keeps only the latest one. doInBackground
	 * fills conversations off the UI thread, and onPostExecute reads it on the UI thread to build
	 * the adapter, so conversations is not ready before the task finishes.
	 */
	private void refreshMessages() {
				loadTask = new AsyncTask(){


					@Override
					protected Object doInBackground(Object[] params) {
						loadMessages();
						return null;
					}

					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);

						Log.i("AsyncTask", "SMSDate.size();:" + smsList.size());
						// With records present loadText is hidden, and with none lineLayout is
						// hidden. loadText is hidden again below in either case, so after a load
						// it is never visible.
						if (smsList.size() > 0) {
							loadText.setVisibility(View.INVISIBLE);
						} else {
							lineLayout.setVisibility(View.INVISIBLE);
						}
						listView.setVisibility(View.VISIBLE);
						adapter = new SmsAdapter(getActivity(), conversations, listView);
						loadText.setVisibility(View.INVISIBLE);
						listView.setAdapter(adapter);
						// The listener is attached again on each refresh. position indexes
						// conversations, the same list the adapter was just built from.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								String sendSmsdetailupdate = conversations.get(position).getMessage().getMsg_peernumber();
								Log.i(TAG, "sendSmsdetailupdate" + sendSmsdetailupdate);
							}
						});

					}
				};
				loadTask.execute();
	}

	

	private void bindViews(View v) {
		deleteLayout = (RelativeLayout) v.findViewById(R.id.delete_ll);
		deleteText = (TextView) v.findViewById(R.id.delete_tv);
		cancelDeleteText = (TextView) v.findViewById(R.id.cancel_delete_tv);
		selectAllText = (TextView) v.findViewById(R.id.selectAll_delete_Tv);
		loadText = (TextView) v.findViewById(R.id.load_text);
		listView = (ListView) v.findViewById(R.id.sms_list);
		writeButton = (Button) v.findViewById(R.id.write_sms_btn);
		lineLayout = (LinearLayout) v.findViewById(R.id.line);
	}

}
