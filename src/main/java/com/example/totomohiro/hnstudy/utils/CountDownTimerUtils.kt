/*
 * Runs a verification-code button as a one-second countdown. Each tick makes the text view
 * unclickable and shows the remaining seconds in grey. Finishing restores the re-request text,
 * clickability and accent colour.
 */
package com.example.totomohiro.hnstudy.utils

import android.os.CountDownTimer
import android.widget.TextView
import com.example.totomohiro.hnstudy.R
import com.yz.base.util.BaseUtil

/**
 * Creates a new CountDownTimer that will count down from a specified time
 * to zero at a one-second interval.
 *
 * <p>Call [start] to initiate the timer.
 *
 * @param millisInFuture  countdown time in milliseconds
 */
class CountDownTimerUtils(textView: TextView, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    private val mTextView: TextView? = textView

    override fun onTick(millisUntilFinished: Long) {
        if (mTextView != null) {
            mTextView.isClickable = false //设置不可点击
            // Integer division truncates, so 59,400 ms remaining is shown as 59.
            mTextView.text = BaseUtil.getResString(
                R.string.reacquire_d,
                millisUntilFinished / 1000
            )  //设置倒计时时间
            //设置按钮为灰色，这时是不能点击的
            mTextView.setTextColor(BaseUtil.getColor(R.color.ff999999))
        }
    }

    /**
     * Also runs when the countdown reaches zero on its own, making the view clickable again so a
     * new code can be requested.
     */
    override fun onFinish() {
        if (mTextView != null) {
            mTextView.setText(R.string.get_the_verification_code_again)
            mTextView.isClickable = true//重新获得点击
            mTextView.setTextColor(BaseUtil.getColor(R.color.colorAccent))  //还原文字颜色
        }
    }

}
