// Stand-in for the imgsel image selector (com.yuyh.library.imgsel), which Maven Central does not
// serve. It has only the members this app calls.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * Entry point: init() keeps the app's image loader; toListActivity() opens ISListActivity, whose
 * result Intent carries the chosen local file paths under ISListActivity.INTENT_RESULT ("result").
 */
public class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    private ImageLoader imageLoader;

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app's loader. The stand-in's selector uses the system picker, which draws its own
     * thumbnails, so nothing in the stand-in calls the loader.
     */
    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /**
     * Starts the selector for a result. source must be an Activity or an androidx Fragment (for
     * example the AppCompatActivity or Fragment that then receives onActivityResult with reqCode).
     */
    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        if (!(source instanceof Activity) && !(source instanceof Fragment)) {
            throw new IllegalArgumentException("source must be an Activity or a Fragment");
        }
        Activity activity = source instanceof Fragment ? ((Fragment) source).requireActivity() : (Activity) source;
        ISListConfig c = config != null ? config : new ISListConfig.Builder().build();
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_MULTI_SELECT, c.multiSelect);
        intent.putExtra(ISListActivity.EXTRA_MAX_NUM, c.maxNum);
        if (source instanceof Fragment) {
            ((Fragment) source).startActivityForResult(intent, reqCode);
        } else {
            activity.startActivityForResult(intent, reqCode);
        }
    }
}
