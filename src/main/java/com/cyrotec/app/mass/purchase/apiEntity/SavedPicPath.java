/*
 * Process-wide store for the state of a picture and video upload flow: local-path-to-upload-key
 * pairs, a list of preview entries and two stored photo paths. getInstance creates the instance
 * lazily, and setSavedPic can swap it for another. Callers add, remove or clear entries as files
 * are picked or dropped. The getters return the live map and list, so changes made through them
 * show up here. The static helpers cut a URL down to its part from the last "app" on.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedPicPath {
    private static SavedPicPath savedPicPath;

    @Nullable()
    private String idCardPhotoPath;//存储已上传的身份证路径
    @Nullable()
    private String personalPhotoPath;//存储已上传的个人照片路径
    /**
     * Both start at -1 and nothing in this class changes them; callers set them directly.
     */
    public int position = -1;
    public int on_sale = -1;
    /**
     * Keyed by local file path; putting the same path again replaces its upload key.
     */
    private Map<String, String> upLoadFileMap = new HashMap<>();
    private List<VideoPicPreviewEntity> video_pic_url_list = new ArrayList<>();

    private SavedPicPath() {

    }

    public void removeList(){
        video_pic_url_list.clear();
    }

    public void removeMap() {
        upLoadFileMap.clear();
    }

    public void putUpLoadFile(String localPath, String uploadKey) {
        upLoadFileMap.put(localPath, uploadKey);
    }

    public void deleteUploadFile(String localPath) {
        upLoadFileMap.remove(localPath);
    }

    public Map<String, String> getUpLoadFileMap() {
        return upLoadFileMap;
    }

    public static SavedPicPath getInstance() {
        if (savedPicPath == null) {
            savedPicPath = new SavedPicPath();
        }
        return savedPicPath;
    }

    /**
     * Returns the tail from the last "app" on, e.g. "/data/x/app/img/a.jpg" gives "app/img/a.jpg";
     * null, empty or no "app" gives an empty string.
     */
    public static String getUploadPic(String url) {
        if (TextUtils.isEmpty(url)) return "";
        return url.contains("app") ? url.substring(url.lastIndexOf
                ("app")) : "";
    }

    /**
     * Same rule as getUploadPic.
     */
    public static String getUploadVideo(String url) {
        if (TextUtils.isEmpty(url)) return "";
        return url.contains("app") ? url.substring(url.lastIndexOf
                ("app")) : "";
    }


    /**
     * Replaces the shared instance for every later getInstance call; passing null makes the next
     * getInstance build a new empty one.
     */
    public void setSavedPic(SavedPicPath savedPicPath){
        SavedPicPath.savedPicPath = savedPicPath;
    }

    public void setIdCardPhotoPath(String idCardPhotoPath){
        this.idCardPhotoPath = idCardPhotoPath;
    }

    public void setPersonalPhotoPath(String personalPhotoPath){
        this.personalPhotoPath = personalPhotoPath;
    }

    /**
     * Returns a new two-element list in fixed order, ID card photo then personal photo; either
     * entry may be null if never set.
     */
    public ArrayList<String> getApplySignedSupplierPicList(){
        return new ArrayList<>(Arrays.asList(
                idCardPhotoPath,
                personalPhotoPath
        ));
    }

    public List<VideoPicPreviewEntity> getVideo_pic_url_list() {
        return video_pic_url_list;
    }

    /**
     * Copies the given entries into the existing list rather than keeping the argument; a null
     * argument leaves the list unchanged.
     */
    public void setVideo_pic_url_list(List<VideoPicPreviewEntity> video_pic_url_list) {
        if(this.video_pic_url_list!=null&&video_pic_url_list!=null) {
            this.video_pic_url_list.clear();
            this.video_pic_url_list.addAll(video_pic_url_list);
        }
    }

    /**
     * Appends without clearing first, unlike setVideo_pic_url_list.
     */
    public void setVideo_pic_url(ArrayList<VideoPicPreviewEntity> picUrlList) {
        video_pic_url_list.addAll(picUrlList);
    }

    public void addVideo_pic_url(VideoPicPreviewEntity videoPicPreviewEntity){
        video_pic_url_list.add(videoPicPreviewEntity);
    }

    public void delVideo_pic_url(VideoPicPreviewEntity videoPicPreviewEntity){
        video_pic_url_list.remove(videoPicPreviewEntity);
    }

    /**
     * 设置本地预览视频
     * @param preUrl 预览图地址
     * @param vUrl 视频地址
     */
    public void setLocalVideoPreview(String preUrl,String vUrl) {
        VideoPicPreviewEntity entity=new VideoPicPreviewEntity();
        entity.setFile_type(1);
        entity.setUrl_type(0);
        entity.setPre_url(preUrl);
        entity.setV_url(vUrl);
        video_pic_url_list.add(entity);
    }

    /**
     * Finds the first entry whose preview URL or video URL equals path and removes it; an empty
     * path does nothing.
     */
    public void delItemByPrePic(String path) {
        if(!TextUtils.isEmpty(path)) {
            VideoPicPreviewEntity videoPicPreviewEntity = null;
            for (VideoPicPreviewEntity entity : video_pic_url_list) {
                if(entity.getPre_url().equals(path)||entity.getV_url().equals(path)){
                    videoPicPreviewEntity = entity;
                    break;
                }
            }
            video_pic_url_list.remove(videoPicPreviewEntity);
        }
    }
}
