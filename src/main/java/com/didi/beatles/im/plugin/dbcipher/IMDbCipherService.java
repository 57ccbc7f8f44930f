/*
 * Opens the per-login IM database, either encrypted with SQLCipher under a versioned key or as a
 * plain file, and moves data between the two forms. init must run first: it bumps crash counters
 * and decides once per process, under a class lock, whether encryption is on, and end clears the
 * counters after a good start. initDb then picks initEncrypted or initNewInner. Each probes the
 * files on disk in a fixed order, converts or rekeys them, and stores the resulting helper and
 * database in mOpenHelper and mDataBase for the getters. Keys and encrypted file names are cached
 * per version and login id.
 */
package com.didi.beatles.im.plugin.dbcipher;

import android.content.Context;
import android.text.TextUtils;

import com.didi.beatles.im.db.dao.DaoMaster;
import com.didi.beatles.im.db.dao.DbFileUtils;
import com.didi.beatles.im.db.dao.IMDaoInitTrace;
import com.didi.beatles.im.omega.IMTraceError;
import com.didi.beatles.im.pref.IMPreference;
import com.didi.beatles.im.protocol.db.IIMDbCipherService;
import com.didi.beatles.im.utils.IMEncryptionUtil;
import com.didi.beatles.im.utils.IMLog;
import com.didi.permission.core.LogUtil;
import com.didi.security.wireless.DAQException;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库加密服务
 */
@ServiceProvider(IIMDbCipherService.class)
public class IMDbCipherService implements IIMDbCipherService {

    /**
     * Key versions run from -1 to 3. Versions -1 and 0 share the same MD5-of-login-id key, but
     * they map to different file names because the version is part of the hashed name.
     */
    private static final int LOCAL_KEY_VERSION = -1; // 本地秘钥版本
    private static final int MIN_KEY_VERSION = 0; // 最小真实秘钥序号
    private static final int MAX_KEY_VERSION = 3; // 最大真实秘钥序号

    /**
     * isInit and cipherEnable are static, so the decision made by the first init call holds for
     * every instance in the process.
     */
    private static boolean isInit;
    private static boolean cipherEnable = true; // 控制SQLCipher数据库是否启用
    /**
     * Once the SQLCipher enable counter reaches this value, init turns encryption off. A failed
     * native library load sets the counter straight to it.
     */
    private static final int MAX_CRASH_COUNT = 2;

    private Context mContext;

    private DaoMaster.DevOpenHelper mOpenHelper;
    private Database mDataBase;

    /**
     * Both caches are keyed by cacheMapKey, so entries for several versions of one user can be
     * held at once; for example, version 3 and login 42 give "3_42".
     */
    private Map<String, String> keyCache = new HashMap<>(2);
    private Map<String, String> nameCache = new HashMap<>(2);

    private String cacheMapKey(int version, long loginId) {
        return version + "_" + loginId;
    }

    /**
     * Exports the encrypted database into a plain copy. The source is opened with secKey, a
     * keyless temp file is attached and filled by sqlcipher_export, and the temp is renamed onto
     * fileDst only after it opens again as a plain database. A stale temp is removed first so the
     * export never merges into old data. A failure before the rename throws and leaves the source
     * intact, while a failed delete of the source afterwards is only tracked.
     */
    private static void doDecrypt(Context context, File fileEncrypt, File fileDst, String secKey) {
        // 打开临时文件，检查临时文件是否已存在
        File fileTemp = new File(fileDst.getAbsolutePath() + ".tmp");
        if (fileTemp.exists() && !fileTemp.delete()) {
            throw new IllegalStateException("doEncrypt temp delete fail");
        }
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, fileEncrypt.getAbsolutePath());
        try {
            SQLiteDatabase db = (SQLiteDatabase) openHelper.getEncryptedWritableDb(secKey).getRawDatabase();
            // 导出到临时文件
            String attach = String.format("ATTACH DATABASE '%s' AS plaintext KEY ''", fileTemp.getAbsolutePath());
            db.rawExecSQL(attach);
            db.rawExecSQL("select sqlcipher_export('plaintext')");
            db.rawExecSQL("DETACH DATABASE plaintext");
        } finally {
            // Closing in finally releases the source even when the export throws, so the caller
            // can fall back to opening another file.
            openHelper.close();
        }

        // 打开临时文件，检查是否可用
        DaoMaster.DevOpenHelper newOpenHelper = new DaoMaster.DevOpenHelper(context, fileTemp.getAbsolutePath());
        // Opening the temp as a plain database checks that the export is readable; an exception
        // here stops the method before the rename.
        newOpenHelper.getWritableDb();
        newOpenHelper.close();

        if (!fileTemp.renameTo(fileDst)) {
            throw new IllegalStateException("doDecrypt temp rename fail");
        }
        // 清理原始数据文件
        if (fileEncrypt.exists() && !fileEncrypt.delete()) {
            IMTraceError.trackError("im_dao_cipher_init", new IllegalStateException("doDecrypt old file delete fail"));
        }
    }

    /**
     * Works like doDecrypt in the other direction. It opens fileIn with a null key (plain),
     * attaches the temp file under secKey and exports into it. It then reopens the temp with
     * secKey as a check, renames it onto fileDst and deletes fileIn.
     */
    private static void doEncrypt(Context context, File fileIn, File fileDst, String secKey) {
        File fileTemp = new File(fileDst.getAbsolutePath() + ".tmp");
        if (fileTemp.exists() && !fileTemp.delete()) {
            throw new IllegalStateException("doEncrypt temp delete fail");
        }
        // 无密码打开以此保证数据可访问
        // 获取明文数据然后加密到另一个db中
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, fileIn.getAbsolutePath());
        try {
            SQLiteDatabase db = (SQLiteDatabase) openHelper.getEncryptedWritableDb((String) null).getRawDatabase();
            // The attached file gets the same key that openEncrypt later fetches for the target
            // version, so the renamed file opens through the normal path.
            String attach = String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", fileTemp.getAbsolutePath(), secKey);
            db.rawExecSQL(attach);
            db.rawExecSQL("select sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted");
        } finally {
            openHelper.close();
        }

        // 检查该文件是否可操作
        DaoMaster.DevOpenHelper openHelper2 = new DaoMaster.DevOpenHelper(context, fileTemp.getAbsolutePath());
        openHelper2.getEncryptedWritableDb(secKey);
        openHelper2.close();

        if (!fileTemp.renameTo(fileDst)) {
            throw new IllegalStateException("openEncryptAfterInner temp rename fail");
        }
        // 清理原始数据文件
        if (fileIn.exists() && !fileIn.delete()) {
            IMTraceError.trackError("im_dao_cipher_init", new IllegalStateException("doEncrypt old file delete fail"));
        }
    }

    /**
     * Returns the key for a version, taking it from keyCache when present. Versions -1 and 0 hash
     * the login id with MD5, and versions 1 to 3 come from the security wrapper calls; 2 and 3
     * turn a DAQException into a PasswordException that carries its error code. Any other version,
     * or a null key, throws PasswordException, which initEncrypted uses as its cue to fall back to
     * the local key. Only keys that were produced are cached, so a failed version is tried again
     * on the next call.
     */
    private String getDbPassword(int version, long loginId) throws PasswordException {
        // 为了做多个版本切换，这里会cache所有版本secKey
        if (keyCache.containsKey(cacheMapKey(version, loginId))) {
            return keyCache.get(cacheMapKey(version, loginId));
        }
        String secKey;
        switch (version) {
            case LOCAL_KEY_VERSION:
            case MIN_KEY_VERSION:
                secKey = IMEncryptionUtil.toMD5(String.valueOf(loginId));
                break;
            case 1:
                secKey = SecurityWrapper.t(String.valueOf(loginId));
                break;
            case 2:
                try {
                    secKey = SecurityWrapper.u(String.valueOf(loginId));
                } catch (DAQException e) {
                    throw new PasswordException("cipher dao key error by security version "
                            + version + " by error code " + e.a(), e);
                }
                break;
            case MAX_KEY_VERSION:
                try {
                    secKey = SecurityWrapper.v(String.valueOf(loginId));
                } catch (DAQException e) {
                    throw new PasswordException("cipher dao key error by security version "
                            + version + " by error code " + e.a(), e);
                }
                break;
            default:
                throw new PasswordException("cipher dao key get by wrong version " + version);
        }
        if (secKey == null) {
            throw new PasswordException("cipher dao key empty by security version "
                    + version);
        }
        keyCache.put(cacheMapKey(version, loginId), secKey);
        return secKey;
    }


    /**
     * The name is the MD5 of "version_loginId" plus ".im", e.g. version -1 and login 42 hash
     * "-1_42". The name is cached, but the directory is looked up on every call.
     */
    private File getInnerEncryptedFile(int version, long loginId) {
        String name = nameCache.get(cacheMapKey(version, loginId));
        if (TextUtils.isEmpty(name)) {
            name = IMEncryptionUtil.toMD5(version + "_" + loginId) + ".im";
            nameCache.put(cacheMapKey(version, loginId), name);
        }
        return new File(DbFileUtils.getInnerPath(), name);
    }

    /**
     * The plain database file is named from the MD5 of the login id alone plus ".im2", so it never
     * shares a name with the ".im" encrypted files.
     */
    private File getNewInnerFile(long loginId) {
        String name = nameCache.get(String.valueOf(loginId));
        if (TextUtils.isEmpty(name)) {
            name = IMEncryptionUtil.toMD5(String.valueOf(loginId)) + ".im2";
        }
        return new File(DbFileUtils.getInnerPath(), name);
    }

    /**
     * Probes files in this order: the local-key file, then encrypted files from version 3 down to
     * 0, then the plain .im2 file, and finally a fresh version-3 database. The first hit opens and
     * the method returns, so only one file per login is opened.
     */
    private void initEncrypted(long loginId) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("login_id", loginId);
        Omega.trackEvent("tech_ddim_use_encrypdb", params);
        // 优先打开本地秘钥版本的数据库
        File encryptedFileLocal = getInnerEncryptedFile(LOCAL_KEY_VERSION, loginId);
        if (encryptedFileLocal.exists()) {
            IMLog.d("IM-Cipher-On db(LOCAL_KEY_VERSION) is exist");
            try {
                mDataBase = openEncrypt(LOCAL_KEY_VERSION, loginId);
            } catch (SQLiteException | android.database.sqlite.SQLiteException e) {
                IMTraceError.trackError("im_cipher_open_encrypt", e);
                String message = e.getMessage();
                // Only these two messages mark the file itself as unusable. It is then deleted and
                // a new empty local-key database is created in its place, so its data is gone. Any
                // other SQLite error is rethrown.
                if (message != null && (message.contains("file is not a database")
                        || message.contains("database disk image is malformed"))) {
                    IMTraceError.trackErrorFlow("encrypted_change_local").setError(e);
                    IMTraceError.trackError("im_cipher_open_encrypt_deal", e);
                    if (!encryptedFileLocal.delete()) {
                        throw new IllegalStateException("delete exit file error", e);
                    } else {
                        mDataBase = openEncrypt(LOCAL_KEY_VERSION, loginId);
                        return;
                    }
                }
                throw e;
            }
            return;
        } else {
            IMLog.d("IM-Cipher-On db(LOCAL_KEY_VERSION) is not exist");
        }
        // 检查所有可识别的加密数据
        for (int version = MAX_KEY_VERSION; version >= MIN_KEY_VERSION; version--) {
            try {
                File encryptedFile = getInnerEncryptedFile(version, loginId);
                if (encryptedFile.exists()) {
                    IMLog.d("IM-Cipher-On db(" + version + ") is exist");
                    // 最新版本数据库直接打开
                    if (version == MAX_KEY_VERSION) {
                        mDataBase = openEncrypt(MAX_KEY_VERSION, loginId);
                        return;
                    }
                    try {
                        // Older versions are rekeyed to version 3 and renamed. If that fails, the
                        // file is opened as it stands under its own version's key.
                        mDataBase = openEncryptUpdateKey(version, loginId);
                        return;
                    } catch (Exception e) {
                        IMTraceError.trackError("im_cipher_update_encrypt", e);
                        // 不管什么问题导入失败则恢复使用该版本
                        mDataBase = openEncrypt(version, loginId);
                        return;
                    }
                }
            } catch (SQLiteException | android.database.sqlite.SQLiteException callFailed) {
                IMLog.d("IM-Cipher-On " + "SQLiteException msg=[" + callFailed.getMessage() + "]");
                IMTraceError.trackError("im_cipher_open_encrypt", callFailed);
                String message = callFailed.getMessage();
                if (message != null && message.contains("file is not a database")) {
                    // 文件不能被正常读取，则使用本地秘钥版本
                    mDataBase = openEncrypt(LOCAL_KEY_VERSION, loginId);
                    return;
                } else {
                    throw callFailed;
                }
            } catch (PasswordException callFailed) {
                IMLog.d("IM-Cipher-On " + "PasswordException msg=[" + callFailed.getMessage() + "]");
                IMTraceError.trackError("im_cipher_password_encrypt", callFailed);
                // 生成秘钥异常，则恢复使用本地秘钥
                mDataBase = openEncrypt(LOCAL_KEY_VERSION, loginId);
                return;
            }
        }
        // 未找到有效的加密数据
        File newInnerFile = getNewInnerFile(loginId);
        if (newInnerFile.exists()) {
            IMLog.d("IM-Cipher-On " + "initEncrypted newInnerFile exist");
            // 将未加密的newInner数据导入加密库
            try {
                // If the conversion fails, the plain .im2 file stays in place and is opened
                // without encryption, even though cipherEnable is true.
                mDataBase = openEncryptAfterNewIn(loginId);
            } catch (Exception exception) {
                IMTraceError.trackError("im_cipher_new_in_encrypt", exception);
                // 转换失败则尝试直接启用NormalDb
                mDataBase = openNewInner(loginId);
            }
        } else {
            // 直接创建最新秘钥版本的加密DB
            try {
                IMLog.d("IM-Cipher-On " + "no exist db and new encrypt db");
                // If the version-3 key cannot be made, version 0's MD5 key is used. A later start
                // then finds that file at version 0 and tries to rekey it to version 3.
                mDataBase = openEncrypt(MAX_KEY_VERSION, loginId);
            } catch (PasswordException exception) {
                IMTraceError.trackError("im_cipher_create_encrypt", exception);
                // 生成秘钥异常，则使用最小版本秘钥
                mDataBase = openEncrypt(MIN_KEY_VERSION, loginId);
                return;
            }
        }
    }

    /**
     * Runs when encryption is off. It prefers the plain .im2 file, otherwise decrypts the newest
     * encrypted file into it, and otherwise creates an empty plain database.
     */
    private void initNewInner(long loginId) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_id", loginId);
        Omega.trackEvent("tech_ddim_use_newinnerdb", params);
        // 优先使用未加密的数据库
        File newInnerFile = getNewInnerFile(loginId);
        if (newInnerFile.exists()) {
            IMLog.d("IM-Cipher-Off initNewInner newInnerFile is exist");
            // 如果存在新版的内部文件直接返回
            try {
                mDataBase = openNewInner(loginId);
            } catch (android.database.sqlite.SQLiteException e) {
                // db 损坏，需要做兜底的方案
                IMTraceError.trackError("im_no_cipher_open_fail", e);
                // The malformed-image text is looked for on the exception's cause, not on the
                // exception itself.
                Throwable cause = e.getCause();
                // Only a malformed image is deleted and recreated. Any other open error is
                // rethrown.
                if (cause != null && cause.getMessage() != null &&
                        cause.getMessage().contains("database disk image is malformed")) {
                    IMTraceError.trackErrorFlow("change_local").setError(e);
                    newInnerFile.delete();// 删除坏库
                    mDataBase = openNewInner(loginId);//创建新库
                } else {
                    throw e;
                }
            }
            return;
        }
        // 如果不存在
        File encryptedFile = getInnerEncryptedFile(LOCAL_KEY_VERSION, loginId);
        // fromVersion must match encryptedFile so that doDecrypt gets the right key. It stays -1
        // when the local-key file exists.
        int fromVersion = LOCAL_KEY_VERSION;
        if (!encryptedFile.exists()) {
            IMLog.d("IM-Cipher-Off initNewInner LOCAL_KEY_VERSION encryptedFile not exist");
            // Scans from 3 down, so the highest existing version is chosen.
            for (int version = MAX_KEY_VERSION; version >= 0; version--) {
                // 找到最后使用的版本
                File tempFile = getInnerEncryptedFile(version, loginId);
                if (tempFile.exists()) {
                    IMLog.d("IM-Cipher-Off initNewInner version:" + version + " encryptedFile is exist");
                    encryptedFile = tempFile;
                    fromVersion = version;
                    break;
                }
            }
        }

        if (encryptedFile.exists()) {
            try {
                IMLog.d("IM-Cipher-Off initNewInner encryptedFile exist");
                // A successful doDecrypt has already deleted the encrypted source. The delete
                // below matters after a failed decrypt, so the same file is not tried on the next
                // start.
                mDataBase = openNewInnerAfterDecrypt(fromVersion, loginId);
            } catch (Exception e) {
                IMTraceError.trackError("im_no_cipher_decrypt", e);
                // 转换失败则尝试直接启用NormalDb
                mDataBase = openNewInner(loginId);
            }
            // 无论读取解析成功与否，只尝试一次
            encryptedFile.delete();
        } else {
            mDataBase = openNewInner(loginId);
        }
    }

    // 打开加密的
    private Database openEncrypt(int version, long loginId) throws PasswordException {
        // Opening a file that does not exist creates it, which is how the fresh version-3,
        // version-0 and local-key databases come into being.
        IMLog.d("IM-Cipher-On openEncrypt [version=" + version + ",loginId=" + loginId);
        File encryptedFile = getInnerEncryptedFile(version, loginId);
        DaoMaster.DevOpenHelper openHelper;
        // mOpenHelper is set before the key is fetched, so after a PasswordException it holds the
        // helper of the failed attempt until the next open replaces it.
        mOpenHelper = openHelper = new DaoMaster.DevOpenHelper(mContext, encryptedFile.getAbsolutePath());
        return openHelper.getEncryptedWritableDb(getDbPassword(version, loginId));
    }

    /**
     * Encrypts the plain .im2 file into the version-3 .im file, which deletes the .im2, then opens
     * the result.
     */
    private Database openEncryptAfterNewIn(long loginId) throws PasswordException {
        File tempFile = getNewInnerFile(loginId);
        File encryptedFile = getInnerEncryptedFile(MAX_KEY_VERSION, loginId);
        String secKey = getDbPassword(MAX_KEY_VERSION, loginId);
        doEncrypt(mContext, tempFile, encryptedFile, secKey);
        return openEncrypt(MAX_KEY_VERSION, loginId);
    }

    /**
     * Rekeys the old-version file in place and renames it to the version-3 name. Both keys are
     * fetched before any file is touched, so a key failure changes nothing on disk.
     */
    private Database openEncryptUpdateKey(int fromVersion, long loginId) throws PasswordException {
        File fromFile = getInnerEncryptedFile(fromVersion, loginId);
        File targetFile = getInnerEncryptedFile(MAX_KEY_VERSION, loginId);
        String fromKey = getDbPassword(fromVersion, loginId);
        String targetKey = getDbPassword(MAX_KEY_VERSION, loginId);
        updateEncrypt(mContext, fromFile, targetFile, fromKey, targetKey);
        return openEncrypt(MAX_KEY_VERSION, loginId);
    }

    // 打开新的无加密的
    private Database openNewInner(long loginId) {
        // getWritableDb opens without a key, so this file is always plain.
        File newInnerFile = getNewInnerFile(loginId);
        DaoMaster.DevOpenHelper openHelper;
        mOpenHelper = openHelper = new DaoMaster.DevOpenHelper(mContext, newInnerFile.getAbsolutePath());
        return openHelper.getWritableDb();
    }

    /**
     * Decrypts the versioned file into .im2 and opens it; doDecrypt deletes the encrypted source.
     */
    private Database openNewInnerAfterDecrypt(int version, long loginId) throws PasswordException {
        File encryptedFile = getInnerEncryptedFile(version, loginId);
        File newInnerFile = getNewInnerFile(loginId);
        String secKey = getDbPassword(version, loginId);
        doDecrypt(mContext, encryptedFile, newInnerFile, secKey);
        return openNewInner(loginId);
    }

    @Deprecated
    private void reportUserDbInfo(long loginId) {
        // Counts which of the six candidate files exist (plain, local key, versions 0 to 3). It
        // sends that count and their names joined together as a tracking event.
        List<File> filelist = new LinkedList<>();
        // 加入新的db文件
        filelist.add(getNewInnerFile(loginId));
        filelist.add(getInnerEncryptedFile(LOCAL_KEY_VERSION, loginId));
        // 加入各版本的加密db文件
        for (int i = MIN_KEY_VERSION; i <= MAX_KEY_VERSION; i++) {
            filelist.add(getInnerEncryptedFile(i, loginId));
        }
        List<File> validFiles = new LinkedList<>();
        StringBuilder dbStringBuilder = new StringBuilder();
        for (File file : filelist) {
            if (file != null && file.exists()) {
                validFiles.add(file);
                dbStringBuilder.append(file.getName());
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("num", validFiles.size());
        params.put("name", dbStringBuilder.toString());
        Omega.trackEvent("im_db_num", params);
    }

    /**
     * Rekeys fileSrc in place with changePassword, then renames it to fileDst. If the rename
     * fails, the file is reopened with the new key and set back to the old one before the throw,
     * so fileSrc still opens under its own version's key.
     */
    private static void updateEncrypt(Context context, File fileSrc, File fileDst, String oldSecKey, String newSecKey) {
        // 直接修改原文件的秘钥，再重命名为目标文件
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, fileSrc.getAbsolutePath());
        SQLiteDatabase db = (SQLiteDatabase) openHelper.getEncryptedWritableDb(oldSecKey).getRawDatabase();
        db.changePassword(newSecKey);
        openHelper.close();

        if (!fileSrc.renameTo(fileDst)) {
            // 恢复原秘钥
            SQLiteDatabase db2 = SQLiteDatabase.openOrCreateDatabase(fileSrc.getAbsolutePath(), newSecKey, null);
            db2.changePassword(oldSecKey);
            db2.close();
            throw new IllegalStateException("updateEncrypt rename file fail");
        }
    }

    /**
     * The crash count is raised before anything else, and end lowers it again. Inside the lock,
     * encryption is on unless disableCipher is set or the enable counter has reached 2. Each
     * enabled start bumps that counter and only end clears it, so two starts that never reach end
     * turn encryption off: the counter goes 0 → 1 → 2, and the third start sees 2 and takes the
     * plain path.
     */
    @Override
    public void init(final Context context, final IMDaoInitTrace.Builder dataTrackBuilder, boolean disableCipher) {
        mContext = context;
        IMPreference im = IMPreference.getInstance(mContext);
        im.increaseCrashCount();
        synchronized (IMDbCipherService.class) {
            if (mContext != null && !isInit) {
                // 根据参数设置及sp中保存的崩溃计数设置数据库加密启用状态
                cipherEnable = disableCipher ?
                        false : IMPreference.getInstance(mContext).getSqlCipherEnableCount() < MAX_CRASH_COUNT;
                LogUtil.log("IM-Cipher:cipherEnable：" + cipherEnable);

                if (cipherEnable) {
                    IMPreference.getInstance(mContext).addSqlCipherEnableCount();
                    try {
                        // If the native library fails to load, the counter is set to the limit so
                        // that later starts skip encryption instead of retrying the load.
                        SQLiteDatabase.loadLibs(mContext);
                        IMLog.d("IM-Cipher:cipherEnable load success");
                    } catch (Throwable throwable) {
                        // 加载失败，设置最大值禁用控制
                        IMLog.d("IM-Cipher:cipherEnable load error" + throwable);
                        Map<String, Object> params = new HashMap<>();
                        params.put("reason", throwable.getMessage());
                        Omega.trackEvent("tech_ddim_cipher_load_lib_fail", params);
                        IMTraceError.trackError("im_cipher_load_lib", throwable);
                        IMPreference.getInstance(mContext).setSqlCipherEnableCount(MAX_CRASH_COUNT);
                        cipherEnable = false;
                    }
                }
                isInit = true;
            }
        }
    }

    @Override
    public void end() {
        // Must follow init in the same process. It reverses the crash count and, when encryption
        // was used, resets the enable counter so the next start tries encryption again.
        IMPreference.getInstance(mContext).decreaseCrashCount();
        if (!cipherEnable) {
            return;
        }
        // 加密库正常初始化完成，清除加密启用计数
        IMPreference.getInstance(mContext).clearSqlCipherCount();
    }

    @Override
    public DaoMaster.DevOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    @Override
    public Database getInitDatabase() {
        return mDataBase;
    }

    @Override
    public void initDb(long loginId) throws Exception {
        try {
            if (cipherEnable) {
                this.initEncrypted(loginId);
                IMLog.d("IM-Cipher:cipherEnable initEncrypted");
            } else {
                this.initNewInner(loginId);
                IMLog.d("IM-Cipher:cipherEnable initNormal");
            }
        } catch (Exception e) {
            IMTraceError.trackErrorFlow("inner_path").setResult(false, e).report();
            IMTraceError.trackErrorFlow("change_local").setResult(false, e).report();
            Map<String, Object> params = new HashMap<>();
            params.put("reason", e.getMessage());
            Omega.trackEvent("tech_ddim_db_init_fail", params);
            IMLog.d("IM-Cipher init error" + e.getMessage());
            throw e;
        }
        IMTraceError.trackErrorFlow("inner_path").setResult(true, null).report();
        IMTraceError.trackErrorFlow("change_local").setResult(true, null).report();
        reportUserDbInfo(loginId);
    }

    /**
     * An inner, non-static class, so each instance is tied to an IMDbCipherService. It signals
     * that no key could be produced for a version.
     */
    public class PasswordException extends Exception {
        public PasswordException(String msg) {
            super(msg);
        }

        public PasswordException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }
}
