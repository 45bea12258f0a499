/*
 * Shows the device's contacts in a list grouped under sticky letter headers, with a letter side
 * bar for jumping and a search box that filters by name. When the view is created it checks
 * contact permissions and fills the list at once if ContactUtils has finished loading. It also
 * stores its Handler in the static ContactUtils.contactFragmentHandler, so a message with what ==
 * 1 can fill the list later. The full list is kept in the static allContacts and the shown subset
 * in filteredContacts, and the adapter is refilled from that subset on each change. The side bar
 * is hidden while the soft keyboard is up.
 */
package com.evrovan.maritime.fragment;

import lib.common.ui.CountryListAdapterBase;
import lib.common.ui.ItemDividerDecoration;
import lib.common.ui.KeyboardHeightWatcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.bigkoo.quicksidebar.a.a_2;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.TagItem;
import com.evrovan.maritime.uitl.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ContactFragment extends Fragment implements a_2,KeyboardHeightWatcher.KeyboardListener {
    private View rootView;
    private String tag=ContactFragment.class.getName();
    RecyclerView recyclerView;
    TextView loadingText;
    QuickSideBarView sideBar;
    QuickSideBarTipsView sideBarTips;
    EditText searchView;
    ImageView searchDelView;
    /**
     * Maps each section letter to the index of its first contact in allContacts. Entries are only
     * ever added, so a later reload keeps whichever index was stored first for a letter.
     */
    HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    /**
     * Static, so every instance shares the last loaded list; populateContacts replaces it
     * wholesale with what ContactUtils returns.
     */
    public static LinkedList<TagItem> allContacts=new LinkedList<>();
    /**
     * Subset currently handed to the adapter, rebuilt from allContacts whenever the search text
     * changes or the list is populated.
     */
    LinkedList<TagItem> filteredContacts=new LinkedList<>();
    /**
     * Created in initViews with this fragment as its listener, which routes keyboard changes to
     * onKeyboardHeightChanged.
     */
    private KeyboardHeightWatcher presenter;

    ContactAdapter adapter= new ContactAdapter();
    String searchKeyword;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * populateContacts runs there when ContactUtils sends what == 1; other codes are ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                populateContacts();
            }

        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str=s.toString();
            searchKeyword=str;
            // Whitespace-only text counts as empty, so "  " shows every contact. A non-blank query
            // is passed untrimmed, so " an" only matches names that contain that leading space.
            if (str!=null&&str.trim().length()>0) {

                //进行搜索
                Log.i(tag,"str != null key:"+str);
                filterContacts(searchKeyword);
            } else {
                //无搜索关键字显示全部联系人
                Log.i(tag,"str == null");
                // Restoring the full list also hides the clear icon, which filterContacts shows
                // again on the next non-blank query.
                filteredContacts.clear();
                adapter.clear();
                for (TagItem c:allContacts) {
                    filteredContacts.add(c);
                }
                searchDelView.setVisibility(View.INVISIBLE);
                adapter.addAll(filteredContacts);
                adapter.notifyDataSetChanged();
            }
        }
    };



    /**
     * Case-sensitive substring match on each name: "Li" matches "Lily" but not "lily". Calls
     * getName on every contact, so a null name throws. The adapter is then refilled and the clear
     * icon shown.
     */
    private void filterContacts(String key){
        filteredContacts.clear();
        for (TagItem contact:allContacts) {
            if (contact.getName().contains(key)){
                filteredContacts.add(contact);
            }
        }
        Log.i(tag,"mCities.size():"+filteredContacts.size());
        adapter.clear();
        adapter.addAll(filteredContacts);
        adapter.notifyDataSetChanged();
        searchDelView.setVisibility(View.VISIBLE);
    }

    /**
     * Populates immediately only when ContactUtils reports loading finished; otherwise it only
     * logs, and the handler message fills the list later.
     */
    private void loadContacts(){
        if (ContactUtils.isContactsLoaded()){
            populateContacts();
        }   else{
            Log.d(tag,"等待加载完成");
        }
    }

    /**
     * On API 23 and above, the read and write permissions are checked one after the other. Each
     * check either calls loadContacts or requests its permission with code 123, so with both
     * granted loadContacts runs twice. Below API 23 it loads once.
     */
    private void requestContactPermissions(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //当前版本大于等于23-android 6.0 需要动态申请权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED){
            Log.d(tag,"拥有读取通讯录权限");
            //当拥有权限时加载联系人
            loadContacts();
        }else{
            Log.d(tag,"不具有读取通讯录权限，需要进行权限申请");
            //当不具有权限时，请求读取联系人权限，在回调方法中加载联系人
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},123);
        }

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)==PackageManager.PERMISSION_GRANTED){
                Log.d(tag,"拥有写通讯录权限");
                //当拥有权限时加载联系人
                loadContacts();
            }else{
                Log.d(tag,"不具有写通讯录权限，需要进行权限申请");
                //当不具有权限时，请求写联系人权限，在回调方法中加载联系人
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},123);
            }
        }else{
            //6.0 以下无需动态申请权限
            loadContacts();
        }
    }

    /**
     * On a null or empty result it only logs, and the loading text stays visible. Otherwise one
     * pass records the first index of each letter: letters A, A, B give A->0 and B->2, with side
     * bar letters [A, B] in first-appearance order.
     */
    private void populateContacts(){
        allContacts=ContactUtils.getContactsDetail();
        if (allContacts==null || allContacts.size()==0){
            Log.d(tag,"加载完成->无数据");
        }else{
            ArrayList<String> letters=new ArrayList<>();
            int i=0;
            for (TagItem contact:allContacts){
                String l=contact.getLetter();
                if (!letterPositions.containsKey(l)){
                    letterPositions.put(l,i);
                    letters.add(l);
                }
                i++;
            }

            filteredContacts.clear();
            for (TagItem contact:allContacts) {
                filteredContacts.add(contact);
            }

            sideBar.setLetters(letters);
            adapter.clear();
            adapter.addAll(filteredContacts);
            // Checked before setAdapter so that header and divider decorations are added only on
            // the first attach; a later repopulation would otherwise stack duplicates.
            boolean firstAttach=recyclerView.getAdapter()==null;
            recyclerView.setAdapter(adapter);

            if (firstAttach){
                final com.timehop.stickyheadersrecyclerview.c_2 headersDecor= new com.timehop.stickyheadersrecyclerview.c_2(adapter);
                recyclerView.addItemDecoration(headersDecor);
                recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity()));
            }
            recyclerView.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void g(boolean init) {
        sideBarTips.setVisibility(init ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag,"onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(tag,"onCreateView");
        rootView=inflater.inflate(R.layout.fragment_contact,container,false);
        initViews(rootView);
        // Must follow initViews, because loadContacts may populate at once and needs the list,
        // side bar and loading views already found.
        requestContactPermissions();
        // Overwrites the static handler each time a view is created, so only the newest view
        // receives load-complete messages.
        ContactUtils.contactFragmentHandler=handler;
        return rootView;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // Both permission requests use code 123, and only results[0] is examined: a grant loads
        // contacts and a denial shows a toast. An empty results array does nothing.
        if (requestCode==123){
            if (results.length>=1){
                boolean permissionGranted=results[0]== PackageManager.PERMISSION_GRANTED;
                if (permissionGranted){
                    loadContacts();
                    Log.d(tag,"点击允许权限");
                }   else {
                    Log.d(tag,"点击拒绝权限");
                    Toast.makeText(getActivity(),"您已拒绝读取通讯录权限",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void a(String letter, int position, float y) {
        sideBarTips.a(letter, position, y);
        if (letterPositions.containsKey(letter)){
            recyclerView.scrollToPosition(letterPositions.get(letter));
        }
    }



    /**
     * Binds each contact as a plain TextView and supplies sticky-header ids and views, so
     * consecutive contacts with the same header id share one header.
     */
    private class ContactAdapter extends CountryListAdapterBase<RecyclerView.ViewHolder>
            implements com.timehop.stickyheadersrecyclerview.b_2<RecyclerView.ViewHolder>
    {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(v) {
            };
        }



        @Override
        public long a(int position) {
            // The header id is the char code of the letter's first character, so "B" gives 66; an
            // empty letter string throws here.
            return getItem(position).getLetter().charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder a(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void a(RecyclerView.ViewHolder holder, int position) {
            // The header layout's root must be a TextView, since itemView is cast directly.
            TextView textView = (TextView) holder.itemView;
            textView.setText(String.valueOf(getItem(position).getLetter()));

            holder.itemView.setBackgroundColor(Color.GRAY);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(getItem(position).getName());
            // A fresh listener is set on every bind, capturing the position at bind time. A click
            // looks up the contact's phones through ContactUtils and only logs them, writing the
            // first number once per phone found.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> phones;
                    phones=ContactUtils.getContactPhones(getActivity(),getItem(position).getContactId());
                    if (phones!=null&&phones.size()>0){
                        for (String str:phones) {
                            Log.i(tag, "CityName:" + getItem(position).getName() + "Countrynumber:" + phones.get(0).toString());
                        }
                    }else {
                        Log.i(tag, "CityName:" + getItem(position).getName() + "Countrynumber==null");
                    }

                }
            });

        }


    }


    @Override
    public void onKeyboardHeightChanged(boolean isShow, int keyboardHeight) {

        Log.d(tag, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // While the keyboard is up the side bar is removed from layout; when it goes away the bar
        // returns only if the search text is blank.
        if (isShow) {
            sideBar.setVisibility(View.GONE);
        } else {
            if (searchKeyword != null && searchKeyword.trim().length() > 0) {
                // 当前存在搜索内容，不显示
            } else {
                sideBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the views and wires the side bar, search and keyboard listeners. It leaves the
     * fragment in its loading state, with the list and side bar hidden until populateContacts
     * shows them.
     */
    private void initViews(View rootView){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.contact_recyclerView);
        loadingText = (TextView) rootView.findViewById(R.id.contact_loading_tv);
        sideBar = (QuickSideBarView) rootView.findViewById(R.id.contact_quickSideBarView);
        sideBarTips = (QuickSideBarTipsView) rootView
                .findViewById(R.id.contact_quickSideBarTipsView);
        searchView=(EditText)rootView.findViewById(R.id.contact_search_view);
        searchDelView=(ImageView) rootView.findViewById(R.id.contact_search_del_view);
        sideBar.setOnQuickSideBarTouchListener(this);
        searchView.addTextChangedListener(searchWatcher);
        presenter = new KeyboardHeightWatcher(getActivity());
        presenter.setKeyboardListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        searchDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs searchWatcher synchronously, which restores the full list
                // and empties searchKeyword, so the check below then shows the side bar.
                searchView.setText("");
                searchView.clearFocus();
                searchDelView.setVisibility(View.INVISIBLE);
                // Hides the soft keyboard using the search field's window token after focus is
                // cleared.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (searchKeyword != null && searchKeyword.trim().length() > 0) {
                    // 当前存在搜索内容，不显示
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                }

            }
        });
        recyclerView.setVisibility(View.INVISIBLE);
        sideBar.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }
}
