package com.utils.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import org.xml.sax.XMLReader;

/**
 * For Html.fromHtml: text inside &lt;scaled&gt;…&lt;/scaled&gt; is drawn at the given factor of
 * the size around it.
 */
public class ScaledFontTagHandler implements Html.TagHandler {

	static final String TAG = "scaled";
	final float factor;
	int start;

	public ScaledFontTagHandler(float factor) {
		this.factor = factor;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!TAG.equalsIgnoreCase(tag))
			return;
		if (opening)
			start = output.length();
		else
			output.setSpan(new RelativeSizeSpan(factor), start, output.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
