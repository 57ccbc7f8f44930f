/*
 * Screen that lists locked bundles and lets the user add, edit, unlock or clear them. Each action
 * opens a BundleDialog, and its callback updates two things kept in step: the lock store
 * LockBundleSp, keyed by bundle name, and the list held by LockBundleAdapter. The list starts from
 * LockBundleSp.loadLockedBundles and is afterwards changed row by row, never reloaded. Row clicks
 * arrive from the adapter as positions, which are turned back into the row's model before a dialog
 * opens.
 */
package com.draberio.bundle.manager.env.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.showShortToast

class BundleLockConfigActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BundleLockConfigActivity::class.java))
        }
    }

    // 声明视图变量
    lateinit var btnAddBundle: Button
    lateinit var btnClearAll: Button
    lateinit var rvLockBundle: RecyclerView
    lateinit var ivBack: ImageView

    /**
     * Assigned in initRecyclerView; the button handlers set up earlier in initView only touch it
     * when clicked, by which time it exists.
     */
    lateinit var lockAdapter: LockBundleAdapter

    private fun initRecyclerView() {
        lockAdapter = LockBundleAdapter()
        
        // 初始化锁定的bundle数据
        val lockList = LockBundleSp.loadLockedBundles()
        // toMutableList copies the loaded list, and the adapter keeps that copy as its own backing
        // list.
        lockAdapter.setBundles(lockList.toMutableList())

        lockAdapter.setOnEditClickListener(object : OnEditClickListener {
            override fun onEditClick(position: Int) {
                LogUtils.info("lock bundle onEditClick position = $position")
                this@BundleLockConfigActivity.editBundle(position)
            }
        })

        lockAdapter.setOnUnlockClickListener(object : OnUnlockClickListener {
            override fun onUnlockClick(position: Int) {
                LogUtils.info("lock bundle onUnlockClick position = $position")
                this@BundleLockConfigActivity.unlockBundle(position)
            }
        })
        // Needs rvLockBundle, which is why onCreate runs initView first.
        rvLockBundle.apply {
            layoutManager = LinearLayoutManager(this@BundleLockConfigActivity)
            adapter = lockAdapter
        }
    }

    private fun initView() {
        btnAddBundle = findViewById<Button>(R.id.btn_add_bundle)!!
        btnClearAll = findViewById<Button>(R.id.btn_clear_all)!!
        rvLockBundle = findViewById<RecyclerView>(R.id.rv_bundle_info)!!
        ivBack = findViewById<ImageView>(R.id.iv_back)!!


        // 添加新的锁定bundle
        btnAddBundle.setOnClickListener {
            // 跳出弹窗，让用户输入新的锁定bundle
            BundleDialog.showAddBundleDialog(this@BundleLockConfigActivity, "", "", object : BundleDialog.DialogCallback {
                // The dialog only calls back with trimmed, non-blank values, so name and version
                // are never empty here.
                override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                    val bundleModel = DRNLockBundleModel().apply {
                        this.name = bundleName.orEmpty()
                        this.version = bundleVersion.orEmpty()
                    }

                    // 判断当前的bundleName是否已经锁定，锁定了就不需要重复锁定
                    if (warnIfLocked(bundleModel.name)) {
                        return
                    }

                    // 先添加到列表
                    lockAdapter.addBundle(bundleModel)
                    // 再添加到sp缓存中
                    LockBundleSp.lockBundle(bundleModel.name, bundleModel.version)
                }
            })
        }

        // 删除所有的锁定bundle
        btnClearAll.setOnClickListener {
            // 清除所有的锁定bundle，需要跳出弹窗，让用户确认
            val positiveCallback = object : BundleDialog.DialogCallback {
                // The dialog passes empty strings here; they are ignored because clearing needs no
                // values.
                override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                    // 删除UI列表
                    lockAdapter.clearBundles()
                    // 删除缓存配置
                    LockBundleSp.clearLocks()
                }
            }

            BundleDialog.showClearAllDialog(this@BundleLockConfigActivity, positiveCallback)
        }

        ivBack.setOnClickListener {
            finish()
        }
    }

    fun isLocked(bundleName: String): Boolean {
        // Only the name is checked, so "home" counts as locked whatever version was stored with
        // it.
        val isBundleLocked = LockBundleSp.containsLockKey(bundleName)
        LogUtils.info("bundleName=$bundleName, isLocked=$isBundleLocked")
        return isBundleLocked
    }

    /**
     * Logs and toasts that bundleName is already locked, so it is not locked a second time.
     * Returns whether it was locked.
     */
    private fun warnIfLocked(bundleName: String): Boolean {
        if (!isLocked(bundleName)) {
            return false
        }
        LogUtils.error("bundleName=${bundleName}已经锁定了，不需要重复锁定！")
        showShortToast("bundleName=${bundleName}已经锁定了，不需要重复锁定！")
        return true
    }

    fun editBundle(position: Int) {
        // getBundle returns null once the position is at or past the end of the list.
        val bundle = lockAdapter.getBundle(position)
        if (bundle == null){
            return
        }
        // The callback captures bundle and position as they were when the dialog opened, and uses
        // bundle.name as the old key.
        val positiveCallback = object : BundleDialog.DialogCallback {
            override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                if (bundleName.isNullOrEmpty() || bundleVersion.isNullOrEmpty()){
                    LogUtils.error("handleEditBundle, bundleName或者bundleVersion是空， return")
                    return
                }

                // Saving without changes leaves both the store and the row untouched.
                if (bundle.name==bundleName && bundle.version==bundleVersion){
                    LogUtils.info("handleEditBundle, 没有变动")
                    return
                }
                // 更新缓存吧
                if (bundle.name == bundleName){
                    // 说明名称没有动，值替换就好了
                    LockBundleSp.lockBundle(bundleName, bundleVersion)
                }else{
                    // 名字变了
                    if (warnIfLocked(bundleName)) {
                        return
                    }
                    // Reached only after the new name passed warnIfLocked, so a rejected rename,
                    // such as "home" to an already locked "cart", keeps the old lock; the old
                    // name's key is removed before the new name is locked.
                    LockBundleSp.removeLock(bundle.name)
                    LockBundleSp.lockBundle(bundleName, bundleVersion)
                }
                LogUtils.info("handleEditBundle, 锁包信息已改变，bundleName = $bundleName,bundleVersion = $bundleVersion")
                // 更新UI
                val drnLockBundleModel = DRNLockBundleModel().apply {
                    this.name = bundleName.orEmpty()
                    this.version = bundleVersion.orEmpty()
                }
                // Both the version-only case and the rename case end here, replacing the row at
                // the captured position.
                lockAdapter.updateBundle(position, drnLockBundleModel)
            }
        }
        BundleDialog.showAddBundleDialog(this@BundleLockConfigActivity, bundle.name, bundle.version, positiveCallback)

    }

    /**
     * 解锁bundle
     */
    fun unlockBundle(position: Int){
        // Same null guard as editBundle.
        val bundle = lockAdapter.getBundle(position)
        if (bundle == null){
            return
        }

        val positiveCallback = object : BundleDialog.DialogCallback {
            override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                // The callback removes the stored lock and the row from the adapter; removeBundle
                // ignores a position that is out of range.
                LockBundleSp.removeLock(bundle.name)
                lockAdapter.removeBundle(position)
                // The toast shows the values read back from the dialog, while the lock was removed
                // by the captured bundle.name.
                this@BundleLockConfigActivity.showShortToast("解锁了$bundleName: $bundleVersion")
            }
        }
        BundleDialog.showUnlockBundleDialog(this@BundleLockConfigActivity, bundle.name, bundle.version, positiveCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks the views up by id, and its !!
        // throws if any is missing.
        setContentView(R.layout.drn_bundle_activity_bundle_lock_config)

        initView()
        initRecyclerView()
    }


}
