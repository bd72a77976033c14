/*
 * Turns a list of SportPoint samples into chart and summary data and posts each result to a
 * Handler as a Message with a numeric what code. processSportData makes one pass over the points.
 * It collects heart rate, distance splits, pace and altitude, per-kilometre times and track
 * coordinates, then posts them along with map bounds, span and centre, and returns four ints.
 * processBasicData does only the heart-rate part. Both start with resetState because the min/max
 * and split fields live on the shared instance, so two calls running at once on it would mix their
 * results.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.location.ConvertedCoordinate;
import com.dorlebex.hitfitpro.main.sportdetail.location.CoordinateConverter;
import com.dorlebex.hitfitpro.main.sportdetail.location.GeoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportStatsCalculator
{
    static SportStatsCalculator instance = null;

    public static SportStatsCalculator getInstance()
    {
        if (instance == null)
        {
            instance = new SportStatsCalculator();
        }
        return instance;
    }
    //总距离
    float totalDistance;
    //平均心率
    int avgHeartRate;
    //最大最小心率
    int maxHeartRate = 0, minHeartRate = 0;
    //最大最小分段距离
    int maxSplit = 0, minSplit = 0;
    //最大最小配速
    float maxPace = 0, minPace = 0;
    //最大最小海拔
    float maxAltitude = 0, minAltitude = 0;
    //当前累计的分段距离
    float currentSplit = 0;
    //上次分段的时间
    long lastSplitTime = 0;
    //边界经纬度
    double maxLat, minLat, maxLng, minLng;
    /**
     * Entries run from largest to smallest, and getScaleLevel walks them from the end.
     */
    int[] scaleLevels = new int[] { 5000000, 2500000, 2000000, 1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5};

    public int[] processSportData(List<SportPoint> sportData, int sportType, Handler handler, boolean showExportTitle)
    {
        resetState();
        //心率列表
        List<Integer> hrList = new ArrayList<>();
        //分段列表
        List<Integer> currentSplitList = new ArrayList<>();
        //配速列表
        List<Float> paceList = new ArrayList<>();
        //海拔列表
        List<Float> altitudeList = new ArrayList<>();
        List<LatLng> locationList = new ArrayList<>();
        //心率区间
        float[] heartRateZone = new float[4];
        List<Long> speedPreKm = new ArrayList<>();
        //每公里用时文案
        List<String> pace_time = new ArrayList<>();
        float distance1 = 0;
        List<String> distanceTxt = new ArrayList<>();
        //时间列表
        List<String> timeList = new ArrayList<>();
        // heart, ratio and pace stay 0 unless a point with heart rate, distance or pace appears.
        // Each is then set to a fixed value and returned unchanged in the result array.
        int ratio = 0, pace = 0, heart = 0;
        boolean isConvert = false, isFirstLocationData = true;
        if (sportData != null && sportData.size() > 0)
        {
            //取出心率数据
            int heartRateSum = 0, heartRateCount = 0;
            // Holds the time gathered so far in the current kilometre. Point times are in seconds,
            // as the ×1000 conversion to milliseconds below shows.
            long lastSplitTimePre = 0;
            for (int i = 0; i < sportData.size(); i++)
            {
                SportPoint sportPoint = sportData.get(i);
                // A zero heart rate means no reading, and the point is skipped for every
                // heart-rate statistic.
                if (sportPoint.getHeartRate() != 0)
                {
                    heartRateCount++;
                    heartRateSum += sportPoint.getHeartRate();
                    //心率数据
                    hrList.add(sportPoint.getHeartRate());
                    //计算最大心率
                    if (maxHeartRate == 0 || maxHeartRate < sportPoint.getHeartRate())
                    {
                        maxHeartRate = sportPoint.getHeartRate();
                    }
                    //计算最小心率
                    if (minHeartRate == 0 || minHeartRate > sportPoint.getHeartRate())
                    {
                        minHeartRate = sportPoint.getHeartRate();
                    }
                    //心率区间
                    if (getZoneIndex(sportPoint.getHeartRate()) != 4)
                    {
                        heartRateZone[getZoneIndex(sportPoint.getHeartRate())] += 1;
                    }
                    heart = 542;
                }
                //分段数据
                if (sportPoint.getDistance() != 0)
                {
                    // With showExportTitle, distance is bucketed by time; otherwise every point's
                    // distance is its own split.
                    if (showExportTitle)
                    {
                        //按时间分段
                        if (currentSplit != 0.f && (Math.abs(sportPoint.getTime() - lastSplitTime) >= 59))
                        {
                            currentSplitList.add((int) currentSplit);
                            updateSplit(currentSplit);
                            lastSplitTime = sportPoint.getTime();
                            currentSplit = sportPoint.getDistance();
                        } else
                        {
                            //累计分段距离
                            currentSplit += sportPoint.getDistance();
                        }
                        //总距离
                        this.totalDistance += sportPoint.getDistance();
                        //起始时间点
                        if (lastSplitTime == 0)
                        {
                            lastSplitTime = sportPoint.getTime();
                        }
                    } else
                    {
                        //逐点分段
                        this.totalDistance += sportPoint.getDistance();
                        updateSplit(sportPoint.getDistance());
                        currentSplitList.add((int) sportPoint.getDistance());
                    }
                    ratio = 276;
                }
                // Time gaps use the previous point, so the per-km table starts from the second
                // point.
                if (i > 0)
                {
                    long timePre = sportData.get(i - 1).getTime();
                    long timeNow = sportData.get(i).getTime();
                    long timeCurrent = Math.abs(timePre - timeNow);
                    // Point distances (metres) are summed for the per-km table. Crossing 1000
                    // closes one kilometre: the crossing point's time is split by the share of its
                    // distance on each side, and the rest carries into the next kilometre.
                    distance1 += NumberUtils.round(sportData.get(i).getDistance(), 6);
                    if (distance1 > 1000)
                    {
                        distance1 -= 1000;
                        // The crossing point's time is split by the share of its distance before
                        // the 1000 m mark. Example: 950 m so far, then a point adds 100 m over 20
                        // s, leaving 50 m over. That adds 20 − 50/100·20 = 10 s to this kilometre.
                        lastSplitTimePre = (long) (lastSplitTimePre + (timeCurrent - distance1 / sportData.get(i).getDistance() * timeCurrent));
                        speedPreKm.add(lastSplitTimePre);
                        long min = lastSplitTimePre / 60;
                        long sec = lastSplitTimePre % 60;
                        // The remaining 10 s of that example start the next kilometre's time.
                        lastSplitTimePre = (long) (distance1 / sportData.get(i).getDistance() * timeCurrent);
                        // Completed kilometres are labelled "1.0", "2.0" and so on, by position.
                        distanceTxt.add((distanceTxt.size() + 1) + ".0");
                        pace_time.add(DateUtils.padDigits((int) min) + ":" + DateUtils.padDigits((int) sec));
                    } else
                    {
                        lastSplitTimePre += timeCurrent;
                    }
                    // The last point always adds a final entry holding the unfinished distance and
                    // its time.
                    if (i == sportData.size() - 1)
                    {
                        speedPreKm.add(lastSplitTimePre);
                        distanceTxt.add("" + StringUtils.formatDistance(distance1 / 1000));
                        long min = lastSplitTimePre / 60;
                        long sec = lastSplitTimePre % 60;
                        pace_time.add(DateUtils.padDigits((int) min) + ":" + DateUtils.padDigits((int) sec));
                    }
                }
                //配速
                if (sportData.get(i).getPace() != 0)
                {
                    float currentPace;
                    // For types 2 and 3 the value becomes 60000 / pace (pace 300 → 200). Otherwise
                    // it becomes pace / 60 (300 → 5).
                    if (sportType == 2 || sportType == 3)
                    {
                        currentPace = 60f * (1f / (sportData.get(i).getPace() / 1000f));
                    } else
                    {
                        currentPace = sportData.get(i).getPace() / 60f;
                    }
                    //配速数据
                    //计算最大配速
                    if (maxPace == 0 || maxPace < currentPace)
                    {
                        maxPace = currentPace;
                    }
                    //计算最小配速
                    if (minPace == 0 || minPace > currentPace)
                    {
                        minPace = currentPace;
                    }
                    paceList.add(currentPace);
                    //海拔数据
                    altitudeList.add(sportData.get(i).getAltitude());
                    //计算最大海拔
                    if (altitudeList.size() == 1 || maxAltitude < sportData.get(i).getAltitude())
                    {
                        maxAltitude = sportData.get(i).getAltitude();
                    }
                    //计算最小海拔
                    if (altitudeList.size() == 1 || minAltitude > sportData.get(i).getAltitude())
                    {
                        minAltitude = sportData.get(i).getAltitude();
                    }
                    // Seconds become milliseconds, the time zone offset is removed, and the result
                    // is shown as an HH:mm label.
                    timeList.add(DateUtils.formatEpochMillis(DateUtils.subtractTimeZoneOffset(sportData.get(i).getTime() * 1000), "HH:mm"));
                    pace = 470;
                }
                //位置数据
                if (sportData.get(i).getLatitude() != 0 || sportData.get(i).getLongitude() != 0)
                {
                    //判断是否需要坐标系转换
                    if (isFirstLocationData)
                    {
                        if (!GeoUtil.isInsideChina(sportData.get(i).getLatitude(), sportData.get(i).getLongitude()))
                        {
                            isConvert = true;
                            isFirstLocationData = false;
                        } else
                        {
                            isFirstLocationData = false;
                        }
                    }
                    locationList.add(convertCoordinate(new LatLng(sportData.get(i).getLatitude(), sportData.get(i).getLongitude()), isConvert));
                }
            }
            // The open time bucket is posted once the loop ends.
            if (currentSplit > 0f)
            {
                //分段数据
                currentSplitList.add((int) currentSplit);
                updateSplit(currentSplit);
                currentSplit = 0.f;
            }
            //计算平均心率
            this.avgHeartRate = heartRateCount == 0 ? 0 : heartRateSum / heartRateCount;
            Map<String, Object> paceData = new HashMap<>();
            //数据集合打包处理
            paceData.put("maxPace", maxPace);
            paceData.put("minPace", minPace);
            paceData.put("maxAlt", maxAltitude);
            paceData.put("minAlt", minAltitude);
            paceData.put("paceList", paceList);
            paceData.put("altitudeList", altitudeList);
            paceData.put("timeList", timeList);
            //处理心率图标数据
            sendMessageWithArgs(1003, hrList,
                    maxHeartRate, minHeartRate, handler);
            //处理分段图标数据
            sendMessageWithArgs(1004,
                    currentSplitList, maxSplit, minSplit, handler);
            //处理配速图标数据
            sendMessage(1005, paceData, handler);

            //处理 平均 总距离
            sendMessageWithArgs(1007, "",
                    avgHeartRate, (int)totalDistance, handler);
            //处理心率区间圆环数据
            sendMessage(1008, heartRateZone, handler);
            //路径定位数据更新
            sendMessage(1009, locationList, handler);

            // 最后一圈距离短于规定范围
            if (speedPreKm.size() == 1 && distance1 == 0) {
                speedPreKm.clear();
                distanceTxt.clear();
                pace_time.clear();
            }
            Map<String, List<?>> map = new HashMap<>();
            map.put("speedPreKm", speedPreKm);
            map.put("leftText", distanceTxt);
            map.put("rightText", pace_time);
            // Only the running types get the per-km table. All others get an empty string, and
            // since speedPreKm is cleared the returned index becomes 0.
            if (sportType == SportType.RUN.value() || sportType== SportType.RUNINDOOR.value() || sportType== SportType.TRAILRUN.value() ) {
                sendMessage(1012, map, handler);
            }else {
                speedPreKm.clear();
                sendMessage(1012, "", handler);
            }
            //处理地图缩放相关参数
            updateBounds(locationList);
            // The span sent is the diagonal distance in metres across the bounding box.
            sendMessage(1011, calcDistance(minLat, minLng, maxLat, maxLng), handler);
            //路径定位数据更新
            sendMessage(1009, locationList, handler);
            //处理地图中心点坐标
            sendMessage(1010, new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), handler);

        } else
        {
            // speedPreKm is always empty here, so this returns all zeros.
            int index = speedPreKm.size() > 0 ? (speedPreKm.size() * 10 + 176) : 0;
            return new int[] {0, 0, index, 0};
        }
        SportType type = SportType.valueOf(sportType);
        // These types return all zeros even though their messages were already posted.
        if (type== SportType.SWIM || type==SportType.BADMINTON || type==SportType.BASKETBALL ||
                type==SportType.TENNIS || type==SportType.YOGA ||type==SportType.ELLIPTICAL ||type==SportType.FOOTBALL ||type==SportType.OTHER){
            return new int[] {0, 0, 0, 0};
        }
        // Example: 3 per-km entries give 3·10 + 176 = 206.
        int index = speedPreKm.size() > 0 ? (speedPreKm.size() * 10 + 176) : 0;
        return new int[] {heart, ratio, index, pace};
    }

    private void updateSplit(float currentSplit)
    {
        // Splits are truncated to int. A stored 0 counts as unset, just as it does for heart rate.
        if (maxSplit == 0 || maxSplit < currentSplit)
        {
            maxSplit = (int) currentSplit;
        }
        if (minSplit == 0 || minSplit > currentSplit)
        {
            minSplit = (int) currentSplit;
        }
    }

    /**
     * 重置状态
     */
    private void resetState()
    {
        //运动平均数据重置
        avgHeartRate = 0;
        totalDistance = 0f;

        //计算最大最小心率
        maxHeartRate = 0;
        minHeartRate = 0;
        //计算最大最小分段距离
        maxSplit = 0;
        minSplit = 0;
        //计算最大最小配速
        maxPace = 0;
        minPace = 0;
        //计算最大最小海拔
        maxAltitude = 0;
        minAltitude = 0;
        //重置分段累计参数
        currentSplit = 0.f;
        // The lat/lng bounds are not reset here; only updateBounds overwrites them, and only when
        // it gets at least one point.
        lastSplitTime = 0;
    }

    /**
     * 简单消息发送
     *
     * @param message 消息类型
     * @param data    消息数据
     * @param handler 目标handler
     */
    public void sendMessage(int message, Object data, Handler handler)
    {
        Message msg = Message.obtain();
        msg.what = message;
        msg.obj = data;
        // The message is handled later on the handler's looper thread, not during this call.
        handler.sendMessage(msg);
    }

    /**
     * 带参数显示数据发送
     *
     * @param message 消息类型
     * @param data    消息数据
     * @param arg1    整型参数
     * @param arg2    整型参数
     * @param handler 目标handler
     */
    public void sendMessageWithArgs(int message, Object data, int arg1, int arg2, Handler handler)
    {
        Message msg = Message.obtain();
        msg.what = message;
        msg.obj = data;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    /**
     * 按需转换经纬度坐标
     */
    public LatLng convertCoordinate(LatLng sourceLatLng, boolean isConvert)
    {
        // The converter is built for every point but only used when isConvert is true.
        CoordinateConverter coordinateConverter = new CoordinateConverter(sourceLatLng.latitude, sourceLatLng.longitude);
        if (isConvert)
        {
            ConvertedCoordinate convertedCoordinate = coordinateConverter.convert();
            return new LatLng(convertedCoordinate.getLatitude(), convertedCoordinate.getLongitude());
        } else
        {
            return sourceLatLng;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // Uses the drawable's intrinsic size. A non-opaque drawable gets ARGB_8888 to keep alpha;
        // an opaque one gets the smaller RGB_565.
        int width = drawable.getIntrinsicWidth(); // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565; // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应 bitmap 的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把 drawable 内容画到画布中
        return bitmap;
    }

    /**
     * 计算两坐标点之间的距离(单位:m)
     *
     * @param lat1 第一个点的纬度
     * @param lng1 第一个点的经度
     * @param lat2 第二个点的纬度
     * @param lng2 第二个点的经度
     */
    public double calcDistance(double lat1, double lng1, double lat2, double lng2)
    {
        float[] distance = new float[1];
        // Location.distanceBetween writes the distance in metres into the first slot of the array.
        Location.distanceBetween(lat1, lng1, lat2, lng2, distance);
        return distance[0];
    }

    /**
     * 更新地图边界值
     */
    public void updateBounds(List<LatLng> list)
    {
        LatLng pos;
        for (int i = 0; i < list.size(); i++)
        {
            pos = list.get(i);
            // The first point seeds all four bounds, and later points only widen them.
            if (i == 0)
            {
                maxLat = pos.latitude;
                minLat = pos.latitude;
                maxLng = pos.longitude;
                minLng = pos.longitude;
            } else
            {
                if (pos.latitude < minLat)
                {
                    minLat = pos.latitude;
                }
                if (pos.latitude > maxLat)
                {
                    maxLat = pos.latitude;
                }
                if (pos.longitude < minLng)
                {
                    minLng = pos.longitude;
                }
                if (pos.longitude > maxLng)
                {
                    maxLng = pos.longitude;
                }
            }
        }
    }

    /**
     * 根据距离获取地图缩放级别
     *
     * @param kms 距离
     */
    public int getScaleLevel(double kms)
    {
        //从最小刻度开始查找
        for (int i = scaleLevels.length - 1; i >= 0; i--)
        {
            // Example: kms 3 is below the last entry (5), so it returns 22. For kms 7, i = 19
            // (10); the integer midpoint (10+5)/2 = 7 is not greater than 7, so it returns 21,
            // while kms 6 would return 22.
            if (kms < scaleLevels[i])
            {
                //小于最小刻度时取22
                if (i != scaleLevels.length - 1)
                {
                    if ((scaleLevels[i] + scaleLevels[i + 1]) / 2 > kms)
                    {
                        i += 3;
                    } else
                    {
                        i += 2;
                    }
                } else
                {
                    i = 22;
                }
                return i;
            } else if (kms < scaleLevels[i])
            {
                i += 3;
                return i;
            }
        }
        //不小于最大刻度时取2
        return 2;
    }

    /**
     * 处理基础信息数据
     * @param sportData
     * @param handler
     */
    public int processBasicData(List<SportPoint> sportData, Handler handler)
    {
        // totalDistance is zeroed here and never added to in this method, so message 1007 always
        // carries 0 distance.
        resetState();
        //心率列表
        List<Integer>  hrList = new ArrayList<>();
        //心率区间
        float[] heartRateZone = new float[4];
        if (sportData != null && sportData.size() > 0)
        {
            //取出心率数据
            int heartRateSum = 0, heartRateCount = 0;
            for (int i = 0; i < sportData.size(); i++)
            {
                SportPoint sportPoint = sportData.get(i);
                if (sportPoint.getHeartRate() != 0)
                {
                    heartRateCount++;
                    heartRateSum += sportPoint.getHeartRate();
                    //心率数据
                    hrList.add(sportPoint.getHeartRate());
                    //计算最大心率
                    if (maxHeartRate == 0 || maxHeartRate < sportPoint.getHeartRate())
                    {
                        maxHeartRate = sportPoint.getHeartRate();
                    }
                    //计算最小心率
                    if (minHeartRate == 0 || minHeartRate > sportPoint.getHeartRate())
                    {
                        minHeartRate = sportPoint.getHeartRate();
                    }
                    //心率区间
                    if (getZoneIndex(sportPoint.getHeartRate()) != 4)
                    {
                        heartRateZone[getZoneIndex(sportPoint.getHeartRate())] += 1;
                    }
                }
            }

            //计算平均心率
            this.avgHeartRate = heartRateCount == 0 ? 0 : heartRateSum / heartRateCount;
            //处理心率图标数据
            sendMessageWithArgs(1003, hrList,
                    maxHeartRate, minHeartRate, handler);

            //处理 平均 总距离
            sendMessageWithArgs(1007, "",
                    avgHeartRate,(int)totalDistance, handler);

            //处理心率区间圆环数据
            sendMessage(1008, heartRateZone, handler);
        }
        // The fixed return value does not depend on the input, even when the list is null or
        // empty.
        return 542;
    }
    /**
     * 获取心率区间
     *
     * @param heartrate
     * @return
     */
    private int getZoneIndex(float heartrate)
    {
        // The ratio is taken against 200. Example: 150 gives 0.75 and zone 2, 185 gives 0.925 and
        // zone 0, and anything below 100 gives 4.
        float ratio = heartrate / 200;
        if (ratio >= 0.9f)
        {
            return 0;
        } else if (ratio >= 0.8f)
        {
            return 1;
        } else if (ratio >= 0.7f)
        {
            return 2;
        } else if (ratio >= 0.5f)
        {
            return 3;
        } else
        {
            return 4;
        }
    }
}
