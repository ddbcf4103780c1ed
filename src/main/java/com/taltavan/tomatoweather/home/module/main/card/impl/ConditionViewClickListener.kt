/*
 * Handles clicks on the condition card's voice control by passing them through up to three gates.
 * It ignores contexts that are not a FragmentActivity. While the protocol is unaccepted, it offers
 * a tourist-mode dialog instead of acting. On the first click without storage permission, it shows
 * a hint dialog and requests the permission. In every other case it hides the card's voice hint
 * and toggles voice.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.dordenia.common.permission.PermissionHelper
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.dialog.PermissionHintDialog
import com.taltavan.tomatoweather.common.dialog.TouristsModeDialog
import com.taltavan.tomatoweather.common.files.StartupInitializer
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig

internal class ConditionViewClickListener(
    private val card: ConditionViewCard,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A non-FragmentActivity context cannot host RxPermissions, so the click is dropped.
        val fragmentActivity = context as? FragmentActivity
            ?: let {
                return
            }

        if (!ProtocolConfig.isProtocolAccepted()) {
            val dialog = TouristsModeDialog(
                context,
                StringDecoder.decode("146N156a052S1I250Yq714m514m80KGd1rS03Zyc2KmG15SR04Wn16Ob07iV3b+q27KM2Ym+2JeC3Ku02ZmO14mO0KW/17W53Kig35K01qG/2Ym+1IWK0qeZ1LOd27OQ0L+s2bKL1rKy"),
                StringDecoder.decode("2La117eC042L1J+U05qR3Ym6"),
                StringDecoder.decode("16y31oi13LWz1LaM")
            )

            // Accepting only runs startup initialization. The voice is not toggled for this click.
            dialog.positiveClickListener = {
                StartupInitializer.instance.initialize(context as Activity)
            }
            dialog.show()

            return
        }

        // The permission hint is shown only once; later clicks go straight on
        if (!PermissionHelper.hasStoragePermissions(fragmentActivity)
            && !PreferenceHelper.getBoolean(StringDecoder.decode("Q1NER1VLQVBXbkJCWkBRX1A="))) {
            val dialog = PermissionHintDialog(context, 2)
            // The flag is stored before the request, so the hint never reappears, even if the user
            // denies the permission.
            PreferenceHelper.putBoolean(
                StringDecoder.decode("Q1NER1VLQVBXbkJCWkBRX1A="), true
            )
            RxPermissions(fragmentActivity)
                .request(*PermissionHelper.getStoragePermissions())
                .subscribe { granted ->
                    dialog.dismiss()
                    card.hideVoiceHint()
                    card.toggleVoice()
                }

            // The request is asynchronous, so the dialog is shown right after subscribing and
            // closed in the callback.
            dialog.show()
            return
        }

        card.hideVoiceHint()
        card.toggleVoice()
    }
}
