/*
 * Installs bundles by running chains of stages on background coroutines: download and downloadSub
 * handle a remote package, and handleAssetBundle handles one shipped in the app's assets. Each
 * call builds a fresh chain and ChainRequest, runs them in GlobalScope on Dispatchers.Default and
 * returns a Deferred with the chain's result. init fills the lateinit fields and starts the
 * transfer trigger.
 */
package com.didi.drn.download.pkg

import android.annotation.SuppressLint
import android.content.Context
import com.didi.drn.download.pkg.base.DownloadChainBuilder
import com.didi.drn.download.pkg.download.trigger.DownloadTransferTrigger
import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.download.pkg.impl.AesDecryptChain
import com.didi.drn.download.pkg.impl.AssetFileDecryptChain
import com.didi.drn.download.pkg.impl.CheckLocalBundleChain
import com.didi.drn.download.pkg.impl.CheckModuleMD5Chain
import com.didi.drn.download.pkg.impl.CheckSubPackageModuleMD5Chain
import com.didi.drn.download.pkg.impl.CheckZipMD5Chain
import com.didi.drn.download.pkg.impl.DownloadChain
import com.didi.drn.download.pkg.impl.DuplicateVerifyChain
import com.didi.drn.download.pkg.impl.FinalChain
import com.didi.drn.download.pkg.impl.RenameToTargetChain
import com.didi.drn.download.pkg.impl.UnzipChain
import com.didi.drn.download.pkg.model.AssetBundleModel
import com.didi.drn.download.pkg.model.BDInputParam
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.model.IBDParamProvider
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.didi.drn.download.pkg.utils.getDrnBundleDir
import com.didi.drn.download.pkg.utils.getDrnDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * The lint suppression covers the Context kept in this singleton's context field.
 */
@SuppressLint("StaticFieldLeak")
object BundleDownloadManager {
    /** The object itself, for callers that reach it as BundleDownloadManager.instance. */
    val instance: BundleDownloadManager get() = this


  /**
   * Lazy, so the trigger is created on the first read of downloadTransferTrigger, which happens
   * when init starts it.
   */
  private val transferTriggerLazy = lazy {
    DownloadTransferTrigger()
  }

  /**
   * 上下文对象
   */
  internal lateinit var context: Context

  /**
   * drn版本号
   */
  internal lateinit var drnVersion: String

  internal lateinit var ibdParamProvider: IBDParamProvider

  /**
   * 下载解析包,并且安装到新的目录
   */
  fun download(context: Context, downloadModel: DownloadModel) =
    GlobalScope.async(Dispatchers.Default + exceptionHandler) {
      // This chain and the one in downloadSub differ only in the module check: CheckModuleMD5Chain
      // here, CheckSubPackageModuleMD5Chain there.
      val chain = DownloadChainBuilder()
        .append(DuplicateVerifyChain())
        .append(DownloadChain())
        .append(CheckZipMD5Chain())
        .append(AesDecryptChain())
        .append(UnzipChain())
        .append(CheckModuleMD5Chain())
        .append(RenameToTargetChain())
        .append(FinalChain())
        .build()
      // The context parameter, not the one saved by init, travels with the request to the stages.
      val request = ChainRequest()
      request.apply {
        this.context = context
        this.downloadModel = downloadModel
      }
      // The chain's return value becomes the Deferred's result.
      chain.execute(request)

    }

  /**
   * 下载解析子包,并且安装到新的目录
   */
  fun downloadSub(context: Context, downloadModel: DownloadModel) =
    GlobalScope.async(Dispatchers.Default + exceptionHandler) {
      val chain = DownloadChainBuilder()
        .append(DuplicateVerifyChain())
        .append(DownloadChain())
        .append(CheckZipMD5Chain())
        .append(AesDecryptChain())
        .append(UnzipChain())
        .append(CheckSubPackageModuleMD5Chain())
        .append(RenameToTargetChain())
        .append(FinalChain())
        .build()
      val request = ChainRequest()
      request.apply {
        this.context = context
        this.downloadModel = downloadModel
      }
      chain.execute(request)

    }


  /**
   * 获取DRN资源下载的目录
   */
  fun getDownloadPath(context: Context): String {
    return getDrnBundleDir(context)
  }

  /**
   * 获取资源下载的根目录
   */
  fun getBundleRootDir(context: Context): String {
    return getDrnDir(context)
  }

  val downloadTransferTrigger by transferTriggerLazy


  /**
   * 处理基线包中bundle资源
   */
  fun handleAssetBundle(context: Context, assetBundleModel: AssetBundleModel) =
    GlobalScope.async(Dispatchers.Default + exceptionHandler) {
      // There is no DownloadChain or CheckZipMD5Chain here: the archive comes from
      // AssetFileDecryptChain, and CheckLocalBundleChain runs between the module check and the
      // rename.
      val chain = DownloadChainBuilder()
        .append(DuplicateVerifyChain())
        .append(AssetFileDecryptChain())
        .append(UnzipChain())
        .append(CheckModuleMD5Chain())
        .append(CheckLocalBundleChain())
        .append(RenameToTargetChain())
        .append(FinalChain())
        .build()

      // The chain takes a DownloadModel, so one is built from the asset's bundle name and version.
      val downloadModel = DownloadModel()
      downloadModel.apply {
        this.bundleName = assetBundleModel.bundleName
        this.bundleVersion = assetBundleModel.bundleVersion
      }

      val chainRequestInfo = ChainRequest()
      chainRequestInfo.apply {
        this.context = context
        // isAssetBundle and zipFileName are set only on this path.
        this.isAssetBundle = true
        this.zipFileName = assetBundleModel.zipName
        this.downloadModel = downloadModel
      }

      val response = chain.execute(chainRequestInfo)
      // The model built above is attached to the result; when the chain returns null, nothing is
      // set and the Deferred yields null.
      response?.downloadModel = downloadModel
      response
    }

  fun init(inputParam: BDInputParam) {

    // Reading context, drnVersion or ibdParamProvider before these assignments throws
    // UninitializedPropertyAccessException.
    context = inputParam.context

    drnVersion = inputParam.drnVersion

    ibdParamProvider = inputParam.ibdParamProvider

    // The online flag goes to EnvDRNDownloadManager rather than being kept on this object.
    EnvDRNDownloadManager.isOnline = inputParam.isOnline

    // 到这里初始化完成，启动等待队列
    downloadTransferTrigger.start()
  }
}
