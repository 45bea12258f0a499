/*
 * Lets the user pick a country and its dialling code from a searchable list grouped by index
 * letter, then hands the choice back to the calling activity as its result. onCreate parses a
 * built-in JSON array into allCountries, records where each index letter first appears in
 * letterPositions, gives the side bar those letters and loads a copy of the list into the
 * sticky-header adapter. Each edit in the search box runs afterTextChanged, which either narrows
 * filteredCountries by substring or restores it from allCountries, then reloads the adapter. The
 * side bar scrolls the list through letterPositions. The keyboard listener and the clear button
 * both read currentKeyword to decide when the side bar is shown again.
 */
package com.evrovan.maritime.activities;

import common.widget.country.CountryListAdapterBase;
import common.widget.country.ItemDividerDecoration;
import common.widget.country.KeyboardHeightWatcher;
import common.widget.country.model.Country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Country picker screen; it registers itself in onCreate both as the side bar's touch listener and
 * as the keyboard watcher's listener, so those callbacks only arrive after onCreate has run.
 */
public class CountryActivity extends AppCompatActivity implements OnQuickSideBarTouchListener, KeyboardHeightWatcher.KeyboardListener {
    QuickSideBarView sideBar;
    QuickSideBarTipsView sideBarTips;
    RecyclerView recyclerView;
    EditText searchView;
    ImageView searchDelView;

//首字母和其首次出现的位置对应
    HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    /**
     * Working list that backs what the adapter shows; it is cleared and refilled on each search
     * change and never holds items that are missing from allCountries.
     */
    LinkedList<Country> filteredCountries = new LinkedList<Country>();
    /**
     * Master list of every entry, replaced wholesale by the Gson result in onCreate; filtering
     * reads from it and never changes it.
     */
    LinkedList<Country> allCountries = new LinkedList<Country>();
    /**
     * Built at field initialisation, so the adapter already exists when onCreate configures the
     * RecyclerView and the header decoration around it.
     */
    CountryActivity.CountryAdapter adapter = new CountryActivity.CountryAdapter();

    private KeyboardHeightWatcher keyboardWatcher;
    String TAG = CountryActivity.class.getName();
    /**
     * Last text seen by the search watcher; it stays null until the first edit, and both null and
     * blank text count as "no search" in the visibility checks below.
     */
    String currentKeyword;

    /**
     * Adapter that shows one TextView per country and groups rows under sticky letter headers; it
     * is filled through addAll and clear from the base class and read back through getItem.
     */
    private class CountryAdapter extends CountryListAdapterBase<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * Each header id is the char code of the first character of the item's index letter, for
         * example 'A' gives 65 and '☆' gives 9734. Neighbouring rows with the same letter share an
         * id, so the decoration draws one header per run. firstLetter must be non-empty, or
         * charAt(0) throws.
         */
        @Override
        public long getHeaderId(int position) {
            //使用ASCII码
            return getItem(position).getFirstLetter().charAt(0);
        }

        /**
         * RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough when the
         * row view itself is all the binding code needs.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the root of
            // view_item must be a TextView, since onBindViewHolder casts itemView to one.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Header holders follow the same pattern; the root of view_header must also be a TextView
         * for the cast in onBindHeaderViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Sets the row text and installs a fresh click listener on each bind; the listener looks
         * the item up again by the position captured at bind time.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((TextView) holder.itemView).setText(getItem(position).getCountryName());
            ((TextView)holder.itemView).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Logs the tapped entry before the result is built.
                    Log.i(TAG, "CityName:"+getItem(position).getCountryName()+"Countrynumber:"+getItem(position).getCountryNumber());
                    //向MainActivity传递数据
                    Intent intent = new Intent();
                    // The target class does not start anything here; the intent only carries the
                    // extras back to the caller through setResult.
                    intent.setClass(CountryActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // The receiving side must read the choice under exactly these two keys,
                    // "CountryName" and "CountryNumber".
                    bundle.putString("CountryName", getItem(position).getCountryName());
                    bundle.putString("CountryNumber", getItem(position).getCountryNumber());
                    intent.putExtras(bundle);
                    // The result has to be set before finish() so that it is delivered with
                    // RESULT_OK when this activity closes.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        /**
         * The decoration passes the position of a row in the group, and any row there has the same
         * first letter, so the header text matches the group.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(getItem(position).getFirstLetter()));
            // A gray background sets the header apart from the country rows under it.
            holder.itemView.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // currentKeyword is stored before branching, so the keyboard listener and the clear
            // button later see the latest text, including an empty one.
            String str = editable.toString();
            currentKeyword = str;
            // Whitespace-only input such as "  " trims to length 0 and takes the else branch, so
            // it restores the full list instead of filtering on spaces.
            if (str != null && str.trim().length() > 0) {
                Log.i(TAG, "str != null key:" + str);
                //过滤Country数据
                filterCountries(currentKeyword);

            } else {
                // Empty or blank input shows every country again by rebuilding filteredCountries
                // from allCountries.
                Log.i(TAG, "str == null");
                // 如果为空显示全部城市，即重新加载
                filteredCountries.clear();
                // The adapter is cleared first so that the addAll below does not append onto the
                // rows left over from the previous filter.
                adapter.clear();

                // Copies entries one by one, so filteredCountries stays a separate list from
                // allCountries and later clear() calls cannot empty the master list.
                for(Country i : allCountries){
                    filteredCountries.add(i);
                }

                // The clear icon is hidden because there is no text left to clear.
                searchDelView.setVisibility(View.INVISIBLE);
                adapter.addAll(filteredCountries);
                // A full dataset refresh is used because the whole content is replaced at once.
                adapter.notifyDataSetChanged();
            }
        }


    };

    /**
     * 过滤Country数据
     *
     * @param key 搜索关键字
     */
    private void filterCountries(String key) {
        // Narrows the adapter to entries whose name contains key, rebuilding from allCountries
        // each time so that deleting characters widens the result again.
        filteredCountries.clear();

        for(Country i : allCountries){
            // String.contains is a plain substring match, so "马" matches both 马里 and 罗马尼亚; a key
            // that matches nothing leaves the list empty.
            if (i.getCountryName().contains(key)) {
                filteredCountries.add(i);
            }
        }
        // Logs how many entries matched the current key.
        Log.i(TAG, "mCities.size():" + filteredCountries.size());
        // Same order as the reset path: clear the adapter, load the new list, then notify once.
        adapter.clear();
        adapter.addAll(filteredCountries);
        adapter.notifyDataSetChanged();
        // Shown whenever a non-blank filter is active, so the user can clear the search with one
        // tap.
        searchDelView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the floating letter bubble only while a finger is on the side bar and hides it on
     * release.
     */
    @Override
    public void onLetterTouching(boolean visiable)
    {
        int visibility = View.VISIBLE;
        if(!visiable)
            visibility = View.INVISIBLE;
        sideBarTips.setVisibility(visibility);

    }

    /**
     * Binds the views and listeners, parses the country data, builds the letter index and attaches
     * the adapter with its decorations; the letter index must be built from allCountries before
     * the side bar gets its letters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sideBar = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        sideBarTips = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        searchView = (EditText) findViewById(R.id.search_view);
        searchDelView = (ImageView) findViewById(R.id.search_del_view);

        // From here on, touches on the side bar reach onLetterTouching and onLetterChanged.
        sideBar.setOnQuickSideBarTouchListener(this);

        // Every edit in the search box now runs searchWatcher.afterTextChanged.
        searchView.addTextChangedListener(searchWatcher);

        // The watcher reports keyboard show and hide to onKeyboardHeightChanged, which hides or
        // restores the side bar.
        keyboardWatcher = new KeyboardHeightWatcher(this);
        keyboardWatcher.setKeyboardListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A top-down layout keeps adapter index 0 at the top, which the scroll targets in
        // letterPositions rely on.
        layoutManager.setReverseLayout(false);
        //加载列表
        recyclerView.setLayoutManager(layoutManager);

        //点击清除按钮
        searchDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") runs afterTextChanged at once, which restores the full list and sets
                // currentKeyword to "", so the check below passes.
                searchView.setText(""); //清空搜索框
                searchView.clearFocus();  //搜索框失去焦点
                searchDelView.setVisibility(View.INVISIBLE);

                // Hides the keyboard that was attached to the search box's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Because of the setText above, currentKeyword is empty here, so the side bar
                // becomes visible again.
                if (currentKeyword == null || currentKeyword.trim().length() <= 0) {
                    sideBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each entry is grouped by its firstLetter value, and each letter's run is contiguous,
        // which both the header ids and the first-index scroll table depend on. Some names appear
        // under more than one letter, for example 中国 under '☆' and under 'Z'.
        String jsonStr = "[{countryName:中国,firstLetter:☆,countryNumber:+86}," +
                "{countryName:中国香港,firstLetter:☆,countryNumber:+852}," +
                "{countryName:中国澳门,firstLetter:☆,countryNumber:+853}," +
                "{countryName:中国台湾,firstLetter:☆,countryNumber:+886}," +
                "{countryName:阿尔巴尼亚,firstLetter:A,countryNumber:+355}," +
                "{countryName:阿尔及利亚,firstLetter:A,countryNumber:+213}," +
                "{countryName:阿富汗,firstLetter:A,countryNumber:+93}," +
                "{countryName:阿根廷,firstLetter:A,countryNumber:+54}," +
                "{countryName:阿拉伯联合酋长国,firstLetter:A,countryNumber:+971}," +
                "{countryName:阿鲁巴岛,firstLetter:A,countryNumber:+297}," +
                "{countryName:阿曼,firstLetter:A,countryNumber:+968}," +
                "{countryName:阿塞拜疆,firstLetter:A,countryNumber:+994}," +
                "{countryName:阿森松,firstLetter:A,countryNumber:+247}," +
                "{countryName:埃及,firstLetter:A,countryNumber:+20}," +
                "{countryName:埃塞俄比亚,firstLetter:A,countryNumber:+251}," +
                "{countryName:爱尔兰,firstLetter:A,countryNumber:+353}," +
                "{countryName:爱沙尼亚,firstLetter:A,countryNumber:+372}," +
                "{countryName:安道尔,firstLetter:A,countryNumber:+376}," +
                "{countryName:安哥拉,firstLetter:A,countryNumber:+244}," +
                "{countryName:安圭拉,firstLetter:A,countryNumber:+1264}," +
                "{countryName:安提瓜和巴布达,firstLetter:A,countryNumber:+1268}," +
                "{countryName:奥地利,firstLetter:A,countryNumber:+43}," +
                "{countryName:奥兰群岛,firstLetter:A,countryNumber:+358}," +
                "{countryName:澳大利亚,firstLetter:A,countryNumber:+61}," +
                "{countryName:中国澳门,firstLetter:A,countryNumber:+853}," +
                "{countryName:巴巴多斯,firstLetter:B,countryNumber:+1246}," +
                "{countryName:巴哈马,firstLetter:B,countryNumber:+1242}," +
                "{countryName:巴基斯坦,firstLetter:B,countryNumber:+92}," +
                "{countryName:巴拉圭,firstLetter:B,countryNumber:+595}," +
                "{countryName:巴勒斯坦,firstLetter:B,countryNumber:+970}," +
                "{countryName:巴林,firstLetter:B,countryNumber:+973}," +
                "{countryName:巴拿马,firstLetter:B,countryNumber:+507}," +
                "{countryName:巴西,firstLetter:B,countryNumber:+55}," +
                "{countryName:白俄罗斯,firstLetter:B,countryNumber:+375}," +
                "{countryName:百慕大,firstLetter:B,countryNumber:+1441}," +
                "{countryName:保加利亚,firstLetter:B,countryNumber:+359}," +
                "{countryName:北马里亚纳群岛,firstLetter:B,countryNumber:+1670}," +
                "{countryName:贝宁,firstLetter:B,countryNumber:+229}," +
                "{countryName:比利时,firstLetter:B,countryNumber:+32}," +
                "{countryName:冰岛,firstLetter:B,countryNumber:+354}," +
                "{countryName:波多黎各,firstLetter:B,countryNumber:+1787}," +
                "{countryName:波黑,firstLetter:B,countryNumber:+387}," +
                "{countryName:波兰,firstLetter:B,countryNumber:+48}," +
                "{countryName:玻利维亚,firstLetter:B,countryNumber:+591}," +
                "{countryName:伯利兹,firstLetter:B,countryNumber:+501}," +
                "{countryName:博茨瓦纳,firstLetter:B,countryNumber:+267}," +
                "{countryName:不丹,firstLetter:B,countryNumber:+975}," +
                "{countryName:布基拉法索,firstLetter:B,countryNumber:+226}," +
                "{countryName:布隆迪,firstLetter:B,countryNumber:+257}," +
                "{countryName:朝鲜,firstLetter:C,countryNumber:+850}," +
                "{countryName:赤道几内亚,firstLetter:C,countryNumber:+240}," +
                "{countryName:丹麦,firstLetter:D,countryNumber:+45}," +
                "{countryName:德国,firstLetter:D,countryNumber:+49}," +
                "{countryName:多哥,firstLetter:D,countryNumber:+228}," +
                "{countryName:多米尼加共和国,firstLetter:D,countryNumber:+1809}," +
                "{countryName:多米尼克,firstLetter:D,countryNumber:+1767}," +
                "{countryName:俄罗斯,firstLetter:E,countryNumber:+7}," +
                "{countryName:厄瓜多尔,firstLetter:E,countryNumber:+593}," +
                "{countryName:厄立特里亚,firstLetter:E,countryNumber:+291}," +
                "{countryName:法国,firstLetter:F,countryNumber:+33}," +
                "{countryName:法罗群岛,firstLetter:F,countryNumber:+298}," +
                "{countryName:法属波利尼西亚,firstLetter:F,countryNumber:+689}," +
                "{countryName:法属圭亚那,firstLetter:F,countryNumber:+594}," +
                "{countryName:梵蒂冈,firstLetter:F,countryNumber:+379}," +
                "{countryName:菲律宾,firstLetter:F,countryNumber:+63}," +
                "{countryName:斐济,firstLetter:F,countryNumber:+679}," +
                "{countryName:芬兰,firstLetter:F,countryNumber:+358}," +
                "{countryName:佛得角,firstLetter:F,countryNumber:+238}," +
                "{countryName:冈比亚,firstLetter:G,countryNumber:+220}," +
                "{countryName:刚果,firstLetter:G,countryNumber:+242}," +
                "{countryName:刚果民主共和国,firstLetter:G,countryNumber:+243}," +
                "{countryName:哥伦比亚,firstLetter:G,countryNumber:+57}," +
                "{countryName:哥斯达黎加,firstLetter:G,countryNumber:+506}," +
                "{countryName:格林纳达,firstLetter:G,countryNumber:+1473}," +
                "{countryName:格陵兰岛,firstLetter:G,countryNumber:+299}," +
                "{countryName:格鲁吉亚,firstLetter:G,countryNumber:+995}," +
                "{countryName:瓜德罗普,firstLetter:G,countryNumber:+590}," +
                "{countryName:关岛,firstLetter:G,countryNumber:+1671}," +
                "{countryName:圭亚那,firstLetter:G,countryNumber:+592}," +
                "{countryName:海地,firstLetter:H,countryNumber:+509}," +
                "{countryName:韩国,firstLetter:H,countryNumber:+82}," +
                "{countryName:荷兰,firstLetter:H,countryNumber:+31}," +
                "{countryName:荷属安的列斯,firstLetter:H,countryNumber:+599}," +
                "{countryName:洪都拉斯,firstLetter:H,countryNumber:+504}," +
                "{countryName:吉布提,firstLetter:J,countryNumber:+253}," +
                "{countryName:加拿大,firstLetter:J,countryNumber:+1}," +
                "{countryName:吉尔吉斯斯坦,firstLetter:J,countryNumber:+996}," +
                "{countryName:几内亚,firstLetter:J,countryNumber:+224}," +
                "{countryName:加那利群岛,firstLetter:J,countryNumber:+3491}," +
                "{countryName:加纳,firstLetter:J,countryNumber:+233}," +
                "{countryName:加蓬,firstLetter:J,countryNumber:+241}," +
                "{countryName:柬埔寨,firstLetter:J,countryNumber:+855}," +
                "{countryName:捷克,firstLetter:J,countryNumber:+420}," +
                "{countryName:喀麦隆,firstLetter:K,countryNumber:+237}," +
                "{countryName:卡塔尔,firstLetter:K,countryNumber:+974}," +
                "{countryName:开曼群岛,firstLetter:K,countryNumber:+1345}," +
                "{countryName:科摩罗,firstLetter:K,countryNumber:+269}," +
                "{countryName:科索沃,firstLetter:K,countryNumber:+383}," +
                "{countryName:科特迪瓦,firstLetter:K,countryNumber:+225}," +
                "{countryName:科威特,firstLetter:K,countryNumber:+965}," +
                "{countryName:克罗地亚,firstLetter:K,countryNumber:+385}," +
                "{countryName:肯尼亚,firstLetter:K,countryNumber:+254}," +
                "{countryName:拉脱维亚,firstLetter:L,countryNumber:+371}," +
                "{countryName:莱索托,firstLetter:L,countryNumber:+266}," +
                "{countryName:老挝,firstLetter:L,countryNumber:+856}," +
                "{countryName:黎巴嫩,firstLetter:L,countryNumber:+961}," +
                "{countryName:立陶宛,firstLetter:L,countryNumber:+370}," +
                "{countryName:利比里亚,firstLetter:L,countryNumber:+231}," +
                "{countryName:利比亚,firstLetter:L,countryNumber:+218}," +
                "{countryName:列支敦士登,firstLetter:L,countryNumber:+423}," +
                "{countryName:留尼旺岛,firstLetter:L,countryNumber:+262}," +
                "{countryName:卢森堡,firstLetter:L,countryNumber:+352}," +
                "{countryName:卢旺达,firstLetter:L,countryNumber:+250}," +
                "{countryName:罗马尼亚,firstLetter:L,countryNumber:+40}," +
                "{countryName:马达加斯加,firstLetter:M,countryNumber:+261}," +
                "{countryName:马尔代夫,firstLetter:M,countryNumber:+960}," +
                "{countryName:马耳他,firstLetter:M,countryNumber:+356}," +
                "{countryName:马拉维,firstLetter:M,countryNumber:+265}," +
                "{countryName:马来西亚,firstLetter:M,countryNumber:+60}," +
                "{countryName:马里,firstLetter:M,countryNumber:+223}," +
                "{countryName:马其顿,firstLetter:M,countryNumber:+389}," +
                "{countryName:马绍尔群岛,firstLetter:M,countryNumber:+692}," +
                "{countryName:马提尼克,firstLetter:M,countryNumber:+596}," +
                "{countryName:马约特,firstLetter:M,countryNumber:+262}," +
                "{countryName:毛里求斯,firstLetter:M,countryNumber:+230}," +
                "{countryName:毛里塔尼亚,firstLetter:M,countryNumber:+222}," +
                "{countryName:美国,firstLetter:M,countryNumber:+1}," +
                "{countryName:美属萨摩亚,firstLetter:M,countryNumber:+1684}," +
                "{countryName:美属维尔京群岛,firstLetter:M,countryNumber:+1340}," +
                "{countryName:蒙古,firstLetter:M,countryNumber:+976}," +
                "{countryName:蒙塞拉特岛,firstLetter:M,countryNumber:+1664}," +
                "{countryName:蒙特內哥羅,firstLetter:M,countryNumber:+382}," +
                "{countryName:孟加拉国,firstLetter:M,countryNumber:+880}," +
                "{countryName:秘鲁,firstLetter:M,countryNumber:+51}," +
                "{countryName:密克罗尼西亚联邦,firstLetter:M,countryNumber:+691}," +
                "{countryName:缅甸,firstLetter:M,countryNumber:+95}," +
                "{countryName:摩尔多瓦,firstLetter:M,countryNumber:+373}," +
                "{countryName:摩洛哥,firstLetter:M,countryNumber:+212}," +
                "{countryName:摩纳哥,firstLetter:M,countryNumber:+377}," +
                "{countryName:莫桑比克,firstLetter:M,countryNumber:+258}," +
                "{countryName:墨西哥,firstLetter:M,countryNumber:+52}," +
                "{countryName:纳米比亚,firstLetter:N,countryNumber:+264}," +
                "{countryName:南非,firstLetter:N,countryNumber:+27}," +
                "{countryName:尼泊尔,firstLetter:N,countryNumber:+977}," +
                "{countryName:尼加拉瓜,firstLetter:N,countryNumber:+505}," +
                "{countryName:尼日尔,firstLetter:N,countryNumber:+227}," +
                "{countryName:尼日利亚,firstLetter:N,countryNumber:+234}," +
                "{countryName:挪威,firstLetter:N,countryNumber:+47}," +
                "{countryName:帕劳,firstLetter:P,countryNumber:+680}," +
                "{countryName:葡萄牙,firstLetter:P,countryNumber:+351}," +
                "{countryName:千里达及托巴哥,firstLetter:Q,countryNumber:+1868}," +
                "{countryName:日本,firstLetter:R,countryNumber:+81}," +
                "{countryName:瑞典,firstLetter:R,countryNumber:+46}," +
                "{countryName:瑞士,firstLetter:R,countryNumber:+41}," +
                "{countryName:圣诞岛,firstLetter:S,countryNumber:+61}," +
                "{countryName:圣基茨和尼维斯,firstLetter:S,countryNumber:+1869}," +
                "{countryName:圣卢西亚,firstLetter:S,countryNumber:+1758}," +
                "{countryName:圣马力诺,firstLetter:S,countryNumber:+378}," +
                "{countryName:圣皮埃尔和密克隆群岛,firstLetter:S,countryNumber:+508}," +
                "{countryName:圣文森特和格林纳丁斯,firstLetter:S,countryNumber:+1784}," +
                "{countryName:斯里兰卡,firstLetter:S,countryNumber:+94}," +
                "{countryName:斯洛伐克,firstLetter:S,countryNumber:+421}," +
                "{countryName:斯洛文尼亚,firstLetter:S,countryNumber:+386}," +
                "{countryName:斯威士兰,firstLetter:S,countryNumber:+268}," +
                "{countryName:苏丹,firstLetter:S,countryNumber:+249}," +
                "{countryName:苏里南,firstLetter:S,countryNumber:+597}," +
                "{countryName:索马里,firstLetter:S,countryNumber:+252}," +
                "{countryName:塔吉克斯坦,firstLetter:S,countryNumber:+992}," +
                "{countryName:沙特阿拉伯,firstLetter:S,countryNumber:+966}," +
                "{countryName:塞舌尔,firstLetter:S,countryNumber:+248}," +
                "{countryName:塞浦路斯,firstLetter:S,countryNumber:+357}," +
                "{countryName:塞内加尔,firstLetter:S,countryNumber:+221}," +
                "{countryName:塞拉利昂,firstLetter:S,countryNumber:+232}," +
                "{countryName:塞尔维亚,firstLetter:S,countryNumber:+381}," +
                "{countryName:萨尔瓦多,firstLetter:S,countryNumber:+503}," +
                "{countryName:萨尔瓦多,firstLetter:S,countryNumber:+503}," +
                "{countryName:汤加,firstLetter:T,countryNumber:+676}," +
                "{countryName:坦桑尼亚,firstLetter:T,countryNumber:+255}," +
                "{countryName:泰国,firstLetter:T,countryNumber:+66}," +
                "{countryName:中国台湾,firstLetter:T,countryNumber:+886}," +
                "{countryName:特克斯和凯科斯群岛,firstLetter:T,countryNumber:+1649}," +
                "{countryName:突尼斯,firstLetter:T,countryNumber:+216}," +
                "{countryName:图瓦卢,firstLetter:T,countryNumber:+688}," +
                "{countryName:土耳其,firstLetter:T,countryNumber:+90}," +
                "{countryName:土库曼斯坦,firstLetter:T,countryNumber:+993}," +
                "{countryName:乌兹别克斯坦,firstLetter:W,countryNumber:+998}," +
                "{countryName:乌拉圭,firstLetter:W,countryNumber:+598}," +
                "{countryName:乌克兰,firstLetter:W,countryNumber:+380}," +
                "{countryName:乌干达,firstLetter:W,countryNumber:+256}," +
                "{countryName:文莱,firstLetter:W,countryNumber:+673}," +
                "{countryName:委内瑞拉,firstLetter:W,countryNumber:+58}," +
                "{countryName:危地马拉,firstLetter:W,countryNumber:+502}," +
                "{countryName:叙利亚,firstLetter:X,countryNumber:+963}," +
                "{countryName:匈牙利,firstLetter:X,countryNumber:+36}," +
                "{countryName:新西兰,firstLetter:X,countryNumber:+64}," +
                "{countryName:新喀里多尼亚,firstLetter:X,countryNumber:+687}," +
                "{countryName:新加坡,firstLetter:X,countryNumber:+65}," +
                "{countryName:中国香港,firstLetter:X,countryNumber:+852}," +
                "{countryName:希腊,firstLetter:X,countryNumber:+30}," +
                "{countryName:西萨摩亚,firstLetter:X,countryNumber:+685}," +
                "{countryName:西撒哈拉,firstLetter:X,countryNumber:+212}," +
                "{countryName:西班牙,firstLetter:X,countryNumber:+34}," +
                "{countryName:越南,firstLetter:Y,countryNumber:+84}," +
                "{countryName:约旦,firstLetter:Y,countryNumber:+962}," +
                "{countryName:英属维尔京群岛,firstLetter:Y,countryNumber:+1284}," +
                "{countryName:英国,firstLetter:Y,countryNumber:+44}," +
                "{countryName:印度尼西亚,firstLetter:Y,countryNumber:+62}," +
                "{countryName:印度,firstLetter:Y,countryNumber:+91}," +
                "{countryName:意大利,firstLetter:Y,countryNumber:+39}," +
                "{countryName:以色列,firstLetter:Y,countryNumber:+972}," +
                "{countryName:伊朗,firstLetter:Y,countryNumber:+98}," +
                "{countryName:伊拉克,firstLetter:Y,countryNumber:+964}," +
                "{countryName:也门,firstLetter:Y,countryNumber:+967}," +
                "{countryName:亚美尼亚,firstLetter:Y,countryNumber:+374}," +
                "{countryName:牙买加,firstLetter:Y,countryNumber:+1876}," +
                "{countryName:中国,firstLetter:Z,countryNumber:+86}," +
                "{countryName:中非,firstLetter:Z,countryNumber:+236}," +
                "{countryName:智利,firstLetter:Z,countryNumber:+56}," +
                "{countryName:直布罗陀,firstLetter:Z,countryNumber:+350}," +
                "{countryName:乍得,firstLetter:Z,countryNumber:+235}," +
                "{countryName:赞比亚,firstLetter:Z,countryNumber:+260}]";

        // A TypeToken keeps the generic type LinkedList<Country> at runtime, which Gson needs to
        // build Country objects instead of plain maps.
        Type listType = new TypeToken<LinkedList<Country>>() {}.getType();
        Gson gson = new Gson();

        // Replaces the empty list from the field initialiser with the parsed entries.
        allCountries = gson.fromJson(jsonStr, listType);

        // index counts positions in allCountries, and each letter is stored only the first time it
        // appears. Example: the four '☆' entries take 0 to 3, so 'A' maps to 4; the A run ends at
        // 24, so 'B' maps to 25.
        int index = 0;
        ArrayList<String> letters = new ArrayList<>();

        // letters receives each distinct letter once, in order of first appearance, so the side
        // bar lists them in the same order as the data: '☆', then A to Z.
        for (Country i : allCountries) {
            String letter = i.getFirstLetter();
            if (!letterPositions.containsKey(letter)) {
                letterPositions.put(letter, index);
                letters.add(letter);
            }
            index++;
        }

        // Starts the working list as a full copy, matching the unfiltered state that an empty
        // search box restores.
        for(Country i : allCountries){
            filteredCountries.add(i);
        }

        // The side bar shows only the letters collected from the data, so touching any of them has
        // a matching entry in letterPositions.
        sideBar.setLetters(letters);


        // The adapter gets its rows before it is attached, so the first layout pass already shows
        // every country.
        adapter.addAll(filteredCountries);
        recyclerView.setAdapter(adapter);

        // The sticky header decoration wraps the same adapter, so it reads header ids and binds
        // headers from the rows currently shown.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        //列表添加分割线
        recyclerView.addItemDecoration(new ItemDividerDecoration(this));

    }


    /**
     * Moves the bubble to the touched letter and jumps the list to that letter's first row, for
     * example 'B' scrolls to position 25. Letters not in the map leave the list where it is.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        sideBarTips.setText(letter, position, y);
        if (letterPositions.containsKey(letter)) //滚动列表至当前cityName的首字母对应的地址
        {
            // scrollToPosition moves the target row into view without animating the scroll.
            recyclerView.scrollToPosition(letterPositions.get(letter));
        }
    }

    /**
     * The side bar is GONE while the keyboard is up, and comes back on hide only if no search text
     * is active.
     */
    @Override
    public void onKeyboardHeightChanged(boolean isShow, int keyboardHeight) {
        Log.d(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        if (isShow)
        {
            // Uses GONE rather than INVISIBLE, so the side bar also gives up its layout space
            // while the keyboard is open.
            sideBar.setVisibility(View.GONE);
        }
        else
        {
            // With a search still active the side bar stays hidden after the keyboard closes;
            // clearing the search later through the clear button shows it again.
            if (currentKeyword == null || currentKeyword.trim().length() <= 0)
                sideBar.setVisibility(View.VISIBLE);
        }
    }
}
