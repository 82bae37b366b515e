package com.seltavio.periodtracker.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.seltavio.periodtracker.database.PrefUtils;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.dralavia.periodcalendar.model.PromoteAd;
import com.dralavia.periodcalendar.model.PromoteImage;
import com.dralavia.periodcalendar.model.PromoteTarget;
import com.tiexin.smallyl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one picked image promotion and one picked ad promotion. Both are chosen once, when
 * the singleton is built from the JSON saved in preferences.
 */
public class PromoteUtils {
	private PromoteAd adPromote;
	private PromoteImage imagePromote;
	
	private static PromoteUtils instance;
	
	public PromoteAd getAdPromote(){
		return adPromote;
	}
	
	private PromoteUtils(){

	}
	
	/**
	 * Only the first call parses and picks. Later calls return the same picks until reset() clears
	 * the instance.
	 */
	public synchronized static PromoteUtils getInstance(Context context){
		if (instance == null){
			instance = new PromoteUtils();
			instance.loadImagePromote(context);
			instance.loadAdPromote(context);
		}
			
		return instance;
	}
	
	public static void reset(){
		instance = null;
	}
	
	private void loadImagePromote(Context context){
		String imagePromoteJsonStr = PrefUtils.getImagePromoteJson(context);
		// An empty JSON array is handled like the empty string, so imagePromote stays null.
		if (imagePromoteJsonStr.equals("") || imagePromoteJsonStr.equals("[]")) {
			//empty string is same as not existence
			return;
		}
		
		try {
			JSONArray arr = new JSONArray(imagePromoteJsonStr);
			ArrayList<PromoteImage> promoteImages = new ArrayList<>();
			JSONObject obj;
			PromoteImage promoteImage;
			for (int i = 0; i < arr.length(); i++){
				obj = arr.getJSONObject(i);
				File image = new File(obj.getString("imgurl"));
				// Entries whose local image file is missing are dropped, so showImageDialog only
				// gets images that exist on disk.
				if (image.exists()) {
					promoteImage = new PromoteImage();
					promoteImage.marketUrl = obj.getString("marketurl");
					promoteImage.packageName = obj.getString("package");
					promoteImage.imageUrl = obj.getString("imgurl");
					promoteImages.add(promoteImage);
				}
			}
			
			imagePromote = pickImagePromote(context, promoteImages);
			
		} catch (JSONException e) {
			// One malformed entry or missing key drops the whole list, and imagePromote stays
			// null.
			GaTracker.getInstance().logError(context,"PromoteUtils", 0,  e, "");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Picks at random and skips promotions whose package is already installed. Each rejected entry
	 * is removed from the passed list, so this returns null once every package is installed.
	 */
	private PromoteImage pickImagePromote(Context context, ArrayList<PromoteImage> promoteImages){
		int size = promoteImages.size();
		if (size <= 0)
			return null;
		
		int index = (new Random()).nextInt(size);
		PromoteImage promote = promoteImages.get(index);
		if (AppUtils.isPackageInstalled(context, promote.packageName)){
			promoteImages.remove(index);
			promote = pickImagePromote(context, promoteImages);
		}
		
		return promote;
	}
	

	private void loadAdPromote(Context context){
		String adPromoteJsonStr = PrefUtils.getAdPromoteJson(context);
		if (adPromoteJsonStr.equals("") || adPromoteJsonStr.equals("[]")) {
			//empty string is same as not existence
			return;
		}
		
		try {
			JSONArray arr = new JSONArray(adPromoteJsonStr);
			ArrayList<PromoteAd> ads = new ArrayList<>();
			JSONObject obj;
			PromoteAd ad;
			for (int i = 0; i < arr.length(); i++){
				obj = arr.getJSONObject(i);
				
				// Ads get no file check. Every key must be present, or the whole list is dropped.
				ad = new PromoteAd();
				ad.marketUrl = obj.getString("marketurl");
				ad.packageName = obj.getString("package");
				ad.adName = obj.getString("ad_name");
				
				ads.add(ad);
			}
			
			adPromote = pickAdPromote(context, ads);
			
		} catch (JSONException e) {
			GaTracker.getInstance().logError(context,"PromoteUtils", 1,  e, "");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same rule as pickImagePromote: a random pick, installed packages removed from ads, and null
	 * when none is left.
	 */
	private PromoteAd pickAdPromote(Context context, ArrayList<PromoteAd> ads){
		int size = ads.size();
		if (size <= 0)
			return null;
		
		int index = (new Random()).nextInt(size);
		PromoteAd ad = ads.get(index);
		if (AppUtils.isPackageInstalled(context, ad.packageName)){
			ads.remove(index);
			ad = pickAdPromote(context, ads);
		}
		
		return ad;
	}
	
	/**
	 * Returns the stored style. Styles 2 and 3 need an image and fall back to 1 and 0 when no
	 * image promotion was picked. Other values pass through.
	 */
	public int getPromoteStyle(Context context){
		int value = PrefUtils.getPromoteStyleSetting(context);
		
		// styles that need an image fall back when no image promotion is available
		switch (value){
			case 2:
				if (imagePromote == null){
					value = 1;
				}
			break;
			case 3:
				if (imagePromote == null){
					value = 0;
				}
			break;
			default:
			break;
		}
		
		return value;
	}
	
	public void openPromoteTarget(Context context, PromoteTarget promote) {
		try{
			Intent intent = GooglePlayIntents.buildMarketIntent(context, promote.marketUrl);
	    	context.startActivity(intent);
		}catch (Exception e){
			GaTracker.getInstance().logError(context,"PromoteUtils", 2,  e, "");
			e.printStackTrace();
			// If the market intent fails, the same URL is opened with a view intent. A failure
			// here is not caught.
			Intent intent = GooglePlayIntents.buildViewIntent(context, promote.marketUrl);
	    	context.startActivity(intent);
		}
	}
	
	public interface PromoteCallback{
		void onConfirm();
	}
	
	
	public void showImageDialog(final Context context, final PromoteCallback callback){
		Bitmap bitmap = null;
		final PromoteImage promote = imagePromote;		
		// No dialog is shown when no image promotion was picked.
		if (promote == null)
			return;
		
		try {
			File file = new File(promote.imageUrl);
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			try{
				GaTracker.getInstance().logError(context,"PromoteUtils", 3,  e, "");
				File file = new File(promote.imageUrl);
				bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
			}catch (OutOfMemoryError error){
				GaTracker.getInstance().logError(context,"PromoteUtils", 4,  e, "");
				error.printStackTrace();
			}catch (Exception ex){
				GaTracker.getInstance().logError(context,"PromoteUtils", 5,  e, "");
				ex.printStackTrace();
			}
		} catch (IOException e) {
			GaTracker.getInstance().logError(context,"PromoteUtils", 6,  e, "");
			e.printStackTrace();
		}
		if (bitmap == null || bitmap.isRecycled())
			return;
		
		Dialog dialog = new AppAlertDialog.Builder(context).create();
		dialog.show();
		try {
			dialog.setCanceledOnTouchOutside(false);
			Window window = dialog.getWindow();
			window.setContentView(R.layout.npc_img_ad_dialog);
			final ImageView mImgPromote = (ImageView)dialog.findViewById(R.id.img_ad);
			
			if (bitmap != null && !bitmap.isRecycled()) {
				// Width/height ratio. Screen 1080x1920: width 864. An 800x400 image (ratio 2) gets
				// height 432. A 400x1200 image would need 2592, which exceeds 1536, so it gets
				// 1536 high and 512 wide.
				float imgWrapper = ((float)bitmap.getWidth())/bitmap.getHeight();
				int sWidth = context.getResources().getDisplayMetrics().widthPixels;
				int sHeight = context.getResources().getDisplayMetrics().heightPixels;
				int imageWidth = (int)(sWidth * 0.8f);
				int imageHeight = (int)(imageWidth/imgWrapper);
				
				if (imageWidth / imgWrapper > sHeight * 0.8f){
					imageHeight = (int)(sHeight * 0.8f);
					imageWidth = (int)(imageHeight*imgWrapper);
				}
				
				ViewGroup.LayoutParams lp = mImgPromote.getLayoutParams();
				lp.width = imageWidth;
				lp.height = imageHeight;
				mImgPromote.setLayoutParams(lp);
				
				mImgPromote.setImageBitmap(bitmap);
			}
			// The bitmap is recycled whenever the dialog is dismissed, whether by an image tap,
			// the cancel button or the back key.
			dialog.setOnDismissListener(new BitmapRecycleListener(this, bitmap));
			mImgPromote.setOnClickListener(new PromoteClickListener(this, context, promote, callback, dialog));
			
			ImageView cancelBtn = (ImageView)dialog.findViewById(R.id.btn_cancel);
			cancelBtn.setOnClickListener(
					new CancelClickListener(this, mImgPromote, dialog));
			
		}catch (Exception e){
			GaTracker.getInstance().logError(context,"PromoteUtils", 7,  e, "");
			e.getStackTrace();
			// A failure while building the dialog dismisses it and recycles the bitmap here. The
			// dismiss listener may not be attached yet.
			if (dialog != null){
				dialog.dismiss();
			}
			
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
}
