package com.dalvanex.blesdk.decode.entity.sport;

import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): a day of steps with per-30-minute slots.
 */
public class SportBean {

    public static class StepBean {
        private final int value;

        public StepBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class CalorieBean {
        private final int value;

        public CalorieBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class DistanceBean {
        private final int value;

        public DistanceBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String date;
    private final int stepTotal, calorieTotal, distanceTotal;
    private final List<StepBean> steps;
    private final List<CalorieBean> calories;
    private final List<DistanceBean> distances;

    public SportBean(String date, int stepTotal, int calorieTotal, int distanceTotal,
                     List<StepBean> steps, List<CalorieBean> calories, List<DistanceBean> distances) {
        this.date = date;
        this.stepTotal = stepTotal;
        this.calorieTotal = calorieTotal;
        this.distanceTotal = distanceTotal;
        this.steps = steps;
        this.calories = calories;
        this.distances = distances;
    }

    public String getDate() {
        return date;
    }

    public int getStepTotal() {
        return stepTotal;
    }

    public int getCalorieTotal() {
        return calorieTotal;
    }

    public int getDistanceTotal() {
        return distanceTotal;
    }

    public List<StepBean> getSteps() {
        return steps;
    }

    public List<CalorieBean> getCalories() {
        return calories;
    }

    public List<DistanceBean> getDistances() {
        return distances;
    }
}
