/*
 * Static helpers that build and inspect the per-module photo lists behind the photo screens, and
 * send the delete, view and upload requests for them. assembleImages combines three sources for
 * each server module: default images, images restored from sp, and then the server's own images.
 * It uses findModuleImages to pick each module's list and mergeImages to fold lists together by
 * position. The counting and checking helpers walk each module's images and compare local file,
 * remote file and local path state. Deletion and viewing hand replies to an EventPostListener,
 * while upload wraps its own listener that posts the response or error on EventManager.
 */
package com.didi.alvilix.driver.image;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.image.model.ImageBody;
import com.didi.alvilix.driver.image.model.ImageModule;
import com.didi.alvilix.driver.image.request.DeletePhotoRequest;
import com.didi.alvilix.driver.image.request.ModulePhotosRequest;
import com.didi.alvilix.driver.image.request.UploadPhotoRequest;
import com.didi.alvilix.driver.image.response.DeletePhotoResponse;
import com.didi.alvilix.driver.image.response.ModulePhotosResponse;
import com.didi.alvilix.driver.image.response.UploadPhotoResponse;
import com.didi.daijia.driver.ui.activity.ImageViewerActivity;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.voicecollect.EventPostListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageModuleManager {

    public static final String TAG = "ImageModuleManager";

    /*
     * Merges the server modules with the default images and the images restored from sp.
     */
    public static List<ImageModule> assembleImages(List<ImageModule> data, List<ImageModule> defaultImages, List<ImageModule> photoFromSPData) {
        // Only server modules appear in the result, so a module that exists only in the defaults
        // or the sp data is dropped. A null server list yields an empty list, not null.
        List<ImageModule> resultData = new ArrayList<ImageModule>();
        if (data != null) {
            for (ImageModule module : data) {
                List<ImageBody> images = module.images;
                // Lists are found by matching the int module code. The list returned is the one
                // stored inside defaultImages, not a copy.
                List<ImageBody> thisModuleImages = findModuleImages(module.module, defaultImages);
                List<ImageBody> thisModuleSPImages = findModuleImages(module.module, photoFromSPData);
                // addAll puts the same ImageBody objects into newImages, so a merge that changes
                // an entry also changes the matching object in defaultImages.
                List<ImageBody> newImages = new ArrayList<ImageBody>();
                if (thisModuleImages != null) {
                    newImages.addAll(thisModuleImages);
                }
                // Order matters: sp images are folded in first and server images last, so for a
                // shared position mergeImageBody runs on the entry that already holds default and
                // sp data. Example: defaults have position 0, sp has 0 and 2, and the server has
                // 2; the result holds two entries, position 0 and position 2, each merged.
                mergeImages(newImages, thisModuleSPImages);
                mergeImages(newImages, images);

                // The result carries a clone of the server module with its images field replaced,
                // so the assignment does not replace the field on the server module itself.
                ImageModule resultModule = module.clone();
                resultModule.images = newImages;
                resultData.add(resultModule);
            }
        } else {
            DJLog.d(TAG, "[assembleImages] data from server is null");
        }
        return resultData;
    }

    /**
     * Returns the images of the first module whose code matches, or null when data is null, empty
     * or has no match, so callers must handle null.
     */
    public static List<ImageBody> findModuleImages(int module, List<ImageModule> data) {
        if (data != null) {
            for (ImageModule moduleInfo : data) {
                if (moduleInfo.module == module) {
                    return moduleInfo.images;
                }
            }
        }
        return null;
    }

    /**
     * Folds newImages into images in place, keyed by each body's position. Position is first tried
     * as a list index; if that slot holds a body with the same position it is merged, otherwise a
     * full scan by position merges or appends. Example: images have positions 0, 1 and 3, and a
     * new body has position 2. Index 2 holds position 3 and the scan finds no 2, so the body is
     * appended and the sort reorders the list. Nothing happens if either list is null.
     */
    public static void mergeImages(List<ImageBody> images, List<ImageBody> newImages) {
        if (newImages != null && images != null) {
            for (ImageBody newImage : newImages) {
                int newImagePosition = newImage.position;
                if (newImagePosition >= 0 && newImagePosition < images.size()) {
                    ImageBody oldImage = images.get(newImage.position);

                    if (newImage.position == oldImage.position) {  //first check position is exist
                        oldImage.mergeImageBody(newImage);
                    } else {
                        addOrMergeImage(images, newImage);
                    }
                } else {
                    addOrMergeImage(images, newImage);
                }
            }
            // Runs once after all new bodies are folded in, using ImageBody's own compareTo order.
            Collections.sort(images);
        }
    }

    /**
     * True as soon as one module reports a local image, and false for a null or empty list.
     */
    public static boolean hasLocalImages(List<ImageModule> data) {
        if (data != null) {
            for (ImageModule module : data) {
                if (module.isLocalImageExists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mutates the given modules in place: each image reloads its path from sp, and a path whose
     * file is gone is cleared.
     */
    public static void restorePaths(List<ImageModule> data) {
        if (data != null) {
            for (ImageModule module : data) {
                List<ImageBody> images = module.images;
                if (images != null) {
                    for (ImageBody image : images) {
                        image.restorePathFromSp();

                        // After clearing, hasPendingDownloads no longer counts this image, since
                        // that check needs a non-empty localPath.
                        if (!image.isLocalFileExists()) {
                            image.localPath = null;
                        }
                    }
                    Collections.sort(images);
                }
            }
        }
    }

    /**
     * Merges ib into the first body with the same position, or appends it when none matches. The
     * list is not re-sorted here; mergeImages sorts afterwards.
     */
    public static void addOrMergeImage(List<ImageBody> images, ImageBody ib) {
        if (images != null && ib != null) {
            for (ImageBody image : images) {
                if (image.position == ib.position) {
                    image.mergeImageBody(ib);
                    return;
                }
            }
            images.add(ib);
        }
    }

    /**
     * Builds one module for each source module that has exampleImages, holding fresh bodies.
     * Modules with null exampleImages are skipped, so the result can be shorter than data.
     */
    public static List<ImageModule> buildExampleModules(List<ImageModule> data) {
        List<ImageModule> exampleModules = new ArrayList<ImageModule>();
        if (data != null) {
            for (ImageModule module : data) {
                List<ImageBody> exampleImages = module.exampleImages;
                if (exampleImages != null) {
                    ImageModule exampleModule = new ImageModule();
                    exampleModule.module = module.module;
                    exampleModule.images = new ArrayList<ImageBody>();
                    exampleModules.add(exampleModule);

                    for (ImageBody image : exampleImages) {
                        ImageBody exampleImage = new ImageBody();
                        // The field mapping crosses over: the source's url becomes smallImageUrl
                        // and its smallImageUrl becomes defaultPath, while position is kept.
                        exampleImage.smallImageUrl = image.url;
                        exampleImage.defaultPath = image.smallImageUrl;
                        exampleImage.position = image.position;
                        exampleModule.images.add(exampleImage);
                    }
                }
            }
        }
        return exampleModules;
    }

    /**
     * Each result is module.clone() with sp data for the given prefix restored onto it. The input
     * list itself is not changed, and a null input gives an empty list.
     */
    public static List<ImageModule> restoreLocalImages(List<ImageModule> data, String prefix) {
        List<ImageModule> resultModules = new ArrayList<ImageModule>();
        if (data != null) {
            for (ImageModule module : data) {
                ImageModule clONE = module.clone();
                clONE.restoreLocalImagesFromSp(prefix);
                resultModules.add(clONE);
            }
        }
        return resultModules;
    }

    public static void checkEmpty(String s) {
        TextUtils.isEmpty(s);
    }

    /**
     * Counts images across all modules that have a local file but no remote file. Null lists count
     * as zero.
     */
    public static int countPendingUploads(List<ImageModule> imageModules) {
        int result = 0;
        if (imageModules != null) {
            for (ImageModule module : imageModules) {
                List<ImageBody> images = module.images;
                if (images != null) {
                    for (ImageBody image : images) {
                        if (image.isLocalFileExists() && !image.isRemoteFileExists()) {
                            ++result;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * True for the first image whose localPath is set but whose file is missing, and which also
     * has no remote file.
     */
    public static boolean hasPendingDownloads(List<ImageModule> modules) {
        if (modules != null) {
            for (ImageModule module : modules) {
                List<ImageBody> images = module.images;
                if (images != null) {
                    for (ImageBody image : images) {
                        if (!image.isLocalFileExists() && !TextUtils.isEmpty(image.localPath) && !image
                                .isRemoteFileExists()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null or empty list counts as ready; otherwise every module must pass isRequiredReady.
     */
    public static boolean isAllRequiredReady(List<ImageModule> data) {
        if (data != null) {
            for (ImageModule module : data) {
                if (!module.isRequiredReady()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks the source in priority order: a non-empty localPath, then the remote url, then the
     * default thumbnail. If none applies, pushUrl stays null and is still passed to the viewer. A
     * null image does nothing.
     */
    public static void previewImage(Context context, ImageBody image) {
        if (image != null) {
            String pushUrl = null;

            if (!TextUtils.isEmpty(image.localPath)) {
                pushUrl = image.getFullLocalPath();
            } else if (image.isRemoteFileExists()) {
                pushUrl = image.url;
            } else if (image.isDefaultFileExists()) {
                pushUrl = image.smallImageUrl;
            }
            ImageViewerActivity.launch(context, pushUrl);
        }
    }

    public static void deletePhoto(long oid, long did, int position) {
        DeletePhotoRequest request = new DeletePhotoRequest();
        request.did = did;
        request.oid = oid;
        // The request's id field carries the image position.
        request.id = position;

        // The reply type is given as a TypeToken so the ResponseBean wrapper can be parsed
        // generically. DeletePhotoResponse is one of the event types the photo fragments subscribe
        // to.
        HttpManager.getInstance().post(request, "lj.o.d.deleteIMG", new EventPostListener<DeletePhotoResponse>(), new TypeToken<ResponseBean<DeletePhotoResponse>>() {
        }.getType(), "1.0.0");
    }

    public static void viewPhotos(long oid, long did, int scene) {
        ModulePhotosRequest request = new ModulePhotosRequest();
        request.did = did;
        request.oid = oid;
        request.scene = scene;

        HttpManager.getInstance().post(request, "lj.o.d.viewIMG", new EventPostListener<ModulePhotosResponse>(), new TypeToken<ResponseBean<ModulePhotosResponse>>() {
        }.getType(), "1.0.0");
    }

    /**
     * Location is read once at call time and sent with the request, along with module, scene and
     * position.
     */
    public static void uploadPhoto(final long oid, long did, final int moduleCode, final int position, int scene, final File photoFile, final String photoPath) {
        DDLatLng latlng = DDLocationManager.getInstance().getCurrentLocation();
        double lat = latlng.lat;
        double lng = latlng.lng;

        UploadPhotoRequest request = new UploadPhotoRequest();
        request.did = did;
        request.oid = oid;
        request.module = moduleCode;
        request.scene = scene;
        request.lat = lat;
        request.lng = lng;
        request.position = position;
        // Only the file name goes into the request fields; the file itself is attached as the
        // multipart part named photoFile.
        request.photoName = photoFile.getName();

        IHttpListener listener = new IHttpListener<UploadPhotoResponse>() {

            @Override
            public void onHttpSuccess(UploadPhotoResponse uploadPhotoResponse) {
                // module and position are copied from the captured arguments so subscribers can
                // match the response to the slot that was uploaded.
                uploadPhotoResponse.module = moduleCode;
                uploadPhotoResponse.position = position;
                ImageBody imageInto = uploadPhotoResponse.imageInfo;
                if (imageInto != null) {
                    // 更新对象的本地路径
                    imageInto.localPath = photoFile.getAbsolutePath();
                }

                EventManager.post(uploadPhotoResponse);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                // Failures are posted as the raw ErrorBean, and subscribers such as the vehicle
                // fragment tell the apis apart by its apiName.
                EventManager.post(errorBean);
            }
        };

        // Queued as a multipart request rather than a plain post, carrying the file together with
        // photoPath.
        HttpManager.getInstance().addMultiRequestToQueue(request, "lj.o.d.uploadIMG", listener, new TypeToken<ResponseBean<UploadPhotoResponse>>() {
                                                         }.getType(), photoFile,
                "photoFile",
                photoPath, "1.0.1");
    }
}
