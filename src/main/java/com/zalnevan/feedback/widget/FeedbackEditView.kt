/*
 * Builds the feedback form from a layout, prefilled with the saved text and contact, and sends it
 * as a multipart request. The host passes in a PhotoCallback. A tap on the picture tile calls its
 * onError, and the host later hands back the chosen Uri through setImageUri, which compresses it
 * into the file that submit attaches. submit refuses an empty message and a second send while one
 * is running. After a successful send the form is cleared, the contact is stored for next time,
 * and onSuccess is called.
 */
package com.zalnevan.feedback.widget

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.utils.ToastUtils2
import com.zalnevan.feedback.FeedbackConfig
import com.zalnevan.feedback.R
import com.zalnevan.feedback.helper.PhotoCallback
import com.zalnevan.feedback.helper.PhotoCompressor
import com.zalnevan.feedback.network.FeedbackApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Feedback form at the top of the list: text, contact and one picture. The picture tile asks the
 * screen to open the picker (PhotoCallback.onError); a sent form calls PhotoCallback.onSuccess.
 */
class FeedbackEditView(context: Context) : LinearLayout(context) {

    /**
     * Set by the host; while it is null, taps on the picture tile do nothing, and a finished send
     * notifies no one.
     */
    private var callback: PhotoCallback? = null
    /**
     * The compressed picture; when it is null, submit sends no image part.
     */
    private var imageFile: File? = null
    /**
     * True from the start of a request until its answer, so repeated taps on submit send only one
     * request.
     */
    private var sending = false

    private val contentEdit: EditText
    private val contactEdit: EditText
    private val pictureView: ImageView
    private val tipText: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.feedback_edit_view, this, true)
        // RecyclerView layout params, because the form sits as an item of a RecyclerView: full
        // width and as tall as its content.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        contentEdit = findViewById(R.id.feedback_edit_content)
        contactEdit = findViewById(R.id.feedback_edit_contact)
        pictureView = findViewById(R.id.feedback_edit_picture)
        tipText = findViewById(R.id.feedback_edit_tip)
        contentEdit.setText(FeedbackConfig.getContent())
        contactEdit.setText(FeedbackConfig.getContact())
        // onError is the hook used to ask the host to open the picker.
        pictureView.setOnClickListener { callback?.onError() }
        findViewById<View>(R.id.feedback_edit_submit).setOnClickListener { submit() }
    }

    fun setSelectPictureAction(callback: PhotoCallback?) {
        this.callback = callback
    }

    /** Shows the picked picture, compressed to a file that is sent with the form. */
    fun setImageUri(uri: Uri?) {
        // Any exception while compressing counts as no picture: the error image is shown and
        // nothing is attached.
        val file = try {
            PhotoCompressor.compressToFile(context, uri)
        } catch (e: Exception) {
            null
        }
        imageFile = file
        if (file != null) {
            pictureView.setImageURI(Uri.fromFile(file))
        } else {
            pictureView.setImageResource(R.mipmap.feedback_picture_error)
        }
    }

    /**
     * Nothing in this view hides the tip again once it is shown.
     */
    fun showPermissionDenied() {
        tipText.visibility = View.VISIBLE
        tipText.setText(R.string.feedback_storage_denied)
    }

    private fun submit() {
        if (sending) return
        // Trimmed, so a message of only spaces counts as empty and is refused with a toast.
        val content = contentEdit.text?.toString()?.trim()
        if (content.isNullOrEmpty()) {
            ToastUtils2.showToast(context.getString(R.string.feedback_content_empty))
            return
        }
        val contact = contactEdit.text?.toString()?.trim() ?: ""
        // Each text field becomes a plain-text part. The image URL and error message from
        // FeedbackConfig are added only when present.
        val text = MediaType.parse("text/plain")
        val fields = HashMap<String, RequestBody>()
        fields["content"] = RequestBody.create(text, content)
        fields["contact"] = RequestBody.create(text, contact)
        FeedbackConfig.getImageUrl()?.let { fields["image_url"] = RequestBody.create(text, it) }
        FeedbackConfig.getErrorMessage()?.let { fields["error"] = RequestBody.create(text, it) }
        val image = imageFile?.let {
            // Sent under the part name image, with the file's own name and a generic image type.
            MultipartBody.Part.createFormData("image", it.name, RequestBody.create(MediaType.parse("image/*"), it))
        }
        // Set only after every check passes, so a refused empty message does not block later
        // sends.
        sending = true
        FeedbackApi.service().submit(fields, image)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>() {
                override fun onNext(t: String) {
                    sending = false
                    // The message and picture are cleared and the saved draft is dropped. The
                    // contact stays in its field and is saved in FeedbackConfig.
                    contentEdit.setText("")
                    imageFile = null
                    pictureView.setImageDrawable(null)
                    FeedbackConfig.setContent(null)
                    FeedbackConfig.setContact(contact)
                    ToastUtils2.showToast(context.getString(R.string.feedback_submit_success))
                    callback?.onSuccess()
                }

                override fun onHttpError(code: Int, msg: String?) {
                    // The form keeps its contents after a failure, so the same text can be sent
                    // again.
                    sending = false
                    ToastUtils2.showToast(context.getString(R.string.feedback_submit_failed))
                }
            })
    }
}
