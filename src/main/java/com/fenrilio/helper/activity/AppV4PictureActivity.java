/*
 * Lets a screen get a photo from the album or the camera as a local file in the app's cache, then
 * delivers the file's path to resultPhotoPath together with the ImageView passed at the start. The
 * start methods remember the view and, for the camera, the target file. onActivityResult copies an
 * album pick into a new file or takes the camera file, and hands either one to picked, which may
 * first start a crop into another new file. The camera and crop file paths are kept in the saved
 * instance state, so a recreated screen still knows them when the result arrives.
 */
package com.fenrilio.helper.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the album or the camera, crops it when getCrop() asks for it (and a crop
 * app exists) and hands the local file path to resultPhotoPath. Camera and crop files go through
 * the FileProvider "&lt;package&gt;.fileprovider" on API 24+.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {

    /**
     * These request codes tell onActivityResult which flow has returned.
     */
    private static final int ALBUM = 0x701, CAMERA = 0x702, CROP = 0x703;

    /**
     * Holds the target view from startAlbum or startCamera until the result is delivered.
     */
    private ImageView imageView;
    private File cameraFile;
    private File cropFile;

    protected void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), ALBUM);
    }

    protected void startCamera(ImageView imageView) {
        this.imageView = imageView;
        // The camera app writes the photo into this file, and its path is known only here, which
        // is why onSaveInstanceState stores it.
        cameraFile = newFile("camera");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri(cameraFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
        if (cropFile != null) {
            outState.putString("cropFile", cropFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("cameraFile");
        if (path != null) {
            cameraFile = new File(path);
        }
        path = savedInstanceState.getString("cropFile");
        if (path != null) {
            cropFile = new File(path);
        }
    }

    /** No crop unless overridden. */
    protected AppCrop getCrop() {
        return null;
    }

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without calling resultPhotoPath.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case ALBUM:
                    // The album returns a content URI, so its bytes are copied into a new cache
                    // file to get a file path.
                    File file = newFile("album");
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Both streams are closed even when the copy throws. Any IOException lands
                        // in the empty catch below, so no path is delivered.
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                    picked(file);
                    break;
                case CAMERA:
                    picked(cameraFile);
                    break;
                case CROP:
                    // cropFile was set by picked before the crop started, or restored from the
                    // saved state after recreation.
                    resultPhotoPath(imageView, cropFile.getPath());
                    break;
            }
        } catch (IOException ignored) {
        }
    }

    private void picked(File file) {
        AppCrop crop = getCrop();
        // A crop runs only when getCrop() returns an AppCrop whose isCrop() is true, and the
        // default getCrop() returns null.
        if (crop != null && crop.isCrop()) {
            cropFile = newFile("crop");
            Uri output = uri(cropFile);
            Intent intent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(uri(file), "image/*")
                    .putExtra("crop", "true")
                    .putExtra("scale", true)
                    .putExtra("return-data", false)
                    .putExtra("outputFormat", "JPEG")
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The grant flags cover the data URI and the ClipData URIs, so adding the output URI
            // here gives the crop app read and write access to it as well.
            intent.setClipData(ClipData.newRawUri(null, output));
            // If no app handles the crop action, execution falls through and the uncropped file is
            // delivered.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, CROP);
                return;
            }
        }
        resultPhotoPath(imageView, file.getPath());
    }

    private File newFile(String name) {
        File dir = getExternalCacheDir();
        // Uses the external app cache when one is available, else the internal cache. The name is
        // the prefix, the current time in milliseconds and ".jpg", so each call gets a new file.
        return new File(dir != null ? dir : getCacheDir(), name + System.currentTimeMillis() + ".jpg");
    }

    private Uri uri(File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }
}
