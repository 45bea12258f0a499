/*
 * Turns tagged spans like "<a>text</a>" to "<d>text</d>" in a TextView into clickable links,
 * strips the tags, and routes clicks to AgreementActivity. setSpan first lets Linkify mark each
 * tag match as a URLSpan whose URL is the whole match, tags included. It then copies the text
 * without spans and attaches a PatternURLSpan at each match. Deleting each tag pair shifts later
 * text left, so each later start and end is corrected by the tags already removed. On click, the
 * tag letter picks the URL and title placed in the Bundle for AgreementActivity.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.setting.AgreementActivity;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.util.regex.Pattern;

public class LinkifySpannableAgreesmUtils {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static LinkifySpannableAgreesmUtils mInstance;
	private String TAG = LinkifySpannableAgreesmUtils.class.getSimpleName();
	//匹配自定义标签 <a>..</a> 至 <d>..</d>
			public static final Pattern CUSTOMTAG = Pattern.compile("(<[a-d].*?>.*?<\\/[a-d]>)"); 
			
						            
			// 匹配网址的正则表达式
			public final Pattern WEB_URL = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|([a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");


			/**
	 * 构造函数(单例模式) 
	 */
	private LinkifySpannableAgreesmUtils(){
	
	}
	
	/**
	 * 
	 * 获取LinkifySpannable单例对象
	 * @return
	 */
	public static LinkifySpannableAgreesmUtils getInstance(){
		
		// Lazily creates the single instance on first use.
		if(mInstance==null){
			mInstance = new LinkifySpannableAgreesmUtils();
		}
	
		return mInstance;
	}
	
	/**
	 * 设置值
	 * @param context
	 * @param textView
	 * @param color 颜色
	 * @param keepMovement　是否保留点击响应
	 */
	public void setSpan(Context context,TextView textView,int color,boolean keepMovement){
		
		// A null scheme makes each URLSpan's URL the raw matched text, such as "<b>label</b>",
		// which later steps inspect.
		Linkify.addLinks(textView,CUSTOMTAG ,null);
		
		if(textView.getText() instanceof Spannable){
			
			
			int ends = textView.getText().length();
			Spannable spannableText = (Spannable)textView.getText();
			URLSpan[] spans = spannableText.getSpans(0, ends, URLSpan.class);
			// Working on a span-free copy lets spans be re-attached and tags deleted without
			// touching the view's text until setText.
			SpannableStringBuilder buildercopy = new SpannableStringBuilder(spannableText);
			buildercopy.clearSpans();// should clear old spans
			//已删除标签造成的偏移，每个标签对占7个字符
			int changePosition=0;
			for(URLSpan urlSpan : spans){
				//获取匹配到的链接文本
				String tempString = urlSpan.getURL();

				// The span keeps the raw tagged string, which onClick and updateDrawState test.
				PatternURLSpan patternURLSpan = new PatternURLSpan(context,textView,tempString);

				if(tempString!=null&&tempString.length()>0){

					int spanStart = spannableText.getSpanStart(urlSpan);
					int spanEnd = spannableText.getSpanEnd(urlSpan);

					try {
						// Offsets assume bare three-character opening tags. Each earlier stripped
						// pair removed 3 + 4 = 7 characters, so the second match is moved 7 left
						// and the third 14.
						buildercopy.setSpan(patternURLSpan, spanStart-7*changePosition, spanEnd-7*changePosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						if(CUSTOMTAG.matcher(tempString).find()) {
							// The closing tag is deleted first so the opening-tag positions are
							// still valid. The span already set shrinks with the deleted text.
							buildercopy.delete(spanEnd-7*changePosition-4, spanEnd-7*changePosition);
							buildercopy.delete(spanStart-7*changePosition, spanStart-7*changePosition+3);
							changePosition++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

				textView.setLinkTextColor(color);
				try {
					// An offset error while setting the text is logged, and the view keeps its
					// Linkify output.
					textView.setText(buildercopy);
				}catch (IndexOutOfBoundsException e){
					JLog.i(TAG, e.getMessage());
				}

				// Clearing the movement method removes tap handling, so the links are only styled.
				if(!keepMovement){
					textView.setMovementMethod(null);
				}
			}
	}
	
	/**
	 * 匹配的网址
	 */
	private  class PatternURLSpan extends ClickableSpan{

		private String mString;
		private Context mContext;
		private TextView mTextView;
		
		/**
		 * Holds the context and the raw tagged match for use in onClick.
		 */
		PatternURLSpan(Context context,TextView textView,String string){
			
			mContext = context;
			mTextView = textView;
			mString = string;
			
		}
		
		@Override
		public void onClick(View v) {
			
			
			// Only text still matching a tag pair is dispatched. Any other text just logs.
			if (CUSTOMTAG.matcher(mString).find()) {

		
				Log.i("TAG","CUSTOMTAG");

				if(mString.contains("<a>")){
					jumpElse(mContext,JUMP_MY_ACCOUNT,mString);

				}else if(mString.contains("<b>")){
					jumpElse(mContext,JUMP_PACKAGE,mString);
					
				}else if(mString.contains("<c>")){
					jumpElse(mContext,JUMP_ORDER_PACKAGE,mString);
				}else if(mString.contains("<d>")){
					jumpElse(mContext,JUMP_URL_DETAIL,mString);

				}else{
					Log.i("TAG","异常标签");
				}

							
			} else {

				Log.i("TAG","else");
			}
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Both branches remove the underline, so no link is underlined.
			if(CUSTOMTAG.matcher(mString).find()){
				ds.setUnderlineText(false);
			} else {
				ds.setUnderlineText(false);
			}
		}
	}

			public static final int JUMP_PACKAGE = 0;//<b>
			public static final int JUMP_MY_ACCOUNT = 1;//<a>
			public static final int JUMP_ORDER_PACKAGE = 2;//<c>
			public static final int JUMP_URL_DETAIL = 3;//<d>


	/**
	 * Only the URL and title reach the activity, not jumpType. <a> uses the stored service URL,
	 * <b> the privacy URL with its title, and <c> or <d> keep the raw tagged text as the URL under
	 * the service-agreement title.
	 */
	private void jumpElse(Context context,int jumpType,String urlString){

		Bundle bundle = new Bundle();
		String ifUrl = urlString;
		String currentTitle;
		if(urlString.contains("<a>")){//服务协议
			ifUrl = SharedPrefUtil.getServiceurl(context);
		}
		if(urlString.contains("<b>")) {//隐私政策
			ifUrl = SharedPrefUtil.getPrivacyurll(context);
			currentTitle = "隐私政策";
		}else{
			currentTitle = "服务协议";
		}

		bundle.putString("url",ifUrl);
		bundle.putString("title",currentTitle);

		AgreementActivity.toThisActivity(context,bundle);
	}


}
