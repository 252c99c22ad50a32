package com.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.AppConfig;
import com.bean.Order;
import com.selnovia.common.R;

/**
 * A web page of the platform, chosen by the int code passed under IBrower's simple name; an
 * order page also gets the Order under Order's class name.
 */
public class IBrower extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_ibrower;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_ibrower;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	/** Opens the server's page html/page/&lt;code&gt;.html (with ?id=&lt;order id&gt; when given an order), titled by code. */
	@Override
	public void initView(Bundle savedInstanceState) {
		int code = getIntent().getIntExtra(IBrower.class.getSimpleName(), 0);
		setTitleText(getResources().getStringArray(R.array.web_titles)[code]);
		WebView web = (WebView) findViewById(R.id.webView);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(AppConfig.getInstance().getServerUrl() + "html/page/" + code + ".html"
				+ (getOrder() == null ? "" : "?id=" + getOrder().getId()));
	}

	/** The order this page was given, or null. */
	public Order getOrder() {
		return getIntent().getParcelableExtra(Order.class.getName());
	}
}
