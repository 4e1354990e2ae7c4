/*
 * Shows a fault item's web page in a WebView. The serialized FaultBundle passed under
 * "__extra_newsinfo" supplies the header title and the URL to load. initWebView sets up the view,
 * ties the ProgressBar to loading progress and loads the page. Once a page finishes, two injected
 * scripts run against the loaded document: one wires image clicks and one reads an AID value. The
 * back button closes the screen with a slide animation, and onDestroy releases the WebView.
 */
package com.branobex.activity.fault;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.fault.entity.FaultBundle;
import com.branobex.base.activity.FKBaseActivity;
import com.obvirio.epaper.fangkuan.R;

@SuppressLint("SetJavaScriptEnabled")
public class FaultFragmentDetailActivity extends FKBaseActivity  implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_title;
	private WebView webview;
	private ProgressBar loadProgress;
	private FaultBundle data;
	private String title;

	@Override
	public void dealLogicBeforeFindView() {
		// Window features must be requested before setContentView, which findViews calls;
		// requesting one afterwards makes Android throw.
		requestWindowFeature(Window.FEATURE_PROGRESS);
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_new_detail);
		iv_back =  (ImageView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		loadProgress = (ProgressBar) this.findViewById(R.id.loadProgress);
		webview = (WebView) this.findViewById(R.id.online_news_content_webview);
	}

	@Override
	public void initData() {
		// Without this extra, data stays null, no page is loaded and title remains null.
		data = (FaultBundle) getIntent().getSerializableExtra("__extra_newsinfo");
		if(data != null){
			title = data.title;
			initWebView(data.pathurl);
		}
	}

	@Override
	public void setListeners() {
		iv_back.setVisibility(View.VISIBLE);
		// Shows the title taken from the bundle in initData; if no bundle arrived it is still
		// null.
		tv_title.setText(title);
		loadProgress.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
	}
	
	private void initWebView(String url) {  
        WebSettings settings = webview.getSettings();  
        settings.setJavaScriptEnabled(true);// support js  
        settings.setSupportZoom(true);// use zoom  
        settings.setBuiltInZoomControls(true);  
        settings.setPluginState(WebSettings.PluginState.ON);  
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// prefer cached content  
        settings.setDefaultTextEncodingName("utf-8");  
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        
           settings.setTextSize(WebSettings.TextSize.LARGER);  
        // hidden vertical scroll bar  
        webview.setVerticalScrollBarEnabled(false);  
        // hidden horizontal scroll bar  
        webview.setHorizontalScrollBarEnabled(false);  
    	 webview.getSettings().setJavaScriptEnabled(true);
         // Passes each 0–100 progress value straight into the bar as the page loads.
         webview.setWebChromeClient(new WebChromeClient(){
	           @Override
	           public void onProgressChanged(WebView view, int newProgress) {
	        	   super.onProgressChanged(view, newProgress);
	               if(loadProgress!=null){
	            	   loadProgress.setProgress(newProgress);
	               }
	               
	           }
	          });
    	 webview.setWebViewClient(new WebViewClient(){
    		 @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			 super.onPageStarted(view, url, favicon);
    			  // Every new navigation, including links followed inside the page, shows the bar
    			  // again; onPageFinished hides it.
    			  loadProgress.setVisibility(View.VISIBLE);
    		 }		 	
    		 @Override	
             public void onPageFinished(WebView view, String url) {  
                 super.onPageFinished(view, url);  
                 loadProgress.setVisibility(View.GONE);
                 // The scripts need the finished DOM, so they run here rather than right after
                 // loadUrl, and they run again each time a later page finishes.
                 addImageClickListener();  
                 getNewsId();
             }  
    	 });
    	 webview.loadUrl(url);  	
    }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// The slide animation has to be set immediately after finish() to replace the default
			// exit transition.
			overridePendingTransition(R.anim.anim_slide_enter_from_left,
					R.anim.anim_slide_out_from_right);
			break;

		default:
			break;
		}
	}
	private void getNewsId() {  
        // Reads the content attribute of every element named AID, keeps only the last match, and
        // passes it to window.local_obj.showSource.
        webview.loadUrl("javascript:(function(){"+  
                "var objs = document.getElementsByName(\"AID\"); "  
                + "var metas = \"\"; " +   
                "for(var i=0;i<objs.length;i++)  {"   
                + "\tmetas = objs[i].content;}"  
                + "window.local_obj.showSource(metas);" +   
                "})()");  
    }  
    private void addImageClickListener() {  
        // Joins every image's src into one string with each entry followed by ^, so images a.png
        // and b.png give "a.png^b.png^". It then makes each image call
        // window.imagelistner.openImage with that string and its own src when clicked.
        webview.loadUrl("javascript:(function(){"+  
                "var objs = document.getElementsByTagName(\"img\"); "  
                + "var imgs = \"\"; " +   
                "for(var i=0;i<objs.length;i++)  {"   
                + "\timgs += objs[i].src + \"^\";"   
                + "}"+   
                "for(var i=0;i<objs.length;i++)  {" +   
                "    objs[i].onclick=function()" +   
                "      {" +   
                "          window.imagelistner.openImage(imgs, this.src);" +   
                "      }" +   
                "  }" +    
                "})()");  
    }  

	@Override
	protected void onDestroy() {
		// Destroying the WebView before super.onDestroy frees its resources while the activity is
		// still alive; the view cannot be used after this.
		webview.destroy();
		super.onDestroy();
	}
}
