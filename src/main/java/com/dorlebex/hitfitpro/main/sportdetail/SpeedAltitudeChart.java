/*
 * Draws two smoothed curves over a ruled grid, one from the "paceList" values and one from
 * altitude, with start and end time labels and a marker the user can drag across the points.
 * setDatas copies the series and their bounds from a map under a shared lock and drops the cached
 * paths. onLayout derives the bottom margin and the plot height, and onDraw then paints the grid,
 * labels, curves and marker in that order. Touch events turn the finger's x into the nearest point
 * index, report it through IndexCallBack when it changes, and redraw. setDatas and a layout pass
 * must both happen before the curves and the index math give usable positions.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpeedAltitudeChart extends View implements Serializable {
	int maskColor;
	/**
	 * Static, so every instance of this view synchronizes on the same string object; setDatas and
	 * the marker drawing both hold it while touching the lists.
	 */
	static final String lock = "HeartRateChartLock";
	Paint linePaint;
	Context context;
	Paint textPaint;
	Paint chartPaint;
	Paint maskPaint;
	Paint circlePaint;
	Paint maskTextPaint;
	String endTime = "";
	String startTime = "Start";
	float maxPace;
	float minPace;
	float maxAltitude;
	float minAltitude;
	int circleColor;
	/**
	 * The three lists are owned by the view and refilled in place by setDatas; the curves and the
	 * marker look samples up by the same index i in each.
	 */
	List<Float> speedData = new ArrayList<>();
	List<Float> altitudeData = new ArrayList<>();
	List<String> timeData = new ArrayList<>();
	private boolean isTouch;
	float lastTouchY;
	float lastTouchX;
	/**
	 * Starts at -1 so the first index computed by getCurrentIndex always differs and fires the
	 * callback.
	 */
	int preIndex = -1;
	int currentIndex;
	float rawX;
	/**
	 * Shape factors for controlPoint: 0.5 places both control points halfway along x, and 1 keeps
	 * their y equal to the segment's end y values.
	 */
	float bezerModulusX = 0.5f;
	float bezerModulusY = 1f;
	/**
	 * Horizontal insets of the first data point and the plot's right end, set to 25dp and 15dp in
	 * initPaints.
	 */
	float spaceLeft;
	float spaceRight;
	int viewHeight;
	int viewWidth;
	IndexCallBack callBack;
	Path speedPath;
	Path altitudePath;
	float maxHeight;
	int lineColor;
	int textColor;

	public SpeedAltitudeChart(Context context) {
		super(context);
		initPaints(context);
	}

	public SpeedAltitudeChart(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public SpeedAltitudeChart(Context context, @Nullable AttributeSet attrs,
	                          int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context);
	}


	/**
	 * Only paddingBottom is reassigned, in onLayout; the other three stay 0 but still take part in
	 * every position formula.
	 */
	float paddingLeft = 0;
	float paddingRight = 0;
	float paddingTop = 0;
	float paddingBottom = 0;
	int maskTextColor;
	public void setCallBack(IndexCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * maskColor, lineColor, textColor and circleColor hold resource ids, which are resolved with
	 * getColor when the paints are built below; maskTextColor already holds a final color value.
	 */
	private void initPaints(Context context) {
		startTime = context.getResources().getString(R.string.gpsReport_start);

		if("com.sampleco.fitapp".startsWith("com.sampleco.watchapp2")){
			maskColor = R.color.timex_mainWhite;
			maskTextColor = context.getResources().getColor(R.color.mainBlack);
			lineColor = R.color.mainBlack;
			textColor = R.color.mainBlack;
			circleColor = R.color.timex_mainWhite;
		}else{
			maskColor = R.color.mainWhite;
			maskTextColor = Color.parseColor("#2f2e33");
			lineColor = R.color.mainGray;
			textColor = R.color.mainGray;
			circleColor = R.color.mainWhite;
		}
		this.context = context;
		spaceLeft = DensityUtil.dpToPixelsByDensity(25, context);
		spaceRight = DensityUtil.dpToPixelsByDensity(15, context);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(context.getResources().getColor(lineColor));
		linePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(0.5f, context));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(context.getResources().getColor(textColor));
		textPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));

		chartPaint = new Paint();
		chartPaint.setAntiAlias(true);
		chartPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(1, context));
		chartPaint.setStyle(Paint.Style.STROKE);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(context.getResources().getColor(maskColor));

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(context.getResources().getColor(circleColor));

		maskTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		maskTextPaint.setAntiAlias(true);
		maskTextPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
		maskTextPaint.setColor(maskTextColor);
		maskTextPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(2, context));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The measured size is cached here, so drawing and touch math use the size from the last
		// layout pass.
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		Rect bounds = new Rect();
		String text = "12:30";
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		// The bottom margin is the height of a sample time string plus 8dp, leaving room for the
		// labels drawn at the bottom edge.
		paddingBottom = bounds.height() + DensityUtil.dpToPixelsByDensity(8, context);
		// Curves start at most 5dp below paddingTop and span maxHeight, so 10dp is taken off to
		// keep 5dp clear at both ends. Example at density 1: viewHeight 300 and a 12px label give
		// paddingBottom 20 and maxHeight 270.
		maxHeight = viewHeight - paddingTop - paddingBottom - DensityUtil.dpToPixelsByDensity(10, context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i("sampleco1", "onDraw: *** draw start_page");
		// The call order sets the layering: grid underneath, curves over it, touch marker last on
		// top.
		drawGrid(canvas);
		Log.i("sampleco1", "onDraw: *** draw 1");
		drawTimeLabels(canvas);
		Log.i("sampleco1", "onDraw: *** draw 2");
		drawCharts(canvas);
		Log.i("sampleco1", "onDraw: *** draw 3");

		drawTouchMarker(canvas);
		Log.i("sampleco1", "onDraw: *** draw over");
	}

	private void drawTouchMarker(Canvas canvas) {
		synchronized (lock) {
			if (isTouch && timeData != null && timeData.size() > 0) {
				// Clamped because currentIndex may come from an earlier data set or from setTouch,
				// which does not recompute it.
				currentIndex = Math.max(0, Math.min(currentIndex, timeData.size() - 1));
				float dataPerWidth = getWidthByData();
				Rect textRect = new Rect();
				String reminderMarkerText = String.valueOf(timeData.get(currentIndex));
				maskTextPaint.setColor(maskTextColor);
				maskTextPaint.getTextBounds(reminderMarkerText, 0, reminderMarkerText.length(), textRect);

				float textWidth = textRect.width() + DensityUtil.dpToPixelsByDensity(10, context);
				float textHeight = textRect.height() + DensityUtil.dpToPixelsByDensity(10, context);

				// Vertical guide line through the selected point, drawn with textPaint so it takes
				// the label color.
				canvas.drawLine(spaceLeft + currentIndex * dataPerWidth, paddingTop, spaceLeft + currentIndex * dataPerWidth, viewHeight - paddingBottom, textPaint);

				Path trianglePath = new Path();

				// A small downward triangle, 6dp wide and 4dp tall, hangs under the bubble that
				// starts 38dp below the top and points at the guide line.
				trianglePath.moveTo(currentIndex * dataPerWidth + spaceLeft - DensityUtil.dpToPixelsByDensity(3, context), paddingTop + DensityUtil.dpToPixelsByDensity(38, context) + textHeight);
				trianglePath.lineTo(currentIndex * dataPerWidth + spaceLeft + DensityUtil.dpToPixelsByDensity(3, context), paddingTop + DensityUtil.dpToPixelsByDensity(38, context) + textHeight);
				trianglePath.lineTo(currentIndex * dataPerWidth + spaceLeft, paddingTop + DensityUtil.dpToPixelsByDensity(38, context) + textHeight + DensityUtil.dpToPixelsByDensity(4, context));
				trianglePath.lineTo(currentIndex * dataPerWidth + spaceLeft - DensityUtil.dpToPixelsByDensity(3, context), paddingTop + DensityUtil.dpToPixelsByDensity(38, context) + textHeight);

				canvas.drawPath(trianglePath, maskPaint);
				// The bubble is the text bounds plus 10dp in each direction, centered on the guide
				// line, with 5dp rounded corners.
				canvas.drawRoundRect(currentIndex * dataPerWidth + spaceLeft - textWidth / 2f, paddingTop + DensityUtil.dpToPixelsByDensity(38, context), currentIndex * dataPerWidth + spaceLeft + textWidth / 2f, paddingTop + DensityUtil.dpToPixelsByDensity(38, context) + textHeight, DensityUtil.dpToPixelsByDensity(5, context), DensityUtil.dpToPixelsByDensity(5, context), maskPaint);
				// The baseline sits 5dp above the bubble bottom, and the text is centered on the
				// line.
				canvas.drawText(reminderMarkerText, currentIndex * dataPerWidth + spaceLeft - textRect.width() / 2, paddingTop + DensityUtil.dpToPixelsByDensity(38, context) + textHeight - DensityUtil.dpToPixelsByDensity(5, context), maskTextPaint);
			}
		}
	}

	/**
	 * Paths are built once and cached; they keep the coordinates of the layout in force when they
	 * were built until setDatas clears them.
	 */
	private void drawCharts(Canvas canvas) {
		if(speedData != null && speedData.size() > 0){
			if (speedPath == null) {
				speedPath = getSpeedDataPath();
			}
			// chartPaint is shared, so the color is set before each series is stroked.
			chartPaint.setColor(context.getResources().getColor(R.color.detail_sport_b));
			canvas.drawPath(speedPath, chartPaint);
		}

		if(altitudeData != null && altitudeData.size() > 0){
			if (altitudePath == null) {
				altitudePath = getAltitudePath();
			}
			chartPaint.setColor(context.getResources().getColor(R.color.detail_sport_p));
			canvas.drawPath(altitudePath, chartPaint);
		}
	}

	private Path getAltitudePath() {
		Path path = new Path();
		if (altitudeData != null && altitudeData.size() > 0) {
			float dataPerWidth = getWidthByData();
			for (int i = 0; i < altitudeData.size(); i++) {
				if (i == 0) {
					// y = paddingTop + maxHeight·(1 − normalized) + 5dp, so the maximum sits 5dp
					// below the top and the minimum 5dp above the bottom grid line. Example:
					// maxHeight 270 and a value halfway in range give 135 + 5 = 140 at density 1.
					path.moveTo(paddingLeft + spaceLeft + i * dataPerWidth, paddingTop + maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + DensityUtil.dpToPixelsByDensity(5, context));
				} else {
					// Each segment from point i−1 to point i is a cubic curve whose control points
					// come from controlPoint, giving a flat tangent at every sample.
					float[] bezier = controlPoint(paddingLeft + spaceLeft + (i - 1) * dataPerWidth, paddingTop + maxHeight * (1 - normalizeAltitude(altitudeData.get(i - 1))) + DensityUtil.dpToPixelsByDensity(5, context), paddingLeft + spaceLeft + i * dataPerWidth, paddingTop + maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + DensityUtil.dpToPixelsByDensity(5, context));
					path.cubicTo(bezier[0], bezier[1],
							bezier[2], bezier[3],
							paddingLeft + spaceLeft + i * dataPerWidth, paddingTop + maxHeight * (1 - normalizeAltitude(altitudeData.get(i))) + DensityUtil.dpToPixelsByDensity(5, context));
				}
			}
		}
		return path;
	}
	/**
	 * Same construction as getAltitudePath, using normalizeSpeed on speedData.
	 */
	private Path getSpeedDataPath() {
		float dataPerWidth = getWidthByData();
		Path path = new Path();
		if (speedData != null && speedData.size() > 0) {
			for (int i = 0; i < speedData.size(); i++) {
				if (i == 0) {
					path.moveTo(paddingLeft + spaceLeft + i * dataPerWidth, paddingTop + maxHeight * (1 - normalizeSpeed(speedData.get(i))) + DensityUtil.dpToPixelsByDensity(5, context));
				} else {
					float[] bezier = controlPoint(paddingLeft + spaceLeft + (i - 1) * dataPerWidth, paddingTop + maxHeight * (1 - normalizeSpeed(speedData.get(i - 1))) + DensityUtil.dpToPixelsByDensity(5, context), paddingLeft + spaceLeft + i * dataPerWidth, paddingTop + maxHeight * (1 - normalizeSpeed(speedData.get(i))) + DensityUtil.dpToPixelsByDensity(5, context));
					path.cubicTo(bezier[0], bezier[1],
							bezier[2], bezier[3],
							paddingLeft + spaceLeft + i * dataPerWidth, paddingTop + maxHeight * (1 - normalizeSpeed(speedData.get(i))) + DensityUtil.dpToPixelsByDensity(5, context));
				}
			}
		}
		return path;
	}
	/**
	 * The horizontal step between samples, shared by both curves and the touch index; it divides
	 * by the speedData count, so altitude and time points are spaced by that count too. Example:
	 * width 1000, insets 25 and 15 at density 1, and 480 samples give 2px, putting the last point
	 * at 983.
	 */
	private float getWidthByData() {
		float width = (viewWidth - paddingLeft - paddingRight - spaceLeft - spaceRight) / speedData.size();
		return width;
	}

	/**
	 * Both labels use viewHeight, the bottom edge of the view, as their baseline, inside the
	 * margin reserved in onLayout. The start text sits 4dp from the left, and the end text is
	 * right-aligned 4dp from the right using its measured width.
	 */
	private void drawTimeLabels(Canvas canvas) {
		canvas.drawText(startTime, paddingLeft + DensityUtil.dpToPixelsByDensity(4, context), viewHeight, textPaint);
		Rect bounds = new Rect();
		textPaint.getTextBounds(endTime, 0, endTime.length(), bounds);
		canvas.drawText(endTime, viewWidth - bounds.width() - DensityUtil.dpToPixelsByDensity(4, context), viewHeight, textPaint);
	}

	/**
	 * Horizontal rules at each sixth of the area between paddingTop and viewHeight −
	 * paddingBottom, plus left and right borders.
	 */
	private void drawGrid(Canvas canvas) {
		canvas.drawLine(paddingLeft, paddingTop, viewWidth - paddingRight, paddingTop, linePaint);
		canvas.drawLine(paddingLeft, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 1, viewWidth - paddingRight, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 1, linePaint);
		canvas.drawLine(paddingLeft, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 2, viewWidth - paddingRight, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 2, linePaint);
		canvas.drawLine(paddingLeft, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 3, viewWidth - paddingRight, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 3, linePaint);
		canvas.drawLine(paddingLeft, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 4, viewWidth - paddingRight, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 4, linePaint);
		canvas.drawLine(paddingLeft, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 5, viewWidth - paddingRight, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 5, linePaint);
		canvas.drawLine(paddingLeft, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 6, viewWidth - paddingRight, paddingTop + (viewHeight - paddingTop - paddingBottom) / 6f * 6, linePaint);
		canvas.drawLine(paddingLeft, viewHeight - paddingBottom, viewWidth - paddingRight, viewHeight - paddingBottom, linePaint);
		canvas.drawLine(paddingLeft, paddingTop, paddingLeft, viewHeight - paddingBottom, linePaint);
		canvas.drawLine(viewWidth - paddingRight, paddingTop, viewWidth - paddingRight, viewHeight - paddingBottom, linePaint);
	}

	/**
	 * The keys read are "paceList", "altitudeList", "timeList", "maxPace", "minPace", "maxAlt" and
	 * "minAlt". Each must be present: a missing list fails in addAll, and a missing bound fails
	 * when the Float is unboxed.
	 */
	public void setDatas(Map dataMap) {
		synchronized (lock) {
			List<Float> pace = (List<Float>) dataMap.get("paceList");
			List<Float> alt = (List<Float>) dataMap.get("altitudeList");
			List<String> time = (List<String>) dataMap.get("timeList");

			this.maxPace = (Float) dataMap.get("maxPace");
			this.minPace = (Float) dataMap.get("minPace");
			this.maxAltitude = (Float) dataMap.get("maxAlt");
			this.minAltitude = (Float) dataMap.get("minAlt");

			// The contents are copied, so the caller's lists can change later without affecting
			// the chart.
			speedData.clear();
			speedData.addAll(pace);
			altitudeData.clear();
			altitudeData.addAll(alt);
			timeData.clear();
			timeData.addAll(time);
			// Clearing the cached paths makes the next draw rebuild them from the new data and
			// bounds.
			speedPath = null;
			altitudePath = null;
		}
	}

	/**
	 * Maps minPace to 0 and maxPace to 1; values outside the bounds fall outside 0..1 and so
	 * outside the plot band.
	 */
	private float normalizeSpeed(float pace) {
		return (pace - minPace) / (maxPace - minPace);
	}

	/**
	 * A flat altitude range returns 0, which puts the whole curve on the lowest line of the band.
	 */
	private float normalizeAltitude(float alt) {
		float range = maxAltitude - minAltitude;
		return range == 0 ? 0f : (alt - minAltitude) / range;
	}

	/**
	 * ACTION_DOWN turns the marker on. Nothing here turns it off, so it stays after the finger
	 * lifts until setTouch(false). Every action, including up and cancel, recomputes the index
	 * from the last rawX.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				rawX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				rawX = event.getX();
				break;
			default:
				break;
		}
		getCurrentIndex();
		// Returning true claims the gesture so later move events keep arriving.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks the parent not to intercept, so a scrolling container does not take over a
		// horizontal drag across the chart.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * With the default factors both control points share the segment's mid x; the first keeps the
	 * start y and the second the end y. Example: (10,100) to (20,50) gives (15,100) and (15,50).
	 * bezerModulusY scales the absolute y, so values other than 1 move the control points toward y
	 * = 0 rather than toward the segment.
	 */
	public float[] controlPoint(float startPointX, float startPointY, float endPointX, float endPointY) {
		float controlX1 = bezerModulusX * endPointX + (1 - bezerModulusX) * startPointX;//x1
		float controlY1 = bezerModulusY * startPointY;//y1
		float controlX2 = (1 - bezerModulusX) * endPointX + bezerModulusX * startPointX;//x2
		float controlY2 = bezerModulusY * endPointY;//y2
		return new float[]{controlX1, controlY1, controlX2, controlY2};
	}

	/**
	 * Moves the touch x to the centre of the view. currentIndex is left unchanged until the next
	 * touch event, except that drawing clamps it to the current data.
	 */
	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
		rawX = viewWidth / 2;
		invalidate();
	}

	/**
	 * Receives the snapped sample index each time getCurrentIndex finds a new one.
	 */
	public interface IndexCallBack {
		void onCallBack(int index);
	}

	/**
	 * Snaps rawX to the nearest sample. An x left of spaceLeft gives 0; otherwise the offset is
	 * divided by the step, rounded with exact halves going down, then capped at the last time
	 * entry.
	 */
	void getCurrentIndex() {
		float tempWidth = getWidthByData();
		if (rawX < spaceLeft) {
			currentIndex = 0;
		} else {
			// Example with step 2 and spaceLeft 25: rawX 30 leaves remainder 1, which is not above
			// 1, giving index 2; rawX 30.5 leaves 1.5, giving index 3.
			if ((rawX - spaceLeft) % tempWidth > tempWidth / 2) {
				currentIndex = (int) ((rawX - spaceLeft) / tempWidth) + 1;
			} else {
				currentIndex = (int) ((rawX - spaceLeft) / tempWidth);
			}

			if (currentIndex >= timeData.size()) {
				currentIndex = timeData.size() - 1;
			}
		}
		// The callback and redraw happen only on a change, so moves within one sample's band do
		// not redraw.
		if (currentIndex != preIndex) {
			if (callBack != null) {
				callBack.onCallBack(currentIndex);
			}
			preIndex = currentIndex;
			invalidate();
		}
	}
}
