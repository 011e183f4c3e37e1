/*
 * Each tap of send trims the input, ignores it when empty, clears the field, adds the text to the
 * adapter and gets back an id. A coroutine tied to the activity's lifecycle then runs send on the
 * IO dispatcher and hands its single id-and-result pair to FeedbackAutoReplyCollector.
 */
package com.quanenor.ai.chat.ui.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.BaseActivity
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.help.MessageHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The user's feedback: each message sent goes to the app's server and shows whether it arrived. */
class FeedbackActivity : BaseActivity(R.layout.activity_feedback) {

    val adapter = FeedbackAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_feedback)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val input = findViewById<EditText>(R.id.et_feedback)!!
        findViewById<View>(R.id.btn_send)!!.setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input adds nothing and leaves the field as it is.
            if (text.isEmpty()) return@setOnClickListener
            input.text.clear()
            val id = adapter.addFeedback(text)
            lifecycleScope.launch { send(id, text).collect(FeedbackAutoReplyCollector(this@FeedbackActivity)) }
        }
    }

    /** Posts the feedback and gives its id with whether the server received it. */
    private fun send(id: Long, text: String) = flow {
        val sent = try {
            // The result is the response's received field, and a missing field reads as false.
            JSONObject(MessageHelper.post("/feedback", JSONObject().put("content", text))).optBoolean("received")
        } catch (_: IOException) {
            false
        }
        emit(id to sent)
    }.flowOn(Dispatchers.IO)
}
