/*
 * Base for fragments. The host activity is stored on attach, the view is inflated from
 * getLayoutRes, and then initView and initData run in that order once the view exists. The
 * startActivity shortcuts build explicit intents from the stored activity.
 */
package com.yz.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutRes, then calls initView and initData. setBundle may come before the
 * fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other host throws ClassCastException here.
        activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot must be false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives the inflated view, so lookups go through it rather than through the activity.
        initView(view);
        initData();
    }

    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    protected abstract void initData();

    public abstract void setBundle(Bundle bundle);

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(activity, cls));
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        // Uses the stored activity, so this works only after onAttach; a null bundle adds no
        // extras.
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
