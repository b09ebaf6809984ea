/*
 * Composes SMS text from a ShareBean and opens the messaging app with it in the "sms_body" extra.
 * It does this only when some activity resolves the intent. The text is a type-based prefix, then
 * the subject and the URL. Type 7 adds a link label and keeps the full subject; other types
 * bracket the subject and shorten it to fit a 68-character budget.
 */
package com.elnoren.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.share.document.ShareBean;
import com.elnoren.share.util.ShareUtil;

public class SmsShare implements ShareHandler{
	

	@Override
	public void share(Context shareCtx, ShareBean shareBean) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		
		StringBuilder text = new StringBuilder();

		int type = shareBean.getType();
		String url = shareBean.getUrl();
		String subject = shareBean.getSubject();
		
		if(type==0){
			text.append(shareCtx.getString(R.string.recommend_a_book));
		}
		else if(type==1 || type==4 || type==2){
			text.append(shareCtx.getString(R.string.recommend_a_article));
		}
		if(type==7){
			text.append(subject).append("\n");
			text.append("链接  ");
			if(url != null) {
				text.append(url);
			}
		}
		else{
			text.append("《");
			
			// room left for the subject in the sms body, after the prefix and the url
			int maxExtraLength = 0;
			// For example, with prefix plus "《" at 8 characters and a 30-character URL, the budget
			// is 30. A 40-character subject (at least 29) keeps its first 26 characters plus
			// "...".
			maxExtraLength = 68 - text.length();
			if(url != null) {
				maxExtraLength -= url.length();
			}
			//可选参加文字的区间， 0-maxExtraLength
			
			if (subject.length() >= maxExtraLength -1){ // 以小于等于号代替小于号， for "..."
				// When the budget is under 4, Math.max keeps the cut at 0, so the subject becomes
				// just "...".
				subject = subject.substring(0, Math.max(0, maxExtraLength -4)) + "...";
			}

				
			text.append(subject).append("》").append("\n");
			if (url != null) text.append(url);
		}
		
		intent.putExtra("sms_body", text.toString());
		intent.setType("vnd.android-dir/mms-sms");
		// When nothing resolves, the share is dropped silently.
		if (ShareUtil.isIntentResolvable(shareCtx, intent)) {
			shareCtx.startActivity(intent);
		}
		
	}


}
