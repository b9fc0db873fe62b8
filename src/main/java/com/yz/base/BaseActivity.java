/*
 * Fixes the creation sequence for every screen inside onCreate. First the beforeInitView hook
 * runs, then the title decides whether the layout is wrapped under a TopBarView. initView and
 * initData run only once the content view exists. Explicit-intent startActivity shortcuts are
 * offered as well.
 */
package com.yz.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yz.base.widget.TopBarView;

/**
 * Sets the layout, then calls setTitle, initView and initData in that order. A non-null title
 * puts a TopBarView above the layout, whose left button closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this before any hook runs, so that subclasses and their lambdas can use it.
     */
    protected AppCompatActivity activity;

    private TopBarView mTopBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before setTitle so that a subclass can read its intent before it chooses the title.
        beforeInitView();
        String title = setTitle();
        // Null means no bar at all; an empty text still adds the bar.
        if (title == null) {
            setContentView(getLayoutId());
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mTopBarView = new TopBarView(this);
            mTopBarView.setTitle(title).setTopBarLeftClick(v -> finish());
            root.addView(mTopBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // attachToRoot is false so that the view is added below with weighted parameters
            // instead of the inflated ones.
            View content = getLayoutInflater().inflate(getLayoutId(), root, false);
            // A height of 0 with weight 1 makes the content fill all the space under the bar.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
        }
        // Runs after setContentView, so findViewById already finds the layout's views.
        initView(savedInstanceState);
        initData();
    }

    /**
     * Runs before setTitle and initView; BaseMVPActivity reads the intent here.
     */
    protected void beforeInitView() {
    }

    protected abstract int getLayoutId();

    protected abstract String setTitle();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Null when setTitle returned null.
     */
    public TopBarView getTopBarView() {
        return mTopBarView;
    }

    protected void setTopBarBackgroundWhite() {
        if (mTopBarView != null) {
            mTopBarView.setBackgroundColor(Color.WHITE);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
