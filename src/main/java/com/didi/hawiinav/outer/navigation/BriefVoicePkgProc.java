package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.IO;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.wrapper.NavigationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec2.digest.DigestUtils;

public class BriefVoicePkgProc{
    public final String tag = "BriefVoicePkgProc";
    public boolean pkgReady = false;
    public boolean checked = false;
    public String downloadUrl = "https://cdn.voicepkg.example/brief?suffix=.zip";
    public String pkgFileName = "brief_pkg.dat";
    /**
     * Expected MD5 as a hex string; it is compared case-sensitively with the file's computed
     * digest.
     */
    public String md5 = "9ac33d190780d6fad98f9a2adaf4837a";
    public final String pkgDirName = "pkgDat";

    /**
     * Static, so all instances share it, and the most recently constructed one decides its value.
     */
    public static String pkgFilePath;
    public NavigationContext navContext;
    public String briefInfoDir ;
    public String pkgDir ;

    public BriefVoicePkgProc(Context context) {
        downloadUrl = ApolloHawaii.getBriefVoiceUrl(downloadUrl);
        pkgFileName = ApolloHawaii.getBriefVoiceName(pkgFileName);
        md5 = ApolloHawaii.getBriefVoiceMd5(md5);
        navContext = new NavigationContext();
        // Initialised with the application context rather than the context passed in.
        navContext.init(null,context.getApplicationContext());
        briefInfoDir = navContext.getCachePath() + File.separator + "briefInfo";
         pkgDir =    briefInfoDir + File.separator + pkgDirName;
        pkgFilePath = pkgDir + File.separator + pkgFileName;
    }

    public void ensurePkgDownloaded() {
        File pkgFile = new File(pkgFilePath);
        if(pkgFile.exists()){
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(pkgFile);
                String fileMd5 = DigestUtils.md5Hex(inputStream);
                // A matching digest means the package is complete and nothing is downloaded.
                if(fileMd5.equals(md5)){
                    HWLog.j(tag,"briefVoicePkg exist");
                    return;
                }else {
                    HWLog.j(tag,"downloadBriefVoicePkg md5 not equal start download");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                IO.closeQuietly(inputStream);
            }
        }else {
            HWLog.j(tag, pkgFilePath + "briefVoicePkg not exist");
        }
        ZipDownLoader downLoader = new ZipDownLoader();
        ZipDownLoader.DownLoadZipCallBack callBack = new ZipDownLoader.DownLoadZipCallBack() {
            @Override
            public void onDownloadFailed() {
                HWLog.j(tag,"briefvocie downLoad failed");
            }

            @Override
            public void onUnzipSuccess(String absolutePath) {
                HWLog.j(tag,"briefvocie onDecompressSuccess");

            }

            @Override
            public void onError(Exception e) {
                HWLog.j(tag,"briefvocie onDecompress failed"+e);
            }

            @Override
            public void onDownloadSuccess() {
                HWLog.j(tag,"briefvocie downLoad success");
            }
        };
        // briefInfoDir and pkgDir are both passed to the downloader. The outcome reaches this
        // class only through the logging callbacks above.
        downLoader.download(downloadUrl, briefInfoDir, pkgDir, callBack);
    }
}
