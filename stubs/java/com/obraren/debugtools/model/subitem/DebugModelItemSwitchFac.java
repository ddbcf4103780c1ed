package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

/**
 * Stand-in for the in-house debug-panel library (com.obraren.debugtools): makes switch rows.
 */
public class DebugModelItemSwitchFac {

    public DebugModelItem create(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch(setting);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {
        private final ISettingSwitch setting;

        DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
        }

        @Override
        public View createView(Context context) {
            Switch view = new Switch(context);
            view.setText(setting.showTitle());
            view.setChecked(setting.defaultValue());
            view.setEnabled(setting.canClick());
            view.setOnCheckedChangeListener((button, checked) -> setting.onChangeValue(context, checked));
            return view;
        }

        public interface ISettingSwitch {
            boolean defaultValue();

            String showTitle();

            void onChangeValue(Context context, boolean value);

            boolean canClick();
        }
    }
}
