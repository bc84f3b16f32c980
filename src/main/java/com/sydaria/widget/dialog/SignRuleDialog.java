/*
 * Shows the sign-in rules in a WebView dialog that is built entirely in the constructor. The
 * constructor inflates and attaches the view tree, wires the close button to dismiss, and defers
 * the content load by posting an empty message to a Handler. SetWebViewClient keeps clicked links
 * in the same WebView and hides the loading bar once a page finishes.
 */
package com.sydaria.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sydaria.R;
import com.sydaria.base.widget.CommonLoadingBar;

public class SignRuleDialog extends Dialog {

	private String ruleUrl;
	private WebView mWebView;
	private CommonLoadingBar loadingBar;
	private View root;
	
	public SignRuleDialog(Context mContext,String ruleUrl) {
		super(mContext, R.style.dialog_sign_share);
		this.ruleUrl = ruleUrl;
		setCanceledOnTouchOutside(true);  

		root = getLayoutInflater().inflate(R.layout.dialog_sign_rule, null);
		loadingBar = (CommonLoadingBar) root.findViewById(R.id.mGeneralLoadingBar);

		ImageView close = (ImageView) root.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mWebView = (WebView) root.findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultFontSize(13);
		mWebView.setWebViewClient(new SetWebViewClient());
		
		// The handler field is initialised before this constructor body runs. The message is
		// handled later on the creating thread's looper, so mWebView is already set when the load
		// happens.
		Message msg = new Message();
		handle.sendMessage(msg);
		super.setContentView(root);
	}
	
	// ruleUrl is either a web address or raw HTML content
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(ruleUrl.startsWith("http") || ruleUrl.startsWith("www.")){
				mWebView.loadUrl(ruleUrl);
			}else{
				// Any other value is treated as an HTML document and rendered as UTF-8 text.
				mWebView.loadDataWithBaseURL(null, ruleUrl, "text/html",  
		                "utf-8", null);
			}
		};
	};
	
	class SetWebViewClient extends WebViewClient {


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps navigation inside this WebView. The clicked url is always
			// loaded as an address.
			if(ruleUrl.startsWith("http") || ruleUrl.startsWith("www.")){
				view.loadUrl(url);
			}else{
				view.loadUrl(url);
			}
			return true;
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			// Focus moves to the WebView when loading ends. The loading bar is hidden for every
			// finished page, including pages reached through links.
			mWebView.requestFocus();
			loadingBar.hide();
			super.onPageFinished(view, url);
		}

	}
}
