/*
 * Shared helper for sending a watch-face file to the band and for the face data around that
 * transfer. DFU progress, success and failure from the wristband library become `SyncState` events
 * posted on EventBus. `initDfu` must run before `startDfu`, because it creates the manager that
 * `startDfu` uses. The file helpers keep one `.bin` per face in a cache folder, checked against
 * the face's MD5; a missing or mismatched file starts a background download. Stored preferences
 * provide the face list filtered by device model, a per-model map of saved faces, and name
 * translations for the current locale.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.SyncState;
import com.dorlebex.hitfitpro.common.event.SyncStatus;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.htsmart.wristband2.dfu.DfuCallback;
import com.htsmart.wristband2.dfu.DfuManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WatchFaceManager {
	/**
	 * Created lazily by `getInstance`, so all callers share one DFU manager and callback.
	 */
	static WatchFaceManager instance = null;

	private DfuManager dfuManager;
	/**
	 * The only bridge from the DFU library to the UI. Each state is reported as a status and a
	 * progress number in a `SyncState` event.
	 */
	private DfuCallback dfuCallback = new DfuCallback() {
		@Override
		@SuppressLint("StringFormatMatches")
		public void onProgressChanged(int progress) {
			Log.d("dialapp_dfu", "onProgressChanged: "+progress);

			postStatus(SyncStatus.SENDING, progress);
		}

		@Override
		public void onSuccess() {

			postStatus(SyncStatus.FINISH, 100);
		}

		@Override
		public void onError(int errorCode, int arg2) {
			Log.d("dialapp_dfu", "onError: "+errorCode+" "+arg2);

			// Only the pair (2, 2) reaches listeners as progress 2; every other error is posted as
			// FAIL with progress 0.
			if(errorCode == 2 && arg2 == 2){
				postStatus(SyncStatus.FAIL, 2);
			}else {
				postStatus(SyncStatus.FAIL, 0);
			}
		}

		@Override
		public void onStateChanged(int oldState, boolean success) {
			Log.d("dialapp_dfu", "onStateChanged: "+oldState+" "+success);

			// The switch has only a default branch, so state changes are logged and otherwise
			// ignored.
			switch (oldState) {
				default:
					break;
			}
		}
	};

	public static WatchFaceManager getInstance() {
		if (instance == null) {
			instance = new WatchFaceManager();
		}
		return instance;
	}


	/**
	 * Creates a new manager, attaches the callback and initialises it. Call before `startDfu`;
	 * calling again replaces the previous manager.
	 */
	public void initDfu(){
		dfuManager = new DfuManager(HitFitApplication.getInstance());
		dfuManager.setDfuCallback(dfuCallback);
		dfuManager.init();
	}

	public void startDfu(String dialPath, boolean isCompressionZip){
		// The file is passed as given; callers normally pass a path from `getCachedBinPath` or
		// `getOrDownloadBin` that has passed the MD5 check.
		dfuManager.start(dialPath, isCompressionZip);

		Log.d("dialapp_dfu", "startDialDFU: "+dialPath+" "+isCompressionZip);
	}

	/**
	 * Builds a new event for every report, so subscribers never share one mutable instance.
	 */
	private void postStatus(SyncStatus syncStatus, int progress) {
		SyncState syncState = new SyncState();
		syncState.setProgress(progress);
		syncState.setStatus(syncStatus);
		EventBus.getDefault().post(syncState);
	}


	public void release() {
		// Does nothing if `initDfu` was never called.
		if (dfuManager != null)
			dfuManager.release();
	}

	/**
	 * Returns the stored faces whose model equals one derived from the bound device's name. The
	 * result is empty when either stored object is missing.
	 */
	public List<WatchInfo> getMatchingWatchFaces() {
		List<WatchInfo> list = new ArrayList<>();
		List<WatchInfo> faceList = (List<WatchInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST");
		if (faceList != null) {
			DeviceInfo2 deviceInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
            if (deviceInfo != null) {
				String model = "";
				// "019G" is tested first, so a name containing both substrings maps to "019Gt". A
				// name such as "DW-019G" becomes "019Gt"; a name matching neither is compared
				// unchanged.
				if (deviceInfo.getName().contains("019G")) {
					model = "019Gt";
				}  else if (deviceInfo.getName().contains("019Lite2")) {
					model = "DW-019Lite2";
				} else {
                    model = deviceInfo.getName();
                }
				for (int i = 0; i < faceList.size(); i++) {
					// The model must match exactly, case included.
					if (model.equals(faceList.get(i).getModel())) {
						list.add(faceList.get(i));
					}
				}
			}
		}
		return list;
	}

	/**
	 * Looks for the face's file without downloading. For name "Sport" and id 12 the file is
	 * cache/dailM1/Sport_12.bin. The path is returned only if that file exists and its MD5
	 * matches; otherwise the result is null.
	 */
	public String getCachedBinPath(WatchInfo watchInfo) {
		String fileName = watchInfo.getName() + "_" + watchInfo.getId();
		File cacheDir = HitFitApplication.getInstance().getCacheDir();
		File Dial = new File(cacheDir, "dailM1");
		if (!Dial.exists()) {
			Dial.mkdirs();
		}
		File binFile = new File(Dial, fileName + ".bin");

		// 检查文件md5
		if (binFile.exists() && checkMd5(binFile.getAbsolutePath(), watchInfo.getBin_md5())) {
			return binFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Same lookup as `getCachedBinPath`. On a miss it starts a download on a new thread and
	 * returns null at once, so the caller gets no path from this call. Completion can only be seen
	 * through the handler passed to `ServerApi.downloadFile`, or by calling again later.
	 */
	public String getOrDownloadBin(WatchInfo watchInfo, final Handler handler) {
		String fileName = watchInfo.getName() + "_" + watchInfo.getId();
		File cacheDir = HitFitApplication.getInstance().getCacheDir();
		File Dial = new File(cacheDir, "dailM1");
		if (!Dial.exists()) {
			Dial.mkdirs();
		}
		final File binFile = new File(Dial, fileName + ".bin");

		// 检查文件md5
		if (binFile.exists() && checkMd5(binFile.getAbsolutePath(), watchInfo.getBin_md5())) {
			return binFile.getAbsolutePath();
		}

		Log.d("dialapp_dial", "run: "+binFile.exists());
		// 下载bin文件
		final WatchInfo getWatchInfo = watchInfo;
		// 开启网络子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The download writes straight to the cache path, so a later
					// `getCachedBinPath` finds the file; the MD5 check is what tells a complete
					// file from a partial one.
					ServerApi.downloadFile(getWatchInfo.getBin_url(), binFile.getAbsolutePath(), handler);
					Log.d("dialapp_dial", "run: "+checkMd5(binFile.getAbsolutePath(), getWatchInfo.getBin_md5()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}

    /**
     * 判断下载后文件是否损坏
     *
     * @param checkMd5  服务器返回的文件md5值
     */
    public boolean checkMd5(String filePath, String checkMd5) {
        try {
            MessageDigest digester;
            digester = MessageDigest.getInstance("MD5");

            File f = new File(filePath);
            FileInputStream fis = new FileInputStream(f);
            byte[] buffer = new byte[4096];
            int len;
            long _count = 0;
            long length = f.length();
            while (_count < length && !Thread.interrupted()) {
                len = fis.read(buffer);
                _count += len;
                digester.update(buffer, 0, len);
            }

            byte[] bytes = digester.digest();
            String calMd5 = bytesToHex(bytes);
            if (calMd5.toLowerCase().equals(checkMd5.toLowerCase()))
                return true;
            else
                return false;
        } catch (Exception e) {
            // 有异常也认为文件损坏
            return false;
        }
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. For the byte 0xA3 (-93), `>> 4`
     * gives -6, and `& 0x0F` turns that into 10, written "a"; the low nibble 3 gives "3", so the
     * byte becomes "a3". Returns null for a null or empty array.
     */
    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = (src[i] >> 4) & 0x0F;
            stringBuilder.append(Integer.toHexString(v));
            v = src[i] & 0x0F;
            stringBuilder.append(Integer.toHexString(v));
        }
		return stringBuilder.toString();
	}

	/**
	 * Adds the face to the stored map under its model key and writes the whole map back. A face
	 * whose name is already present for that model is skipped, and nothing is written.
	 */
	public void saveMyWatchFace(WatchInfo faceInfo) {
		HashMap<String, List<WatchInfo>> map = (HashMap<String, List<WatchInfo>>) PrefsUtils.getObject(HitFitApplication.getInstance(), "WATCH_FACE_MY_MAP");
		if (map == null) {
			map = new HashMap<>();
		}
		List<WatchInfo> list = map.get(faceInfo.getModel());
		if (list != null) {
			if (isDuplicate(list, faceInfo)) {
				return;
			}
			list.add(faceInfo);
		} else {
			list = new ArrayList<>();
			list.add(faceInfo);
		}
		map.put(faceInfo.getModel(), list);
		PrefsUtils.putObject(HitFitApplication.getInstance(), "WATCH_FACE_MY_MAP", map);
	}

	/**
	 * Faces count as the same only by name, so two faces with one name and different ids cannot
	 * both be saved.
	 */
	private boolean isDuplicate(List<WatchInfo> list, WatchInfo watchInfo) {
		for (WatchInfo wf : list) {
			if (watchInfo.getName().equals(wf.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a name-to-text map for the current locale from two stored JSON objects keyed by
	 * language code. A key is chosen when the upper-cased locale language contains it, e.g. "zh"
	 * becomes "ZH" and matches "ZH". If several keys match, the last one seen wins; if none match,
	 * "EN" is used. Entries from WATCH_FACE_NAME_LANG are copied after those from WATCH_FACE_LANG,
	 * so they win on equal keys. If a chosen language object is missing, `getJSONObject` throws,
	 * the error is printed, and the map built so far is returned.
	 */
	public HashMap getNameTranslations(){
		HashMap<String, String> names = new HashMap<>();
		try {
			String names_json = PrefsUtils.getString(HitFitApplication.getInstance(),"WATCH_FACE_NAME_LANG","{}");
			String face_json = PrefsUtils.getString(HitFitApplication.getInstance(),"WATCH_FACE_LANG","{}");

			String key = "";

			String lan = "";
			String lu = Locale.getDefault().getLanguage();

			JSONObject Object = new JSONObject(face_json);
			Iterator<String> iter = Object.keys();

			while(iter.hasNext()) {
				key = iter.next();
				if(lu.toUpperCase().contains(key)){
					lan = key;
				}
			}

			if(StringUtils.isEmpty(lan)){
				lan = "EN";
			}

			JSONObject ObjectItem = Object.getJSONObject(lan);
			Iterator<String> iterItem = ObjectItem.keys();

			while(iterItem.hasNext()) {
				key = iterItem.next();
				names.put(key, ObjectItem.getString(key));
			}


			JSONObject names_Object = new JSONObject(names_json);
			iter = names_Object.keys();

			// Reset so the language chosen for the first JSON object does not carry over to the
			// second.
			lan = "";
			while(iter.hasNext()) {
				key = iter.next();
				if(lu.toUpperCase().contains(key)){
					lan = key;
				}
			}

			if(StringUtils.isEmpty(lan)){
				lan = "EN";
			}

			JSONObject ObjectItems = names_Object.getJSONObject(lan);
			Iterator<String> iterItems = ObjectItems.keys();

			while(iterItems.hasNext()) {
				key = iterItems.next();
				names.put(key, ObjectItems.getString(key));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return names;
	}

	/**
	 * Starts a fetch of the face list in the repository with this handler; nothing is stored in
	 * this class.
	 */
	public void setHandler(final Handler handler) {
		WatchFaceRepository.getInstance().fetchWatchFaceList(handler);
	}
}
