/*
 * Lists the outcomes of a bundle download as codes: Default is -1, Success is 0, and failures run
 * from 1001 to 1010.
 */
package com.didi.drn.download.pkg

/**
 * errorTitle defaults to empty. DownloadFailed's title holds a %s for formatting in the cause.
 * LocalHasBundle reuses code 0 like Success, so the code alone cannot tell them apart.
 */
enum class BundleDownloadState(val code: Int, val errorTitle: String = "") {

    Default(-1),
    Success(0),
    //离线包下载请求的参数缺失
    MissParams(1001, "BundleMissParams"),
    //下载失败
    DownloadFailed(1002, "DRNBundle错误（Bundle下载失败），错误原因=%s"),
    //ZIP下载成功，校验和不一致
    ZipMD5CheckFailed(1003, "DRNBundle错误（Bundle zip MD5校验失败）"),
    //ZIP下载成功，解密失败
    AesDecryptFailed(1004, "DRNBundle错误（Bundle zip 解密失败）"),
    //ZIP下载成功，解压失败
    UnzipFailed(1005, "DRNBundle错误（Bundle zip 解压失败）"),
    //ZIP下载成功，计算ZIP大小出错
    CalcSizeFailed(1006, "BundleCalcSizeFail"),
    //ZIP下载成功，验证包重复出错
    DuplicateVerifyFailed(1007, "BundleDuplicateVerifyFail"),
    //ZIP解压成功后，校验page的md5出错
    ModuleMD5CheckFailed(1008, "DRNBundle错误（Bundle page MD5校验失败）"),
    //ZIP下载解压成功后，搬运到正式目录失败
    RenameToTargetFailed(1009, "DRNBundle错误（Bundle资源移动到正式目录失败）"),
    //本地已经有该bundle了
    LocalHasBundle(0, "DRNBundle（本地已经有改bundle了）"),
    //由于网络环境原因，将DownloadModel中转到暂存器
    TransferToStaging(1010, "DRNBundle（由于网络环境原因，将DownloadModel中转到暂存器）");
}
