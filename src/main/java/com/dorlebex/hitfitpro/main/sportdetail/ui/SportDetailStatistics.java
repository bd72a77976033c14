/*
 * Turns one recorded workout, made of a summary record plus its time-ordered track points, into
 * the figures a detail screen reads: pace extremes and distance splits, heart-rate range and zone
 * times, altitude range with climb, flat and descent time, and per-point cadence and stride. One
 * shared instance holds every result in fields. setSummary must come first, because loadPoints
 * clears the old results, sorts the points into per-metric lists in filterPoints and then runs the
 * compute methods, all of which read the summary. The getters return the fields from the last
 * load, including the internal lists themselves.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.util.Log;

import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.ArrayList;
import java.util.List;

public class SportDetailStatistics {
    /**
     * Created lazily by getInstance and reused for every workout, so each load overwrites the
     * results of the one before.
     */
    static SportDetailStatistics instance;

    /**
     * Workout-level record. The compute methods take sport type, end time, totals and averages
     * from it, so it must be set before loadPoints.
     */
    private SportRecord summary;
    /**
     * Raw points as passed to loadPoints. The per-metric lists below hold these same point
     * objects, not copies.
     */
    private List<SportPoint> points;

    /**
     * Points kept for pace work. For bike and hike a point needs positive pace and distance, and
     * 3600000 / pace must lie strictly between 30 and 3600. Other sports only need a pace above
     * 30.
     */
    private List<SportPoint> paceTrack;
    private List<SportPoint> heartPoints;
    private List<SportPoint> altitudePoints;
    private List<SportPoint> cadencePoints;
    private List<SportPoint> stridePoints;

    /**
     * Time per whole split length, in the units of the point time stamps, filled by computePace.
     * The last entry is the time of the unfinished remainder when one exists.
     */
    private List<Long> kmSplits;
    private List<Long> mileSplits;
    private List<Long> fiveKmSplits;
    private List<Long> fiveMileSplits;
    /**
     * Per-point cadence of 60 × steps / time gap, capped at 300. It is filled only for non-bike
     * sports and stays index-aligned with cadencePoints after both lose their last two entries.
     */
    private List<Integer> cadences;
    /**
     * Per-point stride of distance × 100 / steps, capped at 300, filled only for non-bike sports.
     */
    private List<Integer> strides;

    /**
     * Leftover distance after the last whole split, divided by a per-length factor in computePace.
     * reset does not clear these four totals.
     */
    private float totalKm;
    private float total5Km;
    private float totalMiles;
    private float total5Miles;

    // pace data
    float maxPace;
    /**
     * Taken from the summary's average pace after NumberUtils.round, not computed from the points.
     */
    float avgPace;
    float minPace;

    // heart data
    int avgHeartRate;
    /**
     * Plain sum of heart rates over heartPoints, exposed by getHeartSum. avgHeartRate comes from
     * the summary instead.
     */
    int heartSum = 0;
    /**
     * The starting values of 40 only hold before the first load, since reset sets both to 0 before
     * every computation.
     */
    int minHeartRate = 40;
    int maxHeartRate = 40;
    /**
     * Largest of the five zone times, set at the end of computeHeartRate.
     */
    int maxZoneTime;

    /**
     * Time spent in each heart-rate band, summed from the gaps between consecutive heart points.
     * zone5 takes rates above 174, zone4 above 155, zone3 above 135, zone2 above 97 and zone1
     * above 50.
     */
    int zone5Time;
    int zone4Time;
    int zone3Time;
    int zone2Time;
    int zone1Time;

    //altitude data
    float maxAltitude;
    float minAltitude;

    /**
     * Time buckets and climb and descent totals built from altitude differences between
     * consecutive altitude points in computeAltitude.
     */
    int climbTime;
    int flatTime;
    int descentTime;

    float climbDistance;
    float descentDistance;

    //cadence and strid
    int avgCadence;
    int avgStride;

    int maxCadence;
    int maxStride;

    int minCadence;
    int minStride;

    /**
     * True when the summary's sport type is bike. The cadence and stride lists and their max and
     * min are only filled when this is false.
     */
    boolean bike;
    private SportDetailStatistics() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SportDetailStatistics getInstance() {
        if (instance == null) {
            instance = new SportDetailStatistics();
        }

        return instance;
    }

    // call it before loadPoints
    public void setSummary(SportRecord summary) {
        this.summary = summary;
    }

    /**
     * Stores the points, clears the old results, then recomputes everything. computeStats reads
     * the summary's sport type at once, so setSummary must be called first.
     */
    public void loadPoints(List<SportPoint> points) {
        this.points = points;

        reset();
        computeStats();
    }

    /**
     * 重置所有缓存结果值
     */
    public void reset() {
        // Nulls every list, so the list getters return null until computeStats rebuilds them.
        // loadPoints always follows this with computeStats.
        paceTrack = null;
        heartPoints = null;
        altitudePoints = null;
        cadencePoints = null;
        stridePoints = null;

        kmSplits = null;
        mileSplits = null;
        fiveKmSplits = null;
        fiveMileSplits = null;
        cadences = null;
        strides = null;

        heartSum = 0;
        maxPace = 0;
        avgPace = 0;
        minPace = 0;
        // With min and max seeded at 0, a max rises only for positive values and a min moves only
        // for values of 0 or less. The heart-rate and pace minimums are the exception, since they
        // are reseeded from their first point.
        minHeartRate = 0;
        maxHeartRate = 0;
        avgHeartRate = 0;
        maxZoneTime = 0;
        zone5Time = 0;
        zone4Time = 0;
        zone3Time = 0;
        zone2Time = 0;
        zone1Time = 0;
        maxAltitude = 0;
        minAltitude = 0;
        climbTime = 0;
        flatTime = 0;
        descentTime = 0;
        climbDistance = 0;
        descentDistance = 0;
        avgCadence = 0;
        maxCadence = 0;
        minCadence = 0;
        avgStride = 0;
        maxStride = 0;
        minStride = 0;

        bike = false;
    }

    private void computeStats() {
        // Fresh lists are created before filtering, so each metric sees only this load's points.
        // Pace, heart and altitude run only when at least one point passed their filter, while
        // cadence and stride check list sizes themselves.
        bike =
                summary.getSportType() == SportType.BIKE.value();

        // 过滤数据
        paceTrack = new ArrayList<SportPoint>();
        heartPoints = new ArrayList<SportPoint>();
        altitudePoints = new ArrayList<SportPoint>();
        cadencePoints = new ArrayList<SportPoint>();
        stridePoints = new ArrayList<SportPoint>();

        kmSplits = new ArrayList<Long>();
        mileSplits = new ArrayList<Long>();
        fiveKmSplits = new ArrayList<Long>();
        fiveMileSplits = new ArrayList<Long>();
        cadences = new ArrayList<Integer>();
        strides = new ArrayList<Integer>();

        filterPoints(points);

        // 计算配速相关值
        if (paceTrack.size() > 0) {
            computePace();
        }

        // 计算心率相关值
        if (heartPoints.size() > 0) {
            computeHeartRate();
        }

        // 计算海拔相关值
        if (altitudePoints.size() > 0) {
            computeAltitude();
        }

        computeCadence();
        computeStride();
    }

    /**
     * Needs at least two points, because the last point's span is measured back to its
     * predecessor. For non-bike sports each point gets 60 × steps / gap to the next point, and the
     * last point reuses the cadence before it. The last two points and cadences are then dropped,
     * the average comes from the summary totals, and max and min scan what is left. For bike,
     * every cadence field stays at its reset value.
     */
    private void computeCadence() {
        if (cadencePoints.size() > 1) {
            for (int i = 0; i < cadencePoints.size(); i++) {
                SportPoint point = cadencePoints.get(i);

                long startTime = point.getTime();
                long endTime;
                long timeSpan;

                if (i != cadencePoints.size() - 1) {
                    endTime = cadencePoints.get(i + 1).getTime();
                    timeSpan = (endTime - startTime);
                } else {
                    endTime = cadencePoints.get(i).getTime();
                    timeSpan = (endTime - cadencePoints.get(i - 1).getTime());
                }

                int step = point.getSteps();
                if (!bike) {
                    if (i != cadencePoints.size() - 1) {
                        // Long integer division truncates: 25 steps over a gap of 7 gives 1500 / 7
                        // = 214. Values over 300 are capped.
                        int cadence = (int) (60 * step / timeSpan);
                        if (cadence > 300) {
                            cadence = 300;
                        }
                        Log.d("dorlebex_gps_data_caden_", "过滤后的list的步频=" + cadence + "\tstep=" + step + "\ttimeSpan=" + timeSpan);
                        cadences.add(cadence);
                    } else {
                        // i - 1 is the cadence just added for the previous point, because exactly
                        // one entry is appended per point, in order.
                        int cadence_old = cadences.get(i - 1);
                        if (cadence_old > 300) {
                            cadence_old = 300;
                        }
                        Log.d("dorlebex_gps_data_caden_", "过滤后的list的步频=" + cadence_old + "\tstep=" + step + "\ttimeSpan=" + timeSpan);
                        cadences.add(cadence_old);
                    }
                }
            }
            if (!bike) {
                // Each list loses two entries, so cadencePoints and cadences keep equal length and
                // the same index pairing for the max and min loop.
                cadencePoints.remove(cadencePoints.size() - 1);
                cadencePoints.remove(cadencePoints.size() - 1);
                cadences.remove(cadences.size() - 1);
                cadences.remove(cadences.size() - 1);

                // Uses summary totals rather than the per-point list. For example, 3000 steps over
                // a sport time of 1200 gives 150.
                avgCadence = summary.getTotalSteps() * 60
                        / (summary.getSportTime());
                for (int i = 0; i < cadencePoints.size(); i++) {
                    // The <= and >= comparisons mean ties still assign. max starts from 0 and min
                    // from its reset value of 0.
                    if (maxCadence <= cadences.get(i)) {
                        maxCadence = cadences.get(i);
                    }
                    if (minCadence >= cadences.get(i)) {
                        minCadence = cadences.get(i);
                    }
                }
            }
        }
    }

    /**
     * Runs for any sport once stridePoints is non-empty. Only non-bike sports fill strides and
     * their max and min, while avgStride is computed from the summary in both cases.
     */
    private void computeStride() {
        if (stridePoints.size() > 0) {
            strides.clear();
            for (int i = 0; i < stridePoints.size(); i++) {
                SportPoint point = stridePoints.get(i);
                float distance = point.getDistance();
                int step = point.getSteps();
                if (!bike) {
                    if (step == 0) {
                        strides.add(0);
                        Log.d("dorlebex_gps_data_stride", "过滤后的list的步幅=" + 0);
                    } else {
                        // Distance × 100 / steps, truncated to int. For example, a distance of 1.5
                        // over 2 steps gives 75. Values over 300 are capped.
                        int stride = (int) (distance * 100 / step);
                        Log.d("dorlebex_gps_data_stride", "过滤后的list的步幅=" + stride + "\tdistance=" + distance + "\tstep=" + step);
                        if (stride > 300) {
                            stride = 300;
                        }
                        strides.add(stride);
                    }
                }
            }
            /** compute avg stride */
            avgStride = (int) (summary.getTotalDistance() * 100 / summary.getTotalSteps());
            Log.d("dorlebex_gps_data_strd", "stride\tdistance=" + (summary.getTotalDistance()) + "\tsteps=" + (summary.getTotalSteps()));
            // Max and min scan every stride. min starts from its reset value of 0.
            if (!bike) {
                for (int i = 0; i < strides.size(); i++) {
                    if (maxStride <= strides.get(i)) {
                        maxStride = strides.get(i);
                    }
                    if (minStride >= strides.get(i)) {
                        minStride = strides.get(i);
                    }
                }
            }
        }
    }

    /**
     * Each altitude point owns the time until the next altitude point, or until the summary end
     * time for the last one. The rise to the next point picks the bucket: above 0.3 adds time and
     * rise to climb, below -0.3 adds time and the absolute drop to descent, and anything else adds
     * time to flat. For example, 100.0 then 100.5 is a climb of 0.5, while 100.0 then 100.2 counts
     * as flat. The last point has a rise of 0, so it always counts as flat.
     */
    private void computeAltitude() {
        float tempDistance;

        for (int i = 0; i < altitudePoints.size(); i++) {
            SportPoint point = altitudePoints.get(i);

            long startTime = point.getTime();
            long endTime;
            long timeSpan;

            if (i != altitudePoints.size() - 1) {
                endTime = altitudePoints.get(i + 1).getTime();
                timeSpan = (endTime - startTime);
                tempDistance = altitudePoints.get(i + 1).getAltitude() - altitudePoints.get(i).getAltitude();
            } else {
                endTime = summary.getEndTime();
                timeSpan = (endTime - startTime);
                tempDistance = 0;
            }

            float altitude = point.getAltitude();

            if (altitude >= maxAltitude) {
                maxAltitude = altitude;
            }

            if (altitude <= minAltitude) {
                minAltitude = altitude;
            }

            if (tempDistance > 0.3) {
                // Compound assignment adds the long span into the int field with an implicit
                // narrowing cast.
                climbTime += timeSpan;
                climbDistance += tempDistance;
            } else if (tempDistance < -0.3) {
                descentTime += timeSpan;
                descentDistance += Math.abs(tempDistance);
            } else {
                flatTime += timeSpan;
            }
        }
    }

    /**
     * min is seeded from the first heart point, so it can only fall to real readings, while max
     * rises from reset's 0. Each point's rate is added to heartSum. Its span, up to the next heart
     * point or to end time + 1 for the last point, goes to one zone. The filter keeps only rates
     * of 55 and up, so every kept point lands in some zone.
     */
    private void computeHeartRate() {
        minHeartRate = heartPoints.get(0).getHeartRate();

        for (int i = 0; i < heartPoints.size(); i++) {
            SportPoint point = heartPoints.get(i);

            long startTime = point.getTime();
            long endTime, timeSpan;

            if (i != heartPoints.size() - 1) {
                endTime = heartPoints.get(i + 1).getTime();
                timeSpan = (endTime - startTime);
            } else {
                endTime = summary.getEndTime();
                timeSpan = (endTime + 1 - startTime);
            }

            int heartRate = point.getHeartRate();
            heartSum = heartSum + heartRate;

            // compute max/min heart rate
            if (heartRate >= maxHeartRate) {
                maxHeartRate = heartRate;
            }

            if (heartRate <= minHeartRate) {
                minHeartRate = heartRate;
            }

            // compute zone times
            if (heartRate > 174) {
                // For example, a rate of 160 fails the > 174 test but passes > 155, so its span
                // goes to zone 4.
                zone5Time = (int) (zone5Time + timeSpan);
            } else if (heartRate > 155) {
                zone4Time = (int) (zone4Time + timeSpan);
            } else if (heartRate > 135) {
                zone3Time = (int) (zone3Time + timeSpan);
            } else if (heartRate > 97) {
                zone2Time = (int) (zone2Time + timeSpan);
            } else if (heartRate > 50) {
                zone1Time = (int) (zone1Time + timeSpan);
            }
        }

        // 记录中的最大心率大于实时算出的最大值时，取记录中的值
        if (summary.getMaxHeartRate() > maxHeartRate) {
            maxHeartRate = summary.getMaxHeartRate();
        }

        // A pairwise max in three steps, then one more with zone1, gives the largest of all five
        // zone times.
        int zone45Time = Math.max(zone5Time, zone4Time);
        int zone23Time = Math.max(zone3Time, zone2Time);
        int zone145Time = Math.max(zone45Time, zone23Time);

        this.maxZoneTime = Math.max(zone145Time, zone1Time);

        // The average comes from the summary, not from heartSum divided by the point count.
        this.avgHeartRate = summary.getAvgHeartRate();
    }

    /**
     * For bike and hike each pace becomes 3600000 / pace before comparing, and other sports use
     * the pace as stored. Every pace point adds its distance and time span to four running pairs,
     * one each for the lengths 1000, 5000, 1609 and 8045. When a running distance passes its
     * length, the time is cut at the crossing and emitted as one or more splits. After the loop,
     * any remainder adds a final partial split and sets its total.
     */
    private void computePace() {
        if (summary.getSportType() == SportType.BIKE.value() || summary.getSportType() == SportType.HIKE.value()) {
            maxPace = (60 * 60 * 1000) / paceTrack.get(0).getPace();
            minPace = (60 * 60 * 1000) / paceTrack.get(0).getPace();
        } else {
            maxPace = paceTrack.get(0).getPace();
            minPace = paceTrack.get(0).getPace();
        }

        long kmTime = 0, fiveKmTime = 0, mileTime = 0, fiveMileTime = 0;
        float kmSum = 0, fiveKmSum = 0, miSum = 0, fiveMiSum = 0;
        float sum = 0;
        for (int i = 0; i < paceTrack.size(); i++) {
            SportPoint point = paceTrack.get(i);

            long startTime = point.getTime();
            long timeSpan;

            if (i != paceTrack.size() - 1) {
                long endTime = paceTrack.get(i + 1).getTime();
                timeSpan = (endTime - startTime);
            } else {
                long endTime = summary.getEndTime();
                // The last pace point's span runs to the summary end time plus 1.
                timeSpan = (endTime + 1 - startTime);
            }

            float distance = point.getDistance();
            float pace;

            if (summary.getSportType() == SportType.BIKE.value() || summary.getSportType() == SportType.HIKE.value()) {
                pace = (60 * 60 * 1000) / point.getPace();
                Log.d("dorlebex_gps_data_pace", "new pace " + pace);
            } else {
                pace = point.getPace();
                Log.d("dorlebex_gps_data_pace", "new pace " + pace);
            }

            kmSum += distance;
            fiveKmSum += distance;
            miSum += distance;
            fiveMiSum += distance;
            sum = sum + distance;
            kmTime += timeSpan;
            fiveKmTime += timeSpan;
            mileTime += timeSpan;
            fiveMileTime += timeSpan;
            Log.d("dorlebex_gps_data_pace", "当下\t" + (sum));

            // Example: kmSum 950 and kmTime 270, then a point with distance 100 and span 30, give
            // kmSum 1050 and kmTime 300. The overshoot of 50 stays in kmSum, and perMeter = 50 /
            // 100 × 30 = 15 is the time share past the boundary. number = ceil(50 / 1000) = 1, so
            // one split of 300 − 15 = 285 is added and kmTime restarts at 15.
            if (kmSum > 1000) {
                kmSum = kmSum - ((int) (kmSum / 1000) * 1000);
                float perMeter =
                        (((kmSum) / distance) * timeSpan);
                int number = (int) Math.ceil((distance - kmSum) / 1000.0);
                // When one point covers several lengths, the time before the crossing is shared
                // equally among that many splits. For example, a point of 2500 after 100 leaves
                // 600 and gives number = ceil(1900 / 1000) = 2.
                for (int j = 0; j < number; j++) {
                    kmSplits.add((long)
                            (((kmTime * 1.0f - perMeter)) / number));
                }
                Log.d("dorlebex_gps_data_pace", "1km累计\t" + (sum));
                Log.d("dorlebex_gps_perm", "per m\t" + (long) (kmTime * 1.0f - perMeter));
                kmTime = (long) perMeter;
            }

            // Same scheme as the kilometre block, using 5000 per split.
            if (fiveKmSum > 5000) {
                fiveKmSum = fiveKmSum - ((int) (fiveKmSum / 5000) * 5000);
                float perMeter =
                        (((fiveKmSum) / distance) * timeSpan);
                int number = (int) Math.ceil((distance - fiveKmSum) / 5000.0);
                for (int j = 0; j < number; j++) {
                    fiveKmSplits.add((long) (((fiveKmTime * 1.0f - perMeter) / number)));
                }
                Log.d("dorlebex_gps_data_pace", "5km累计\t" + (sum));
                Log.d("dorlebex_gps_per5m", "per 5m\t" + (long) (kmTime * 1.0f - perMeter));
                fiveKmTime = (long) perMeter;
            }

            // Same scheme, using 1609 per split.
            if (miSum > 1609) {
                miSum = miSum - ((int) (miSum / 1609) * 1609);
                float perMeter = (((miSum) / distance) * timeSpan);
                int number = (int) Math.ceil((distance - miSum) / 1609.0);
                for (int j = 0; j < number; j++) {
                    mileSplits.add((long) (((mileTime * 1.0f - perMeter)) / number));
                }
                mileTime = (long) perMeter;
                Log.d("dorlebex_gps_data_pace", "1mile 累计\t" + (sum));
                Log.d("dorlebex_gps_peri", "per i\t" + (long) (mileTime * 1.0f - perMeter));
            }

            // Same scheme, using 8045 per split.
            if (fiveMiSum > 8045) {

                fiveMiSum = fiveMiSum - ((int) (fiveMiSum / 8045) * 8045);
                float perMeter = (((fiveMiSum) / distance) * timeSpan);
                int number = (int) Math.ceil((distance - fiveMiSum) / 8045.0);
                for (int j = 0; j < number; j++) {
                    fiveMileSplits.add((long) (((fiveMileTime * 1.0f - perMeter) / number)));
                }
                fiveMileTime = (long) perMeter;
                Log.d("dorlebex_gps_data_pace", "5mile 累计\t" + (sum));
                Log.d("dorlebex_gps_per5i", "per 5i\t" + (long) (fiveMileTime * 1.0f - perMeter));
            }

            // For bike and hike this compares the converted values, and for other sports the
            // stored paces. minPace uses a strict < test, so ties keep the earlier value.
            if (pace >= maxPace) {
                maxPace = pace;
                Log.d("dorlebex_gps_data_pace", "current pace max=" + maxPace);
            }

            if (pace < minPace) {
                minPace = pace;
                Log.d("dorlebex_gps_data_pace", "current pace min=" + minPace);
            }
        }

        // A leftover distance adds the time since the last crossing as a final partial split.
        // totalKm is then kmSum / 1.
        if (kmSum > 0) {
            kmSplits.add(kmTime);
            totalKm = kmSum / 1;
        }

        // Divides the leftover by 1.609. For example, 800 left over gives about 497.2.
        if (miSum > 0) {
            mileSplits.add(mileTime);
            totalMiles = miSum / 1.609f;
        }

        // Divides by 5, so 2500 left over gives 500.
        if (fiveKmSum > 0) {
            fiveKmSplits.add(fiveKmTime);
            total5Km = (fiveKmSum / 5);
        }

        // Divides by 8.045, so 1609 left over gives 200.
        if (fiveMiSum > 0) {
            fiveMileSplits.add(fiveMileTime);
            total5Miles = (fiveMiSum / 8.045f);
        }

        // NumberUtils.round's result goes through its string form and back to float.
        this.avgPace = Float.parseFloat(String.valueOf(NumberUtils.round(summary.getAvgPace())));
    }

    // accessor
    public float getTotalKm() {
        return totalKm;
    }

    public float getTotal5Km() {
        return total5Km;
    }

    public float getTotalMiles() {
        return totalMiles;
    }

    public float getTotal5Miles() {
        return total5Miles;
    }

    public float getMaxPace() {
        return maxPace;
    }

    public float getMinPace() {
        return minPace;
    }

    /**
     * Returns the live internal list, so changes made by a caller show up in later reads until the
     * next load.
     */
    public List<SportPoint> getPaceTrack() {
        return paceTrack;
    }

    public List<SportPoint> getHeartPoints() {
        return heartPoints;
    }

    public List<SportPoint> getAltitudePoints() {
        return altitudePoints;
    }

    public List<SportPoint> getCadencePoints() {
        return cadencePoints;
    }

    public List<SportPoint> getStridePoints() {
        return stridePoints;
    }

    /**
     * Each entry is an amount of time, not a time stamp. The final entry may cover less than a
     * full split length.
     */
    public List<Long> getKmSplits() {
        return kmSplits;
    }

    public List<Long> getMileSplits() {
        return mileSplits;
    }

    public List<Long> getFiveKmSplits() {
        return fiveKmSplits;
    }

    public List<Long> getFiveMileSplits() {
        return fiveMileSplits;
    }

    /**
     * This is the points' max, raised to the summary's max when that one is higher.
     */
    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getZone5Time() {
        return zone5Time;
    }

    public int getZone4Time() {
        return zone4Time;
    }

    public int getZone3Time() {
        return zone3Time;
    }

    public int getZone2Time() {
        return zone2Time;
    }

    public int getZone1Time() {
        return zone1Time;
    }

    /**
     * Raw sum over heart points. Divide by getHeartPoints().size() for a mean based on the points.
     */
    public int getHeartSum() {
        return heartSum;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public float getMinAltitude() {
        return minAltitude;
    }

    public float getClimbDistance() {
        return climbDistance;
    }

    public float getDescentDistance() {
        return descentDistance;
    }

    public int getClimbTime() {
        return climbTime;
    }

    public int getFlatTime() {
        return flatTime;
    }

    public int getDescentTime() {
        return descentTime;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public int getMaxStride() {
        return maxStride;
    }

    public int getAvgCadence() {
        return avgCadence;
    }

    public int getAvgStride() {
        return avgStride;
    }

    public int getMinCadence() {
        return minCadence;
    }

    public int getMinStride() {
        return minStride;
    }

    /**
     * Empty after a bike load, because only non-bike sports fill it.
     */
    public List<Integer> getCadences() {
        return cadences;
    }

    public List<Integer> getStrides() {
        return strides;
    }

    /**
     * The first two loops run over all but the last point and only log raw values and the derived
     * pace, cadence and stride. Their only state is a running distance that gets logged at the
     * end. The final loop walks every point and adds it to each per-metric list whose test it
     * passes, so one point can sit in several lists.
     */
    private List<SportPoint> filterPoints(List<SportPoint> points) {// 过滤数据
        float distnace = 0.0f;

        for (int i = 0; i < points.size() - 1; i++) {
            Log.d("dorlebex_gps_data_origin", points.get(i).toString());
        }

        for (int i = 0; i < points.size() - 1; i++) {
            // 打印原始数据
            Log.d("dorlebex_gps_data_origin", points.get(i).toString());
            //pace
            distnace += points.get(i).getDistance();

            long timespan = 0;
            if (i == points.size() - 1) {
                timespan = 0;
            } else {
                timespan = points.get(i + 1).getTime() - points.get(i).getTime();
            }


            if (summary.getSportType() == SportType.BIKE.value() || summary.getSportType() == SportType.HIKE.value()) {
                float speed = (60 * 60 * 1000) / points.get(i).getPace();
                if (speed == 0) {
                    Log.d("dorlebex_gps_data_pace", "pace\t" + "速度为0，配速无穷大" +

                            "\tdistnace=" + points.get(i).getDistance()
                            + "\ttimestamp=" + points.get(i).getTime());
                } else {
                    Log.d("dorlebex_gps_data_pace", "pace\t" + speed + " 单位每千米多少秒" +

                            "\t米每小时=" + speed
                            + "\tdistnace=" + points.get(i).getDistance()
                            + "\ttimestamp=" + points.get(i).getTime());
                }
            } else {
                Log.d("dorlebex_gps_data_pace", "pace\t" + points.get(i).getPace()/60 + " 分钟每千米" +
                        "\t秒每千米=" + points.get(i).getPace()
                        + "\tdistnace=" + points.get(i).getDistance()
                        + "\ttimestamp=" + points.get(i).getTime());
            }

            //heart
            Log.d("dorlebex_gps_data_heart", "heart\t" + points.get(i).getHeartRate());

            //altitude

            Log.d("dorlebex_gps_data_alti", "alti\t" + points.get(i).getAltitude() + "单位米");

            //cadence
            if (timespan != 0) {
                Log.d("dorlebex_gps_data_caden", "caden\t" + (60 * points.get(i).getSteps() / timespan) + "单位步每分钟"
                        + "\tstep=" + points.get(i).getSteps()
                        + "\ttimeSpan=" + timespan
                        + "秒" + "\t");
            } else if (points.get(i).getSteps() <= 0) {
                Log.d("dorlebex_gps_data_caden", "caden\t" + "时间间隔为0,步数为0，步频计算失败");
            } else {
                Log.d("dorlebex_gps_data_caden", "caden\t" + "时间间隔为0，步数不为0，答案无穷大");
            }

            //stride
            if (points.get(i).getSteps() <= 0) {
                if (points.get(i).getDistance() <= 0) {
                    Log.d("dorlebex_gps_data_stride", "stride\t" + "步数0，距离0，步幅计算失败");
                } else {
                    Log.d("dorlebex_gps_data_stride", "stride\t" + "步数0，距离不为0，步幅无穷大");
                }
            } else if (points.get(i).getSteps() > 0) {
                Log.d("dorlebex_gps_data_stride", "stride\t" + (100 * points.get(i).getDistance() / points.get(i).getSteps()) + "步幅为厘米每步"
                        + "\tdistance=" + points.get(i).getDistance() + "米"
                        + "\t步数=" + points.get(i).getSteps()
                        + "\t");
            } else {
                Log.d("dorlebex_gps_data_stride", "stride\t" + "步数0，距离不为0，步幅无穷大");
            }

        }
        Log.d("dorlebex_gps_data_pace", "累计的里程=\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01" + (distnace));
        List<SportPoint> filteredPoints = new ArrayList<SportPoint>();
        for (SportPoint point : points) {
            if (summary.getSportType() == SportType.BIKE.value() || summary.getSportType() == SportType.HIKE.value()) {
                // 骑行/徒步：只保留速度在范围内的数据
                if (point.getPace() > 0 && point.getDistance() > 0) {
                    // Inverting pace × 0.001 / 3600 gives 3600000 / pace, so the bounds keep paces
                    // strictly between 1000 and 120000. For example, a pace of 6000 gives 600 and
                    // is kept.
                    float perDistance = point.getPace() * 0.001f;
                    float perS = perDistance / 60 / 60;
                    if (1 / perS > 30 && 1 / perS < 3600) {
                        paceTrack.add(point);
                    }
                } else {
                    Log.d("dorlebex_gps_data_pace", "pace\t" + "bike or hike 排除" +
                            "\tpace=" + point.getPace()
                            + "\tdistance=" + point.getDistance());
                }
            } else {
                // Other sports keep any pace above 30, with no distance check.
                if (point.getPace() > 30) {
                    paceTrack.add(point);
                } else {
                    Log.d("dorlebex_gps_data_pace", "pace\t" + "<=30" +
                            "\tpace=" + point.getPace()
                            + "\tdistance=" + point.getDistance());
                }
            }
            // Heart points are those with rates from 55 through 200 inclusive.
            if (point.getHeartRate() >= 55 && point.getHeartRate() <= 200) {
                heartPoints.add(point);
            }

            // Altitude points exclude points whose altitude, longitude and latitude are all zero,
            // and any altitude at or below -100.
            if (point.getAltitude() == 0 && point.getLongitude() == 0 && point.getLatitude() == 0) {
                // 过滤无效点
            } else if (point.getAltitude() <= -100f) {
                // 过滤无效点
            } else {
                altitudePoints.add(point);
            }

            // Cadence keeps points with zero steps, while stride takes only points with more than
            // 0 steps.
            if (point.getSteps() >= 0) {
                cadencePoints.add(point);
            }
            if (point.getSteps() <= 0) {
                continue;
                // 过滤掉无效点
            } else {
                stridePoints.add(point);
            }
        }

        for (SportPoint point : heartPoints) {
            Log.d("dorlebex_gps_heart_x", "aaa\t" + point.getHeartRate());
        }
        return filteredPoints;
    }
}
