/*
 * A screen subclasses this, returns its layout and presenter, and overrides only the empty steps
 * it needs. The title bar is looked up before any step runs, so every step can use the bar fields.
 * The presenter is attached before initData, so data loading may call it. Umeng page statistics
 * pair onResume with onPause under the subclass name.
 */
package com.evrovan.maritime.mvp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.ActivityList;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the older screens (support library). onCreate sets the layout of getLayoutId(), looks up the title bar
 * (the title, id main_title, and the back icon, id left_back_icon, whose clicks go to onClick), then runs
 * initTitleBar, initToolbar, initTitle, setupAppBar, initView, initViews and initFragment, attaches the presenter of
 * createPresenter() with this screen as its view (when it is one), and runs initData and initComponents.
 * setTitleBackground runs once after the screen's own onCreate, so it sees what that read from the extras. The screen
 * is kept in ActivityList from onCreate to onDestroy, where release runs and the presenter is detached.
 * <p>
 * The screens name the title and the back icon in several ways; each name refers to the same view, null where the
 * layout has none. The bar itself (id mtoolbar) and its right icon and right text are found too; clicks on the right
 * ones go to onClick as well.
 */
public abstract class MBaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Not static: getClass gives the subclass name, which serves for the logs and as the Umeng
     * page name.
     */
    protected String TAG = getClass().getSimpleName();

    protected TextView titleText, titleView, mTitleText;
    protected ImageView backIcon, leftBackIcon, mLeftBackIcon, backView;
    protected TextView rightText;
    protected View toolbar, rightIcon, rightView;
    private BasePresenter presenter;
    // The presenter under the name a screen calls it by.
    protected BasePresenter mBasePresenter;

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "onCreate");
        // Registered first, so the screen is already in ActivityList while its setup steps run.
        ActivityList.addActivity(this);
        // Must come before findTitleBar, which looks the ids up in this layout.
        setContentView(getLayoutId());
        findTitleBar();
        initTitleBar();
        initToolbar();
        initTitle();
        setupAppBar();
        initView();
        initViews();
        initFragment();
        // Both names point to the same object: mBasePresenter is the one a screen reads, and
        // presenter is the one onDestroy detaches.
        presenter = mBasePresenter = createPresenter();
        // A screen that is not a BaseView keeps an unattached presenter, which onDestroy still
        // detaches.
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initData();
        initComponents();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitleBackground();
    }

    private void findTitleBar() {
        // The casts throw if a layout uses these ids for other view types.
        titleText = titleView = mTitleText = (TextView) findViewById(R.id.main_title);
        backIcon = leftBackIcon = mLeftBackIcon = backView = (ImageView) findViewById(R.id.left_back_icon);
        // The null checks let screens whose layouts lack these views run without them.
        if (backIcon != null) {
            backIcon.setOnClickListener(this);
        }
        toolbar = findViewById(R.id.mtoolbar);
        rightText = (TextView) findViewById(R.id.right_text);
        rightIcon = rightView = findViewById(R.id.right_icon);
        if (rightText != null) {
            rightText.setOnClickListener(this);
        }
        if (rightIcon != null) {
            rightIcon.setOnClickListener(this);
        }
    }

    /** The launch extras, or an empty bundle. */
    protected Bundle getBundle() {
        Bundle extras = getIntent().getExtras();
        // Never null, so callers can read extras without a check. With no extras, each call
        // returns a new empty bundle, so values put into it are not kept.
        return extras != null ? extras : new Bundle();
    }

    // The names other screens call getBundle by.
    protected Bundle getIntentExtras() {
        return getBundle();
    }

    protected Bundle getExtrasBundle() {
        return getBundle();
    }

    // Steps a screen may override; each does nothing here.
    protected void initTitleBar() {
    }

    protected void initToolbar() {
    }

    protected void initTitle() {
    }

    protected void setupAppBar() {
    }

    protected void setTitleBackground() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initFragment() {
    }

    protected void initData() {
    }

    protected void initComponents() {
    }

    /** Teardown a screen may override; runs in onDestroy. */
    protected void release() {
    }

    // Steps a screen runs itself before the step it overrides; each does nothing here.
    protected void preInitData() {
    }

    protected void initCommonData() {
    }

    protected void initBaseComponents() {
    }

    protected void cleanUp() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page timing; each onPageStart here pairs with the onPageEnd in onPause
        // under the same TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.i(TAG, "onDestroy");
        // Removed before release, so teardown runs on a screen that ActivityList no longer holds.
        ActivityList.removeActivity(this);
        release();
        // Detached after release, so release may still use the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Empty here, so the back icon does nothing until a screen overrides this; it does not finish
     * the screen by itself.
     */
    @Override
    public void onClick(View v) {
    }
}
