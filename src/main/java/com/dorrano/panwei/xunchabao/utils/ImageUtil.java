package com.dorrano.panwei.xunchabao.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * 图片选择 through PictureSelector. The chosen pictures come back to the activity's
 * onActivityResult under requestCode and are read with PictureSelector.obtainMultipleResult.
 */
public class ImageUtil {

    /**
     * Opens the picture gallery with compression on.
     *
     * @param isCamera         whether the gallery offers a camera cell
     * @param selectionMode    PictureConfig.SINGLE (1) or PictureConfig.MULTIPLE (2)
     * @param maxSelectNum     most pictures that can be chosen
     * @param selectList       pictures already chosen, shown ticked
     * @param requestCode      code of the onActivityResult answer (PictureConfig.CHOOSE_REQUEST is 188)
     * @param compressSavePath folder the compressed copies are written to
     */
    public static void selectPictureWithCompress(Activity activity, boolean isCamera, int selectionMode, int maxSelectNum,
                                                 List<LocalMedia> selectList, int requestCode, String compressSavePath) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(selectionMode)
                .maxSelectNum(maxSelectNum)
                .isCamera(isCamera)
                .isCompress(true)
                .compressSavePath(compressSavePath)
                .selectionData(selectList)
                .forResult(requestCode);
    }

    /**
     * Loads the selector's thumbnails and previews with Glide.
     */
    private static class GlideEngine implements ImageEngine {
        private static GlideEngine instance;

        static synchronized GlideEngine getInstance() {
            if (instance == null) {
                instance = new GlideEngine();
            }
            return instance;
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).apply(MyApplication.requestOptions).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).apply(MyApplication.requestOptions).into(imageView);
        }
    }
}
