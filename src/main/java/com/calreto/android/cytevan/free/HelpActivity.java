package com.calreto.android.cytevan.free;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends Activity {
	
	public static final String CYTEVAN_RULES_URL = "http://www.dicegame.example/android/farklerules.htm"; 
	public static final String NEWSLETTER_URL= "http://www.dicegame.example/newsletter_signup.htm"; 
	public static final String WHATSNEW_URL = "http://www.dicegame.example/whatsnew.htm"; 

	public static final int HELP_INDEX = 0;
	public static final int REGISTER_INDEX = 1;
	public static final int MORE_INDEX = 2;
	final String mimeType = "text/html"; 
	final String encoding = "utf-8";  
	/**
	 * Order must match HELP_INDEX, REGISTER_INDEX and MORE_INDEX, since those constants are
	 * positions in this array.
	 */
	final String[] urls = new String[] {CYTEVAN_RULES_URL, NEWSLETTER_URL, WHATSNEW_URL }; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// URL_EXTRA must be one of the index constants above, and a missing one reads as
		// HELP_INDEX; any value outside 0..2 throws when indexing urls.
		int index = this.getIntent().getIntExtra("URL_EXTRA", HELP_INDEX);
		WebView lWebView = (WebView) findViewById(R.id.HelpWebView);
		lWebView.loadUrl(urls[index]);
	}


}
