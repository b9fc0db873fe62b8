/*
 * Builds two popups. The festival ad dialog comes from two chained requests: the current festival
 * is asked for first, and only then its ads, and showFestival fills one BaseDialog from whichever
 * JSON object is chosen. askLeave turns Dict values into rows of a BottomDialog and hands the
 * chosen key to SignInPersenter.
 */
package com.example.totomohiro.hnstudy.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.my.signin.SignInPersenter;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yz.base.dialog.BaseDialog;
import com.yz.base.dialog.BottomDialog;
import com.yz.base.util.BaseUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class PopupUtils {

    /**
     * The festival going on now, and its ad, in a popup; nothing when there is none.
     */
    public static void ShowFestivalAdPopup(AppCompatActivity activity) {
        // When this request fails nothing is shown, because onError is empty.
        NetWorkRequest.getInstance().get("https://api.example/haip-biz/festivalInfo/now", null, new NetWorkCallBack<JsonObject>() {
            @Override
            public void onSuccess(NetWorkBody<JsonObject> body) {
                JsonObject festival = body.getData();
                // A null festival, or a screen that is already closing, stops the chain here,
                // before the ad request is sent.
                if (festival == null || !BaseUtil.activityIsNotDestroy(activity)) {
                    return;
                }
                NetWorkRequest.getInstance().get("https://api.example/haip-biz/festivalInfo/ad", null, new NetWorkCallBack<JsonArray>() {
                    @Override
                    public void onSuccess(NetWorkBody<JsonArray> ads) {
                        JsonArray list = ads.getData();
                        // The first ad wins. A null or empty list falls back to the festival
                        // object itself, whose festivalName then serves as the title.
                        showFestival(activity, list != null && list.size() > 0 ? list.get(0).getAsJsonObject() : festival);
                    }

                    @Override
                    public void onError(NetWorkBody<JsonArray> ads) {
                        // A failed ad request still shows the festival.
                        showFestival(activity, festival);
                    }
                });
            }

            @Override
            public void onError(NetWorkBody<JsonObject> body) {
            }
        });
    }

    /**
     * A missing key and a JSON null both read as an empty string, so the lookups below need no
     * null checks.
     */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void showFestival(AppCompatActivity activity, JsonObject ad) {
        // Checked again because the ad reply can arrive after the screen has gone.
        if (!BaseUtil.activityIsNotDestroy(activity)) {
            return;
        }
        BaseDialog dialog = new BaseDialog(activity, R.layout.popup_festival_ad);
        TextView title = dialog.findViewById(R.id.tv_festival_title);
        // The title is used when it is not empty, otherwise festivalName; an object with neither
        // shows an empty title.
        title.setText(TextUtils.isEmpty(text(ad, "title")) ? text(ad, "festivalName") : text(ad, "title"));
        ImageView image = dialog.findViewById(R.id.iv_festival_ad);
        ShowImageUtils.showImageView(activity, text(ad, "picUrl"), image);
        String link = text(ad, "linkUrl");
        image.setOnClickListener(v -> {
            dialog.dismiss();
            // An empty link only closes the dialog.
            if (!TextUtils.isEmpty(link)) {
                Bundle bundle = new Bundle();
                // WebViewActivity reads this url extra. No title extra is set, so its bar shows an
                // empty title.
                bundle.putString("url", link);
                activity.startActivity(new Intent(activity, WebViewActivity.class).putExtras(bundle));
            }
        });
        dialog.findViewById(R.id.tv_festival_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Asks for the reason of a leave, then asks the presenter for the leave.
     */
    public static void askLeave(AppCompatActivity activity, List<Dict> reasons, SignInPersenter presenter, int coursePlanId) {
        // Rows keep the order of reasons, so the position the dialog reports indexes reasons
        // directly.
        List<String> items = new ArrayList<>();
        for (Dict reason : reasons) {
            items.add(reason.getValue());
        }
        new BottomDialog(activity, items, position -> {
            try {
                // The key, not the displayed value, is what goes to the presenter; a JSONException
                // is only printed.
                presenter.leave(coursePlanId, reasons.get(position).getKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).show();
    }
}
