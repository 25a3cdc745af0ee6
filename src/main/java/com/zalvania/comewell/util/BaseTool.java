package com.zalvania.comewell.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 常用工具
 */
public class BaseTool {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * 6位随机数字，让上传文件名不重复
	 */
	public static String getCode() {
		SecureRandom random = new SecureRandom();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

	/**
	 * 从中间截取正方形，缩放到size
	 */
	public static Bitmap getCroppedSquareBitmap(Bitmap bmp, int size) {
		int side = Math.min(bmp.getWidth(), bmp.getHeight());
		Bitmap square = Bitmap.createBitmap(bmp, (bmp.getWidth() - side) / 2, (bmp.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	/**
	 * 截取圆形，直径为radius
	 */
	public static Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
		Bitmap square = getCroppedSquareBitmap(bmp, radius);
		Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
		return output;
	}

	/**
	 * 圆角图片，圆角半径为宽度的八分之一
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bmp) {
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = bmp.getWidth() / 8f;
		new Canvas(output).drawRoundRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), radius, radius, paint);
		return output;
	}

	/**
	 * 到期日（yyyy-MM-dd）还剩几天："0"表示已过期，""表示日期无法识别
	 */
	public String countDays(String date) {
		try {
			long left = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() - System.currentTimeMillis();
			return left <= 0 ? "0" : String.valueOf((left + DAY - 1) / DAY);
		} catch (ParseException e) {
			return "";
		}
	}

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
