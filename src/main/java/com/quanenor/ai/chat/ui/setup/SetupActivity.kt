package com.quanenor.ai.chat.ui.setup

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quanenor.ai.chat.BaseActivity
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.main.MainActivity
import com.quanenor.ai.chat.viewmodel.SetupViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The onboarding's role pick: Setup4Fragment under the avatar of the role in view. */
class SetupActivity : BaseActivity(R.layout.activity_setup) {

    private val viewModel by lazy { ViewModelProvider(this)[SetupViewModel::class.java] }

    override fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, Setup4Fragment.create()).commit()
        }
    }

    /** Shows a catalogue avatar (android.resource://...); "" clears it. */
    fun showAvatar(avatar: String) {
        val bitmap = avatar.takeIf { it.isNotEmpty() }
            ?.let { contentResolver.openInputStream(Uri.parse(it))!!.use(BitmapFactory::decodeStream) }
        ActivityCompat.requireViewById<ImageView>(this, R.id.avatar).setImageBitmap(bitmap)
    }

    /** Counts the generation up to 100%, then saves the picked role and opens home. */
    fun startGenerate() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as Setup4Fragment
        lifecycleScope.launch {
            for (progress in 2..100) {
                delay(20)
                fragment.updateProgress(progress)
            }
            // Without a picked role there is nothing to save: the user picks again.
            val role = viewModel.getSelectedRole() ?: return@launch fragment.showNextButton()
            UserRoleListManager.saveRole(role)
            startActivity(Intent(this@SetupActivity, MainActivity::class.java))
            finish()
        }
    }
}
