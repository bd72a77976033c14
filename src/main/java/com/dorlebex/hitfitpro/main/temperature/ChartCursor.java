/*
 * Plain holder for a minute window (start and end minute) and a float value band (min and max),
 * all four zero until set.
 */
package com.dorlebex.hitfitpro.main.temperature;

/**
 * The setters store values as given. Nothing checks startMinute < endMinute or minValue <= maxValue.
 */
public class ChartCursor {

  /**
   * Fields are package-private, so code in this package can read and write them without going
   * through the setters.
   */
  int startMinute;
  int endMinute;

  float minValue;
  float maxValue;

  public int getStartMinute() {
    return startMinute;
  }

  public void setStartMinute(int startMinute) {
    this.startMinute = startMinute;
  }

  public int getEndMinute() {
    return endMinute;
  }

  public void setEndMinute(int endMinute) {
    this.endMinute = endMinute;
  }

  public float getMinValue() {
    return minValue;
  }

  public void setMinValue(float minValue) {
    this.minValue = minValue;
  }

  public float getMaxValue() {
    return maxValue;
  }

  public void setMaxValue(float maxValue) {
    this.maxValue = maxValue;
  }
}
