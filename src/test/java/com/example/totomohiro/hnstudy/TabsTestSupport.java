/*
 * Test helpers that find a resumed fragment on the host's current activity and read or click the
 * visible text beneath a view. texts and tap share a depth-first walk that skips invisible
 * subtrees. tap climbs from the matched text to the nearest ancestor with a click listener, then
 * lets the host settle.
 */
package com.example.totomohiro.hnstudy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

/**
 * For the tests of the tabs: reading or tapping the views of one fragment (the tabs' pages all
 * stand in one view tree).
 */
public final class TabsTestSupport {

    private TabsTestSupport() {
    }

    /** The resumed fragment of this class on the top screen. */
    public static Fragment fragment(Host host, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            // The fragment must match the class and also be resumed, because the tabs' fragments
            // stand in one tree; the first match wins.
            if (cls.isInstance(f) && f.isResumed()) return f;
        }
        throw new AssertionError("no resumed " + cls.getSimpleName());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView v : textViews(root, new ArrayList<>())) out.add(v.getText().toString());
        return out;
    }

    /** Taps the text shown under root, as a person would. */
    public static void tap(Host host, View root, String text) {
        for (TextView v : textViews(root, new ArrayList<>())) {
            if (text.equals(v.getText().toString())) {
                View c = v;
                while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
                c.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in " + texts(root));
    }

    private static List<TextView> textViews(View v, List<TextView> out) {
        // Views that are gone or invisible are skipped together with everything under them;
        // ancestors above root are not checked.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
