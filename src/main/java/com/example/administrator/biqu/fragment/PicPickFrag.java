/*
 * Bottom picture dialog: a camera or gallery click creates a pick_ and a crop_ file named with the
 * same timestamp in the external cache, or the internal cache, then starts the matching app for a
 * result. onActivityResult routes by request code: gallery results are first copied into pickFile,
 * camera results are already there, and both go to crop(). Its result hands cropFile, or pickFile
 * when nothing was cropped, to pick(), which notifies the listener and dismisses.
 */
package com.example.administrator.biqu.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.administrator.biqu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the camera or the gallery, crops it square and hands the cropped file
 * (a file: Uri) to OnPickListener. Without a crop app the picked file itself is handed back.
 */
public class PicPickFrag extends DialogFragment implements View.OnClickListener {

    public interface OnPickListener {
        void onPick(Uri uri);
    }

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    private OnPickListener onPickListener;
    /**
     * Set on each click before the intent is chosen; onActivityResult uses the pair from the
     * latest click.
     */
    private File pickFile;
    private File cropFile;

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the content view exists, as window features must be.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.pic_pick, container, false);
        view.findViewById(R.id.btnCamera).setOnClickListener(this);
        view.findViewById(R.id.btnGallery).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Set in onStart, after the dialog window is set up, to stretch it full width along the
        // bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // One timestamp pairs the two files: time 1000 gives pick_1000.jpg and crop_1000.jpg.
        long time = System.currentTimeMillis();
        pickFile = new File(dir(), "pick_" + time + ".jpg");
        cropFile = new File(dir(), "crop_" + time + ".jpg");
        Intent intent = null;
        int request = 0;
        if (v.getId() == R.id.btnCamera) {
            // EXTRA_OUTPUT makes the camera write the photo into pickFile, so the returned intent
            // is not read.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pickFile));
            request = REQUEST_CAMERA;
        } else if (v.getId() == R.id.btnGallery) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
            request = REQUEST_GALLERY;
        }
        // Cancel, or any id other than the two buttons, builds no intent and just closes.
        if (intent == null) {
            dismiss();
        } else if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "没有可用的应用", Toast.LENGTH_SHORT).show();
        } else {
            // Started from the fragment, so the result reaches this onActivityResult.
            startActivityForResult(intent, request);
        }
    }

    private File dir() {
        File dir = getActivity().getExternalCacheDir();
        return dir != null ? dir : getActivity().getCacheDir();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled app leaves the dialog open and nothing is reported.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // The gallery returns a content Uri; copying it into pickFile gives the crop app a
            // file Uri.
            if (data == null || data.getData() == null || !copy(data.getData(), pickFile)) {
                Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            crop();
        } else if (requestCode == REQUEST_CAMERA) {
            crop();
        } else if (requestCode == REQUEST_CROP) {
            // cropFile exists only if the crop app wrote it; otherwise the uncropped picture is
            // used.
            pick(cropFile.exists() ? cropFile : pickFile);
        }
    }

    private void crop() {
        // Not every device has an app for this action, hence the resolveActivity check below.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(pickFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Square output of 640 by 640, matching the 1:1 aspect above.
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        // No bitmap in the result; the image is written to EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            pick(pickFile);
        }
    }

    private void pick(File file) {
        if (onPickListener != null) {
            onPickListener.onPick(Uri.fromFile(file));
        }
        // Runs from onActivityResult, where the state may already be saved and a plain dismiss
        // would throw.
        dismissAllowingStateLoss();
    }

    private boolean copy(Uri uri, File to) {
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end; any exception makes copy return false, which leads to
            // the read-failure toast.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
