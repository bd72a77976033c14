package com.dorlebex.hitfitpro.main.temperature;

/**
 * The setters store values as given. Nothing checks index < count or minValue <= maxValue.
 */
public class ChartCursor {

  int index;
  int count;

  float minValue;
  float maxValue;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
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
