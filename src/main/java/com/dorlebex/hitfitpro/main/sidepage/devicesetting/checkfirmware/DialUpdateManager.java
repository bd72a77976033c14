/*
 * A single shared instance holds one callback. checkFirmware starts an asynchronous OkHttp request
 * through ServerApi, and both outcomes end in deliver, so the callback is called once per check. A
 * later setCallback replaces the earlier one. Only the last registered caller then hears results,
 * including those of checks started before.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.model.FirmwareInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Asks the server ("firmware" method) for the newest firmware of the bound watch and hands the
 * first offer, or null when there is none or the request fails, to the callback.
 */
public class DialUpdateManager {
    private static DialUpdateManager instance;
    private FirmwareCallback callback;

    public static DialUpdateManager getInstance() {
        if (instance == null) {
            instance = new DialUpdateManager();
        }
        return instance;
    }

    public void setCallback(FirmwareCallback callback) {
        this.callback = callback;
    }

    public void checkFirmware() {
        ServerApi.getInstance().requestFirmwareList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FirmwareInfo info = null;
                try {
                    // A body read error, a parse error or a missing key in the first item all land
                    // in the catch below and leave info null.
                    JSONObject reply = new JSONObject(response.body().string());
                    JSONArray list = reply.optJSONArray("data");
                    // An offer needs code 0 and a non-empty data array; only entry 0 is used.
                    if (reply.optInt("code", -1) == 0 && list != null && list.length() > 0) {
                        JSONObject item = list.getJSONObject(0);
                        info = new FirmwareInfo(item.getString("Firmware"), item.getString("Firm_ver"), item.getString("Firm_md5"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the connection is released even when parsing fails.
                    response.close();
                }
                deliver(info);
            }
        });
    }

    private void deliver(FirmwareInfo info) {
        if (callback != null) {
            callback.onCallBack(info);
        }
    }
}
