/*
 * Shows the commitment dialog, where a student signs a declaration in Chinese and in English,
 * picks a declaration date, and then submits. Tapping either signature area, whether the text
 * placeholder or an existing image, dismisses the dialog and opens AutographActivity for a result.
 * The dialog itself only reads the signature values given to its constructor. The date field opens
 * a year-month-day picker that is built lazily, and its confirm button writes the chosen date back
 * into the field. Submit posts a JSON body, and DeclareAgreementCallback dismisses the dialog when
 * the response succeeds.
 */
package com.example.totomohiro.hnstudy.ui.my.apply

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.glide.ShowImageUtils
import com.example.totomohiro.hnstudy.ui.my.apply.autograph.AutographActivity
import com.yz.base.dialog.BaseDialog
import com.yz.base.util.BaseUtil
import com.yz.base.util.DateTimeUtils
import com.yz.base.util.SoftKeyBoardListener
import com.yz.net.NetWorkRequest
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * 承诺弹窗
 */
class DeclareAgreementDialog(
    activity: AppCompatActivity,
    nameImg: String?,
    nameEnImg: String?,
    studentId: String?
) :
    BaseDialog(activity, R.layout.popup_agreement_layout) {
    /**
     * Built on the first tap of the date field and reused every later time the picker opens.
     */
    private var mTimePickerView: TimePickerView? = null

    init {
        val nameEdit: TextView? = findViewById(R.id.nameEdit)
        val nameEnEdit: TextView? = findViewById(R.id.nameEnEdit)
        val dateEdit: TextView? = findViewById(R.id.dateEdit)
        val submitBtn: Button? = findViewById(R.id.submitBtn)
        val nameImgView: ImageView? = findViewById(R.id.nameImg)
        val nameEnImgView: ImageView? = findViewById(R.id.nameEnImg)

        // A non-empty signature value hides the tap-to-sign text and shows the signature image
        // instead. An empty value leaves both views as the layout sets them.
        if (!TextUtils.isEmpty(nameImg)) {
            nameImgView?.visibility = View.VISIBLE
            nameEdit?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(nameEnImg)) {
            nameEnImgView?.visibility = View.VISIBLE
            nameEnEdit?.visibility = View.GONE
        }

        ShowImageUtils.showImageView(activity, nameImg, nameImgView)
        ShowImageUtils.showImageView(activity, nameEnImg, nameEnImgView)


        // The Chinese signature uses request code 100 and the English one uses 300, so the
        // activity's result handling can tell which signature came back. The dialog is dismissed
        // before the signing screen opens.
        nameEdit?.setOnClickListener {
            dismiss()
            activity.startActivityForResult(
                Intent(activity, AutographActivity::class.java),
                100
            )
        }

        nameImgView?.setOnClickListener {
            dismiss()
            activity.startActivityForResult(
                Intent(activity, AutographActivity::class.java),
                100
            )
        }

        nameEnEdit?.setOnClickListener {
            dismiss()
            activity.startActivityForResult(
                Intent(activity, AutographActivity::class.java),
                300
            )
        }

        nameEnImgView?.setOnClickListener {
            dismiss()
            activity.startActivityForResult(
                Intent(activity, AutographActivity::class.java),
                300
            )
        }

        // Hides the soft keyboard so it does not cover the picker.
        dateEdit?.setOnClickListener { view: View? ->
            SoftKeyBoardListener.hideSoftKeyboard(view)
            if (mTimePickerView == null) {
                // Only the year, month and day columns are shown, limited to the range from
                // DateTimeUtils. The select listener writes the date as yyyy-MM-dd, with
                // zero-padded month and day.
                mTimePickerView = TimePickerBuilder(
                    activity
                ) { date, v ->
                    dateEdit.text = DateTimeUtils.dateToTime(
                        "yyyy-MM-dd", date
                    )
                }
                    .setType(
                        booleanArrayOf(
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                        )
                    )
                    .setLabel("年", "月", "日", "", "", "")
                    .setRangDate(
                        DateTimeUtils.getStarTime(),
                        DateTimeUtils.getEndTime()
                    )
                    .isDialog(true)
                    .setLayoutRes(
                        R.layout.pickerview_time_custom
                    ) { v ->
                        v.findViewById<TextView>(R.id.tv_title).text = "声明日期"
                        v.findViewById<View>(R.id.iv_close).setOnClickListener {
                            if (mTimePickerView != null) {
                                mTimePickerView!!.dismiss()
                            }
                        }
                        // returnData fires the select listener above, which fills the date field,
                        // and only then is the picker dismissed. The close icon dismisses the
                        // picker without writing anything.
                        v.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                            if (mTimePickerView != null) {
                                mTimePickerView!!.returnData()
                            }
                            if (mTimePickerView != null) {
                                mTimePickerView!!.dismiss()
                            }
                        }
                    }.build()
            }
            // Every opening starts at the current date rather than the date chosen last time.
            mTimePickerView?.setDate(Calendar.getInstance())
            if (mTimePickerView != null) {
                mTimePickerView!!.show()
            }
        }
        submitBtn?.setOnClickListener {
            val date = BaseUtil.getText(dateEdit)
            // Both signatures and a date are required. If any of them is empty, submit only closes
            // the dialog and sends nothing.
            if (!TextUtils.isEmpty(nameImg) && !TextUtils.isEmpty(nameEnImg) && !TextUtils.isEmpty(
                    date
                )
            ) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("studentId", studentId)
                    jsonObject.put("declarant", nameImg)
                    jsonObject.put("declarantEn", nameEnImg)
                    jsonObject.put("statementDate", date)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // On success the callback dismisses this dialog. On error it only shows a toast,
                // so the dialog stays open and the user can try again.
                NetWorkRequest.getInstance().postJson(
                    "https://api.example/haip-biz/student/update", jsonObject,
                    DeclareAgreementCallback(this)
                )
            } else
                dismiss()
        }
    }
}
