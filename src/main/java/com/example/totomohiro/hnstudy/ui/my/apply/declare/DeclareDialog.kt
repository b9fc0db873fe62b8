/*
 * A dialog that builds its whole content once in the constructor: a vertical list fed by
 * AgreementAdapter with the given check results, and a close button that dismisses it.
 */
package com.example.totomohiro.hnstudy.ui.my.apply.declare

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.adapter.apply.AgreementAdapter
import com.yz.base.dialog.BaseDialog
import com.yz.net.bean.apply.CheckInfoBean

/**
 * Lists what the application check (student/checkInfo) found missing, one numbered row each.
 */
class DeclareDialog(activity: AppCompatActivity, list: List<CheckInfoBean>?) :
    BaseDialog(activity, R.layout.dialog_declare) {

    /**
     * The ?. calls skip any id the layout lacks; a null list goes to the adapter as it is, and the
     * width is set after the content.
     */
    init {
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerCheckInfo)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = AgreementAdapter(activity, list)
        findViewById<View>(R.id.tv_close)?.setOnClickListener { dismiss() }
        setWidth(0.9)
    }
}
