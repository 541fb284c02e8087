package network;

import android.text.TextUtils;

import com.tencent.v2xbase.config.Config;

public class UrlUtils 
{
	/**
	 * Drop http:// and https:// of url.
	 */
	public static String getUrlWithoutScheme()
	{
		// Returns null when the base URL is empty; any scheme other than these two stays in place.
		if (TextUtils.isEmpty(Config.BASE_CONTRON_URL)) {
			return null;
		}
		String base = Config.BASE_CONTRON_URL;
		if (base.startsWith("http://")) {
			base = base.substring("http://".length());
		}
		else if (base.startsWith("https://")) {
			base = base.substring("https://".length());
		}
		return base;
	}
}
