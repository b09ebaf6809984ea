/*
 * Builds an email compose intent from a ShareBean and starts it. The subject gets a localized
 * recommendation prefix chosen by the bean's type. The body is an HTML fragment with the subject
 * as a heading, a summary capped at 100 characters, and the URL as a link.
 */
package com.elnoren.share;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.elnoren.share.document.ShareBean;
import com.elnoren.share.util.ShareUtil;

public class EmailShare implements ShareHandler{

	@Override
	public void share(Context shareCtx, ShareBean shareBean) {
		Intent intent = ShareUtil.createEmailIntent(shareCtx);

		StringBuilder titleStr = new StringBuilder();
		int type = shareBean.getType();
		// Type 0 gets the book prefix, types 1, 2 and 4 the article prefix, and any other type no
		// prefix.
		if(type==0){
			titleStr.append(shareCtx.getString(R.string.recommend_a_book));
		}
		else if(type==1 || type==4 || type==2){
			titleStr.append(shareCtx.getString(R.string.recommend_a_article));
		}
		// Type 7 uses the bare subject; every other type wraps it in 《》, so type 0 with subject X
		// gives the book prefix plus "《X》".
		if(type==7){
			titleStr.append(shareBean.getSubject());
		}
		else{
			titleStr.append("《").append(shareBean.getSubject()).append("》");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, titleStr.toString());

		//摘要
		String abstractStr = shareBean.getContent();
		// A 150-character summary keeps its first 100 characters plus "...", 103 in all. A null
		// summary is left null and String.format writes it as "null".
		if (abstractStr != null && abstractStr.length() > 100) {
			abstractStr = abstractStr.substring(0, 100) + "...";
		}
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String
				.format("<html><body>" +
						"<div align=\"center\"><h2>%s</h2></div>" +
						"<p>%s</p>" +
						"<a href=\"%s\">%s</a>" +
				"</body></html>"
				, shareBean.getSubject()
				, abstractStr //摘要
				, shareBean.getUrl()
				, shareBean.getUrl())));
		
		shareCtx.startActivity(intent);
	}


}
