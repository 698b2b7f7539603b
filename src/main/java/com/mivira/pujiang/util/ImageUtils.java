/*
 * Turns camera JPEG bytes into a cropped, rotated bitmap, and also saves, layers and deletes image
 * files. getBitmap reads the image bounds, then passes a crop rect and an output size to
 * decodeRegionCrops, which decodes just that region and rotates it, mirroring it for camera 1.
 * savePhoto writes through saveToFile to a fixed name, and combineBitmaps draws one bitmap over
 * another into a new bitmap.
 */
package com.mivira.pujiang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

  /**
   * First decode reads only dimensions. Camera 1 starts the crop at twice topHeight; both crops
   * end at srcwidth + topHeight. The width passed on is srcwidth - topHeight - tabHeight, e.g.
   * 1920 - 100 - 50 = 1770.
   * Decode errors are swallowed and null is returned.
   */
  public static Bitmap getBitmap(byte[] data, int cameraId, int topHeight, int tabHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    int srcHeight = options.outHeight;
    int srcwidth = options.outWidth;
    options.inJustDecodeBounds = false;
    Bitmap bitmap = null;
    try {
      if (cameraId == 1) {
        Rect rect = new Rect(topHeight * 2, 0, srcwidth + topHeight, srcHeight);
        bitmap = ImageUtils.decodeRegionCrops(data, rect, cameraId, srcwidth - topHeight - tabHeight,
            srcHeight);
      } else {
        Rect rect = new Rect(topHeight, 0, srcwidth + topHeight, srcHeight);
        bitmap = ImageUtils.decodeRegionCrops(data, rect, cameraId, srcwidth - topHeight - tabHeight,
            srcHeight);
      }
    } catch (Exception e) {
    }

    return bitmap;
  }

  /**
   * 按给定区域裁剪拍摄的图片并旋转.
   *
   * @param rect 要裁剪的区域
   * @return bitmap.
   */
  public static Bitmap decodeRegionCrops(byte[] data, Rect rect, int cameraId, int width,
      int height) {
    // If decoding fails, result stays null and null is returned. An IllegalArgumentException is
    // dropped silently; other throwables are printed.
    System.gc();
    Bitmap result = null;
    InputStream is = null;
    try {
      is = new ByteArrayInputStream(data);
      BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);

      result = decoder.decodeRegion(rect, new BitmapFactory.Options());
      decoder.recycle();
    } catch (IllegalArgumentException e) {
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (result == null) {
      return null;
    }
    // 将裁剪后的图片旋转90度，前置摄像头再做镜像

    Matrix m = new Matrix();
    // width and height come from the caller and also set the area that createBitmap reads from the
    // decoded region, so they must fit inside it or createBitmap throws. The rotation pivots on
    // their centre, and camera 1 is then flipped vertically.
    m.setRotate(90, width / 2, height / 2);
    if (cameraId == 1) {
      m.postScale(1, -1);
    }
    Bitmap rotated = Bitmap.createBitmap(result, 0, 0, width, height, m, true);
    // createBitmap may hand back its input unchanged, so the source is recycled only when a new
    // bitmap was made.
    if (rotated != result) {
      result.recycle();
    }
    return rotated;
  }

  /**
   * 保存图片
   *
   * @param fileFolderStr 文件夹路径
   * @param fileName      文件名
   * @param bmp           要保存的位图
   * @return 返回保存的图片的路径
   * @throws IOException
   */
  public static String saveToFile(String fileFolderStr, String fileName, Bitmap bmp)
      throws IOException {
    // An empty name becomes a timestamp name. Any existing file with that name is deleted first,
    // so the JPEG written at quality 100 replaces it. Returns the path of the written file.
    if (fileName.isEmpty()) {
      fileName = createFileName();
    }

    File fileFolder = new File(fileFolderStr);

    if (!fileFolder.exists()) {
      FileUtils.getInst().mkdir(fileFolder);
    }

    File jpgFile = new File(fileFolder, fileName);

    if (jpgFile.exists()) {
      jpgFile.delete();
    }

    FileOutputStream outputStream = new FileOutputStream(jpgFile);
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    outputStream.close();
    return jpgFile.getPath();
  }

  /**
   * @param fgBitmap 前景图片
   * @param bgBitmap 背景图片
   * @return 合成后的位图
   */
  public static Bitmap combineBitmaps(Bitmap fgBitmap, Bitmap bgBitmap, Context context) {
    ImageView imageView = new ImageView(context);

    Drawable[] array = new Drawable[2];
    // Layer 0 (bgBitmap) is drawn first, so fgBitmap in layer 1 is painted over it. The output
    // size comes from the layers' intrinsic size.
    array[0] = new BitmapDrawable(bgBitmap);
    array[1] = new BitmapDrawable(fgBitmap);
    LayerDrawable la = new LayerDrawable(array);
    // 设置图层的位置
    la.setLayerInset(0, 0, 0, 0, 0);
    la.setLayerInset(1, 0, 0, 0, 0);
    imageView.setImageDrawable(la);
    //生成组合好图片,并返回给imageView

    int width = la.getIntrinsicWidth();
    int height = la.getIntrinsicHeight();

    Bitmap curBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(curBitmap);
    la.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    la.draw(canvas);

    imageView.setImageBitmap(curBitmap);
    return curBitmap;

  }

  /**
   * Always writes to the same file name in the system photo folder, so each call replaces the
   * previous photo. On IOException it prints the error and returns an empty string.
   */
  public static String savePhoto(android.graphics.Bitmap finalBmp){

    String sourcePath="";
    try {
      sourcePath = ImageUtils.saveToFile(FileUtils.getInst()
          .getSystemPhotoPath(), "sourcephoto.jpg", finalBmp);

    } catch (IOException e1) {
      e1.printStackTrace();
    }
    return sourcePath;
  }


  /**
   * A missing path does nothing, and the result of the delete is ignored.
   */
  public static void deletePhoto(String path){

    File file = new File(path);
    if(file.exists()){
      file.delete();
    }


  }

  /**
   * 当前时间加上后辍
   *
   * @return
   */
  public static String createFileName() {
    // Names have one-second resolution, so two saves in the same second share a name, and through
    // saveToFile the later one replaces the earlier.
    Date date = new Date();
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    return format.format(date) + ".jpg";
  }


}
