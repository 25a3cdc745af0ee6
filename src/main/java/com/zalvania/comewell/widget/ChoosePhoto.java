/*
 * Lets an activity take a photo with the camera or pick one from the gallery, then turns the
 * returned image into a small, upright JPEG file and bitmap. A caller first runs doTakePhoto or
 * doChoosePhoto, which launch the outside activity with the PHOTOHRAPH or PHOTOZOOM request code.
 * The caller then passes the arguments of its own onActivityResult to getResult of the object
 * returned by setCallback. That handler finds the image URI, decodes it at reduced size, rotates
 * it by its EXIF orientation, recompresses it and writes it to FILENAME, either on external
 * storage or under systemDataPath when no card is mounted. FILENAME and imageView are set by the
 * launch methods and read by the handler, so a launch and its result must go through the same
 * instance.
 */
package com.zalvania.comewell.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/** 选择照片的类
 * 使用方法->new ChoosePhoto(activity,文件夹名称);照相保存在SDCard里,上传文件则从/data/data中复制路径
 */
public class ChoosePhoto {
	// 拍照,选择相册静态变量
	public static final int PHOTOHRAPH = 10001;//选择照相需要数据
    /**
     * Request code for the gallery pick; getResult tells the two flows apart only by these codes,
     * so the activity must pass requestCode through unchanged.
     */
    public static final int PHOTOZOOM = 10002;// 缩放选择相册需要的数据
    public static final String IMAGE_UNSPECIFIED = "image/*";
    
    Activity activity;
    
    File picture;
    /**
     * Root of the external output path. The full path is SDCARDROOT + FOLDER_BASE +
     * FOLDER_SDCARD_IMAGE + FILENAME, so folder "app" and name "tmp.jpeg" give <external
     * root>/app/headImage/tmp.jpeg.
     */
    final String SDCARDROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;//SDCARD路径 PS:用于存储照片的路径
    final String FOLDER_SDCARD_IMAGE = "headImage" + File.separator;// 照相保存路径
    final String FOLDER_BASE;
    String FILENAME;// FILENAME照片保存默认名称
    /**
     * Optional view that getResult fills once with the result bitmap before setting this back to
     * null.
     */
    ImageView imageView = null;
    /**
     * URI of the last captured or picked image, set by getResult and read later in the same call.
     */
    Uri imguri= null;
    /**
     * Name recorded by getResult: for a pick, the last path segment if it contains "jpeg",
     * otherwise FILENAME.
     */
    String filename = "";
    
    /**
     * Directory used when external storage is not mounted; the two-argument constructor extends it
     * to /data/data/<package>/.
     */
    String systemDataPath = File.separator + "data"	+ File.separator + "data" + File.separator;//系统数据路径
    String APP_PACKAGE;//程序包名
    /**
     * Absolute path of the last file written by getResult, also returned under "filePath".
     */
    String uploadImgPath = "";//上传文件的绝对路径
    
    /**
     * 选择或拍摄照片后的结果回调
     */
    public interface ResultCallback {
    	
    	/**
    	 * 处理拍照或选择相册后的结果
    	 *
    	 * @param requestCode
    	 *            请求码
    	 * @param resultCode
    	 *            结果码
    	 * @param resultIntent
    	 *            返回的数据
    	 */
    	HashMap<String, Object> getResult(int requestCode,int resultCode,Intent resultIntent);
    	
    }
    
    /**
     * The package name is looked up only to build the fallback directory. If the lookup throws,
     * info stays null, "MyApp/" is used and a toast tells the user.
     */
    public ChoosePhoto(Activity activity,String folder){
    	this.activity = activity;
    	PackageInfo info = null;
    	FOLDER_BASE = folder + File.separator;
    	FILENAME = "tmp"+".jpeg";
    	imageView = null;
		try {
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {}
	    if(info != null){
	    	APP_PACKAGE = info.packageName + File.separator;
	    }else{
	    	APP_PACKAGE = "MyApp" + File.separator;
	    	Toast.makeText(activity, "未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中", Toast.LENGTH_SHORT).show();
	    }
	    systemDataPath = systemDataPath + APP_PACKAGE;
	    // Creates the external image folder up front so the camera has a directory to write its
	    // output file into.
	    CreatFile();
    }
    
    /**
     * Same setup as the two-argument form, but it also keeps a view for the result; systemDataPath
     * is not extended with the package segment here.
     */
    public ChoosePhoto(Activity activity,String folder,ImageView imageView){
    	this.activity = activity;
    	PackageInfo info = null;
    	FOLDER_BASE = folder + File.separator;
    	FILENAME = "tmp"+".jpeg";
    	this.imageView = null;
    	this.imageView = imageView;
		try {
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {}
	    if(info != null){
	    	APP_PACKAGE = info.packageName + File.separator;
	    }else{
	    	APP_PACKAGE = "MyApp" + File.separator;
	    	Toast.makeText(activity, "未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中", Toast.LENGTH_SHORT).show();
	    }
	    CreatFile();
    }
    
    /**
     * Creates <external root>/<folder>/headImage/ along with any missing parents. An existing
     * folder is left alone, and any exception is ignored.
     */
    private void CreatFile(){
    	//创建文件夹
    	File destDir = new File(SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE);
		if (!destDir.exists()) {
			try{
				destDir.mkdirs();
			}catch(Exception e){}
		}
    }
    // 获取图片的旋转角度
    private int getExifOrientation(String filepath) 
    { 
        // Returns 0 when the file has no readable EXIF data, no orientation tag (read as -1), or
        // an orientation other than the three pure rotations, such as normal or mirrored. The
        // result is the angle postRotateBitmap turns the bitmap by.
        int degree = 0; 
 
        ExifInterface exif = null; 
 
        try 
        { 
            exif = new ExifInterface(filepath); 
        }catch (IOException ex) 
        { 
            Log.e("test", "cannot read exif", ex); 
        } 
         
 
        if (exif != null) 
        { 
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1); 
            if (orientation != -1) 
            { 
 
 
                switch(orientation) 
                { 
                // 被系统逆时针旋转了90度-----被旋转90度----dgree=90
                case ExifInterface.ORIENTATION_ROTATE_90:  
                    degree = 90; 
                    break; 
 
                    // 被系统旋转了180度-----被旋转180度----dgree=180
                case ExifInterface.ORIENTATION_ROTATE_180:  
                    degree = 180; 
                    break; 
 
                    // 被系统旋转了270度-----被旋转270度----dgree=270
                case ExifInterface.ORIENTATION_ROTATE_270: 
                    degree = 270; 
                    break; 
                } 
 
 
            } 
        } 
 
        return degree; 
    }
    
	/**
	 * 圆角
	 * @param bitmap
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// Draws an opaque rounded rectangle with 30-pixel corner radii, then draws the source with
		// SRC_IN so its pixels are kept only where that shape was painted, leaving the corners
		// transparent. The paint colour only marks the shape and does not appear in the output.
		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		final int color = 0xff424242;
		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectf = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectf, (float)30.0, (float)30.0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return outBitmap;
	}
	
	/**
	 * 删除之前上传过的文件
	 */
	public void ClearImage(ArrayList<File> arrayList){
		// Deletes each file in the list without checking whether deletion succeeded; a null list
		// throws NullPointerException.
		for(int i=0;i<arrayList.size();i++){
			File fff = arrayList.get(i);
			fff.delete();
		}
	}
	/**
	 * 删除图片文件
	 */
	public void DeleteFile(File file){
		// A null file is skipped, and a file that does not exist is not an error.
		if(file != null){
			file.delete();
		}
	}
	/**
	 * 压缩图片
	 */
	public Bitmap compressImage(Bitmap image) {  
        // Tries quality 100 first, then 81, 71, 61 and so on down to 1, stopping once the output
        // is under 103424 bytes, that is, once length / 1024 is no longer above 100. After quality
        // 1, options drops to -9 and the loop ends even if the image is still larger. The returned
        // bitmap is decoded back from the last encoding, so it carries the JPEG loss.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        int options = 81;  
        while ( baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩		
            baos.reset();//重置baos即清空baos  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
            options -= 10;//每次都减少10  
            if(options<=0){
            	break;
            }
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
        return bitmap;  
    }
	/**
	 * 选择相册图片
	 */
	@SuppressLint("SdCardPath")
	public void doChoosePhoto(){
		picture = new File(SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE + FILENAME);
		if(picture != null){
			picture.delete();
		}
		// 调用相册 
		Intent intent =new Intent(Intent.ACTION_PICK,null); 
		// Picks from the external MediaStore images collection. The result comes back with request
		// code PHOTOZOOM and the chosen item's URI as the intent data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED); 
		activity.startActivityForResult(intent,PHOTOZOOM);
	}
	/**
	 * 选择相册图片
	 */
	@SuppressLint("SdCardPath")
	public void doChoosePhoto(String fileName){
		// Clears any view from an earlier call so that this result is not shown in it; ".jpeg" is
		// appended, so "avatar" becomes "avatar.jpeg".
		imageView  = null;
		FILENAME = fileName+".jpeg";
		doChoosePhoto();
	}
	
	/**
	 * 选择相册图片
	 */
	@SuppressLint("SdCardPath")
	public void doChoosePhoto(String fileName,ImageView imageView){
		this.imageView  = null;
		FILENAME = fileName+".jpeg";
		this.imageView = imageView;
		doChoosePhoto();
	}
		
	/**
	 * 照相函数
	 */
	@SuppressLint("SdCardPath")
	public void doTakePhoto(){
		// Deleting the old file first matters here: getResult treats the existence of the output
		// file as proof that a photo was taken.
		picture = new File(SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE + FILENAME);
		if(picture != null){
			picture.delete();
		}
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // The camera writes its full-size output straight to this file. getResult repeats the same
	    // mounted check to look in the same place, so if the mount state changes in between, it
	    // looks in the other directory.
	    if(isSDCardAvailable()){
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE, FILENAME))); 
	    }else{
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(systemDataPath, FILENAME))); 
	    }
	    activity.startActivityForResult(intent, PHOTOHRAPH);
	}
	
	/**
	 * Sets the output name, so "id1" gives "id1.jpeg", and clears any stored view before launching
	 * the camera.
	 */
	@SuppressLint("SdCardPath")
	public void doTakePhoto(String fileName){
		imageView  = null;
		FILENAME = fileName+".jpeg";
		doTakePhoto();
	}
	
	/**
	 * As above, but keeps the given view to receive the result bitmap.
	 */
	@SuppressLint("SdCardPath")
	public void doTakePhoto(String fileName, ImageView imageView){
		this.imageView  = null;
		FILENAME = fileName+".jpeg";
		this.imageView = imageView;
		doTakePhoto();
	}
	/**
	 * 判断sdcard是否被挂载
	 */
    public boolean isSDCardAvailable(){
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as unavailable.
        return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    //获取图片的文件路径
    private String getImagePath(Uri uri){
        // For file: URIs the path is used as is. For other URIs the MediaStore DATA column is
        // queried, and uri.getPath() stays the answer if the query throws, returns no row, or
        // returns a null value. The result feeds ExifInterface, which reads from a file path.
        String path = uri.getPath();
        if("file".equals(uri.getScheme())){
            return path;
        }
        Cursor cursor = null;
        try{
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if(cursor != null && cursor.moveToFirst() && cursor.getString(0) != null){
                path = cursor.getString(0);
            }
        }catch(Exception e){
            Log.e("test", "cannot read path", e);
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return path;
    }
    //图片旋转处理
	public Bitmap postRotateBitmap(String filePath,Bitmap bitmap){ 
		// An angle of 90 or 270 swaps width and height, so a 320×240 bitmap becomes 240×320; with
		// angle 0 the same bitmap object is returned.
		int pictureRotateAngle = getExifOrientation(filePath); //得到图片旋转的角度
		Log.i("picUri","路径为->"+filePath + "旋转的角度->"+pictureRotateAngle);	
		if(pictureRotateAngle != 0) 
        { 
        	//旋转一定角度，保证图片的方向是正确的
            Matrix m = new Matrix(); 
            m.postRotate(pictureRotateAngle); 
            int width = bitmap.getWidth(); 
            int height = bitmap.getHeight(); 
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, m, true); 
        }
		return bitmap;
	}
	
	
	/**
	 * InputStream转byte[]
	 */
	public byte[] readStream(InputStream inputStream) throws IOException {     
        // Reads in 1 KB chunks until read returns -1, and also closes the input stream, so callers
        // must not use it afterwards.
        byte[] buffer = new byte[1024];     
        int len = 0;     
        ByteArrayOutputStream bos = new ByteArrayOutputStream();     
        while((len = inputStream.read(buffer)) != -1) {     
            bos.write(buffer, 0, len);     
        }     
        byte[] data = bos.toByteArray();     
        bos.close();     
        inputStream.close();     
        return data;     
    }
	
	/**
	 * 函数返回值类型,Toast为提示信息,File为上传的文件,Bitmap位图文件。
	 */
	public ResultCallback setCallback(){
		// Each call builds a new handler that reads and writes the instance fields FILENAME,
		// imguri, filename, uploadImgPath and imageView.
		return new ResultCallback(){
			@Override
			public HashMap<String, Object> getResult(int requestCode, int resultCode, final Intent resultIntent) {
				// Target output width in pixels, used only to choose the decode sample size.
				int x = (int) (320*1.0);
				HashMap<String, Object> returnMap = new HashMap<String, Object>();
				
				// Camera result. With external storage mounted, a result other than RESULT_OK
				// returns null at once. In both storage cases the photo counts only if its output
				// file exists.
				if(requestCode == PHOTOHRAPH){
					if(isSDCardAvailable()){
						//有sdcard
						if(resultCode != Activity.RESULT_OK){
							 Toast.makeText(activity, "您没有拍照", Toast.LENGTH_SHORT).show();
							 return null;
						}					    
					    if(new File(SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE+FILENAME).exists()){
					    	imguri =Uri.fromFile(new File(SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE+FILENAME));
					    	filename = FILENAME;
					    }else{
					    	imguri = null;
					    	Toast.makeText(activity, "您没有拍照", Toast.LENGTH_SHORT).show();
					    	return null;
					    }
					}else{
					    if(new File(systemDataPath+FILENAME).exists()){
					    	imguri =Uri.fromFile(new File(systemDataPath+FILENAME));
					    	filename = FILENAME;
					    }else{
					    	imguri = null;
					    	Toast.makeText(activity, "您没有拍照", Toast.LENGTH_SHORT).show();
					    	return null;
					    }
					}
				}
				// Gallery result: a null intent means nothing was chosen.
				if(requestCode == PHOTOZOOM){
					if(resultIntent == null){
			            Toast.makeText(activity, "您没有选择相册图片", Toast.LENGTH_SHORT).show();
			            return null;
			        }
					imguri = resultIntent.getData();
					// Takes the text after the last "/" of the URI path; a path ending in
					// /media/123 gives "123", which lacks "jpeg" and so is replaced by FILENAME.
					filename = imguri.getPath().substring(imguri.getPath().lastIndexOf("/")+1);					
					if(filename.toLowerCase(Locale.US).contains(".jpeg") || filename.toLowerCase(Locale.US).contains("jpeg")){
						//相册中选择的文件格式是项目自定义的
						//不进行操作
					}else{
						//自定义相册中选择的文件格式
						filename = FILENAME;
					}
				}
				if(imguri == null){
					Toast.makeText(activity, "您没有选择图片", Toast.LENGTH_SHORT).show();
				}else{
					try {
						// 图片大小限制
						int width = x;
						int outWidth = width;// 输出图像宽

						ContentResolver resolver = activity.getContentResolver();      
				        // The whole image is read into memory so the same bytes can be decoded
				        // twice: first for bounds only, then for pixels.
				        byte[] data = readStream(resolver.openInputStream(Uri.parse(imguri.toString())));
				        BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(data,0,data.length,options);
						options.inJustDecodeBounds = false;
						// Two bytes per pixel with no alpha, half the memory of ARGB_8888.
						options.inPreferredConfig = Bitmap.Config.RGB_565;// 临时设置为RGB_565
						// be is the source width divided by 320. A 4000-pixel-wide photo gives
						// 12.5 and so inSampleSize 12; a 400-pixel one gives 1.25, which is under
						// 1.4 and so gives 1. Because the cast truncates, any value below 2.0 also
						// ends at 1.
						float be = (float) options.outWidth / (float) outWidth;
						if (be < 1.4) {
							options.inSampleSize = (int) 1;
						} else {
							options.inSampleSize = (int) be;
						}
						Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length,options);
						//处理旋转角度
						bitmap = postRotateBitmap(getImagePath(imguri),bitmap);
						bitmap = compressImage(bitmap);
						File imgFile = null;
					    // Uses the same mounted check as doTakePhoto to pick the directory and
					    // overwrites any file with this name. The already compressed bitmap is
					    // encoded again at quality 100.
					    if(!isSDCardAvailable()){
					    	uploadImgPath = systemDataPath+FILENAME;
					    	imgFile = new File(uploadImgPath);
							imgFile.createNewFile();
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));   
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);   
							bos.flush();   
							bos.close(); 
					    }else{
					    	uploadImgPath = SDCARDROOT+FOLDER_BASE+FOLDER_SDCARD_IMAGE+FILENAME;
					    	imgFile = new File(uploadImgPath);
							imgFile.createNewFile();
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));   
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);   
							bos.flush();   
							bos.close(); 
					    }
					    
					    // Any exception along the way, such as an unreadable URI, is caught and
					    // yields an empty map, while cancellations return null, so callers must
					    // handle both.
					    if(bitmap != null){
					    	if(imageView != null){
					    		imageView.setVisibility(View.VISIBLE);
					    		imageView.setImageBitmap(bitmap);
					    		// The view is filled once and then forgotten, so a later result
					    		// with no new view leaves it unchanged.
					    		imageView  = null;
					    	}
					    	// Keys of a successful result are "filePath" (String), "file" (File)
					    	// and "bitmap" (Bitmap).
					    	returnMap.put("filePath", uploadImgPath);
					    	returnMap.put("file", imgFile);
					    	returnMap.put("bitmap", bitmap);
					    	return returnMap;
					    }
					} catch (Exception e) {
						e.printStackTrace();
					}
					return returnMap;
				}
				return null;
			}
		};
	}
}
