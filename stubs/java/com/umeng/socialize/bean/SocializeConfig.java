// Stand-in for the Umeng share SDK's SocializeConfig (the SDK is not served): the shared platform and sign-in settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private List<SHARE_MEDIA> order = Arrays.asList(SHARE_MEDIA.values());
	private final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocialConfig() {
		return CONFIG;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order = Arrays.asList(platforms);
	}

	/** The panel's platforms: the order set, less the removed ones. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(order);
		platforms.removeAll(removed);
		return platforms;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	/** The stand-in shows no toasts of its own, so there is nothing to close. */
	public void closeToast() {
	}
}
