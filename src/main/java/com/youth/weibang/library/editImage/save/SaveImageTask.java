/*
 * Renders and saves in the background. onPreExecute shows a loading dialog. doInBackground copies
 * the input bitmap into a mutable RGB_565 bitmap and lets the subclass draw on it through
 * drawOverlay, with a matrix derived from the image view's matrix. onPostExecute hands the result
 * to onSaved, then to the callback, then dismisses the dialog. Both cancellation paths only
 * dismiss the dialog and run neither onSaved nor the callback.
 */
package com.youth.weibang.library.editImage.save;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;

import com.yjing.imageeditlibrary.a.c;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * Saves the image in the background and supports cancellation.
 */
public abstract class SaveImageTask extends AsyncTask<Bitmap, Void, Bitmap>{

    private final SaveCallback operation;

    private EditImageActivity activity;

    /**
     * Null when the activity was already finishing at onPreExecute, which is why each dismiss
     * checks it first.
     */
    private Dialog progressDialog;

    public SaveImageTask(EditImageActivity activity, SaveCallback operation) {
        this.activity = activity;
        this.operation = operation;
    }

    protected Bitmap renderEdited(Bitmap... params) {
        // Read on the worker thread, since renderEdited runs inside doInBackground.
        Matrix currentMatrix = activity.mainImage.getImageViewMatrix();

        Bitmap srcBitmap = Bitmap.createBitmap(params[0]);
        // A copy made with mutable set to true can be drawn on by a Canvas; RGB_565 has no alpha
        // channel, so the saved result is opaque.
        srcBitmap = srcBitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(srcBitmap);

        Matrix touchmatrix = new Matrix();

        float[] matrixValues = new float[9];
        currentMatrix.getValues(matrixValues);
        // The nine view-matrix values are passed to c, and the array it returns sets touchmatrix,
        // the matrix subclasses receive in drawOverlay.
        c transformation = new c(matrixValues);
        transformation = transformation.c();
        float[] values = transformation.a();

        touchmatrix.setValues(values);
        drawOverlay(canvas, touchmatrix);

        return srcBitmap;
    }

    public abstract void onSaved(Bitmap resultBitmap);

    public abstract void drawOverlay(Canvas canvas,
                                     Matrix currentMatrix);

    /**
     * The API 11+ overload receives the doInBackground result, if there is one, and dismisses the
     * dialog just as the no-argument onCancelled does.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(Bitmap result) {
        handleCancelled(result);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void handleCancelled(Bitmap result) {
        super.onCancelled(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        return renderEdited(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        handleResult(result);
    }

    protected void handleResult(Bitmap result) {
        super.onPostExecute(result);
        // This runs on the UI thread, where runOnUiThread executes at once. The order is
        // therefore: onSaved, then operation.onComplete(), then the dialog is dismissed.
        onSaved(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != operation) {
                    operation.onComplete();
                }
            }
        });
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the activity is finishing no dialog is created, but the background work still runs.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = EditImageActivity.getLoadingDialog(activity, R.string.saving_image, false);
        progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
