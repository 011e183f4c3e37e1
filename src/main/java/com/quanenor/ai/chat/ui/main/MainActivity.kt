package com.quanenor.ai.chat.ui.main

import android.content.Intent
import android.os.Bundle
import com.quanenor.ai.chat.BaseActivity
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.main.fragment.HomeFragment
import com.quanenor.ai.chat.ui.setup.SetupActivity

/** The app's launcher: the home page, once the user has picked a role; the role pick before that. */
class MainActivity : BaseActivity(R.layout.activity_main) {

    override fun initData(savedInstanceState: Bundle?) {
        // A user with a role on their list has picked one: SetupActivity saves the pick there.
        if (UserRoleListManager.roles.none { UserRoleListManager.getRecord(it.roleId) != null }) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, HomeFragment()).commit()
        }
    }
}
