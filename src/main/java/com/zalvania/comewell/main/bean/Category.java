/*
 * Maps a CategoryInfo to a background bitmap. check walks a chain of exact name comparisons, uses
 * the click flag to pick one of two drawables, decodes that drawable with BitmapFactory, stores it
 * in the static mBgBitmap and returns it. The chain is tested in order and the first match
 * decides. Names that match no test fall through to the final else, which reuses the drawables of
 * the last named category. A few names lead to empty branches that decode nothing, so those calls
 * return null. Each call that reaches a non-empty branch decodes a new bitmap from resources, and
 * all callers share the one static field.
 */
package com.zalvania.comewell.main.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvania.comewell.R;

public class Category {
	/**
	 * Shared across all callers, so each call overwrites the bitmap any earlier caller got back.
	 * Set to null when the category has an empty branch.
	 */
	public static Bitmap mBgBitmap = null;
	
	// Categories with an empty branch return null
	public static Bitmap check(CategoryInfo categoryInfo, Context context) {
		// Clearing the field first is what makes the empty branches return null; without it they
		// would return whatever bitmap the previous call left in the shared field.
		mBgBitmap = null;
		
		// The tests use String.equals, so matching is exact: a name that differs only by
		// whitespace falls through to the final else. A null categoryName or a null categoryInfo
		// throws NullPointerException on this line. A null context fails only once a branch
		// decodes. For example, the name "冰柜" fails this test and matches the next one.
		if(categoryInfo.categoryName.equals("空调")) {
			// In every branch, click true takes the first decode call and click false takes the
			// second. Here both calls decode kt11, so the flag changes nothing for this category.
			if(categoryInfo.click) {
				// Decoding runs on the calling thread each time, with no caching. decodeResource
				// returns null when the resource cannot be decoded, so even a matched branch can
				// return null.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kt11);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kt11);
			}
		} else if(categoryInfo.categoryName.equals("冰柜")) {
			if(categoryInfo.click) {
				// Worked case: name "冰柜" with click true decodes bingui_1, and with click false
				// decodes bingui_2. The result is the bitmap just written to mBgBitmap.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingui_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingui_2);
			}
		} else if(categoryInfo.categoryName.equals("冰箱")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang2);
			}
		} else if(categoryInfo.categoryName.equals("彩电")) {
			
		} else if(categoryInfo.categoryName.equals("热水器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi_2);
			}
		} else if(categoryInfo.categoryName.equals("洗衣机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji_2);
			}
		} else if(categoryInfo.categoryName.equals("家庭影音")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin2);
			}
		} else if(categoryInfo.categoryName.equals("智能家居外设")) {
			
		} else if(categoryInfo.categoryName.equals("智能机顶盒")) {
			if(categoryInfo.click) {
				// Both states decode jiadingyingyin_1, a different drawable from the
				// jiatingyingyin1/jiatingyingyin2 pair used by the 家庭影音 branch above.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiadingyingyin_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiadingyingyin_1);
			}
		} else if(categoryInfo.categoryName.equals("净化器")) {
			if(categoryInfo.click) {
				// 净化器 decodes jinzhuaohuaqi_2 in both states, and 净化器滤网 further down decodes the
				// same drawable, so the two categories render identically.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinzhuaohuaqi_2);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinzhuaohuaqi_2);
			}
		} else if(categoryInfo.categoryName.equals("电熨斗")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diandoudu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diandoudu_2);
			}
		} else if(categoryInfo.categoryName.equals("净饮机") || categoryInfo.categoryName.equals("除湿机")) {
			
		} else if(categoryInfo.categoryName.equals("干衣机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gongyji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gongyji_2);
			}
		} else if(categoryInfo.categoryName.equals("电风扇")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianjiedou1);
			} else {
				// The two states here come from drawables with different base names rather than
				// one base name with two suffixes.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diangshandou2);
			}
		} else if(categoryInfo.categoryName.equals("电暖器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianrouduan_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianrouduan2);
			}
		} else if(categoryInfo.categoryName.equals("净化器滤网")) {
			if(categoryInfo.click) {
				// Matching is by whole-string equality, so this name is not caught by the shorter
				// 净化器 test above, even though it begins with that name.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinzhuaohuaqi_2);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinzhuaohuaqi_2);
			}
		} else if(categoryInfo.categoryName.equals("加湿器")) {
			
		} else if(categoryInfo.categoryName.equals("净水壶")) {
			if(categoryInfo.click) {
				// Both states decode jingshuihu_1. The same single-drawable pattern holds below
				// for 挂烫机, 食品料理机, 煎烤机, 豆浆机, 厨电套餐, 爆米花机, 面条机, 酸奶机 and 按摩椅, so click has no visible
				// effect for any of them.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuihu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuihu_1);
			}
		} else if(categoryInfo.categoryName.equals("净水配件")) {
			if(categoryInfo.click) {
				// The digit order is reversed compared with most pairs: clicked shows
				// jingshuipeijian_2 and unclicked shows jingshuipeijian_1. The 净水设备 branch below
				// uses this same pair in the same order.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuipeijian_2);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuipeijian_1);
			}
		} else if(categoryInfo.categoryName.equals("吸尘器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi_2);
			}
		} else if(categoryInfo.categoryName.equals("饮水机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji_2);
			}
		} else if(categoryInfo.categoryName.equals("净水设备")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuipeijian_2);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuipeijian_1);
			}
		} else if(categoryInfo.categoryName.equals("壁挂炉")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bijiangu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bijiangu_2);
			}
		} else if(categoryInfo.categoryName.equals("净水器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi_2);
			}
		} else if(categoryInfo.categoryName.equals("冷风扇")) {
			if(categoryInfo.click) {
				// This pair marks the clicked state with a _pre suffix, and the unclicked drawable
				// has no suffix. 电炸锅 and 果蔬解毒机 further down follow the same scheme.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan_pre);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan);
			}
		} else if(categoryInfo.categoryName.equals("收录/音机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shoulu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shoulu_2);
			}
		} else if(categoryInfo.categoryName.equals("挂烫机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gang_tang_ji);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gang_tang_ji);
			}
		} else if(categoryInfo.categoryName.equals("面包加工机")) {
			
		} else if(categoryInfo.categoryName.equals("食品料理机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.liao_li_ji);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.liao_li_ji);
			}
		} else if(categoryInfo.categoryName.equals("消毒柜")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui_2);
			}
		} else if(categoryInfo.categoryName.equals("洗碗机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji_2);
			}
		} else if(categoryInfo.categoryName.equals("电烤箱")) {
			if(categoryInfo.click) {
				// The 电烧烤炉 branch later decodes this same dianshaodao_1/dianshaodao_2 pair in the
				// same order, so the two categories share one look.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshaodao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshaodao_2);
			}
		} else if(categoryInfo.categoryName.equals("电水壶")) {
			
		} else if(categoryInfo.categoryName.equals("电磁炉")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianciliu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianciliu_2);
			}
		} else if(categoryInfo.categoryName.equals("电压力锅")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo_2);
			}
		} else if(categoryInfo.categoryName.equals("电蒸箱")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang_2);
			}
		} else if(categoryInfo.categoryName.equals("电蒸炖锅")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengchao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengchao_2);
			}
		} else if(categoryInfo.categoryName.equals("煎烤机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kaokaoji);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kaokaoji);
			}
		} else if(categoryInfo.categoryName.equals("燃气灶")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqizao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqiazo_2);
			}
		} else if(categoryInfo.categoryName.equals("咖啡机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji_2);
			}
		} else if(categoryInfo.categoryName.equals("厨宝")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao_2);
			}
		} else if(categoryInfo.categoryName.equals("微波炉")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weipolu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weipolu_2);
			}
		} else if(categoryInfo.categoryName.equals("电饭煲")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao_2);
			}
		} else if(categoryInfo.categoryName.equals("豆浆机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji);
			}
		} else if(categoryInfo.categoryName.equals("厨电套餐")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan);
			}
		} else if(categoryInfo.categoryName.equals("电茶炉")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu_2);
			}
		} else if(categoryInfo.categoryName.equals("油烟机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji_2);
			}
		} else if(categoryInfo.categoryName.equals("榨汁机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhji_2);
			}
		} else if(categoryInfo.categoryName.equals("电炸锅")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu_pre);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu);
			}
		} else if(categoryInfo.categoryName.equals("电烧烤炉")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshaodao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshaodao_2);
			}
		} else if(categoryInfo.categoryName.equals("多士炉")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshi_2);
			}
		} else if(categoryInfo.categoryName.equals("爆米花机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihua);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihua);
			}
		} else if(categoryInfo.categoryName.equals("电饼铛")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingdang_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingdang_2);
			}
		} else if(categoryInfo.categoryName.equals("和面机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji_2);
			}
		} else if(categoryInfo.categoryName.equals("面条机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mientiaoji);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mientiaoji);
			}
		} else if(categoryInfo.categoryName.equals("煮蛋器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi_2);
			}
		} else if(categoryInfo.categoryName.equals("打蛋器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi_2);
			}
		} else if(categoryInfo.categoryName.equals("酸奶机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji);
			}
		} else if(categoryInfo.categoryName.equals("点心机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji_2);
			}
		} else if(categoryInfo.categoryName.equals("刨冰/制冰机")) {
			
		} else if(categoryInfo.categoryName.equals("多用途锅")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoyongtuguo_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoyongtuguo_2);
			}
		} else if(categoryInfo.categoryName.equals("果蔬解毒机")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji_pre);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji);
			}
		} else if(categoryInfo.categoryName.equals("剃须刀")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuedadao_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuedadao_2);
			}
		} else if(categoryInfo.categoryName.equals("按摩椅")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi_1);
			}
		} else if(categoryInfo.categoryName.equals("美容器")) {
			if(categoryInfo.click) {
				// Clicked takes meirongqi_2 and unclicked takes meirongqi_1, the reverse of the
				// usual digit order; 美发器 just below does the same with its own pair.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi_2);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi_1);
			}
		} else if(categoryInfo.categoryName.equals("美发器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi_2);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi_1);
			}
		} else if(categoryInfo.categoryName.equals("足浴盆")) {
			
		} else if(categoryInfo.categoryName.equals("健康秤")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng_2);
			}
		} else if(categoryInfo.categoryName.equals("血糖仪")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuetangyi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuetangyi_2);
			}
		} else if(categoryInfo.categoryName.equals("脂肪检测仪")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi_2);
			}
		} else if(categoryInfo.categoryName.equals("计步器")) {
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_2);
			}
		} else {
			// Any name not matched above lands here and gets the 计步器 drawables, so this path
			// returns null only if decoding fails. For example, an unknown name with click false
			// decodes jibuqi_2.
			if(categoryInfo.click) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_1);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_2);
			}
		}
		
		// Returns the shared static bitmap. Empty branches return null.
		return mBgBitmap;
	}
}
