/*
 * Lets an activity get a photo by asking the user, in a two-item dialog, for the camera or the
 * gallery, then starting that app for a result. The gallery request carries code 1. The camera
 * request carries code 2 and asks the camera to write into a new file whose uri is kept here, so
 * the caller's result handler reads it back through getCameraImageUri.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

// Starts the gallery (request 1) or the camera (request 2); the caller's onActivityResult takes the photo.
public class ImagePicker {
    private final Activity activity;
    private Uri cameraImageUri;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    public void openCamera() {
        // The timestamp in the name gives each shot its own file in the app's own Pictures folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Null until openCamera has run; each call replaces it.
     */
    public Uri getCameraImageUri() {
        return cameraImageUri;
    }

    public void pickImage() {
        new AlertDialog.Builder(activity).setTitle("Select photo").setItems(new String[]{"Camera", "Gallery"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is "Camera"; any other index, here only 1, opens the gallery.
                        if (which == 0) openCamera();
                        else openGallery();
                    }
                }).show();
    }
}
