/*
 * Shows the device contacts in a scrolling list with sticky first-letter headers, a letter sidebar
 * for jumping and a search box that filters the list. On creation the fragment checks the contacts
 * permission and asks ContactPresenterImpl to load. The presenter answers through the ContactView
 * callbacks: first with the sorted list and sidebar letters, then with a letter-to-position map
 * used for sidebar jumps. Typing in the search box sends the keyword to the presenter, and
 * clearing it restores the full list kept in contacts. A Handler is published in
 * ContactUtils.contactFragmentHandler from initView and each onResume until onPause, so other code
 * can trigger a reload or move focus away from or into the search box.
 */
package com.evrovan.maritime.mvp.main.contact;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.TagItem;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.main.contactdetail.ContactDetailActivity;
import com.evrovan.maritime.uitl.ContactUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import lib.common.ui.CountryListAdapterBase;
import lib.common.ui.KeyboardHeightWatcher;

public class ContactFragment extends BaseFragment implements ContactView, KeyboardHeightWatcher.KeyboardListener, OnQuickSideBarTouchListener {

    /**
     * Kept as the concrete type so the fragment can call its loadContacts and searchContacts.
     */
    private ContactPresenterImpl presenter;
    private String tag = ContactFragment.class.getSimpleName();

    private KeyboardHeightWatcher indexer;
    private InputMethodManager inputMethodManager;

    RecyclerView recyclerView;
    TextView loadingText;
    QuickSideBarView sideBar;
    QuickSideBarTipsView sideBarTips;
    EditText searchEdit;
    ImageView searchClear;
    /**
     * Last text seen by the search watcher; a null or blank value means no search is active, and
     * only then may the sidebar be shown again.
     */
    String searchKeyword;

    /**
     * Full sorted list from the last showContacts call, the same list object the presenter built;
     * it is used to restore the list when the search text is cleared.
     */
    LinkedList<TagItem> contacts = new LinkedList<>();
    /**
     * Maps a sidebar letter to the adapter position where its group starts; showLetterPositions
     * replaces it.
     */
    HashMap<String, Integer> letterPositions = new HashMap<>();

    ContactAdapter adapter = new ContactAdapter();

    @Override
    protected BasePresenter createPresenter() {
        presenter = new ContactPresenterImpl(getActivity());
        return presenter;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Publishing the handler lets other code send the reload and focus messages handled below;
        // onPause removes it again.
        ContactUtils.contactFragmentHandler = handler;

        recyclerView = (RecyclerView) root.findViewById(R.id.contact_recyclerView);
        loadingText = (TextView) root.findViewById(R.id.contact_loading_tv);
        sideBar = (QuickSideBarView) root.findViewById(R.id.contact_quickSideBarView);
        sideBarTips = (QuickSideBarTipsView) root.findViewById(R.id.contact_quickSideBarTipsView);
        searchEdit = (EditText) root.findViewById(R.id.contact_search_view);
        searchClear = (ImageView) root.findViewById(R.id.contact_search_del_view);

        sideBar.setOnQuickSideBarTouchListener(this);
        searchEdit.addTextChangedListener(searchWatcher);

        indexer = new KeyboardHeightWatcher(getActivity());
        indexer.setKeyboardListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires searchWatcher, which stores the empty keyword and
                // restores the full list.
                searchEdit.setText("");
                searchEdit.clearFocus();
                searchClear.setVisibility(View.INVISIBLE);
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // setText above has already run the watcher and stored the empty text, so this
                // check passes and the sidebar reappears.
                if (searchKeyword == null || searchKeyword.trim().length() <= 0) {
                    sideBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Until the presenter delivers data only the loading text is visible; showContacts swaps
        // these visibilities.
        recyclerView.setVisibility(View.INVISIBLE);
        sideBar.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        // Loading starts here, or waits for the permission answer in onRequestPermissionsResult.
        checkPermissionAndLoad();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow, int keyboardHeight) {
        JLog.i(tag, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        if(isShow){
            sideBar.setVisibility(View.GONE);
        }else{
            if(searchKeyword==null||searchKeyword.trim().length()<=0) {
                sideBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        sideBarTips.setText(letter, position, y);
        if (letterPositions.containsKey(letter)) {
            if (letterPositions.get(letter) < 5) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(letterPositions.get(letter));
            }
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        sideBarTips.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void showContacts(LinkedList<TagItem> Contacts, ArrayList<String> letters) {

        JLog.i(tag, "InitContact--mContact.size():" + Contacts.size() + " customLetters.size():" + letters.size());
        for (String n : letters) {
        }

        this.contacts = Contacts;

        sideBar.setLetters(letters);

        adapter.addItems(Contacts);
        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        recyclerView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSearchResults(LinkedList<TagItem> searchContacts) {
        if (searchContacts != null && searchContacts.size() > 0) {
            adapter.clearItems();
            adapter.addItems(searchContacts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLetterPositions(HashMap<String, Integer> positions) {
        this.letterPositions = positions;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onViewCreated");
        presenter.start();
    }

    /**
     * Adapter over TagItem rows whose sticky headers group adjacent items by the first character
     * of getFirstLetter.
     */
    private class ContactAdapter extends CountryListAdapterBase<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public long getHeaderId(int position) {
            if (getItem(position).getFirstLetter() == null) {
                JLog.i(tag, "getFirstLetter==null:" + getItem(position).getFirstLetter());
                return 0;
            }
            return getItem(position).getFirstLetter().charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each bind replaces the click listener, so a reused row opens the contact it now
            // shows.
            TextView tv_contact = (((TextView) holder.itemView.findViewById(R.id.tv_contact)));
            tv_contact.setText(getItem(position).getName());
            tv_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's label serves as the contact id, both for the phone lookup and for
                    // the detail screen; the numbers may be null or empty and are passed on as
                    // they are.
                    ArrayList<String> numbers = ContactUtils.getContactPhones(getActivity(), ((TagItem) getItem(position)).getLabel());
                    if (numbers != null && numbers.size() > 0) {
                        for (String n : numbers) {
                            JLog.i(tag, "CityName:" + getItem(position).getName() + "Countrynumber:" + n);
                        }
                    } else {
                        JLog.i(tag, "CityName:" + getItem(position).getName() + "Countrynumber==null");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("number", numbers);
                    bundle.putString("name", getItem(position).getName());
                    bundle.putString("contactId", ((TagItem) getItem(position)).getLabel());
                    ContactDetailActivity.start(getActivity(), bundle);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header layout's root view is the TextView itself, so the item view is cast
            // directly.
            TextView textView = (TextView) holder.itemView;
            textView.setText(String.valueOf(getItem(position).getFirstLetter()));
        }
    }


    /**
     * 输入框监听器
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Runs after every edit, including setText calls. The clear icon follows whether any text
        // exists. Blank text restores the full list, and any other text starts a presenter search;
        // spaces alone show the clear icon yet still count as no search.
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            if (text.length() > 0) searchClear.setVisibility(View.VISIBLE);
            else searchClear.setVisibility(View.INVISIBLE);

            searchKeyword = text;

            if (text == null || text.trim().length() <= 0) {
                showSearchResults(contacts);
            } else {
                presenter.searchContacts(text);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
        ContactUtils.contactFragmentHandler = handler;
        presenter.start();

    }

    /**
     * Runs its messages on the Looper of the thread that created the fragment, so other code can
     * post these codes through ContactUtils.contactFragmentHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //联系人读取完成
                    Log.i(tag, "收到读取完成消息重新加载联系人");
                    loadContacts();
                    break;

                case 100: //清除焦点并隐藏软键盘
                    if (searchEdit != null) {
                        searchEdit.clearFocus();
                        // Making the box unfocusable keeps a later touch from refocusing it until
                        // message 101 restores focusability.
                        searchEdit.setFocusable(false);
                        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        }
                    }
                    break;

                case 101://获取焦点
                    if (searchEdit != null) {
                        searchEdit.clearFocus();
                        searchEdit.setFocusable(true);
                        searchEdit.setFocusableInTouchMode(true);
                        searchEdit.requestFocus();
                        searchEdit.findFocus();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
        // Clearing the static reference stops messages from reaching a paused fragment; onResume
        // sets it again.
        ContactUtils.contactFragmentHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");
    }


    /**
     * Below API 23 the install-time permission suffices, so loading starts at once. On newer
     * systems a missing grant triggers a request with code 123, which onRequestPermissionsResult
     * answers.
     */
    private void checkPermissionAndLoad() {
        int permissionCheck;
        if (Build.VERSION.SDK_INT >= 23) {
            permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                JLog.i(tag, "拥有读取通讯录权限");
                loadContacts();
            } else {
                JLog.i(tag, "不具有读取通讯录权限，需要进行权限申请");
                this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 123);
            }

        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            if ((grantResults.length >= 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                loadContacts();
                JLog.i(tag, "点击允许权限");

            } else if (grantResults.length >= 1) {
                JLog.i(tag, "点击拒绝权限");
                Toast.makeText(getActivity(), "您已拒绝读取通讯录权限", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    private void loadContacts() {
        // The presenter answers through showContacts and showLetterPositions once ContactUtils has
        // finished reading; before that nothing is shown until handler message 1 calls this again.
        presenter.loadContacts();
    }

}
