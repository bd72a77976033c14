/*
 * Turns text records synced from the band into database rows and forwards the band's setting
 * commands. Daily activity, sleep summaries and heart-rate lists are parsed and saved through
 * DataRepository. In release builds each of these save methods then calls forwardCommandE, G or I.
 * Detailed activity and sleep data arrive as numbered packets: handleStepResponse and
 * handleSedentarySleepResponse collect them in static arrays, acknowledge them one by one, and
 * parse only once the last packet is in. Detail rows attach to a daily step or sleep record that
 * is already saved, so the summaries must be stored first. The setter methods pass their values to
 * PedometerProtocol or the remote camera manager.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCameraManager;
import com.mediatek.wearable.DeviceNameListener;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 解析手环同步的数据并保存到本地数据库
 */

public class DeviceDataHandler extends BaseBleSync {

    /**
     * Each parsed entry becomes one DailyStepRecord for the current user and bound device. A
     * malformed number ends the loop at that entry: earlier entries stay saved, and
     * forwardCommandE is not reached.
     */
    public void saveActivityRecords(String[] activityRecords) {
        try {
            // Multiplier used for the last DailyStepRecord argument, which is derived from
            // distance as distance / 66 * mCycle.
            int mCycle = 60;
            String mAddress = BoundDeviceManager.getInstance().getBoundAddress();
            String userId = DataRepository.getInstance().getUserId();
            for (String record : activityRecords) {
                Log.d("dorlebex_bt", record);
            }
            ActivityParser activityParser = new ActivityParser(activityRecords);
            if (activityParser.getEntries() != null && activityParser.getEntries().size() > 0) {
                for (ActivityParser.ActivityRecord record : activityParser.getEntries()) {
                    // The date needs three dash-separated numeric parts, read in order as year,
                    // month and day.
                    String[] date_split = record.getDate().split("-");
                    int year = Integer.parseInt(date_split[0]);
                    int month = Integer.parseInt(date_split[1]);
                    int day = Integer.parseInt(date_split[2]);
                    // Distance arrives in tenths. "1234" gives 123.4 here and 123 as the stored
                    // integer distance, so the last argument is (int)(123.4 / 66 * 60) = 112.
                    // Calories are divided by 10 as well, so "250" is saved as 25.0.
                    float distance = (float) Integer.parseInt(record.getDistance()) / 10;
                    DailyStepRecord dailyRecord = new DailyStepRecord(userId, mAddress,
                            record.getDate(),
                            year, month, day,
                            Integer.parseInt(record.getSteps()),
                            Float.parseFloat(record.getCalories()) / 10,
                            Integer.parseInt(record.getDistance()) / 10,
                            (int) (distance / 66 * mCycle));
                    DataRepository.getInstance().saveDailySteps(dailyRecord);
                    Log.d("dorlebex_bt", record.toString());
                }
            }
            // Only release builds call forwardCommandE after the records are saved.
            if (AppConstants.IS_RELEASE) {
                forwardCommandE("");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every saved record gets the same start and end, taken from the user's sleep window in the
     * session profile. Its deep and light minutes come from the entry itself. Any exception, such
     * as an unparsable time, ends the loop silently and skips forwardCommandG.
     */
    public void saveSleepRecords(String[] sleepRecords) {
        try {
            for (String record : sleepRecords) {
                Log.d("dorlebex_bt", record);
            }
            UserProfile userProfile = HitFitApplication.getInstance().getSession();
            String mAddress = BoundDeviceManager.getInstance().getBoundAddress();
            String userId = DataRepository.getInstance().getUserId();
            String start = userProfile.getSleepStartTime();
            String end = userProfile.getSleepEndTime();
            // Profile times are "hh:mm" strings, converted here to minutes after midnight.
            int shour = Integer.parseInt(start.split(":")[0]);
            int smin = Integer.parseInt(start.split(":")[1]);
            int ehour = Integer.parseInt(end.split(":")[0]);
            int emin = Integer.parseInt(end.split(":")[1]);

            int stime = shour * 60 + smin;
            int etime = ehour * 60 + emin;
            int startTime, endTime, perMonitorTime, deepSleepTime, lightSleepTime;
            // The window is always counted as crossing midnight. 22:00 to 07:00 gives 420 + 1440 -
            // 1320 = 540 minutes.
            perMonitorTime = etime + 24 * 60 - stime;
            startTime = stime;
            endTime = etime;
            /**
             * 根据用户设定时间来
             * */
            SleepParser sleepParser = new SleepParser(sleepRecords);
            for (SleepParser.SleepEntry data : sleepParser.getEntries()) {
                Log.d("dorlebex_bt", data.toString());
                // The entry's start and end fields are read as "hh:mm" amounts and used as deep
                // and light sleep minutes: "02:30" gives 150 deep minutes and "04:00" gives 240
                // light minutes.
                int sleepTime = Integer.parseInt(data.getStartTime().split(":")[0]) * 60 + Integer.parseInt(data.getStartTime().split(":")[1]);
                int wakeTime = Integer.parseInt(data.getEndTime().split(":")[0]) * 60 + Integer.parseInt(data.getEndTime().split(":")[1]);
                String dto = data.getDate();
                String[] date_split = dto.split("-");
                int year = Integer.parseInt(date_split[0]);
                int month = Integer.parseInt(date_split[1]);
                int day = Integer.parseInt(date_split[2]);
                deepSleepTime = sleepTime;
                lightSleepTime = wakeTime;
                // Awake minutes are what is left of the user window after both sleep amounts. With
                // the 540-minute window, 150 deep and 240 light minutes leave 150.
                int wake = (etime + 24 * 60 - stime) - sleepTime - wakeTime;
                // The record's date string is the day after the entry date, while its year, month
                // and day fields keep the entry date itself.
                SleepRecord sleepRecord = new SleepRecord(userId, mAddress,
                        startTime, endTime, deepSleepTime + lightSleepTime,
                        deepSleepTime, lightSleepTime, wake, DateUtils.nextDayOf(data.getDate()),
                        year, month, day);
                DataRepository.getInstance().saveSleep(sleepRecord);
                // perMonitorTime is not read again; wake time for every entry is measured
                // against the user window, not the previous entry's total.
                perMonitorTime = deepSleepTime + lightSleepTime;

            }
            if (AppConstants.IS_RELEASE) {
                forwardCommandG("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each heart-rate entry is upserted by its date-time. If a row exists its id is reused, so
     * saving replaces that row; otherwise the new row gets a create time. Release builds then call
     * forwardCommandI.
     */
    @Override
    public void handleHeartRateResponse(String[] heartRecords) {
        try {
            HitFitApplication.getInstance().getSession();
            String userId = DataRepository.getInstance().getUserId();
            String mAddress = BoundDeviceManager.getInstance().getBoundAddress();
            for (String re : heartRecords) {
                Log.d("dorlebex_bt", re);
            }
            HeartParser heartParser = new HeartParser(heartRecords);
            for (HeartParser.HeartEntry data : heartParser.getEntries()) {
                Log.d("dorlebex_bt", data.toString());
                HeartRateRecord heartRecord = DataRepository.getInstance().queryHeartRate(data.getDateTime());
                HeartRateRecord newHeartRate = new HeartRateRecord(userId, mAddress,
                        false,
                        data.getDateTime(),
                        0,
                        Integer.parseInt(data.getValue()),
                        null
                );
                // One timestamp serves as the update time for every row and as the create time for
                // new rows.
                long time = Calendar.getInstance().getTimeInMillis();
                newHeartRate.setUpdateTime(time);
                if (heartRecord != null) {
                    newHeartRate.setHeartRateId(heartRecord.getHeartRateId());
                } else {
                    newHeartRate.setCreateTime(time);
                }
                DataRepository.getInstance().saveHeartRate(newHeartRate);
            }
            if (AppConstants.IS_RELEASE) {
                forwardCommandI("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 同步运动数据
     * */
    @Override
    public void forwardCommandE(String command) {
        super.forwardCommandE(command);
    }

    /**
     * 同步运动详细数据
     * */
    @Override
    public void forwardCommandF(String command) {
        super.forwardCommandF(command);
    }

    /**
     * 同步睡眠数据
     * */
    @Override
    public void forwardCommandG(String command) {
        super.forwardCommandG(command);
    }

    /**
     * 同步睡眠详细数据
     * */
    @Override
    public void forwardCommandH(String command) {
        super.forwardCommandH(command);
    }

    /**
     * 同步心率数据
     * */
    @Override
    public void forwardCommandI(String command) {
        super.forwardCommandI(command);
    }

    @Override
    public void forwardCommandJ(String command) {
        super.forwardCommandJ(command);
    }

    @Override
    public void setDeviceName(String name, DeviceNameListener listener) {
        super.setDeviceName(name, listener);
    }

    /**
     * Only String commands are sent, under setting code 12; any other type is ignored.
     */
    @Override
    public void setSedentaryTime(Object command) {
        if (command instanceof String) {
            PedometerProtocol.getInstance().sendSet(12, (String) command);
        }
    }


    /**
     * Packets are stored in SleepPacketBuffer.packets by their 1-based index. Packet 1 allocates a
     * fresh array sized by the packet total, so a sync must begin with packet 1, or later indices
     * land in a missing or older array. When the last packet arrives, the pieces are joined and
     * parsed into per-activity rows that attach to the matching day's DailyStepRecord.
     */
    @Override
    public void handleStepResponse(String activityChunk) {
        try {
            Log.d("dorlebex_bt", "原始数据是\t" + activityChunk);
            String[] origin = activityChunk.split(",");
            // The third and fourth comma-separated fields hold the packet total and this packet's
            // index.
            String packet_sum = origin[2];
            String packet_index = origin[3];
            Log.d("dorlebex_bt", "原始切割长度是\t" + (packet_sum.length() + packet_index.length() + 9));
            // The header length grows with the digit counts. Total "12" and index "3" give 2 + 1 +
            // 9 = 12, so the content starts at character 12.
            int len = packet_sum.length() + packet_index.length() + 9;
            // A chunk no longer than its header is dropped without an acknowledgement.
            if (activityChunk.length() > len) {
                String content = activityChunk.substring(len);
                if (packet_index.equals("1")) {
                    SleepPacketBuffer.packets = new String[Integer.parseInt(packet_sum)];
                }
                SleepPacketBuffer.packets[Integer.parseInt(packet_index) - 1] = content;
                Log.d("dorlebex_bt", "第" + packet_index + "个" + SleepPacketBuffer.packets[Integer.parseInt(packet_index) - 1]);
                // Every packet except the last is acknowledged with "total,index"; release builds
                // acknowledge the last packet too.
                if (!packet_index.equals(packet_sum) || AppConstants.IS_RELEASE) {
                    forwardCommandF(packet_sum + "," +  packet_index);
                    Log.d("dorlebex_bt", "\npacket_sum\t" + packet_sum + "\npacket_index\t" + packet_index);
                }
                // The join happens when the packet whose index equals the total arrives, so every
                // earlier slot must already be filled by then.
                if (packet_index.equals(packet_sum)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String each : SleepPacketBuffer.packets) {
                        stringBuilder.append(each);
                    }
                    Log.d("dorlebex_bt", "数据内容为" + stringBuilder.toString());
                    SleepPacketBuffer sBuffer = new SleepPacketBuffer(stringBuilder.toString());
                    for (SleepPacketBuffer.SleepPacketEntry data : sBuffer.getEntries()) {
                        Long id = -1L;
                        // Entries whose date has no DailyStepRecord are skipped, because each row
                        // needs that record's id.
                        DailyStepRecord record = DataRepository.getInstance().queryDailySteps(DateUtils.padDateString(data.getDate()));
                        if (record != null){
                            id = record.getId();
                        }else{
                            continue;
                        }
                        float calories = Float.parseFloat(data.getCalories()) / 10;
                        // Steps and calories are both scaled down by ten.
                        int steps = Integer.parseInt(data.getSteps()) / 10;
                        int type = Integer.parseInt(data.getType());
                        int startime = Integer.parseInt(data.getStartTime().split(":")[0]) * 60 + Integer.parseInt(data.getStartTime().split(":")[1]);
                        // The end is the start plus the duration in whole minutes. A start of
                        // "08:30" (510) with "1800" seconds ends at 540.
                        int endTime = startime+Integer.parseInt(data.getDurationSeconds()) / 60;
                        // The Long id is converted to an int through its decimal text; a value
                        // outside the int range throws, and the catch ends processing.
                        ActivityMinuteRecord activityminuteRecord = new ActivityMinuteRecord(Integer.parseInt(id + ""), steps, calories, 0, startime, endTime, Integer.parseInt(data.getDurationSeconds()) / 60);
                        DataRepository.getInstance().saveActivityMinute(activityminuteRecord);
                    }
                }
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same packet reassembly as handleStepResponse, but stores into
     * SleepChunkParser.chunks and acknowledges with forwardCommandH. The joined text is grouped by
     * date. For each date that has a saved SleepRecord, consecutive entries become sleep segments,
     * and the record's start, end and total are rewritten.
     */
    @Override
    public void handleSedentarySleepResponse(String sleepChunk) {
        try {
            Log.d("dorlebex_bt", "原始数据是\t" + sleepChunk);
            String[] origin = sleepChunk.split(",");
            String packet_sum = origin[2];
            String packet_index = origin[3];
            Log.d("dorlebex_bt", "原始切割长度是\t" + (packet_sum.length() + packet_index.length() + 9));
            int len = packet_sum.length() + packet_index.length() + 9;
            if (sleepChunk.length() > len) {
                String content = sleepChunk.substring(len);
                if (packet_index.equals("1")) {
                    SleepChunkParser.chunks = new String[Integer.parseInt(packet_sum)];
                }
                SleepChunkParser.chunks[Integer.parseInt(packet_index) - 1] = content;
                Log.d("dorlebex_bt", " 第" + packet_index + "个" + SleepChunkParser.chunks[Integer.parseInt(packet_index) - 1]);
                if (!packet_index.equals(packet_sum) || AppConstants.IS_RELEASE) {
                    forwardCommandH(packet_sum + "," + packet_index);
                    Log.d("dorlebex_bt", "\npacket_sum\t" + packet_sum + "\npacket_index\t" + packet_index);
                }
                if (packet_index.equals(packet_sum)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String each : SleepChunkParser.chunks) {
                        stringBuilder.append(each);
                    }
                    Log.d("dorlebex_bt", "数据内容为" + stringBuilder.toString());
                    Map<String, List<SleepChunkParser.SleepChunkEntry>> sparser = new SleepChunkParser(stringBuilder.toString()).getEntries();
                    for (String date : sparser.keySet()){
                        int startime = -1;
                        int endTime = -1;
                        SleepRecord record = DataRepository.getInstance().querySleep(date);
                        if (record == null){
                            continue;
                        }else {
                            List<SleepChunkParser.SleepChunkEntry> chunkEntries = sparser.get(date);
                            Long id = record.getSleepId();
                            // Each entry starts a segment that ends at the next entry's time and
                            // carries the entry's type; the final entry gets a zero-length segment
                            // and supplies the record's end. Entries at 23:00 (type 2), 01:30
                            // (type 1) and 06:45 (type 0) give segments 1380-90, 90-405 and
                            // 405-405, with start 1380 and end 405.
                            for (int i=0;i<chunkEntries.size();i++){
                                int startTime = Integer.parseInt(chunkEntries.get(i).getTime().split(":")[0])*60+Integer.parseInt(chunkEntries.get(i).getTime().split(":")[1]);
                                if (i==0){
                                    startime = startTime;
                                }
                                if (i!=chunkEntries.size()-1) {
                                    int endtime = Integer.parseInt(chunkEntries.get(i+1).getTime().split(":")[0])*60+Integer.parseInt(chunkEntries.get(i+1).getTime().split(":")[1]);
                                    SleepSegment sleepSegment = new SleepSegment(id,startTime,endtime, Integer.parseInt(chunkEntries.get(i).getType()));
                                    DataRepository.getInstance().saveSleepSegment(sleepSegment);
                                }else {
                                    SleepSegment sleepSegment = new SleepSegment(id,startTime,startTime, Integer.parseInt(chunkEntries.get(i).getType()));
                                    DataRepository.getInstance().saveSleepSegment(sleepSegment);
                                    endTime = startTime;
                                }

                            }

                        }
                        // If a date has no entries, both values stay -1 and the record is left
                        // unchanged.
                        if(startime != -1 && endTime != -1){
                            record.setStartTime(startime);
                            record.setEndTime(endTime);
                            // The total is recomputed from the stored light and deep minutes, not
                            // from the span of the segments.
                            record.setTotalTime(record.getLightSleepTime() + record.getDeepSleepTime());
                            DataRepository.getInstance().saveSleep(record);
                    }
                    }
                }
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SET 35 "distance unit|temperature unit" with the new temperature unit
     */
    @Override
    public void setTemperatureUnit(boolean fahrenheit) {
        super.setTemperatureUnit(fahrenheit);
        PedometerProtocol.getInstance().sendTemperatureUnit(fahrenheit);
    }

    /**
     * SET 35 "distance unit|temperature unit" with the new distance unit
     */
    @Override
    public void setUnit(boolean imperial) {
        super.setUnit(imperial);
        PedometerProtocol.getInstance().sendDistanceUnit(imperial);
    }

    @Override
    public void setUserProfile(String command) {
        // Unlike the neighbouring setters, this one does not call super before sending, and uses
        // setting code 10.
        PedometerProtocol.getInstance().sendSet(10, command);
    }

    @Override
    public void setTimeInfo(String command) {
        super.setTimeInfo(command);
        PedometerProtocol.getInstance().sendSet(0x2D, command);
    }

    /**
     * 按保存的时间段（每格半小时）发送设置，off 时发送全天
     */
    @Override
    public void syncNoDisturbSetting(boolean off) {
        // Preferences hold half-hour slot numbers. Slot s means hour s / 2 and minute (s % 2) *
        // 30, so slot 45 is 22:30. Missing values default to slot 0.
        int startTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_START_TIME_1, 0);
        // The stored end slot is inclusive, so one is added to reach the end of that half hour: a
        // stored 13 becomes 14, which is 7:00.
        int endTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_END_TIME_1, 0) + 1;
        int startHour = startTime / 2;
        int startMin = (startTime % 2) * 30;
        int endHour = endTime / 2;
        int endMin = (endTime % 2) * 30;
        if (off) {
            PedometerProtocol.getInstance().sendSet(0x32, "0,0,24,0");
        } else {
            // The payload lists the end time before the start time. Slots 44 and 13 send
            // "7,0,22,0".
            PedometerProtocol.getInstance().sendSet(0x32, endHour + "," + endMin + "," + startHour + "," + startMin);
        }
        Log.d("dorlebex_0313", startTime + "," + endTime + "," + endHour + "," + endMin + "," + startHour + "," + startMin);
    }

    @Override
    public void setPhotoSwitch(boolean frontCamera) {
        // The local camera state and the reply string carry the same value: 1 when frontCamera is
        // true, 0 otherwise.
        RemoteCameraManager.getInstance().setState(frontCamera ? 1 : 0);
        RemoteCameraManager.getInstance().sendReply("RET,SET,14," + (frontCamera ? 1 : 0));
    }
}
