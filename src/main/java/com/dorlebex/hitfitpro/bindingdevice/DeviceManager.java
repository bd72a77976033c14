/*
 * Fetches the device catalogue from the server in two steps, stores it in preferences, and keeps
 * the user's own list of chosen devices. requestVersionInfo hands the handler and code 1001 to
 * ServerApi on a worker thread. The handler's 1001 case then passes the "Ver" value to
 * handleVersionInfo. That method requests that version's list with code 1002, and the 1002 case
 * makes saveDeviceList parse, sort and store it under "DEVICE_LIST". getDeviceList reads that list
 * or falls back to a built-in one, while saveMyDevice and getMyDevices keep a separate
 * newest-first list under "MY_DEVICE".
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static DeviceManager instance = null;
    private DeviceManager(){}
    public static DeviceManager getInstance(){
        if (instance == null){
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * 從網路取得設備資訊，並儲存到設定裡面
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        // Bound to the main looper, so handleMessage, and with it saveDeviceList, runs on the main
        // thread even though the requests start on worker threads.
        @Override
        public void handleMessage(Message msg) {
            // The codes match the ones handed to ServerApi: 1001 in requestVersionInfo for the
            // version reply, 1002 in handleVersionInfo for the list reply; any other code is
            // ignored.
            switch (msg.what) {
                case 1001:
                    Log.d("devco1","handleMessage: "+msg.obj.toString());
                    handleVersionInfo(msg.obj.toString());
                    break;
                case 1002:
                    saveDeviceList(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Reads the integer "Ver" field and requests that version's device list on a new thread,
     * passing this handler and 1002 so the reply reaches saveDeviceList. If the reply is not JSON
     * or lacks "Ver", the exception is only printed, no list request is made and the stored list
     * stays as it was.
     */
    private void handleVersionInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            final int version = jsonObject.getInt("Ver");
            new Thread(new Runnable() {
                @Override
                public void run() {

                    ServerApi.getInstance().requestDeviceList(handler, 1002, version);
                }
            }
            ).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 讀取裝置列表
     */

    List<DeviceInfo2> getDeviceList() {
        // The server's list (saved by saveDeviceList) when there is one, else the built-in list;
        // both are new objects on every call, so the fragment may clear and refill the result.
        List<DeviceInfo2> saved = (List<DeviceInfo2>) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_LIST");
        // An empty saved list counts as none, so a server reply holding an empty array leads back
        // to the built-in list.
        if (saved != null && !saved.isEmpty()) {
            return saved;
        }
        return buildDefaultDeviceList();
    }

    /**
     * Five entries with sortno 1 to 5, already in that order, each with empty firmware; none of
     * the icon, firmware version or MD5 setters are called, unlike for server entries.
     */
    private List<DeviceInfo2> buildDefaultDeviceList() {
        List<DeviceInfo2> deviceInfoList = new ArrayList<>();
        DeviceInfo2 temp =  new DeviceInfo2();
        temp.setName("019Lite");
        temp.setType(2);
        temp.setPrototype(DeviceType.DEVICE_019LITE.value());
        temp.setFirmware("");
        temp.setSortno(1);
        deviceInfoList.add(temp);
        temp =new DeviceInfo2();
        temp.setName("027X");
        temp.setType(4);
        temp.setPrototype(DeviceType.DEVICE_M1.value());
        temp.setFirmware("");
        temp.setSortno(2);
        deviceInfoList.add(temp);
        temp =new DeviceInfo2();
        temp.setName("M1");

        temp.setType(4);
        temp.setPrototype(DeviceType.DEVICE_M1.value());
        temp.setFirmware("");
        temp.setSortno(3);
        deviceInfoList.add(temp);
        temp =new DeviceInfo2();
        temp.setName("M2");
        temp.setType(4);
        temp.setPrototype(DeviceType.DEVICE_M1.value());
        temp.setFirmware("");
        temp.setSortno(4);
        deviceInfoList.add(temp);
        temp =new DeviceInfo2();
        temp.setName("019Lite2");

        temp.setType(16);
        temp.setPrototype(DeviceType.DEVICE_026B.value());
        temp.setFirmware("");
        temp.setSortno(5);
        deviceInfoList.add(temp);
        return deviceInfoList;
    }

    /**
     * 從伺服器儲存最新的裝置資訊
     */

    private void saveDeviceList(String result) {
        // String literals are interned, so every block that locks on this same literal shares one
        // monitor; parsing and storing both happen inside it.
        synchronized ("lock_DeviceTypeManager") {
            List<DeviceInfo2> deviceList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString and getInt throw when a key is missing or has the wrong type,
                        // which drops the whole reply: the catch skips the store, so the
                        // previously saved list stays.
                        JSONObject tmp = jsonArray.getJSONObject(i);
                        String name = tmp.getString("Model");
                        String prototype = tmp.getString("Prototype");
                        String firmware = tmp.getString("Firmware");
                        int sortNo = tmp.getInt("Sortno");
                        String iconUrl = tmp.getString("Pic");

                        String firmVer = tmp.getString("Firm_ver");
                        String firmMd5 = tmp.getString("Firm_md5");
                        DeviceInfo2 di = new DeviceInfo2();
                        di.setName(name);
                        // The stored prototype always comes from the prototype string, with
                        // unrecognised strings mapped to DEVICE_028 by parsePrototype's fallback.
                        di.setPrototype(parsePrototype(prototype).value());
                        DeviceType deviceType;
                        // The type code can come from elsewhere: a model name known to
                        // findKnownPrototype overrides the prototype string. For example, Model
                        // "DW-019Lite" with Prototype "DW-028" stores DEVICE_028 as prototype but
                        // the code for DEVICE_019LITE as type.
                        if(findKnownPrototype(name)==null){
                            deviceType=parsePrototype(prototype);
                        }else {
                            deviceType=findKnownPrototype(name);
                        }
                        di.setType(BoundDeviceManager.getInstance().toDeviceCode(deviceType));
                        di.setSortno(sortNo);
                        di.setFirmware(firmware);
                        di.setIconUrl(iconUrl);
                        di.setFirmVer(firmVer);
                        di.setFirmMD5(firmMd5);
                        deviceList.add(di);
                    }
                }
                // Ascending by Sortno, so entries numbered 3, 1, 2 come out 1, 2, 3;
                // Collections.sort is stable, so equal numbers keep the server's order.
                Collections.sort(deviceList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        DeviceInfo2 eo1 = (DeviceInfo2) o1;
                        DeviceInfo2 eo2 = (DeviceInfo2) o2;
                        return compareBySortNo(eo1, eo2);
                    }

                    public int compareBySortNo(DeviceInfo2 eo1, DeviceInfo2 eo2) {
                        return eo1.getSortno() - eo2.getSortno();
                    }

                });
                // Replaces the whole saved list; an empty array stores an empty list, which
                // getDeviceList treats as no list.
                PrefsUtils.putObject(HitFitApplication.getInstance(), "DEVICE_LIST",deviceList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the refresh chain and returns at once; the stored list changes only after both
     * replies have been handled.
     */
    public void requestVersionInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
               ServerApi.getInstance().requestDeviceVersion(handler,1001);
            }
        }).start();
    }

    public void openBindingActivity(Context context){
        Intent intent;
        // This literal does not contain "brand2", so BindiningDeviceNewActivity is the activity
        // started.
        if ("com.devco.fitapp".contains("brand2")) {
            intent = new Intent(context, BindiningDeviceActivity.class);
        } else {
            intent = new Intent(context, BindiningDeviceNewActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Same activity choice as openBindingActivity, plus the boolean passed as the "flag" extra.
     */
    public void openBindingActivityWithFlag(Context context,boolean flag){
        Intent intent;
        if ("com.devco.fitapp".contains("brand2")) {
            intent = new Intent(context, BindiningDeviceActivity.class);
        } else {
            intent = new Intent(context, BindiningDeviceNewActivity.class);
        }
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }
    /**
     * Exact, case-sensitive match on the model name; any other name, including "dw-007b", returns
     * null so the caller falls back to the prototype string.
     */
    private  DeviceType findKnownPrototype(String name){
      if( name.equals("DW-007B")){
          return DeviceType.DEVICE_007B;
      }
      else  if( name.equals("DW-019Lite")){
          return DeviceType.DEVICE_019LITE;
      }
      return null;
    }
    /**
     * The input is upper-cased before each comparison, so "dw-027c" matches "DW-027C". Any string
     * not listed returns DEVICE_028. "026C" is matched without the "DW-" prefix.
     */
    private  DeviceType parsePrototype(String prototype){
        if(prototype.toUpperCase().equals("DW-028+")){
            return DeviceType.DEVICE_028P;
        }
      else  if(prototype.toUpperCase().equals("DW-028")){
            return DeviceType.DEVICE_028;
        }
      else  if(prototype.toUpperCase().equals("DW-027F")){
            return DeviceType.DEVICE_027F;
        }
      else  if(prototype.toUpperCase().equals("DW-026")){
            return DeviceType.DEVICE_026;
        }
      else  if(prototype.toUpperCase().equals("DW-019PRO")){
            return DeviceType.DEVICE_019_PRO;
        }
      else  if(prototype.toUpperCase().equals("DW-019MINI")||prototype.equals("DW-019Mini")){
            return DeviceType.DEVICE_019_MINI;
        }
        else  if(prototype.toUpperCase().equals("DW-027")){
            return DeviceType.DEVICE_027;
        }
        else  if(prototype.toUpperCase().equals("026C")){
            return DeviceType.DEVICE_026P;
        }
        else  if(prototype.toUpperCase().equals("M1")){
            return DeviceType.DEVICE_M1;
        }
        else  if(prototype.toUpperCase().equals("DW-020")){
            return DeviceType.DEVICE_020;
        }
        else  if(prototype.toUpperCase().equals("DW-020MINI")||prototype.equals("DW-020Mini")){
            return DeviceType.DEVICE_020MINI;
        }
        else  if(prototype.toUpperCase().equals("DW-027C")){
            return DeviceType.DEVICE_027C;
        }
        else  if(prototype.toUpperCase().equals("DW-027+")){
            return DeviceType.DEVICE_027P;
        }
        else  if(prototype.toUpperCase().equals("DW-028G")){
            return DeviceType.DEVICE_028G;
        }
        else  if(prototype.toUpperCase().equals("DW-027S")){
            return DeviceType.DEVICE_027S;
        }
      else{
            return DeviceType.DEVICE_028;
        }

    }



    // 儲存到我的裝置
    void saveMyDevice(DeviceInfo2 info){
        // Null means nothing has been saved under "MY_DEVICE" yet, so the list starts empty.
        List<DeviceInfo2> myDevices = (List<DeviceInfo2>) PrefsUtils.getObject(HitFitApplication.getInstance(), "MY_DEVICE");
                if (myDevices == null) {
            myDevices = new ArrayList<>();
        }
        int position = 0;
        boolean isExist = false;
        // Entries are matched by name only, so a device with the same name but other fields
        // replaces the old entry.
        for (int i=0;i<myDevices.size();i++){
            if(myDevices.get(i).getName().equals(info.getName())){
                isExist = true;
                position = i;
                break;
            }
        }

        if (isExist) {
            myDevices.remove(position);
        }
        // The chosen device moves to the front: saving B into [A, B, C] gives [B, A, C]. The list
        // has no size limit.
        myDevices.add(0,info);
        PrefsUtils.putObject(HitFitApplication.getInstance(), "MY_DEVICE",myDevices);
    }


    // 讀取我的裝置
    List<DeviceInfo2> getMyDevices(){
        List<DeviceInfo2> myDevices;
        // With no saved value the result is an empty list, but any exception while reading, such
        // as a stored object that is not a list, returns null instead.
        try {
            myDevices = (List<DeviceInfo2>) PrefsUtils.getObject(HitFitApplication.getInstance(), "MY_DEVICE");

            if (myDevices == null) {
                myDevices = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return myDevices;
    }


}
