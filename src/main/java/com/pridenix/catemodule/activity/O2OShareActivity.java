/*
 * Abstract base activity that wires the Umeng social SDK into each subclass and fills in
 * per-platform share content before showing the share panel or posting directly. onCreate runs
 * shareInfo, which registers the SSO handlers and creates the four content objects and the post
 * listener, so setShare and o2oSetShare only work after that. Both public share methods first set
 * the shared umImage and then copy titles, texts, URL and image into the content objects and hand
 * each to mController. onActivityResult passes SSO results back to the SDK, and onDestroy removes
 * the listener. getBitmapFromNet downloads an image on a worker thread and scales it to 50x50
 * before handing it to a BitmapListener.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.util.LogUtils;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class O2OShareActivity extends SinoBaseActivity {

	private WeiXinShareContent weixinContent; 
	private QZoneShareContent qZoneShareContent;
	private QQShareContent qqShareContent;
	private CircleShareContent circleMedia; 
	/**
	 * Post listener built in shareInfo. It is registered only on the paths that call openShare and
	 * is unregistered in onDestroy.
	 */
	private CallbackConfig.ICallbackListener listener;
	/**
	 * Image shared by every platform content object. It keeps its value between calls, so a later
	 * share that does not replace it reuses the previous image.
	 */
	private UMImage umImage;
		/**
		 * One share service per activity instance. Every content object and listener is attached
		 * to this controller.
		 */
		protected final UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Runs after super.onCreate, so subclasses that call share methods after their own
			// super.onCreate find the content objects and listener already built.
			shareInfo();
		}
		
		/**
		 * Null or empty text arguments become "" for the platform objects. A null share_media
		 * opens the panel; any other value posts straight to that platform.
		 */
		public void setShare(String names,String content,SHARE_MEDIA share_media,String titleUrl, String img) {
			String name = "";
			String desc = "";
			String url = "";
			if(!TextUtils.isEmpty(names)) {
				name = names;
			}
			if(!TextUtils.isEmpty(content)) {
				desc = content;
			}
			if(!TextUtils.isEmpty(titleUrl)) {
				url = titleUrl;
			}
			// "1", null or empty selects the share_icon drawable and "2" selects share_qr_code.
			// Any other value is passed to UMImage as a string source.
			if("1".equals(img) || TextUtils.isEmpty(img)){
				umImage = new UMImage(this, R.drawable.share_icon);
			}else if("2".equals(img)) {
			 	umImage = new UMImage(this, R.drawable.share_qr_code);  
			}else {
				umImage = new UMImage(this, img);
			}
			
			// The controller's default text gets the raw content argument, while the platform
			// objects below get the defaulted desc.
			mController.setShareContent(content);
			mController.setShareImage(umImage);
			qZoneShareContent.setTitle(name);
			qZoneShareContent.setTargetUrl(url);
			qZoneShareContent.setShareContent(desc);
			qZoneShareContent.setShareImage(umImage);
			mController.setShareMedia(qZoneShareContent);
			qqShareContent.setTitle(name);
			qqShareContent.setTargetUrl(url);
			qqShareContent.setShareContent(desc);
			qqShareContent.setShareImage(umImage);
			mController.setShareMedia(qqShareContent);
			weixinContent.setTitle(name);
			weixinContent.setTargetUrl(url);
			weixinContent.setShareContent(desc);
			weixinContent.setShareImage(umImage);
			mController.setShareMedia(weixinContent);
			// Moments swaps the fields compared with the other platforms: name goes into the share
			// text and desc into the title.
			circleMedia.setShareContent(name);
			circleMedia.setTargetUrl(url);
			circleMedia.setTitle(desc);
			circleMedia.setShareImage(umImage);
			mController.setShareMedia(circleMedia);
			if(share_media == null) {
				mController.registerListener(listener);
				try {
					mController.openShare(this, false);
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				mController.postShare(this, share_media, new SocializeListeners.SnsPostListener() {
					
					@Override
					public void onStart() {
						showToast(getResources().getString(R.string.shareing));
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// 200 shows the success toast and 40000 shows nothing. Any other code
						// shows the failure toast.
						if(eCode == 200){
							showToast(getResources().getString(R.string.share_ok));
						}else if (eCode != 40000) {
							showToast(getResources().getString(R.string.share_fail));
						}				
					}

				});
			}
			

		}
		
		/**
		 * MerchantIcon may be a String or a Bitmap. Any other type, including null, leaves umImage
		 * as it was from an earlier call.
		 */
		public void o2oSetShare(String name, String desc, String consumption,
				String address, Object MerchantIcon, String flag, String url) {

			if (MerchantIcon instanceof String) {
				umImage = new UMImage(this, (String) MerchantIcon);
			} else if (MerchantIcon instanceof Bitmap) {
				if (MerchantIcon != null) {
					umImage = new UMImage(this, (Bitmap) MerchantIcon);
				}
			}

			// umImage must be set before these calls because each setter reads it. setSinaContent
			// writes the controller's default text and image, and the other four write their own
			// platform objects.
			setSinaContent(name, consumption, address, flag, url);
			setQZoneContent(name, desc, flag, url);
			setQQContent(name, desc, consumption, flag, url);
			setWeixinContent(name, desc, consumption, address, flag, url);
			setCircleContent(name, desc, consumption, address, flag, url);

			// The shared listener is registered again on every call; onDestroy removes it.
			mController.registerListener(listener);
			try {
				mController.openShare(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 朋友圈分享
		 * @param name 商家(点)名
		 * @param desc 商家(点)信息
		 * @param consumption 商家(点)人均消费
		 * @param address 商家(点)地址
		 * @param flag 优惠券名，为空时按普通商家分享
		 * @param url 分享链接
		 */
		private void setCircleContent(String name, String desc,
				String consumption, String address, String flag, String url) {
			// When flag is empty the text is a store recommendation with average spend and
			// address; otherwise it is a coupon notice built from name and flag.
			StringBuffer circleCount = new StringBuffer();
			if(TextUtils.isEmpty(flag)) {
				circleCount.append("我发现了这家很不错的店，跟我一起去吧！");
				circleCount.append(name);
				circleCount.append("人均消费：");
				circleCount.append(consumption);
				circleCount.append("元 ");
				circleCount.append(address);
			}else {
				circleCount.append(name);
				circleCount.append(" 发优惠券啦！ ");
				circleCount.append(flag);
				circleCount.append(" 快点领取，晚了就没啦！");
			}
			circleMedia.setShareContent(circleCount.toString());
			circleMedia.setTargetUrl(url);
			circleMedia.setTitle(desc);
			circleMedia.setShareImage(umImage);
			mController.setShareMedia(circleMedia);
		}

		/**
		 * 微信好友分享
		 * @param name  商家(点)名
		 * @param desc  商家(点)信息
		 * @param consumption 商家(点)人均消费
		 * @param address 商家(点)地址
		 * @param flag 优惠券名，为空时按普通商家分享
		 * @param url 分享链接
		 */
		private void setWeixinContent(String name, String desc,
				String consumption, String address, String flag, String url) {
			StringBuffer weixinTitle = new StringBuffer();
			if(TextUtils.isEmpty(flag)) {
				weixinTitle.append("我发现 ");
				weixinTitle.append(name);
				weixinTitle.append(" 这家店很不错，跟我一起去吧！ ");
				weixinTitle.append("人均消费：" );
				weixinTitle.append(consumption);
				weixinTitle.append("元 ");
				weixinTitle.append(address);
			}else {
				weixinTitle.append("我看到 ");
				weixinTitle.append(name);
				weixinTitle.append(" 发优惠券啦！ ");
				weixinTitle.append(flag);
				weixinTitle.append(" 好东西要和你一起分享！快点领取，晚了就没啦！");
			}
			weixinContent.setTitle(weixinTitle.toString());
			weixinContent.setTargetUrl(url);
			weixinContent.setShareContent(desc);
			weixinContent.setShareImage(umImage);
			mController.setShareMedia(weixinContent);
		}

		/**
		 * qq好友分享
		 * @param name 商家(点)名
		 * @param desc 商家(点)信息
		 * @param consumption 商家(点)人均消费
		 * @param flag 优惠券名，为空时按普通商家分享
		 * @param url 分享链接
		 */
		private void setQQContent(String name, String desc, String consumption,
				String flag, String url) {
			StringBuffer qqTitle = new StringBuffer();
			if(TextUtils.isEmpty(flag)) {
				qqTitle.append("我发现 ");
				qqTitle.append(name);
				qqTitle.append(" 这家店很不错，跟我一起去吧！ ");
				qqTitle.append("人均消费：");
				qqTitle.append(consumption);
				qqTitle.append("元");
				// The share text also depends on flag: desc alone for a store, or name plus desc
				// for a coupon.
				qqShareContent.setShareContent(desc);
			}else {
				qqTitle.append(flag);
				qqTitle.append(" 优惠券！快点领取，晚了就没啦！");
				qqShareContent.setShareContent(name+" "+desc);
			}
			qqShareContent.setTitle(qqTitle.toString());
			qqShareContent.setTargetUrl(url);
			qqShareContent.setShareImage(umImage);
			mController.setShareMedia(qqShareContent);
		}

		/**
		 * qq 空间分享
		 * @param name 商家(点)名
		 * @param desc 商家(点)信息
		 * @param flag 优惠券名，为空时按普通商家分享
		 * @param url 分享链接
		 */
		private void setQZoneContent(String name, String desc, String flag,
				String url) {
			StringBuffer qZoneTitle = new StringBuffer();
			if(TextUtils.isEmpty(flag)) {
				qZoneTitle.append("我发现 ");
				qZoneTitle.append(name);
				qZoneTitle.append(" 这家店很不错！");
			}else {
				qZoneTitle.append(name);
				qZoneTitle.append(" 发了 ");
				qZoneTitle.append(flag);
				qZoneTitle.append(" 优惠券！");
			}
			qZoneShareContent.setTitle(qZoneTitle.toString());
			qZoneShareContent.setTargetUrl(url);
			qZoneShareContent.setShareContent(desc);
			qZoneShareContent.setShareImage(umImage);
			mController.setShareMedia(qZoneShareContent);
		}

		/**
		 * 新浪微博分享，内容超出138字时截断并以省略号结尾
		 * @param name 商家(点)名
		 * @param consumption 商家(点)人均消费
		 * @param address 商家(点)地址
		 * @param flag 优惠券名，为空时按普通商家分享
		 * @param url 分享链接
		 */
		private void setSinaContent(String name, String consumption,
				String address, String flag, String url) {
			StringBuffer sinaContent = new StringBuffer();
			if(TextUtils.isEmpty(flag)) {
				sinaContent.append("我在 ");
				sinaContent.append(getString(R.string.app_name));
				sinaContent.append(" 上发现这个店，真的很不错啊，跟我一起去吧！ ");
				sinaContent.append(name);
				sinaContent.append(" ");
				
				sinaContent.append("人均消费：" );
				sinaContent.append(consumption);
				sinaContent.append("元");
				sinaContent.append(" ");
				sinaContent.append(address);
				sinaContent.append(" ");
				// url must be non-null and at most 138 characters, because its length sets the cut
				// point. Example: 130 chars of text plus a 20-char url is 150, which is over 138,
				// so the first 118 chars are kept and then "…", the url and a space are added, for
				// 140 chars in all.
				if((sinaContent.length() + url.length()) > 138){
					String content = sinaContent.toString().substring(0, 138-url.length());
					sinaContent.setLength(0);
					sinaContent.append(content);
					sinaContent.append("…");
				}
				sinaContent.append(url);
				sinaContent.append(" ");
			}else {
				sinaContent.append("我看到 ");
				sinaContent.append(name);
				sinaContent.append(" 发优惠券啦！ ");
				sinaContent.append(flag);
				sinaContent.append("好东西要和你一起分享！快点领取，晚了就没啦！");
				// Same cut as the store branch; a coupon text plus url that fits within 138 is
				// left whole.
				if((sinaContent.length() + url.length()) > 138){
					String content = sinaContent.toString().substring(0, 138-url.length());
					sinaContent.setLength(0);
					sinaContent.append(content);
					sinaContent.append("…");
				}
				sinaContent.append(url);
				sinaContent.append(" ");
			}
			// Nothing here goes into a platform-specific object; this text and image become the
			// controller's default content.
			mController.setShareContent(sinaContent.toString());
			mController.setShareImage(umImage);
		}

		
		private void shareInfo() {
			// Only Sina gets an SSO handler set on the config. The QQ, QZone and WeChat handlers
			// below add themselves through addToSocialSDK.
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			mController
					.getConfig()
					 
					.removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
							SHARE_MEDIA.SMS, SHARE_MEDIA.TENCENT);
			// Sets the button order in the share panel; the platforms removed just above no longer
			// appear in it.
			mController
					.getConfig()
					.setPlatformOrder(SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
							SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
			// Turns off the SDK's own toasts, so the only feedback comes from the listeners'
			// showToast calls.
			mController.getConfig().closeToast();

			// These objects are created once per activity and reused by every later share call,
			// which overwrites their fields.
			weixinContent = new WeiXinShareContent();
			circleMedia = new CircleShareContent();
			qZoneShareContent = new QZoneShareContent();
			qqShareContent = new QQShareContent();

			String qqAppID = getString(R.string.qqAppID);
			String qqAppSecret = getString(R.string.qqAppSecret);
			// QQ
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppID,
					qqAppSecret);
			qqSsoHandler.addToSocialSDK();

			// QZone uses the same app ID and secret as QQ.
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
					qqAppID, qqAppSecret);
			qZoneSsoHandler.addToSocialSDK();
			String wxAppID = getString(R.string.wxAppID);
			String wxAppSecret = getString(R.string.wxAppSecret);
			// 微信
			UMWXHandler wxHandler = new UMWXHandler(this, wxAppID, wxAppSecret);
			wxHandler.addToSocialSDK();
			UMWXHandler wxCircleHandler = new UMWXHandler(this, wxAppID,
					wxAppSecret);
			// Both WeChat handlers use the same credentials; setToCircle(true) makes this second
			// one serve the moments platform.
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			listener = new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
					showToast(getResources().getString(R.string.shareing));
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					LogUtils.i("测试");
					if (eCode == 200) {
						showToast(getResources().getString(R.string.share_ok));
					} else if (eCode != 40000) {
						showToast(getResources().getString(R.string.share_fail));
					}

				}
			};
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(listener != null) {
				mController.unregisterListener(listener);
			}
		}
		  /** sso授权回调 */
		  
		  @Override
		    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		        super.onActivityResult(requestCode, resultCode, data);
		        // The controller maps requestCode to the SSO handler that started the
		        // authorization. Codes it does not know return null and are ignored.
		        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		        if(ssoHandler != null){
		            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		        }
		    }
		  
		  private Bitmap compressImage(Bitmap image) {  
			        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			        // The first encode at quality 100 only measures the size; the loop below
			        // re-encodes the original bitmap each time rather than the previous output.
			        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
			        int options = 100;  
			        // The size check uses integer division, so 103,000 bytes counts as 100 KB and
			        // ends the loop. Example: if quality 100 gives 300 KB, the first pass encodes
			        // at 100 again, then at 90, 80 and so on until the output is at most 100 KB.
			        while ( baos.toByteArray().length / 1024>100) {  //循环判断压缩后图片是否大于100kb,大于继续压缩         
			            baos.reset();//重置baos即清空baos  
			            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
			            options -= 10;//每次都减少10  
			        }  
			        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
			        // Decoding the JPEG bytes returns a new bitmap whose pixel size is unchanged;
			        // only the encoding quality was lowered.
			        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
			        return  bitmap ;
			    } 
		  
		  /**
		   * Scales to exactly 50x50 without keeping the aspect ratio. Example: 200x100 gives
		   * scales 0.25 and 0.5.
		   */
		  private Bitmap compressImage2(Bitmap image) {
			   int width = image.getWidth();
			   int height = image.getHeight();
			   int newWidth = 50;
			   int newHeight = 50;
			   //计算缩放比例  
			   float scaleWidth = ((float) newWidth) / width;  
			   float scaleHeight = ((float) newHeight) / height; 
			   //创建操作图片用的matrix对象并设置缩放比例  
			   Matrix matrix = new Matrix();
			   matrix.postScale(scaleWidth, scaleHeight);  
			   //创建缩放后的图片 
			   Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);  
			   LogUtils.i("bitmap:" + bitmap.getByteCount());
			   return bitmap;
		  }
		  
		  /**
		   * Each call starts a new thread. onResult runs on that worker thread, so the listener
		   * must switch to the UI thread before touching views.
		   */
		  public void getBitmapFromNet(final String url, final BitmapListener listener){
			  new Thread(new Runnable() {
				  
				  @Override
				  public void run() {
					  HttpURLConnection conn = null;
					  try {
						  conn = (HttpURLConnection) new URL(url).openConnection();
						  conn.connect();
						  InputStream is = conn.getInputStream();
						  // If decodeStream returns null, compressImage2 throws on getWidth. The
						  // catch only prints the exception, so the listener is never called on
						  // any failure.
						  Bitmap bitmap = BitmapFactory.decodeStream(is);
						  listener.onResult(compressImage2(bitmap));
						  
					  } catch (Exception e) {
						  e.printStackTrace();
					  } finally {
						  if(conn != null){
							  // Runs on both success and failure, so the connection is released
							  // even when the download or decode throws.
							  conn.disconnect();
						  }
					  }
				  }
			  }).start();
		  }
		  
		  /**
		   * Callback for getBitmapFromNet, called with the 50x50 scaled bitmap and only when the
		   * download and decode succeed.
		   */
		  public interface BitmapListener{
			  public void onResult(Bitmap bitmap);
		  }
		  
}
