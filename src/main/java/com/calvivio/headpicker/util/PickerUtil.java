/*
 * Runs a profile-picture flow: check permissions, open the camera or gallery, send the chosen
 * image to ClipImageActivity for cropping, then return the cropped file's path. The caller must
 * forward its activity's onRequestPermissionsResult and onActivityResult to the matching static
 * methods here, because the request codes decide which step runs next. The camera's target file is
 * kept in the static mFile between those calls, and release clears it.
 */
package com.calvivio.headpicker.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.calvivio.headpicker.ClipImageActivity;

import java.io.File;

public class PickerUtil {

    /**
     * These codes link each startActivityForResult or requestPermissions call to its branch in
     * onActivityResult or onRequestPermissionsResult, so they must stay distinct.
     */
    private final static int REQUEST_CAPTURE = 100; //拍照
    private final static int REQUEST_PICK = 101; //相册选取
    private final static int REQUEST_CROP_PHOTO = 102; //图片裁剪

    private final static int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103; //申请sd卡读取权限
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104; //申请sd卡写入权限

    /**
     * Set by checkCaremaPermission and read again after a permission grant or camera result;
     * because it is static, only one pending capture is tracked at a time.
     */
    public static File mFile; //照片

    /**
     * 从相册中取图片后,点击ok按钮进入裁剪界面
     * @param activity
     * @param uri 相册中选择的图片的Uri地址
     * @param type type=1为头像，需要裁切成宽高像素160*160，type=2裁切宽度为手机屏幕宽度，高度根据宽度计算出来。不传type默认是头像模式
     */
    private static void gotoClipActivity(FragmentActivity activity, Uri uri,int type) {
        // A null uri ends the flow without opening the crop screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    //跳转相机拍照
    private static void gotoCamera(FragmentActivity activity,String authority,File file) {
        Log.d("evan", "*****************打开相机********************");
        //跳转到相机Activity
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity, authority, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else { //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private static void gotoPhoto(FragmentActivity activity) {
        Log.d("evan", "*****************打开图库********************");
        //跳转到调用系统图库Activity
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser lets the user pick which gallery app handles ACTION_PICK.
        activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * 判断是否有相机相关权限,然后跳转相机
     * @param activity
     * @param authority FileProvider的名字，如getPacketName()+".provider"
     * @param mFile
     */
    public static void checkCaremaPermission(FragmentActivity activity,String authority,File mFile) {
        // Stored before the permission check so that the grant callback can reuse the same file.
        PickerUtil.mFile=mFile;
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                (activity, android.Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            gotoCamera(activity,authority,mFile);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    public static void checkAlbumPermission(FragmentActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission
                        .READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            gotoPhoto(activity);
        }
    }

    /**
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param activity
     * @param authority FileProvider的名字，如getPacketName()+".provider"
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults,FragmentActivity activity,String authority) {
        // The request code decides which action resumes once access is granted; a denial or an
        // empty grantResults array does nothing.
        if(requestCode==WRITE_EXTERNAL_STORAGE_REQUEST_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意权限申请
                gotoCamera(activity,authority,mFile);
            }
        }else if(requestCode==READ_EXTERNAL_STORAGE_REQUEST_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意权限申请
                gotoPhoto(activity);
            }
        }
    }

    /**
     * 在FragmentActivity中的onActivityResult方法中调用
     * @param requestCode
     * @param resultCode
     * @param data
     * @param activity 如果在fragment中需要传入getActivity()
     * @param type type=1为头像，需要裁切成宽高像素160*160，type=2裁切宽度为手机屏幕宽度，高度根据宽度计算出来。不传type默认是头像模式
     * @return 选取图片的本地址
     */
    public static String onActivityResult(int requestCode, int resultCode, Intent data,FragmentActivity activity,int type) {
        switch (requestCode) {
            case REQUEST_CAPTURE: //调用相机后返回
                // The camera result carries no Uri, so the file it was told to write to is wrapped
                // instead; if mFile is null, for example after release, cropping is skipped.
                if (resultCode == Activity.RESULT_OK && mFile != null) {
                    Uri uri = Uri.fromFile(mFile);
                    gotoClipActivity(activity, uri,type);
                }
                break;
            case REQUEST_PICK:  //调用图库后返回
                if (resultCode == Activity.RESULT_OK) {
                    gotoClipActivity(activity, data.getData(),type);
                }
                break;
            case REQUEST_CROP_PHOTO:  //图片裁剪后返回
                if (resultCode == Activity.RESULT_OK) {
                    // The crop activity returns the cropped image as the result data Uri, which
                    // FileUtil turns into a local file path.
                    Uri photoUri = data.getData();
                    if (photoUri == null) {  //在某些机型中获取图片地址photoUrl为空
                        return null;
                    }
                    String filename = FileUtil.getRealFilePathFromUri(activity, photoUri);
                    return filename;
                }
                break;
            default:
                break;
        }
        // Only a successful crop returns a path; camera and gallery results return null here
        // because cropping is still pending.
        return null;
    }

    //内存清理建议在lifecycle的onDestroy方法中调用
    public static void release(){
        // Drops the static file reference so it does not outlive the screen that started the
        // capture.
        mFile=null;
    }
}
