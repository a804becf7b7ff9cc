/*
 * Keeps promotion content as a JSON array in shared preferences and the matching ad images in a
 * folder on external storage. updateCache is the entry point: mergePromoData combines the new list
 * with the stored JSON, and the result is saved and kept in cachedJson. downloadMissingImages then
 * deletes image files no longer referenced, downloads the missing ones on worker threads and waits
 * for them before reporting through PushResultListener. Image files are named by
 * MD5STo16Byte.getMD5Str32 of the ad URL, so getCachedImagePath, filterCachedPromos and
 * getCachedPromos find them by recomputing that name.
 */
package app.promo;

import app.util.ArgUtil;

import android.content.Context;
import android.text.TextUtils;

import androidx.emoji2.text.A_2;
import androidx.emoji2.text.r_2;

import app.compat2.DownloadCallback;

import com.cmic.promopush.PushResultListener;
import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.base.ResultCode;
import com.cmic.tyrz_android_common.http.FileDownloadTask;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

import com.elnerel.etrust.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoCache implements r_2 {
  /**
   * 返回缓存图片的绝对路径
   */
  public static String getCachedImagePath(Context context, String url) {
    // The path is <image dir>/<getMD5Str32(url)>; calling getImageCacheDir also creates the folder
    // if it is missing.
    String dirPath = getImageCacheDir(context);
    String md5Str32 = MD5STo16Byte.getMD5Str32(url);
    return ArgUtil.concat(new StringBuilder().append(dirPath), File.separator, md5Str32);
  }

  public static String toJsonArray(ArrayList<PromoContentBean> promoContentBeans) {
    JSONArray jsonArray = new JSONArray();
    // A bean whose stored JSON fails to parse stops the loop; the beans already added are still
    // returned.
    try {
      for (PromoContentBean bean : promoContentBeans) {
        JSONObject jsonObject = new JSONObject(bean.getJsonString());
        jsonArray.put(jsonObject);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonArray.toString();
  }

  public static ArrayList<PromoContentBean> filterCachedPromos(Context context, ArrayList<PromoContentBean> promoContentBeans) {
    ArrayList<PromoContentBean> hadCacheImageList = new ArrayList<>();
    for (PromoContentBean contentBean : promoContentBeans) {
      String imagePath = PromoCache.getCachedImagePath(context, contentBean.getAdUrl());
      File file = new File(imagePath);
      // Window promos are kept only if their image file exists or their creative type is "2"; all
      // other promos are kept without a file check.
      if (contentBean.isWindow()) {
        if (file.exists() || contentBean.getCreativeType().equals("2")) {
          RzLogUtils.d("PromoPush", "getHadCacheImageList: " + contentBean.getAdUrl());
          hadCacheImageList.add(contentBean);
        }
      } else {
        RzLogUtils.d("PromoPush", "getHadCacheImageList: " + contentBean.getAdUrl());
        hadCacheImageList.add(contentBean);
      }
    }
    return hadCacheImageList;
  }

  /**
   * 解析营销内容列表
   */
  public static ArrayList<PromoContentBean> parsePromoList(final String contentArray) {
    ArrayList<PromoContentBean> promoContentBeans = new ArrayList<>();
    try {
      // On a JSON error the list parsed so far is returned, so input that is not a JSON array
      // yields an empty list.
      JSONArray jsonArray = new JSONArray(contentArray);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObj = jsonArray.getJSONObject(i);
        // optString without a default still gives "" for a missing key, like the fields below.
        String actId = jsonObj.optString("actId");
        String goUrl = jsonObj.optString("goUrl", "");
        String adUrl = jsonObj.optString("adUrl", "");
        String contactId = jsonObj.optString("contactId", "");
        String adPosType = jsonObj.optString("adPosType", "");
        String creativeType = jsonObj.optString("creativeType", "");
        String notifyText = jsonObj.optString("notifyText", "");
        String notifyTitle = jsonObj.optString("notifyTitle", "");
        PromoContentBean contentBean = new PromoContentBean(actId, contactId, adPosType, creativeType, goUrl, adUrl, notifyTitle, notifyText, jsonObj.toString());
        //过滤掉弹窗类型中广告图片url为空的内容
        if (contentBean.isWindow() && TextUtils.isEmpty(contentBean.getAdUrl())) {
          continue;
        }
        promoContentBeans.add(contentBean);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return promoContentBeans;
  }

  public static List<PromoContentBean> filterByContactId(String contactId, ArrayList<PromoContentBean> promoContentBeans) {
    // With an empty contactId or an empty list, the same list object comes back unfiltered.
    if (!TextUtils.isEmpty(contactId) && promoContentBeans.size() > 0) {
      ArrayList<PromoContentBean> beanArrayList = new ArrayList<PromoContentBean>();
      for (PromoContentBean bean : promoContentBeans) {
        if (bean.getContactId().equals(contactId)) {
          beanArrayList.add(bean);
          // Only the first bean with this contactId is kept, so the result holds zero or one item.
          break;
        }
      }
      return beanArrayList;
    }
    return promoContentBeans;
  }

  public static String mergePromoData(ArrayList<PromoContentBean> promoContentBeans, String contactId) {
    // The stored list defaults to "[]", so a first run merges against nothing.
    String oldPromoJson = SPUtils.getInstance("promo_push_content_file_V2").getString("key_promo_content", "[]");
    RzLogUtils.d("PromoPush", "oldPromoJson contactId" + contactId + ",net size " + promoContentBeans.size() + ",old data:" + oldPromoJson);
    ArrayList<PromoContentBean> oldPromoContents = parsePromoList(oldPromoJson);
    if (!TextUtils.isEmpty(contactId)) {
      // With a contactId, only the first new bean is merged; the rest of the new list is ignored.
      if (promoContentBeans.size() > 0) {
        PromoContentBean promoContentBean = promoContentBeans.get(0);
        for (int i = 0; i < oldPromoContents.size(); i++) {
          PromoContentBean oldBean = oldPromoContents.get(i);
          // This check reads only the new bean, so a creative type "2" bean whose URL has no
          // ".mp4" skips the whole scan and is not added below either.
          if (promoContentBean.getCreativeType().equals("2") && !promoContentBean.getAdUrl().contains(".mp4")) {
            continue;
          }
          // Old entries with the same contactId are replaced in place by the new bean; the state
          // records whether its JSON text changed.
          if (oldBean.getContactId().equals(promoContentBean.getContactId())) {
            if (oldBean.getJsonString().equals(promoContentBean.getJsonString())) {
              promoContentBean.setEventReachState("eventKeep");
            } else {
              promoContentBean.setEventReachState("eventReplace");
            }
            /*
             * 替换本地对应的数据
             */
            oldPromoContents.set(i, promoContentBean);
          }
        }
        //如果没有包含，则直接添加
        if (!oldPromoContents.contains(promoContentBean)) {
          // contains goes through PromoContentBean.equals; a bean the scan did not place is
          // appended with state "eventAdd", under the same ".mp4" rule as above.
          if (!promoContentBean.getCreativeType().equals("2") || promoContentBean.getAdUrl().contains(".mp4")) {
            oldPromoContents.add(promoContentBean);
            promoContentBean.setEventReachState("eventAdd");
          }
        }
      } else {
        // 新数据为空，从本地数据中移除该contactId的内容
        for (Iterator<PromoContentBean> iterator = oldPromoContents.iterator(); iterator.hasNext(); ) {
          // An empty new list for a contactId removes every stored entry for it; removing through
          // the iterator keeps the walk from skipping elements.
          PromoContentBean oldBean = iterator.next();
          if (contactId.equals(oldBean.getContactId())) {
            iterator.remove();
          }
        }
      }
      // The result is the whole stored list with these changes, so entries for other contactIds
      // survive.
      return toJsonArray(oldPromoContents);
    } else {
      // Walking backwards keeps the indexes of unvisited beans valid when one is removed. Without
      // a contactId the new list replaces the stored one entirely; old data only decides each
      // bean's state.
      for (int i = promoContentBeans.size() - 1; i >= 0; i--) {
        PromoContentBean bean = promoContentBeans.get(i);
        if (bean.getCreativeType().equals("2") && !bean.getAdUrl().contains(".mp4")) {
          promoContentBeans.remove(bean);
        }
        // The state starts as "eventAdd" and becomes "eventKeep" when an old entry with the same
        // contactId has identical JSON, else "eventReplace". For example, an unchanged ad ends as
        // "eventKeep" and a new contactId stays "eventAdd".
        bean.setEventReachState("eventAdd");
        for (PromoContentBean oldBean : oldPromoContents) {
          if (bean.getContactId().equals(oldBean.getContactId())) {
            if (bean.getJsonString().equals(oldBean.getJsonString())) {
              bean.setEventReachState("eventKeep");
            } else {
              bean.setEventReachState("eventReplace");
            }
          }
        }
      }
      return toJsonArray(promoContentBeans);
    }
  }

  /**
   * 图片缓存目录
   */
  public static String getImageCacheDir(Context context) {
    // getExternalFilesDir(null) is the app-specific external files directory; mkdirs also creates
    // missing parents.
    String path = ArgUtil.concat(new StringBuilder().append(context.getExternalFilesDir(null).getPath()), File.separator, "adImage");
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return path;
  }

  /**
   * Holds the last merged or loaded JSON array text; when empty, getCachedPromos and updateCache
   * reload it from preferences.
   */
  public String cachedJson;

  public PromoCache(String json) {
    this.cachedJson = json;
  }

  public PromoCache() {
  }

  @Override
  public final Object a() {
    return this;
  }

  @Override
  public final boolean b(CharSequence charSequence, int start, int end, A_2 metadata) {
    // Compares characters start..end with cachedJson. On a match it keeps the low two bits of
    // metadata.c, adds the value 4 and returns false, e.g. c = 9 becomes 1 | 4 = 5; otherwise it
    // returns true and leaves metadata alone.
    if (TextUtils.equals(charSequence.subSequence(start, end), cachedJson)) {
      metadata.c = (metadata.c & 3) | 4;
      return false;
    }
    return true;
  }

  public final void downloadMissingImages(Context context, String contactId, ArrayList<PromoContentBean> promoContentBeans, PushResultListener pushResultListener) {
    ArrayList<PromoContentBean> needDownloadList = new ArrayList<>();
    ArrayList<String> hadLocalFileName = new ArrayList<>();
    String dirPath = getImageCacheDir(context);
    File dirFile = new File(dirPath);
    File[] listFiles = dirFile.listFiles();
    HashMap<String, File> imageMap = new HashMap<>();
    //所有原有的
    for (File file : listFiles) {
      imageMap.put(file.getName(), file);
    }
    //范围内本地缓存和需要下载的
    for (PromoContentBean promoContentBean : promoContentBeans) {
      String adUrl = promoContentBean.getAdUrl();
      String md5ofKey = MD5STo16Byte.getMD5Str32(adUrl);

      if (promoContentBean.isWindow()) {
        //查看是否已经缓存到本地
        if (imageMap.get(md5ofKey) == null && !promoContentBean.getCreativeType().equals("2")) {
          RzLogUtils.d("PromoPush", "getUnCacheImageList:unCacheList-> " + promoContentBean.getAdUrl());
          needDownloadList.add(promoContentBean);
        } else {
          hadLocalFileName.add(md5ofKey);
          RzLogUtils.d("PromoPush", "getUnCacheImageList:hadLocalFile-> " + promoContentBean.getAdUrl());
        }
      } else {
        hadLocalFileName.add(md5ofKey);
        RzLogUtils.d("PromoPush", "getUnCacheImageList:hadLocalFile-> " + promoContentBean.getAdUrl());
      }
    }
    //查看是否有多余的图片需要删除
    for (String key : hadLocalFileName) {
      imageMap.remove(key);
    }
    for (Map.Entry<String, File> entry : imageMap.entrySet()) {
      if (entry.getValue().exists()) {
        entry.getValue().delete();
      }
    }

    RzLogUtils.d("PromoPush", "getNeedDownLoadList contactId :" + contactId);
    RzLogUtils.d("PromoPush", "getNeedDownLoadList listsize :" + needDownloadList.size());
    //有contactId时，只下载第一条匹配的内容；没有匹配时保持原下载列表
    if (!TextUtils.isEmpty(contactId) && needDownloadList.size() > 0) {
      ArrayList<PromoContentBean> object = new ArrayList<>();
      for (PromoContentBean contentBean : needDownloadList) {
        RzLogUtils.d("PromoPush", "getNeedDownLoadList bean :" + contentBean.getAdUrl());
        if (contentBean.getContactId().equals(contactId) && !contentBean.getCreativeType().equals("2")) {
          RzLogUtils.d("PromoPush", "getNeedDownLoadList bean :" + contentBean.getAdUrl());
          object.add(contentBean);
          break;
        }
      }
      if (object.size() > 0) {
        needDownloadList = object;
      }
    }
    RzLogUtils.d("PromoPush", "needDownLoadList size " + needDownloadList.size());
    if (needDownloadList.size() > 0) {
      // The latch is sized to the pending count and handed to each DownloadCallback, and await
      // blocks this thread until it reaches zero. An interrupt is logged, and the result is
      // computed anyway.
      CountDownLatch countDownLatch = new CountDownLatch(needDownloadList.size());
      //下载每一张
      for (PromoContentBean bean : needDownloadList) {
        RzLogUtils.d("PromoPush", "bean.getCreativeType()= " + bean.getCreativeType()
                + "--" + !bean.getCreativeType().equals("2"));

        if (!bean.getCreativeType().equals("2")) {
          RzLogUtils.d("PromoPush", " 开始下载" + bean.getAdUrl());
          String url = bean.getAdUrl();
          String imagePath = PromoCache.getCachedImagePath(context, bean.getAdUrl());
          DownloadCallback downloadCallback = new DownloadCallback(this, bean, countDownLatch, 17);
          FileDownloadTask downloadTask = new FileDownloadTask(url, imagePath, downloadCallback);
          ThreadUtils.executeSubThread(downloadTask);
        }
      }

      try {
        countDownLatch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
        RzLogUtils.e("PromoPush", e);
      }

      RzLogUtils.d("PromoPush", " 循环结束");
      // The result list is rebuilt from the files on disk after the downloads, then narrowed to
      // the contactId's bean.
      List<PromoContentBean> promoContentBeans1 = filterByContactId(contactId, filterCachedPromos(context, promoContentBeans));
      String state = ResultCode.Success;
      //根据已缓存的内容数量计算结果状态
      if (TextUtils.isEmpty(contactId)) {
        ArrayList<PromoContentBean> remUrlList = (ArrayList<PromoContentBean>) promoContentBeans1;
        if (remUrlList.size() < promoContentBeans.size()) {
          if (remUrlList.size() == 0) {
            state = ResultCode.FAIL_ALL;
          } else {
            state = ResultCode.Success_Part;
          }
        }
      } else {
        // With a contactId, the result is FAIL_ALL when any promo has that contactId but the
        // narrowed list is empty.
        for (PromoContentBean bean : promoContentBeans) {
          if (bean.getContactId().equals(contactId) && ((ArrayList<PromoContentBean>) promoContentBeans1).size() == 0) {
            state = ResultCode.FAIL_ALL;
          }
        }
      }
      String string = context.getString(R.string.promo_load_success);
      if (ResultCode.Success.equals(state)) {
        string = context.getString(R.string.promo_load_success);
      } else if (ResultCode.Success_Part.equals(state)) {
        string = context.getString(R.string.promo_load_partial);
      } else {
        string = context.getString(R.string.promo_load_failed);
      }
      RzLogUtils.d("PromoPush", " 结果" + state);
      pushResultListener.onPushResult(state, promoContentBeans1, string);

    }
    else {
      RzLogUtils.d("PromoPush", " 结果0");
      // With nothing to download, the result is always Success with whatever the filters leave.
      List<PromoContentBean> promoContentBeans12 = filterByContactId(contactId, filterCachedPromos(context, promoContentBeans));
      pushResultListener.onPushResult(ResultCode.Success, promoContentBeans12, context.getString(R.string.promo_load_success));
    }
  }

  /**
   * 更新缓存并下载缺失的图片数据
   */
  public final synchronized void updateCache(Context context, ArrayList<PromoContentBean> newList, String contactId, final PushResultListener pushResultListener) {
    // The lock is held for the whole call, including the wait on downloads, so a second
    // updateCache on the same instance starts only after the first has reported.
    RzLogUtils.d("PromoPush", "updataCache ,new promo data is :" + contactId);
    String merged = mergePromoData(newList, contactId);
    this.cachedJson = merged;
    RzLogUtils.d("PromoPush", "updataCache ,new promo data is :" + cachedJson);
    try {
      if (false) {
        throw (JSONException) null;
      }
      if (TextUtils.isEmpty(this.cachedJson)) {
        this.cachedJson = SPUtils.getInstance("promo_push_content_file_V2").getString("key_promo_content", "[]");
      }
      ArrayList<PromoContentBean> cachedContents = parsePromoList(this.cachedJson);
      // The merged JSON is saved before images are checked, so stored data changes even if
      // downloads fail.
      SPUtils.getInstance("promo_push_content_file_V2").put("key_promo_content", merged);
      // An empty merged list wipes stored data and all image files, then reports Success with an
      // empty list.
      if (cachedContents.size() == 0) {
        clearCache(context);
        pushResultListener.onPushResult(ResultCode.Success, new ArrayList<>(), context.getString(R.string.promo_load_success));
      } else {
        downloadMissingImages(context, contactId, cachedContents, pushResultListener);
      }
    } catch (JSONException e) {
      RzLogUtils.e("PromoPush", e);
      // Reports code "102223" with the exception message, then clears all cached data.
      pushResultListener.onPushResult("102223", new ArrayList<PromoContentBean>(), e.getMessage());
      clearCache(context);
    }
  }

  /**
   * 清空缓存的营销数据和图片数据
   */
  public final void clearCache(Context context) {
    RzLogUtils.d("PromoPush", "deleteCache");
    // Resets stored JSON to "[]" and deletes each entry in the image folder (File.delete leaves
    // non-empty subfolders). cachedJson is set to match, so later reads do not reload old text.
    SPUtils.getInstance("promo_push_content_file_V2").put("key_promo_content", "[]");
    String dirPath = PromoCache.getImageCacheDir(context);
    File dirFile = new File(dirPath);
    File[] files = dirFile.listFiles();
    for (File file : files) {
      file.delete();
    }
    this.cachedJson = "[]";
  }

  /**
   * 从缓存中获取营销列表
   */
  public final ArrayList<PromoContentBean> getCachedPromos(Context context) {
    if (TextUtils.isEmpty(this.cachedJson)) {
      this.cachedJson = SPUtils.getInstance("promo_push_content_file_V2").getString("key_promo_content", "[]");
    }
    ArrayList<PromoContentBean> promoContentBeans = parsePromoList(cachedJson);
    ArrayList<PromoContentBean> hadCacheImageList = new ArrayList<>();
    for (PromoContentBean contentBean : promoContentBeans) {
      String imagePath = PromoCache.getCachedImagePath(context, contentBean.getAdUrl());
      File file = new File(imagePath);
      // && binds tighter than ||, so a bean is kept when it is a window with its image file
      // present, or when its creative type is "2". Non-window beans of other types are left out,
      // unlike in filterCachedPromos.
      if (contentBean.isWindow() && file.exists() || contentBean.getCreativeType().equals("2")) {
        RzLogUtils.d("PromoPush", "getHadCacheImageList: " + contentBean.getAdUrl());
        hadCacheImageList.add(contentBean);
      }
    }
    return hadCacheImageList;
  }
}
