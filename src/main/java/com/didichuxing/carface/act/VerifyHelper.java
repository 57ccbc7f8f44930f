/*
 * Turns the car-face capture output into upload payloads and sends them to the verify endpoints.
 * The algorithm's Picture objects become either positional JSON arrays or JPEG bytes, and NV21
 * camera frames become rotated JPEGs. Timing data recorded during capture (camera open time,
 * shooting finish time, total frames and a picture taken before recording) is kept on the instance
 * and copied into each JSON report. Both upload methods read the session id and token from the
 * shared manager, encrypt every file and image with one freshly generated key, add the encrypted
 * key to the JSON under "sc", and post through the requester bound to the owning activity. The
 * setters and record methods must run before buildResultJson or buildTimeoutJson for their values
 * to appear; otherwise zeros are written and imgBeforeRecord is left out.
 */
package com.didichuxing.carface.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.http.HttpRequester;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.carface.http.data.VerifyResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.IOUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理验证相关的所有数据转换
 *
 */
public class VerifyHelper {

    /**
     * The activity supplies the Context for the HTTP requester and the guide info whose id is sent
     * with each upload.
     */
    private final DiCarFaceActivity activity;

    public VerifyHelper(DiCarFaceActivity activity) {
        this.activity = activity;
    }

    /**
     * 安全获取文件
     *
     * @param path 文件路径
     * @return 文件对象
     */
    @Nullable
    private File getExistingFile(String path) {
        // Returns null for an empty path or a path with nothing on disk, so callers can pass the
        // result straight to file encryption without checking it first.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? new File(path) : null;
    }

    /**
     * Builds the success report. Keys are added only for pictures that exist, and suspects are
     * numbered from 1 in queue order, so a queue of two gives suspectImg1 and suspectImg2,
     * matching the keys from encodeSuspectImages. A failed put is printed and skipped, and the
     * rest of the object is kept.
     */
    public JSONObject buildResultJson(AlphaCarFaceConfig.Callback.Picture best,
                                      Queue<AlphaCarFaceConfig.Callback.Picture> suspects) {

        JSONObject returnJson = new JSONObject();

        if (best != null) {
            JSONArray bestJson = pictureToJsonArray(best);
            try {
                returnJson.put("bestImg", bestJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (suspects != null) {
            int count = 0;
            for (AlphaCarFaceConfig.Callback.Picture next : suspects) {
                try {
                    returnJson.put("suspectImg" + (++count), pictureToJsonArray(next));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (imgBeforeRecord != null) {
            JSONArray beforeRecordJson = pictureToJsonArray(imgBeforeRecord);
            try {
                returnJson.put("imgBeforeRecord", beforeRecordJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            returnJson.put("totalFrames", totalFrames);
            returnJson.put("openCameraTime", openCameraTime);
            returnJson.put("finishShootTime", finishShootTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnJson;
    }

    /**
     * Gives the face rectangle as "left,top,right,bottom", so a rect of 10, 20, 110, 140 yields
     * "10,20,110,140"; neither the picture nor its faceRect may be null.
     */
    public String formatFaceRect(AlphaCarFaceConfig.Callback.Picture picture) {
        return picture.faceRect.left + "," + picture.faceRect.top + "," + picture.faceRect.right + "," + picture.faceRect.bottom;
    }

    /**
     * Builds the timeout report from raw algorithm output, which must hold at least 17 values
     * because index 16 is read.
     */
    public JSONObject buildTimeoutJson(float[] algorithmInfo, String profile) {
        JSONObject returnJson = new JSONObject();

        JSONArray timeOutJson = new JSONArray();
        try {
            // Values go in a fixed positional order: indices 13 to 16, then 1 to 4, then one
            // profile-dependent value, then 12, 5 to 8, 11 and the current time. A profile of "车头"
            // takes index 9, and any other profile, including null, takes index 10. If an index is
            // out of range, the exception is caught and the array keeps only the values put before
            // it.
            timeOutJson
                    .put(algorithmInfo[13])
                    .put(algorithmInfo[14])
                    .put(algorithmInfo[15])
                    .put(algorithmInfo[16])
                    .put(algorithmInfo[1])
                    .put(algorithmInfo[2])
                    .put(algorithmInfo[3])
                    .put(algorithmInfo[4])
                    .put("车头".equals(profile) ? algorithmInfo[9] : algorithmInfo[10])
                    .put(algorithmInfo[12])
                    .put(algorithmInfo[5])
                    .put(algorithmInfo[6])
                    .put(algorithmInfo[7])
                    .put(algorithmInfo[8])
                    .put(algorithmInfo[11])
                    .put(System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            returnJson.put("timeoutImg", timeOutJson);
            returnJson.put("totalFrames", totalFrames);
            returnJson.put("openCameraTime", openCameraTime);
            returnJson.put("finishShootTime", finishShootTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnJson;
    }

    /**
     * Set from outside before a report is built; while it stays null, buildResultJson leaves out
     * the imgBeforeRecord key.
     */
    private AlphaCarFaceConfig.Callback.Picture imgBeforeRecord;

    public void setImgBeforeRecord(AlphaCarFaceConfig.Callback.Picture imgBeforeRecord) {
        this.imgBeforeRecord = imgBeforeRecord;
    }

    /**
     * Flattens a picture into 16 positional values: the four metrics, the car rectangle, the
     * profile and car scores, the face rectangle, the face score and the timestamp. A null picture
     * or rectangle, or a NaN or infinite float that org.json rejects, stops the chain early, and
     * the array is returned as filled so far, possibly empty.
     */
    public JSONArray pictureToJsonArray(
            AlphaCarFaceConfig.Callback.Picture picture) {
        JSONArray json = new JSONArray();
        try {
            json.put(picture.firstMetric)
                    .put(picture.secondMetric)
                    .put(picture.thirdMetric)
                    .put(picture.fourthMetric)
                    .put(picture.carRect.left)
                    .put(picture.carRect.top)
                    .put(picture.carRect.right)
                    .put(picture.carRect.bottom)
                    .put(picture.carProfileScore)
                    .put(picture.carScore)
                    .put(picture.faceRect.left)
                    .put(picture.faceRect.top)
                    .put(picture.faceRect.right)
                    .put(picture.faceRect.bottom)
                    .put(picture.faceScore)
                    .put(picture.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * These three fields stay zero until their setter or record method runs, and both report
     * builders write whatever they hold at call time.
     */
    private int totalFrames;

    private long finishShootTime;

    private long openCameraTime;

    public void recordOpenCameraTime() {
        openCameraTime = System.currentTimeMillis();
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }

    public void recordFinishShootTime() {
        finishShootTime = System.currentTimeMillis();
    }

    /**
     * Encodes each suspect as JPEG under suspectImg1, suspectImg2 and so on in queue order. A
     * picture that cannot be encoded still takes its number and gets a null value. A null or empty
     * queue gives an empty map.
     */
    public Map<String, byte[]> encodeSuspectImages(Queue<AlphaCarFaceConfig.Callback.Picture> suspects) {
        Map<String, byte[]> resultMap = new HashMap<>();
        if (suspects != null && !suspects.isEmpty()) {
            int count = 0;
            for (AlphaCarFaceConfig.Callback.Picture suspectPicture : suspects) {
                byte[] suspectPictureBytes = encodePictureToJpeg(suspectPicture);
                count++;
                resultMap.put("suspectImg" + count, suspectPictureBytes);
            }
        }
        return resultMap;
    }

    /**
     * Expects a 640x480 NV21 frame. The frame is compressed to JPEG at quality 80 only so it can
     * be decoded into a Bitmap, which is then rotated by 90 degrees and compressed again at
     * quality 100. If the second stage throws, the method returns null.
     */
    public byte[] convertYuvToJpeg(byte[] data) {
        Bitmap resultBitmap = null;
        try {
            YuvImage bitmapImage = new YuvImage(data, ImageFormat.NV21, 640, 480, null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmapImage.compressToJpeg(new Rect(0, 0, 640, 480), 80, baos);
            resultBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            baos.close();
        } catch ( Exception e) {
            Log.e("VerifyHelper", "Error:" + e.getMessage());
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // the camera frame is not rotated, so rotate it before encoding
            Bitmap rotateBitmap = BitmapUtils.rotate(resultBitmap, 90);
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            if (rotateBitmap != null) {
                rotateBitmap.recycle();
            }
            if (resultBitmap != null) {
                resultBitmap.recycle();
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            LogUtils.printException(e);
        } finally {
            // closeQuietly runs on both the success path and the error path, so the stream is
            // released whether or not bytes are returned.
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
        return null;
    }

    /**
     * Needs pixels in ARGB_8888 layout, at least width times height times 4 bytes. A shorter
     * buffer makes copyPixelsFromBuffer throw, and the catch then makes the method return null, as
     * it does for a null picture or null pixels.
     */
    public byte[] encodePictureToJpeg(AlphaCarFaceConfig.Callback.Picture picture) {
        if (picture == null || picture.pixels == null) {
            return null;
        }
        Bitmap carPictureBitmap = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            carPictureBitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(picture.pixels);
            carPictureBitmap.copyPixelsFromBuffer(buffer);
            byteArrayOutputStream = new ByteArrayOutputStream();
            carPictureBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            try {
                if (byteArrayOutputStream != null) byteArrayOutputStream.close();
            } catch (Throwable e) {
            }

            // The bitmap is recycled after both success and failure, so the returned byte array is
            // the only thing that outlives the call.
            if (carPictureBitmap != null && !carPictureBitmap.isRecycled()) {
                try {
                    carPictureBitmap.recycle();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Sends a timeout verification. Only the timeout image is uploaded, with the fixed values 1
     * and "超时" in the code and message positions. The caller's JSON object is changed in place
     * because "sc" is added to it.
     */
    public void uploadTimeout(
            byte[] timeoutImgBytes,
            JSONObject returnJson,
            AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> callback) {
        String appOrderId = "";
        String token = "";
        // When the manager has no parameters, the request still goes out with an empty session id
        // and token.
        if (DiCarFaceManage.getInstance() != null && DiCarFaceManage.getInstance().getParameters() != null) {
            DiCarFaceParameters parameters = DiCarFaceManage.getInstance().getParameters();
            appOrderId = parameters.getSessionId();
            token = parameters.getToken();
        }
        // A new key is generated for each upload and only its encrypted form travels in the JSON,
        // so the "sc" value is what pairs the attached image with its key.
        byte[] aesKey = Encrypter.generateKey();
        final String encrypt = Encrypter.encryptKey(aesKey);

        if (returnJson == null) {
            returnJson = new JSONObject();
        }
        try {
            returnJson.put("sc", encrypt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If encryption returns null, no image part is attached.
        byte[] encData = Encrypter.encryptBytes(timeoutImgBytes, aesKey);
        HttpRequester.getInstance(activity).getRequester()
                .verify(appOrderId,
                        token,
                        encData == null ? null : new MultiSerializerForAccessSecurity.MemJpg(encData, "timeoutImg.jpg"),
                        activity.getGuideInfo() == null ? "" : activity.getGuideInfo().getId(),
                        "",
                        1,
                        "超时",
                        returnJson.toString(),
                        HttpUtils.getExtraParams(),
                        callback);
    }

    /**
     * Sends the full verification. Both video files and every image are encrypted with one shared
     * key. suspectImgBytesMap must not be null, and only its first two entries are sent, so
     * suspectImg3 and any later entries from encodeSuspectImages are not uploaded.
     */
    public void uploadVerifyData(
            String verifyVideoPath,
            String frameVideoPath,
            byte[] bestImgBytes,
            int totalFrames,
            byte[] markPicBytes,
            Map<String, byte[]> suspectImgBytesMap,
            byte[] timeoutImgBytes,
            String profile,
            int errorCode,
            String errorMsg,
            JSONObject jsonObject,
            AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> callback) {
        String appOrderId = "";
        String token = "";
        if (DiCarFaceManage.getInstance() != null && DiCarFaceManage.getInstance().getParameters() != null) {
            DiCarFaceParameters parameters = DiCarFaceManage.getInstance().getParameters();
            appOrderId = parameters.getSessionId();
            token = parameters.getToken();
        }
        byte[] aesKey = Encrypter.generateKey();
        final String encrypt = Encrypter.encryptKey(aesKey);

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("sc", encrypt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A path that is empty or points to no file passes null into file encryption, and the
        // requester receives whatever that returns for the video part.
        File verifyEncFile = Encrypter.encryptFile(getExistingFile(verifyVideoPath), aesKey);
        File frameEncFile = Encrypter.encryptFile(getExistingFile(frameVideoPath), aesKey);
        byte[] suspectImgBytes1 = suspectImgBytesMap.get("suspectImg1");
        byte[] suspectImgBytes2 = suspectImgBytesMap.get("suspectImg2");
        byte[] suspectImgEncData1 = Encrypter.encryptBytes(suspectImgBytes1, aesKey);
        byte[] suspectImgEncData2 = Encrypter.encryptBytes(suspectImgBytes2, aesKey);
        byte[] bestImgEncData = Encrypter.encryptBytes(bestImgBytes, aesKey);
        byte[] markPicEncData = Encrypter.encryptBytes(markPicBytes, aesKey);
        byte[] timeoutImgEncData = Encrypter.encryptBytes(timeoutImgBytes, aesKey);
        // Whether each image part is attached depends on its plain bytes being non-null, not on
        // the encrypted bytes.
        HttpRequester.getInstance(activity).getRequester()
                .verifyWithVideo(appOrderId,
                        token,
                        frameEncFile,
                        bestImgBytes == null ? null : new MultiSerializerForAccessSecurity.MemJpg(bestImgEncData, "bestImg.jpg"),
                        totalFrames,
                        markPicBytes == null ? null : new MultiSerializerForAccessSecurity.MemJpg(markPicEncData, "markPic.jpg"),
                        verifyEncFile,
                        suspectImgBytes1 == null ? null : new MultiSerializerForAccessSecurity.MemJpg(suspectImgEncData1, "suspectImg1.jpg"),
                        suspectImgBytes2 == null ? null : new MultiSerializerForAccessSecurity.MemJpg(suspectImgEncData2, "suspectImg2.jpg"),
                        timeoutImgBytes == null ? null : new MultiSerializerForAccessSecurity.MemJpg(timeoutImgEncData, "timeoutImg.jpg"),
                        activity.getGuideInfo() == null ? "" : activity.getGuideInfo().getId(),
                        profile,
                        errorCode,
                        errorMsg,
                        jsonObject.toString(),
                        HttpUtils.getExtraParams(),
                        callback);
    }
}
