/*
 * Fetches watch-face catalog data from the server, caches it in PrefsUtils and passes the parsed
 * results to a caller-supplied Handler as messages with what codes 1000 to 1003.
 * fetchWatchFaceList parses the list into WatchInfo objects. It compares them with the previously
 * stored list through computeUpdateState, saves the resulting state and the new list, and then
 * starts fetchHotList and fetchWatchFaceNames with the same handler. isUpdateNeeded and
 * clearWatchFaceState read and reset that saved state. fetchContentLength reports a remote file's
 * size on its own.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.SyncState;
import com.dorlebex.hitfitpro.common.event.SyncStatus;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean.BannerEntity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean.BannerGroup;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean.KindWatchInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchFaceRepository {
    /**
     * Shared instance, created lazily by getInstance; the list callback goes through it to compute
     * the update state.
     */
    private static WatchFaceRepository instance;

    public WatchFaceRepository() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WatchFaceRepository getInstance() {
        if (instance == null) {
            instance = new WatchFaceRepository();
        }
        return instance;
    }

    /**
     * Returns 0 when nothing differs, 1 when some names are new, 2 when only existing names have a
     * different bin_md5, and 3 when both happen; names are compared with equals, so case matters.
     */
    public int computeUpdateState(List<WatchInfo> watchInfoList) {
        // Reads the list saved by the previous successful fetch, which is the baseline for the
        // comparison.
        List<WatchInfo> storeWatchBeans = ((List<WatchInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST"));
        // With no saved list, every face counts as new, so the result is 1 without any comparison.
        if (storeWatchBeans == null || storeWatchBeans.size() == 0) {
            return 1;
        }

        List<WatchInfo> changedWatchInfoList = new ArrayList<>();
        List<WatchInfo> addedWatchInfoList = new ArrayList<>();
        for (WatchInfo watchInfo : watchInfoList) {
            boolean repeat = false;
            for (WatchInfo storeWatchBean : storeWatchBeans) {
                // A name match with a different bin_md5 counts as changed; if the saved list holds
                // that name twice, the face is added twice, which is harmless because only the
                // list sizes are checked.
                if (watchInfo.getName().equals(storeWatchBean.getName()) && !watchInfo.getBin_md5().equals(storeWatchBean.getBin_md5())) {
                    changedWatchInfoList.add(watchInfo);
                }
                if (watchInfo.getName().equals(storeWatchBean.getName())) {
                    repeat = true;
                }
            }
            // A face whose name matches no saved entry is new.
            if (!repeat) {
                addedWatchInfoList.add(watchInfo);
            }
        }
        // Example: saved A(x), B(y) and fetched A(x), B(z), C(w) gives changed [B] and added [C],
        // so both counts are non-zero and the result is 3.
        boolean addChangedNum = (addedWatchInfoList.size()>0 ? true : false) & (changedWatchInfoList.size()>0 ? true : false);
        if (addChangedNum) {
            return 3;
        } else if (addedWatchInfoList.size() > 0) {
            return 1;
        } else if (changedWatchInfoList.size() > 0) {
            return 2;
        }
        return 0;
    }


    /**
     * States 1, 2 and 3 all mean an update; a missing key defaults to 0.
     */
    public boolean isUpdateNeeded() {
        int state = PrefsUtils.getInt(HitFitApplication.getInstance(), "WATCH_FACE_STATE", 0);
        return state > 0;
    }

    /**
     * After a reset to 0, isUpdateNeeded reports false until the next list fetch stores a non-zero
     * state.
     */
    public void clearWatchFaceState() {
        PrefsUtils.putInt(HitFitApplication.getInstance(), "WATCH_FACE_STATE", 0);
    }


    /**
    * 获取表盘列表总数据，及其表盘状态
    * **/
    public void fetchWatchFaceList(final Handler handler) {
        // The handler may be null; in that case results are only cached, not sent.
        ServerApi.getInstance().requestWatchfaceList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for logging and
                // parsing.
                String result = response.body().string();
                Log.d("watchface1", "onResponse: " + result);
                try {
                    Gson gson = new Gson();
                    List<WatchInfo> watchInfosList = new ArrayList<>();
                    JSONObject resultObject = new JSONObject(result);
                    int code = resultObject.getInt("code");
                    // A non-zero code skips the parsing, caching, handler message and follow-up
                    // fetches, but the sync event below is still posted.
                    if (code == 0) {
                        JSONArray dataArray = resultObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            String skBean = dataArray.getJSONObject(i).toString();
                            // Gson fills each WatchInfo by matching JSON keys to its field names.
                            WatchInfo watchInfo = gson.fromJson(skBean, WatchInfo.class);
                            watchInfosList.add(watchInfo);
                        }
                        //计算表盘升级状态
                        WatchFaceRepository repository = WatchFaceRepository.getInstance();
                        // This must run before the new list overwrites WATCH_FACE_INFO_LIST below,
                        // because it compares against the old saved list.
                        int state = repository.computeUpdateState(watchInfosList);
                        PrefsUtils.putInt(HitFitApplication.getInstance(), "WATCH_FACE_STATE", state);
                        PrefsUtils.putObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST", watchInfosList);
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.obj = watchInfosList;
                            // Message 1000 carries the List<WatchInfo> just parsed.
                            message.what = 1000;
                            handler.sendMessage(message);
                        }

                        // The follow-up requests start only after a successful list parse, and
                        // each sends its own message to the same handler.
                        WatchFaceRepository.this.fetchHotList(handler);
                        WatchFaceRepository.this.fetchWatchFaceNames(handler);
                    }

                    // Posted with progress 0 whenever the body parses as JSON with a code,
                    // whatever that code is; a JSONException skips it.
                    postSyncEvent(SyncStatus.SYNCDATA, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取各类表盘banner图，以及banner图对应的表盘分类
     */
    public void fetchHotList(final Handler handler) {
        // Each banner and category group becomes a BannerGroup, and the whole list is cached and
        // sent as message 1001.
        ServerApi.getInstance().requestWatchfaceConfig(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d("watchface1", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().toString();
                try {
                    // Reads the body stream line by line; the lines are joined without separators,
                    // which does not affect JSON parsing.
                    InputStream is = response.body().byteStream();
                    InputStreamReader isr = null;
                    String temp = null;
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader reader = null;

                    isr = new InputStreamReader(is);
                    reader = new BufferedReader(isr);

                    while ((temp = reader.readLine()) != null) {
                        stringBuilder.append(temp);
                    }

                    ArrayList<BannerGroup> bannerGroupList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            BannerGroup bannerGroup = new BannerGroup();
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            // The type value sets the group's shape: 0 is a banner carousel, 1 is
                            // a titled category, and other values are dropped from the list.
                            int type = dataObj.getInt("type");
                            bannerGroup.setType(type);

                            //为0时，为banner部分
                            if (type == 0) {
                                //banner部分数据
                                JSONArray bannerArr = dataObj.getJSONArray("banner");
                                ArrayList<BannerEntity> bannerEntityList = new ArrayList<>();
                                for (int j = 0; j < bannerArr.length(); j++) {
                                    BannerEntity bannerEntity = new BannerEntity();
                                    JSONObject bannerObj = bannerArr.getJSONObject(j);
                                    // Each banner has a picture URL plus a list of category
                                    // strings that the banner points to.
                                    String picUrl = bannerObj.getString("pic");
                                    JSONArray bannerListArr = bannerObj.getJSONArray("list");
                                    //banner图对应表盘分类
                                    ArrayList<String> watchList = new ArrayList<>();
                                    for (int k = 0; k < bannerListArr.length(); k++) {
                                        watchList.add(bannerListArr.getString(k));
                                    }

                                    bannerEntity.setWatchList(watchList);
                                    bannerEntity.setPicUrl(picUrl);
                                    bannerEntityList.add(bannerEntity);
                                }

                                bannerGroup.setBannerEntityList(bannerEntityList);

                                bannerGroupList.add(bannerGroup);
                            } else if (type == 1) {
                                // A type 1 group holds a title, a description (desc) and its list
                                // of strings, all wrapped in a KindWatchInfo.
                                KindWatchInfo kindWatchInfo = new KindWatchInfo();

                                String title = dataObj.getString("title");
                                String content = dataObj.getString("desc");
                                JSONArray listArr = dataObj.getJSONArray("list");
                                ArrayList<String> list = new ArrayList<>();
                                for (int k = 0; k < listArr.length(); k++) {
                                    list.add(listArr.getString(k));
                                }

                                kindWatchInfo.setTitle(title);
                                kindWatchInfo.setContent(content);
                                kindWatchInfo.setWatchList(list);

                                bannerGroup.setKindWatch(kindWatchInfo);
                                bannerGroupList.add(bannerGroup);
                            }
                        }

                        // The lang object is stored as raw JSON text; if the key is missing, the
                        // JSONException skips both the hot-list cache and message 1001 below.
                        JSONObject langObj = jsonObject.getJSONObject("lang");
                        PrefsUtils.putString(HitFitApplication.getInstance(), "WATCH_FACE_LANG", langObj.toString());

                        PrefsUtils.putObject(HitFitApplication.getInstance(), "WATCH_FACE_HOT_LIST", bannerGroupList);
                        if (handler != null) {
                            Message message = Message.obtain();
                            // Message 1001 carries the ArrayList<BannerGroup>.
                            message.what = 1001;
                            message.obj = bannerGroupList;
                            handler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("watchface1", "onResponse: " + responseStr);

            }
        });
    }

    /**
     * 获取表盘名称列表
     */
    public void fetchWatchFaceNames(final Handler handler) {
        // Fetches a lang object and stores it under its own key, separate from the WATCH_FACE_LANG
        // key used by fetchHotList.
        ServerApi.getInstance().requestWatchfaceLang(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d("watchface1", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    InputStream is = response.body().byteStream();
                    InputStreamReader isr = null;
                    String temp = null;
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader reader = null;

                    isr = new InputStreamReader(is);
                    reader = new BufferedReader(isr);

                    while ((temp = reader.readLine()) != null) {
                        stringBuilder.append(temp);
                    }
                    Log.d("watchface1", "onResponse: " + stringBuilder.toString());
                    ArrayList<String> nameList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    int code = jsonObject.getInt("code");
                    // Only a zero code stores the lang text and notifies the handler.
                    if (code == 0) {
                        JSONObject langObject = jsonObject.getJSONObject("lang");
                        PrefsUtils.putString(HitFitApplication.getInstance(), "WATCH_FACE_NAME_LANG", langObject.toString());

                        if (handler != null) {
                            Message message = Message.obtain();
                            // Message 1002 tells the handler that WATCH_FACE_NAME_LANG has just
                            // been stored.
                            message.what = 1002;
                            message.obj = nameList;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a SyncState with the given status and progress and posts it on the default EventBus,
     * so subscribers receive it.
     */
    private void postSyncEvent(SyncStatus syncStatus, int progress) {
        SyncState syncState = new SyncState();
        syncState.setProgress(progress);
        syncState.setStatus(syncStatus);
        EventBus.getDefault().post(syncState);
    }

    public void fetchContentLength(String url, final Handler handler) {
        // On a network failure nothing is sent, so the handler receives no 1003 message.
        ServerApi.getInstance().getAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("watchface1", "onResponse: " + response.body().toString());
                try {
                    // A missing header makes parseInt throw, and the catch swallows it with no
                    // message sent; values above Integer.MAX_VALUE throw the same way. Example:
                    // "2048" becomes 2048L.
                    long contentLength = Integer.parseInt(response.header("Content-Length"));
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = 1003;
                        // The long is boxed, so the receiver gets a Long in obj.
                        message.obj = contentLength;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response on every path, because the body is never read here.
                    response.close();
                }
            }
        });
    }
}
