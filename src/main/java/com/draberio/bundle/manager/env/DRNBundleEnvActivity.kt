/*
 * Shows a radio choice between the production and dev environments, preselected from the persisted
 * env state, and writes each new choice through EnvManager.setEnv. The config button opens
 * BundleLockConfigActivity.
 */
package com.draberio.bundle.manager.env

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.env.lock.BundleLockConfigActivity
import com.draberio.bundle.manager.util.getSpInt

class DRNBundleEnvActivity : AppCompatActivity() {
    private lateinit var radioGroup: RadioGroup
    private lateinit var rbOnline: RadioButton
    private lateinit var rbOffline: RadioButton
    private lateinit var btnConfig: Button

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drn_bundle_activity_env)
        radioGroup = findViewById<RadioGroup>(R.id.radio_group)!!
        rbOnline = findViewById<RadioButton>(R.id.rb_online)!!
        rbOffline = findViewById<RadioButton>(R.id.rb_offline)!!
        btnConfig = findViewById<Button>(R.id.btn_config)!!

        // Reads the same preference file and key that EnvManager writes; a missing value defaults
        // to 0, which selects production, and any other value selects dev.
        val envState = getSpInt(this, "sp_drn_bundle_env", ENV_STATE_KEY, 0)

        // 根据保存的环境状态选中
        val defaultId = if (envState == 0) rbOnline.id else rbOffline.id
        // The check happens before the listener is attached, so the preselection shows no toast
        // and does not call setEnv.
        radioGroup.check(defaultId)

        // Each change both toasts and persists through setEnv; ids other than the two buttons are
        // ignored.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                rbOnline.id -> {
                    Toast.makeText(this, "你选择了生产环境", Toast.LENGTH_SHORT).show()
                    EnvManager.setEnv(DRNEnv.Product)
                }

                rbOffline.id -> {
                    Toast.makeText(this, "你选择了dev环境", Toast.LENGTH_SHORT).show()
                    EnvManager.setEnv(DRNEnv.Dev)
                }
            }
        }

        btnConfig.setOnClickListener {
            // 处理配置按钮点击
            BundleLockConfigActivity.start(this)
        }
    }
}
