/*
 * Draws a GPS route as a curve with coloured start and end dots, scaled to fill the view. A caller
 * passes points to setSportSegmentList, which stores them and triggers a redraw. onMeasure records
 * the view size and a 5dp inner margin. onDraw then filters the points, finds their bounds, maps
 * them to pixels and strokes the path. The bounds, the shared scale and the Path are fields reused
 * between draws, and onDraw expects the list to have been set first.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.List;

public class SportTrackView extends View {
    Context context;

    public SportTrackView(Context context) {
        super(context);
        initView(context);
    }

    public SportTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SportTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    float stepWidth;
    float defaultStroke = 10;
    Paint secondaryPaint;
    Paint tertiaryPaint;
    float paddingLeft, paddingRight, paddingBottom;
    float bottomY;
    Paint highlightPaint;

    float viewWidth,viewHeight;

    String[] labels = new String[]{"90", "92", "94", "96", "98", "100"};

    Paint startPaint, endPaint, curvePaint;

    /**
     * Called from every constructor; builds the paints from colour resources and converts dp sizes
     * to pixels for the current screen density.
     */
    void initView(Context context) {

        Log.d("dorlebex_gps_test_view", "init" + context + "\t" + this);


        this.context = context;

        startPaint = new Paint();
        startPaint.setAntiAlias(true);
        startPaint.setColor(context.getResources().getColor(R.color.sport_track_start));
        startPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(10, context));

        endPaint = new Paint();
        endPaint.setAntiAlias(true);
        endPaint.setColor(context.getResources().getColor(R.color.sport_track_end));
        endPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(10, context));

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(context.getResources().getColor(R.color.sport_track_curve));
        curvePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(3, context));
        curvePaint.setStyle(Paint.Style.STROKE);

        secondaryPaint = new Paint();
        tertiaryPaint = new Paint();

        secondaryPaint.setAntiAlias(true);
        tertiaryPaint.setAntiAlias(true);

        paddingLeft = DensityUtil.dpToPixelsByDensity(30, context);
        paddingRight = DensityUtil.dpToPixelsByDensity(30, context);
        paddingBottom = DensityUtil.dpToPixelsByDensity(20, context);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(context.getResources().getColor(R.color.mainYellow));

    }


    /**
     * Stores the caller's list object itself, so the (0,0) filtering in onDraw removes items from
     * that same list; invalidate schedules a redraw with the new points.
     */
    public void setSportSegmentList(List<SportPoint> segments){
        this.segments = segments;
        invalidate();
    }



    float innerWidth;
    float innerHeight;
    float innerMargin;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("dorlebex_gps_test_view","onMeasure"+ context+"\t"+this);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The inner area is the measured size minus a 5dp margin on each side; a 300px-wide view
        // at 2x density gives innerWidth 300 - 2*10 = 280.
        innerMargin = DensityUtil.dpToPixelsByDensity(5,context);
        innerWidth = viewWidth - 2 * innerMargin;
        innerHeight = viewHeight - 2 * innerMargin;
        Log.d("dorlebex_sport_track_1",
                "width="+viewWidth+"\n" +
                        "height="+viewHeight+"\n" +
                        "innerWidth="+innerWidth+"\n" +
                        "innerHeight="+innerHeight+"\n" +
                        "innerMargin="+innerMargin);

        stepWidth = (viewWidth - paddingLeft - paddingRight) / 10.6f;
        bottomY = viewHeight - paddingBottom;
    }

    private float getK(){
        float k = 0;
        return k;
    }

    List<SportPoint> segments;


    /**
     * Reused across draws and cleared with reset() before each rebuild, so one frame's route does
     * not add to the next.
     */
    Path path = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.d("dorlebex_gps_test_view","onDraw"+ context+"\t"+this);



        // drop points without a GPS fix (0,0)
        for(int i=0;i <segments.size();i++) {
            Log.d("dorlebex_sport_track_112", "sport track view long=" + segments.get(i).getLongitude() + "\tlati=" + segments.get(i).getLatitude());
            if (segments.get(i).getLatitude() == 0 && segments.get(i).getLongitude() == 0) {
                Log.d("dorlebex_sport_track_111","longitude="+segments.get(i).getLongitude()+"\tlatitude="+segments.get(i).getLatitude());
                segments.remove(i);
                // Step back because remove shifts the next point into slot i, which must be
                // checked too; otherwise the second of two consecutive (0,0) points would stay.
                i--;
            }
        }


        Log.d("dorlebex_sport_track_111", "over\n\n\n\n");
        Log.d("dorlebex_sport_track_111", "\n\n\n\n");
        Log.d("dorlebex_sport_track_111", "\n\n\n\n");
        Log.d("dorlebex_sport_track_111", "\n\n\n\n");


        // Drawing reads from index 1 onward, so at least two points must survive the filter; with
        // exactly two, both dots sit on index 1.
        if (segments.size() <= 1) {
            return;
        }


        // Bounds are seeded and scanned from index 1, so the point at index 0 affects neither the
        // scale nor the path.
        minLatitude = segments.get(1).getLatitude();
        maxLatitude = segments.get(1).getLatitude();
        minLongitude = segments.get(1).getLongitude();
        maxLongitude = segments.get(1).getLongitude();

        for (int i = 1; i < segments.size(); i++) {
            SportPoint sportPoint = segments.get(i);
            float latitude = sportPoint.getLatitude();
            float longitude = sportPoint.getLongitude();
            if(latitude <= minLatitude){
                minLatitude = latitude;
            }

            if(latitude >= maxLatitude){
                maxLatitude = latitude;
            }

            if(longitude <= minLongitude){
                minLongitude = longitude;
            }

            if(longitude >= maxLongitude){
                maxLongitude = longitude;
            }


        }

        float latitudeRange = maxLatitude -  minLatitude;
        float longitudeRange = maxLongitude - minLongitude;

        // Widens the narrower range evenly on both sides to match the wider one, so both axes use
        // one valueRange; e.g. latitude range 0.002 and longitude range 0.005 give rangeDiff
        // -0.003, the latitude bounds each move out by 0.0015, and valueRange is 0.005.
        float rangeDiff = latitudeRange -longitudeRange;
        if(rangeDiff < 0){
            //longitude range is wider: widen the latitude range to match
            minLatitude = minLatitude - Math.abs(rangeDiff / 2);
            maxLatitude = maxLatitude + Math.abs(rangeDiff /2);
            valueRange = longitudeRange;
        }else {
            //rangeDiff >= 0
            minLongitude = minLongitude - Math.abs(rangeDiff / 2);
            maxLongitude = maxLongitude + Math.abs(rangeDiff / 2);
            valueRange = latitudeRange;
        }

        // Zero when every point from index 1 on has the same coordinates; both mappings divide by
        // it, so nothing is drawn.
        if(valueRange == 0){
            return;
        }
        path.reset();
        float startY = toScreenY(1);
        float startX = toScreenX(1);

        float endY = toScreenY(segments.size() - 1);
        float endX = toScreenX(segments.size() - 1);

        path.moveTo(startX, startY);

        // Each cubicTo uses three points: i+1 and i+2 are control points the curve bends toward
        // but does not pass through, and i+3 is its end. With indices 0-7, i=1 draws to 4, then 4
        // < 4 fails and lineTo goes straight to 7, skipping 5 and 6.
        int i = 1;
        while (i < segments.size() - 3) {
            path.cubicTo(toScreenX(i + 1), toScreenY(i + 1), toScreenX(i + 2), toScreenY(i + 2), toScreenX(i + 3), toScreenY(i + 3));
            i = i + 3;
        }

        path.lineTo(toScreenX(segments.size() - 1),toScreenY(segments.size() - 1));

        // The path is stroked first so the 5dp start and end dots are painted over the line.
        canvas.drawPath(path, curvePaint);
        canvas.drawCircle(startX, startY, DensityUtil.dpToPixelsByDensity(5, context), startPaint);
        canvas.drawCircle(endX, endY, DensityUtil.dpToPixelsByDensity(5, context), endPaint);
    }

    /**
     * Latitude is subtracted from maxLatitude because screen y grows downward, so the northernmost
     * point lands at innerMargin; after the ranges are evened, latitudes span innerMargin to
     * innerMargin + innerHeight.
     */
    private float toScreenY(int pos) {
        return (maxLatitude - segments.get(pos).getLatitude()) * innerHeight/ valueRange + innerMargin;
    }

    float valueRange;

    /**
     * minLongitude maps to innerMargin; e.g. with valueRange 0.005, innerWidth 280 and innerMargin
     * 10, a point 0.0025 east of it lands at 0.0025 * 280 / 0.005 + 10 = 150.
     */
    private float toScreenX(int pos) {
        return (segments.get(pos).getLongitude()- minLongitude) * innerWidth / valueRange + innerMargin;
    }


    private float getDistanceOf2Points(){
         float finallyDistance = 0;
        return finallyDistance;
    }

    /**
     * Rewritten during each onDraw, after filtering and widening, and read by toScreenX and
     * toScreenY within that draw.
     */
    float minLatitude = 0;
    float maxLatitude = 0;
    float minLongitude = 0;
    float maxLongitude = 0;

}
