/*
 * Collects an industry name and description, plus an optional square avatar, and submits them with
 * LabelApi.createIndustry once the user confirms in a dialog. The avatar comes either from the
 * camera (request 2, then a crop into the same file as request 4) or from a gallery pick that
 * returns a cropped bitmap (request 6), which is saved to a file first. Both paths end by filling
 * avatarFileName, avatarSize and avatarBase64, which the submit step reads; with no avatar chosen
 * they stay "" and 0. The result arrives as a WB_CREATE_INDUSTRY WbEvent through EventBus,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 创建行业
 */
public class TagIndustryCreateActivity extends BaseActivity{
    /**
     * Simple class name, returned by getKey.
     */
    private static final String TAG = TagIndustryCreateActivity.class.getSimpleName();

    private EditText nameEdit;
    private EditText descEdit;
    private ImageView avatarView;

    /**
     * Shared by camera capture and by saving the gallery bitmap; mkdirs is called before each use
     * so the folder exists.
     */
    private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * These three avatar fields are always set together in onActivityResult, and are sent
     * unchanged (empty and 0) when no avatar was picked.
     */
    private String avatarBase64 = "";
    private String avatarFileName = "";
    private int avatarSize = 0;
    /**
     * Set when the camera is launched and read again for request 2 and 4, because the camera and
     * crop results are taken from this file, not from the returned intent.
     */
    private Uri imageUri = null;

    /**
     * Trimmed snapshot taken on the OK click; the confirm dialog's listener reads these fields
     * later.
     */
    private String industryName;
    private String industryDesc;
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Asks the crop activity for a 1:1 crop scaled to outputX by outputY; with return-data false
     * the result is written to a file, and the reply comes back under requestCode.
     */
    private void startImageCrop(Uri uri, int outputX, int outputY, int requestCode){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The output is the same uri as the input, so the crop overwrites the captured photo in
        // place and request 4 reads imageUri.
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
    private void initView(){
        showHeaderBackBtn(true);
        setHeaderText("创建行业");
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the checks, so input of only spaces counts as
                // empty and stops with a toast before any request.
                industryName = nameEdit.getText().toString();
                industryName = industryName.trim();
                industryDesc = descEdit.getText().toString();
                industryDesc = industryDesc.trim();
                if (TextUtils.isEmpty(industryName)){
                    ToastUtils.showToastText(TagIndustryCreateActivity.this, "请输入行业名");
                    return;
                }

                if (TextUtils.isEmpty(industryDesc)){
                    ToastUtils.showToastText(TagIndustryCreateActivity.this, "请输入行业简介");
                    return;
                }
                // createIndustry runs only from the confirm button; avatarSize is sent as text,
                // for example 0 becomes "0".
                DialogUtil.showNormalTextDialog(TagIndustryCreateActivity.this, "温馨提示", "您确定创建行业:"+industryName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelApi.createIndustry(industryName, industryDesc,avatarBase64,avatarFileName,String.valueOf(avatarSize));
                    }
                });
            }
        });
        nameEdit = (EditText)findViewById(R.id.create_industry_name_et);
        descEdit = (EditText)findViewById(R.id.create_industry_detail_et);
        avatarView = (ImageView)findViewById(R.id.create_industry_avatar);
        // The name is capped at 100 characters and the description at 10000.
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        InputFilter[] filtersDesc = {new InputFilter.LengthFilter(10000)};
        nameEdit.setFilters(filters);
        descEdit.setFilters(filtersDesc);

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true for the Done action or an Enter key event, consuming it; other
                // actions return false and take their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (keyEvent != null) {
                    return keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                return false;
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String dialogTitle = "修改头像";
                ListDialogs.showSimpleListDialog(TagIndustryCreateActivity.this, dialogTitle, R.array.choose_picture_click_dialog, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Position 0 starts the camera and position 1 the gallery picker; other
                        // positions do nothing.
                        if(position == 0) {
                            // The camera needs mounted external storage because its output file is
                            // created under cameraDir.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Intent openCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                cameraDir.mkdirs();
                                File file = new File(cameraDir, createImageFileName());
                                // The uri is kept in a field because request 2 crops this file
                                // rather than reading the camera's reply.
                                imageUri = Uri.fromFile(file);
                                openCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(openCamera, 2);
                            } else {
                                String text = "没有SD卡，无法拍照";
                                AppLogger.logError(TAG, text);
                                ToastUtils.showToastText(AppContext.getInstance(), text);
                            }
                        }else if(position == 1){
                            // With return-data true the cropped 256x256 bitmap comes back in the
                            // "data" extra and is handled as request 6.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setType("image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("outputX", 256);
                            intent.putExtra("outputY", 256);
                            intent.putExtra("scale", true);
                            intent.putExtra("return-data", true);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true); // no face detection
                            startActivityForResult(intent, 6);
                        }
                    }
                });
            }
        });
    }
    /**
     * 拍照后image的新名字
     *
     * @return fileName;
     */
    @SuppressLint("DefaultLocale")
    private String createImageFileName() {
        // The name is "IMG_" followed by year-month-day-hour-minute-second and ".jpg", so two
        // calls within the same second give the same name and the later file overwrites the
        // earlier one.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss");
        String date_str = dateFormat.format(date);
        return date_str + ".jpg";
    }
    /**
     * Writes the bitmap as JPEG at quality 100 and returns what compress returns; an exception
     * while opening or compressing is printed and false is returned, while flush or close failing
     * in finally throws IOException to the caller.
     */
    public boolean saveBitmap(Bitmap bm, File imageFile) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            return bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 is the camera reply, 4 the crop reply, 6 the gallery reply.
        switch (requestCode)
        {
            case 2:
                // Starts a 256x256 crop of the captured file, whose reply arrives as request 4.
                startImageCrop(imageUri, 256, 256, 4);
                break;
            case 4:
                // Without a capture uri there is nothing to read, so the avatar fields keep their
                // old values.
                if(null == imageUri)
                    return;
                try
                {
                    avatarView.setImageURI(imageUri);
                    File file = new File(imageUri.getPath());
                    if (file.exists()) {
                        avatarFileName = file.getName();
                        FileInputStream is = new FileInputStream(file);
                        // The buffer is sized by the file length and avatarSize is the count read,
                        // so a 20000-byte file gives avatarSize 20000 and the Base64 of those
                        // bytes; Base64.DEFAULT adds line breaks.
                        byte[] bytes = new byte[(int) file.length()];
                        avatarSize = is.read(bytes);
                        avatarBase64 = Base64.encodeToString(bytes, 0, avatarSize, Base64.DEFAULT);
                        is.close();
                    }
                } catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
                break;
            case 6:
                // A cancelled pick can return no intent, which leaves the avatar unchanged.
                if(null == data)
                    return;
                Bitmap photo = data.getParcelableExtra("data");
                avatarView.setImageBitmap(photo);
                cameraDir.mkdirs();
                // The picked bitmap gets its own timestamped file so it can be read and encoded
                // the same way as request 4.
                File avatarFile = new File(cameraDir, createImageFileName());
                try
                {
                    // Encoding runs only when the save succeeded; otherwise the avatar fields keep
                    // their previous values.
                    if(saveBitmap(photo, avatarFile)) {
                        try {
                            File file = new File(avatarFile.getPath());
                            if (file.exists()) {
                                avatarFileName = file.getName();
                                FileInputStream is = new FileInputStream(file);
                                byte[] bytes = new byte[(int) file.length()];
                                avatarSize = is.read(bytes);
                                avatarBase64 = Base64.encodeToString(bytes, 0, avatarSize, Base64.DEFAULT);
                                is.close();
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            return;
                        }
                    }
                }
                catch (IOException e)
                {
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_create_layout);
        // Registered before initView so the create result is received; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent wbEvent){
        // Only the create-industry result is handled: code 200 shows success and closes the
        // screen, any other code shows a failure toast and stays.
        if(WbEvent.ActionType.WB_CREATE_INDUSTRY == wbEvent.getAction()){
            if(wbEvent.getCode() != 200)
            {
                ToastUtils.showToastText(this, "行业创建失败");
                return;
            }
            ToastUtils.showToastText(this, "行业创建成功");
            finish();
        }
    }
}
