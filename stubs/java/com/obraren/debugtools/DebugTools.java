package com.obraren.debugtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-house debug-panel library (com.obraren.debugtools): shows its models' items
 * in a dialog over the top activity.
 */
public class DebugTools {
    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    DebugTools(Context context) {
        this.context = context;
    }

    public void addDebugModel(DebugModel model) {
        models.add(model);
    }

    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        String title = null;
        for (DebugModel model : models) {
            title = title == null ? model.getTitle() : title;
            for (DebugModelItem item : model.getItems()) {
                list.addView(item.createView(activity));
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        new AlertDialog.Builder(activity).setTitle(title).setView(scroll).show();
    }
}
