// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: shows nothing; show() records what was handed over
// so a test can read it through lastShown().
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private static OnekeyShare lastShown;
	private String title, text, imagePath;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
	}

	/**
	 * Only records this object for lastShown(). ShareSDK's OnekeyShare opens its share panel here.
	 */
	public void show(Context context) {
		lastShown = this;
	}

	public static OnekeyShare lastShown() {
		return lastShown;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}
}
