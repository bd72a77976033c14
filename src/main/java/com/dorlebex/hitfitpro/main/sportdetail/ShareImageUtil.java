/*
 * Turns views and bitmaps into PNG share images stored in the app's cache directory. captureView
 * snapshots a view. composeImage stacks an optional header, a track image and a logo into one new
 * bitmap whose size createComposite works out. saveBitmap writes any bitmap as PNG. getImagePath
 * and getImageFile build the same cache location from the user id, a record id and a type number.
 * saveBitmapAsync copies a bitmap on a new thread and saves it as type 2.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageUtil
{
    static ShareImageUtil instance = null;

    /**
     * Creates the shared instance lazily on first call. Only saveBitmapAsync needs an instance;
     * every other member is static.
     */
    public static ShareImageUtil getInstance()
    {
        if (instance == null)
        {
            instance = new ShareImageUtil();
        }
        return instance;
    }

    public static Bitmap captureView(View view)
    {
        Bitmap bitmap = null;
        // A null view gives a null bitmap.
        if (view == null)
        {
            return null;
        }
        try
        {
            // The size comes from the view's current layout. A view not yet laid out has zero
            // width or height, createBitmap then throws, and the catch below leaves the result
            // null.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // Shifting by the negative scroll offsets makes the scrolled-to part of the view land
            // at the bitmap's origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static void saveBitmap(Bitmap bitmap, File file)
    {
        try
        {
            // Any earlier image at this path is removed before writing.
            if (file.exists())
            {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    public static Bitmap composeImage(boolean isSegment, Bitmap headBg, Bitmap mapPic, Bitmap logo, boolean showExportTitle)
    {
        HitFitApplication hitFitApplication ;
        try
        {
            hitFitApplication = HitFitApplication.getInstance();
            // Both branches run the same steps. They differ only in the isSeg flag, and that flag
            // changes the canvas height only when showExportTitle is true.
            if (isSegment)
            {
                Bitmap bitmap;
                //draw
                Paint paintBlack = new Paint();
                paintBlack.setAntiAlias(true);
                paintBlack.setColor(Color.parseColor("#ffffff"));
                bitmap = createComposite(logo, headBg, mapPic, hitFitApplication, showExportTitle, true);
                Canvas canvas = new Canvas(bitmap);
                if (showExportTitle)
                {
                    // The header goes down first at the top, so the track image drawn next covers
                    // any part of the header it overlaps.
                    canvas.drawBitmap(headBg, 0, 0, paintBlack);
                }

                // The track image ends where the logo begins, and the logo sits flush with the
                // bottom. Example: canvas 1110 px high, logo 200, map 800 gives a map top of 110.
                canvas.drawBitmap(mapPic, 0, bitmap.getHeight() - logo.getHeight() - mapPic.getHeight(), paintBlack);
                canvas.drawBitmap(logo, 0, bitmap.getHeight() - logo.getHeight(), paintBlack);
                mapPic = bitmap;
            } else
                {
                Paint paintBlack = new Paint();
                paintBlack.setAntiAlias(true);
                paintBlack.setColor(Color.parseColor("#ffffff"));
                Bitmap bitmap = createComposite(logo, headBg, mapPic, hitFitApplication, showExportTitle, false);
                Canvas canvas = new Canvas(bitmap);
                if (showExportTitle)
                {
                    canvas.drawBitmap(headBg, 0, 0, paintBlack);
                }

                canvas.drawBitmap(mapPic, 0, bitmap.getHeight() - logo.getHeight() - mapPic.getHeight(), paintBlack);
                canvas.drawBitmap(logo, 0, bitmap.getHeight() - logo.getHeight(), paintBlack);
                mapPic = bitmap;
            }
            return mapPic;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        }
    }

    /**
     * 创建合成图片的空白画布
     *
     * @param isSeg            是否是分段分享
     */
    public static Bitmap createComposite(Bitmap logo, Bitmap headBg, Bitmap mapPic, Context hitFitApplication,
            boolean showExportTitle, boolean isSeg) throws OutOfMemoryError
    {
        int height;
        if (showExportTitle)
        {
            height = calcComposedHeight(logo, headBg, mapPic, hitFitApplication, isSeg);
        } else
            {
            height = calcSingleHeight(logo, mapPic, hitFitApplication);
            }
        // The canvas always takes the logo's width, so wider header or track images are clipped on
        // the right.
        return Bitmap.createBitmap(logo.getWidth(), height, Bitmap.Config.ARGB_4444);
    }

    private static int calcSingleHeight(Bitmap logo, Bitmap mapPic, Context hitFitApplication)
    {
        int height;
        // logo + 轨迹图
        height = mapPic.getHeight() + logo.getHeight();
        return height;
    }

    private static int calcComposedHeight(Bitmap logo, Bitmap headBg, Bitmap mapPic, Context hitFitApplication, boolean isSeg)
    {
        int height;
        if (isSeg)
        {
            // 截图 + 头 + logo
            height = headBg.getHeight() - DensityUtil.dpToPixelsByDensity(110, hitFitApplication) + mapPic.getHeight() + logo.getHeight();
        } else
            {
            //头 + 一半轨迹 + logo
            height = headBg.getHeight() + mapPic.getHeight() / 2 + logo.getHeight() - DensityUtil.dpToPixelsByDensity(30, hitFitApplication);
            }
        return height;
    }

    public static String getImagePath(Context context, long id, int type)
    {
        // Files go under cache/sportDetail/<userId>_<id>_<type>.png, and the folder is created on
        // demand.
        File folder = new File(context.getCacheDir(), "sportDetail");
        if (!folder.exists())
        {
            folder.mkdirs();
        }
        File fileImagePath = new File(folder,
                "/" + DataRepository.getInstance().getUserId() + "_" + id + "_" + type + ".png");
        return fileImagePath.getAbsolutePath();
    }

    public static File getImageFile(Context context, long id, int type)
    {
        File folder = new File(context.getCacheDir(), "sportDetail");
        if (!folder.exists())
        {
            folder.mkdirs();
        }
        File file = new File(folder,
                "/" + DataRepository.getInstance().getUserId() + "_" + id + "_" + type + ".png");
        return file;
    }

    public void saveBitmapAsync(final Context context,final Bitmap source,final long id,final boolean showExportTitle)
    {
        new Thread(new Runnable()
        {
            @Override public void run()
            {
                try
                {
                    // The copy is square (width × width): a taller source loses its bottom, and a
                    // shorter one leaves blank space below.
                    Bitmap bitmap = Bitmap
                            .createBitmap(source.getWidth(), source.getWidth(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(source, 0, 0, new Paint());
                    // Without showExportTitle the copy is built but never written.
                    if (showExportTitle)
                    {
                        saveBitmap(bitmap, getImageFile(context, id, 2));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }).start();

    }
}
