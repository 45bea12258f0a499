/*
 * Shows the device contact list in a RecyclerView with sticky first-letter headers, an alphabet
 * side bar for jumping, and a search box that filters as the user types. When the view is created,
 * it asks the presenter to load contacts if read permission is reported or the platform is below
 * API 23. Otherwise it shows the no-list panel, whose button requests that permission. The
 * presenter answers through InitContact, Setletters and RefreshContact, and the fragment keeps the
 * unfiltered list in OrgDate so that clearing the search restores it without a new query. A
 * Handler published in ShortCut.ContactsHandler receives reload, update and drawer messages, and
 * onDestroy empties and clears it.
 */
package com.evrovan.maritime.thirdmvp.main.contactpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.bigkoo.quicksidebardemo.CityListAdapter;
import com.bigkoo.quicksidebardemo.KeyboardChangeListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.Contact;
import com.evrovan.maritime.thirdmvp.base.BaseFragment;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail.RecordsDetailActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.bigkoo.quicksidebardemo.StickyRecyclerHeadersAdapter;
import com.bigkoo.quicksidebardemo.StickyRecyclerHeadersDecoration;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public
class ContactFragment extends BaseFragment implements ContactContact.DialtelView, OnQuickSideBarTouchListener, KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
    /**
     * Message codes switched on in mHandler: the drawer codes toggle search focus and the
     * keyboard, READCONTACTS reloads via InitContact(true), and UPDATECONTACTS reloads via
     * InitContact(false).
     */
    public final static int DRAWER_OPEN = 100;
    public final static int DRAWER_CLOSE = 101;
    public static final int READCONTACTS = 1;
    public static final int UPDATECONTACTS = 2;
    public static final int ADDCONTACTS = 3;

    /**
     * Typed copy of the presenter returned by createPresenter, kept so the fragment can call
     * SearchContact and InitContact directly.
     */
    private ContactPresenter mContactPresenter;
    RecyclerView recyclerView;
    private String TAG = ContactFragment.class.getSimpleName();
    private RelativeLayout contactpageNolistRl;
    private RelativeLayout contactpagelistRl;
    private thirdMTwoBtnDialog MContactTwoBtnDialog;

    EditText mSearchView;
    ImageView mSearchDelView;
    ImageView addBtnIv;
    TextView loadingTv;

    private InputMethodManager mInputMethodManager;
    private boolean isAddContact = false;
    /**
     * Set when the user taps the open-contacts button and reset whenever the fragment is hidden.
     */
    private boolean isClickOpenContact = false;
    /**
     * Latest search text, written by filterTextWatcher; null or blank means no filter is active,
     * and only then may the side bar be shown again.
     */
    String Key;
    private KeyboardChangeListener mKeyboardChangeListener;
    QuickSideBarView quickSideBarView;
    QuickSideBarTipsView quickSideBarTipsView;
    /**
     * Full unfiltered list from the last InitContact; the search watcher passes it back to
     * RefreshContact when the box becomes blank.
     */
    LinkedList<Contact> OrgDate = new LinkedList<>();//未改变前的数据
    /**
     * Letter to adapter position, replaced through Setletters and read by onLetterChanged to
     * choose a scroll target.
     */
    HashMap<String, Integer> mletters = new HashMap<>();
    /**
     * Created once with the fragment and reused; InitContact and RefreshContact clear and refill
     * it rather than building a new adapter.
     */
    CityListWithHeadersAdapter adapter = new CityListWithHeadersAdapter();

    /**
     * Stores the presenter in a typed field as well as returning it, so the contact-specific
     * methods can be called without casting.
     */
    @Override
    protected BasePresenter createPresenter() {
        mContactPresenter = new ContactPresenter(getActivity());
        return mContactPresenter;
    }

    private StickyRecyclerHeadersDecoration headersDecor;
    private LinearLayoutManager layoutManager;

    @Override
    protected int bindLayout() {
        return R.layout.third_mvp_fragment_contact;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onViewCreated");
        // Contacts load only when hasReadContact is true or the device is below API 23, where
        // runtime permissions do not apply; otherwise the list is swapped for the panel whose
        // button asks for permission.
        if ((PermissionUtils.hasReadContact(getActivity()) || Build.VERSION.SDK_INT < 23)) {

            mContactPresenter.InitContact(true);
        } else {
            contactpageNolistRl.setVisibility(View.VISIBLE);
            contactpagelistRl.setVisibility(View.GONE);

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.i(TAG, "onHiddenChanged：" + hidden);
        // Becoming hidden resets the open-contacts flag; becoming visible again closes any soft
        // keyboard left open.
        if (hidden) {
            isClickOpenContact = false;
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
        // Puts mHandler back into the shared ShortCut slot only if the slot was emptied, so reload
        // messages reach this fragment again; a handler already there is left in place.
        if (ShortCut.ContactsHandler == null) {
            ShortCut.ContactsHandler = mHandler;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.contact_recyclerView);
        loadingTv = view.findViewById(R.id.contact_loading_tv);
        // Set unconditionally here, so the most recently created view takes over the shared slot.
        ShortCut.ContactsHandler = mHandler;
        contactpageNolistRl = view.findViewById(R.id.contactpage_no_list_rl);
        contactpagelistRl = view.findViewById(R.id.contactpage_list_rl);
        quickSideBarView = view.findViewById(R.id.contact_quickSideBarView);
        quickSideBarTipsView = view.findViewById(R.id.contact_quickSideBarTipsView);
        mSearchView = view.findViewById(R.id.contact_search_view);
        mSearchDelView = view.findViewById(R.id.contact_search_del_view);
        addBtnIv = view.findViewById(R.id.contactpage_add_btn_iv);
        ImageView noListOpenContact = view.findViewById(R.id.third_contacts_open_btn);
        noListOpenContact.setOnClickListener(this);
        addBtnIv.setOnClickListener(this);


        quickSideBarView.setOnQuickSideBarTouchListener(this);
        // Tapping the box restores focusability, which DRAWER_OPEN and the add button turn off,
        // then takes focus and opens the keyboard; the InputMethodManager is fetched once and
        // cached.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                    mSearchView.setFocusable(true);
                    mSearchView.setFocusableInTouchMode(true);
                    mSearchView.requestFocus();
                    mSearchView.findFocus();
                    if (mInputMethodManager == null)
                        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.showSoftInput(mSearchView, 0);
                    }
                }

            }

        });
        mSearchView.addTextChangedListener(filterTextWatcher);

        // Keyboard show and hide events go to onKeyboardChange, which hides the side bar while the
        // keyboard is up.
        mKeyboardChangeListener = new KeyboardChangeListener(getActivity());
        //设置监听
        mKeyboardChangeListener.setKeyBoardListener(this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // setText("") fires filterTextWatcher synchronously, which sets Key to empty and restores
        // OrgDate, so the Key check below sees the cleared value.
        mSearchDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                mSearchView.setText("");
                mSearchView.clearFocus();
                mSearchDelView.setVisibility(View.INVISIBLE);
                if (Key == null || Key.trim().length() <= 0)
                    quickSideBarView.setVisibility(View.VISIBLE);

            }
        });
        // Starts in the loading state; InitContact switches to the list and side bar once data
        // arrives.
        recyclerView.setVisibility(View.INVISIBLE);
        quickSideBarView.setVisibility(View.INVISIBLE);
        loadingTv.setVisibility(View.VISIBLE);
    }


    /**
     * Uses the focused view's window token, or a freshly created View when nothing has focus, so
     * there is always a view to ask for a token.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View vv = null;
        if (getActivity().getCurrentFocus() == null) {
            vv = new View(getActivity());
        } else {
            vv = getActivity().getCurrentFocus();
        }
        inputManager.hideSoftInputFromWindow(vv.getWindowToken(), 0);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        JLog.i(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // The side bar disappears while the keyboard is shown and returns on close only when no
        // search text is active, matching the rule in filterTextWatcher.
        if (isShow) {
            quickSideBarView.setVisibility(View.GONE);
        } else {
            if (Key == null || Key.trim().length() <= 0) {
                quickSideBarView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Only afterTextChanged does work; it runs after every edit, including the programmatic clear
     * in the delete button.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i(TAG, "filterTextWatcher afterTextChanged");
            String key = s.toString();
            // The delete icon follows the raw length, while the filter below uses the trimmed
            // text: typing a single space shows the icon but still restores the full list.
            if (key.length() > 0) {
                mSearchDelView.setVisibility(View.VISIBLE);
            } else {
                mSearchDelView.setVisibility(View.INVISIBLE);
            }
            Key = key;
            // Blank input re-checks permission: without it the no-list panel returns, and with it
            // OrgDate is shown again without asking the presenter.
            if (key == null || key.trim().length() <= 0) {
                if (!(PermissionUtils.hasReadContact(getActivity()) || Build.VERSION.SDK_INT < 23)) {
                    JLog.d(TAG, "- - - - - - - - - - - - -afterTextChanged - - - - noReadContact");
                    contactpageNolistRl.setVisibility(View.VISIBLE);
                    contactpagelistRl.setVisibility(View.GONE);
                } else {
                    JLog.d(TAG, "- - - - - - - - - - - - -afterTextChanged - - - - hasReadContact");
                    RefreshContact(OrgDate);
                    quickSideBarView.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-blank input goes to the presenter, whose results come back through
                // RefreshContact; the side bar stays hidden while a filter is active.
                mContactPresenter.SearchContact(key);
                quickSideBarView.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Shows the tip bubble, then scrolls to the letter's position from mletters; positions below 5
     * snap to the top, so a letter at 3 scrolls to 0 and one at 40 scrolls to 40. Letters absent
     * from the map only update the tip.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        if (mletters.containsKey(letter)) {
            if (mletters.get(letter) < 5)
                recyclerView.scrollToPosition(0);
            else
                recyclerView.scrollToPosition(mletters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tip bubble is visible only while a finger is on the side bar.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * InitDate passes true and UpdateDate passes false to InitContact; both do nothing until the
     * presenter exists.
     */
    private void InitDate() {
        if (mContactPresenter != null)
            mContactPresenter.InitContact(true);
    }

    private void UpdateDate() {
        if (mContactPresenter != null)
            mContactPresenter.InitContact(false);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages sent through ShortCut.ContactsHandler from any thread run their UI work there.
     */
    private Handler mHandler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case READCONTACTS:
                    JLog.i(TAG, "收到读取完成消息重新加载联系人");
                    // The progress dialog is dismissed before reloading, so the list replaces it
                    // once reading has finished.
                    MProgressDialog.cancle();
                    InitDate();
                    break;
                case UPDATECONTACTS:
                    JLog.i(TAG, "更新载联系人");
                    UpdateDate();
                    break;
                case DRAWER_OPEN:
                    // Makes the search box unfocusable and hides its keyboard while the drawer is
                    // open; DRAWER_CLOSE or a tap on the box restores focusability.
                    if (mSearchView != null) {
                        mSearchView.clearFocus();
                        mSearchView.setFocusable(false);
                        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (mInputMethodManager.isActive()) {
                            mInputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                        }
                    }

                    break;

                case DRAWER_CLOSE:
                    // Restores focusability and moves focus back to the search box without opening
                    // the keyboard.
                    if (mSearchView != null) {
                        mSearchView.clearFocus();
                        mSearchView.setFocusable(true);
                        mSearchView.setFocusableInTouchMode(true);
                        mSearchView.requestFocus();
                        mSearchView.findFocus();
                    }
            }
        }
    };

    /**
     * Reads contacts on a background thread, and only when the same permission rule as
     * onViewCreated passes.
     */
    public void readContacts() {
        if ((PermissionUtils.hasReadContact(getActivity()) || Build.VERSION.SDK_INT < 23))
            new MyThread().start();
    }

    /**
     * Runs readContacts before readContactsDetail, in that order, using the application context
     * for the read.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            Log.d(TAG, "联系人读取开始");
            ShortCut.readContacts(getContext().getApplicationContext());
            ShortCut.readContactsDetail();
            Log.d(TAG, "联系人读取完成");
        }
    }

    @Override
    public void InitContact(LinkedList<Contact> Contact,final ArrayList<String> customLetters) {
        JLog.i(TAG, "InitContact--mContact.size():" + Contact.size()+" customLetters.size():"+customLetters.size());
        for (String ch:customLetters){
        }
        OrgDate = Contact;
        quickSideBarView.setLetters(customLetters);
        adapter.clear();
        adapter.addAll(Contact);
        recyclerView.setAdapter(adapter);
        // getResources needs an attached fragment, so the hint is updated only when isAdded is
        // true; with 120 contacts the hint string is formatted with "120".
        if (isAdded())
            mSearchView.setHint(getResources().getString(R.string.contactpage_search_hint, String.valueOf(Contact.size())));
        // Removing the previous decoration first keeps repeated InitContact calls from stacking
        // header decorations on the same RecyclerView.
        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
            headersDecor = null;
        }
        headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setVisibility(View.VISIBLE);
        quickSideBarView.setVisibility(View.VISIBLE);
        loadingTv.setVisibility(View.INVISIBLE);
        contactpageNolistRl.setVisibility(View.GONE);
        contactpagelistRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void RefreshContact(LinkedList<Contact> Contact) {
        JLog.i(TAG, "RefreshContact--mCities.size():" + Contact.size());
        if (Contact != null && Contact.size() >= 0) {
            contactpageNolistRl.setVisibility(View.GONE);
            contactpagelistRl.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.addAll(Contact);
            adapter.notifyDataSetChanged();
        }

    }

    public static final int REQUEST_PERMISSION_CALL_LOG_CODE = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JLog.i(TAG, "ContactFragment中的权限请求回调onRequestPermissionsResult" + requestCode);
        // Code 1000 is the request code passed to dealPermissson in onClick; on grant it stores
        // the flag and loads, and on refusal it stores both the refused and denied flags.
        switch (requestCode) {
            case 1000:
                JLog.i(TAG, "读取联系人权限回调");
                if (PermissionUtils.hasReadContact(getActivity())) {
                    JLog.i(TAG, "允许读取联系人");
                    SharedPrefUtil.setPermissonReadContact(true, getContext());
                    mContactPresenter.InitContact(true);

                } else {
                    JLog.i(TAG, "拒绝读取联系人");
                    SharedPrefUtil.setPermissonReadContact(false, getContext());
                    SharedPrefUtil.setIsDenyReadContact(true, getContext());

                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JLog.i(TAG, "onActivityResult requestCode：" + requestCode + "resultCode：" + resultCode);
        // When a result with code 1000 arrives, permission is checked again and contacts load if
        // it is now granted; the add-contact screen's code 1011 is not acted on here.
        if (requestCode == 1000) {
            if (PermissionUtils.hasReadContact(getActivity())) {
                JLog.i(TAG, "允许读取联系人权限");
                mContactPresenter.InitContact(true);
            } else {
                JLog.i(TAG, "拒绝读取联系人权限");

            }
        }
    }

    @Override
    public void Setletters(HashMap<String, Integer> letters) {
        mletters = letters;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactpage_add_btn_iv:
                // Opens the system insert-contact screen with request code 1011, then makes the
                // search box unfocusable until it is tapped again.
                Intent intent = new Intent(Intent.ACTION_INSERT, Uri
                        .withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                intent.setType("vnd.android.cursor.dir/person");
                intent.setType("vnd.android.cursor.dir/contact");
                intent.setType("vnd.android.cursor.dir/raw_contact");
                startActivityForResult(intent, 1011);
                isAddContact = true;
                mSearchView.setFocusable(false);
                break;
            case R.id.third_contacts_open_btn:
                JLog.i(TAG, "读取联系人");
                isClickOpenContact = true;
                // Uses the same request code 1000 as the permission callbacks; onNext loads
                // contacts immediately, and cancelling leaves the no-list panel as it is.
                PermissionAppUtils.dealPermissson(getActivity(), 1000, new PermissionAppUtils.Callback() {
                    @Override
                    public void onNext() {
                        mContactPresenter.InitContact(true);
                    }

                    @Override
                    public void cancle() {
                    }
                });
        }

    }

    /**
     * Clears focus and hides the keyboard using the search box's token, like DRAWER_OPEN but
     * without changing focusability.
     */
    public void hideImm() {
        JLog.d(TAG, "hideImm--->");
        if (mSearchView != null) {
            mSearchView.clearFocus();
            mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages and empties the shared slot and mHandler, so later sends cannot
        // reach a destroyed fragment.
        if (ShortCut.ContactsHandler != null) {
            ShortCut.ContactsHandler.removeCallbacksAndMessages(null);
            ShortCut.ContactsHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }

    /**
     * Binds each Contact to a row and groups the rows under sticky headers keyed by the first
     * letter of each contact.
     */
    private class CityListWithHeadersAdapter
            extends CityListAdapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.third_contact_item_content, parent, false
            );
            // A bare anonymous ViewHolder is enough because onBindViewHolder looks up its child
            // views on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            TextView contact = (TextView) view.findViewById(R.id.tv_contact);
            LinearLayout contact_item = (LinearLayout) view.findViewById(R.id.contact_item_ll);

            TextView head = (TextView) view.findViewById(R.id.rcontact_item_head_tv);
            Log.i(TAG, "CityListWithHeadersAdapter position: " + position);

            // getCountryName holds the displayed name, which is also passed to the detail screen
            // as "name".
            String cityName = getItem(position).getCountryName();
            contact.setText(cityName);
            // The round head shows the name's last character, so "Li Ming" displays "g".
            head.setText(cityName.substring(cityName.length() - 1, cityName.length()));
            contact_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "CityListWithHeadersAdapter position onClick: " + position);
                    // Fetches the numbers for this contact's id on each tap; with none it stops,
                    // and otherwise it opens the detail screen with the first number, the name and
                    // a title.
                    ArrayList<String> phones = ShortCut.GetContactsPhone(getActivity(), getItem(position).getId());
                    if (phones != null && phones.size() > 0) {
                        for (String name : phones) {
                            JLog.i(TAG, "CityName:" + getItem(position).getCountryName() + "Countrynumber:" + name);
                        }
                    } else {
                        JLog.i(TAG, "CityName:" + getItem(position).getCountryName() + "Countrynumber==null");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("number", phones.get(0));
                    bundle.putString("name", getItem(position).getCountryName());
                    bundle.putString("titlename", "联系人详情");
                    RecordsDetailActivity.toThisActivity(getActivity(), bundle);
                }
            });


        }

        @Override
        public long getHeaderId(int position) {
            Log.i(TAG, "getHeaderId position" + position);
            // The header id is the char code of the first letter, so "A" gives 65 and adjacent
            // rows with the same letter share one header; a null or empty letter gives 0, grouping
            // such rows together.
            if (getItem(position).getFirstLetter() != null && getItem(position).getFirstLetter().length() != 0) {
                return getItem(position).getFirstLetter().charAt(0);
            } else {
                JLog.i(TAG, "getFirstLetter==null:");
                return 0;
            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            Log.i(TAG, "CityListWithHeadersAdapter onCreateHeaderViewHolder");
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.third_contact_item_header, parent, false
            );
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            Log.i(TAG, "CityListWithHeadersAdapter onBindHeaderViewHolder position:" + position);
            TextView textView = (TextView) holder.itemView;
            // The header text is the contact's first-letter field as a string.
            textView.setText(String.valueOf(getItem(position).getFirstLetter()));
        }

        /**
         * Builds a color with alpha 150, a random hue from 0 to 358 degrees, and full saturation
         * and brightness.
         */
        private int getRandomColor() {
            SecureRandom rgen = new SecureRandom();
            return Color.HSVToColor(150, new float[]{
                    rgen.nextInt(359), 1, 1
            });
        }
    }


}
