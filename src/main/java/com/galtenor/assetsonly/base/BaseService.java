/*
 * An IntentService that, depending on the integer "from" extra, syncs downloadable modules with an
 * update server, forwards intents to a background service component, or runs one-time integration
 * checks that open a prompt activity on failure. syncModules gets a module list from
 * queryUpdateInfo and submits one download task per module to the shared DownloadManager. It then
 * blocks on that manager's monitor until onComplete, called once per finished task, removes the
 * task and calls notifyAll. onComplete unzips a finished download into a per-module directory and
 * only then records the new version and flag in the SdkManager. When the update request fails,
 * queryUpdateInfo calls checkDomain and retries once.
 */
package com.galtenor.assetsonly.base;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import com.galtenor.assetsonly.common.AppLog;
import com.galtenor.assetsonly.common.ClassLoaderFactory;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Registers itself as the listener for every task it submits, so the worker thread waiting in
 * syncModules and the download callbacks meet on the taskManager monitor.
 */
public class BaseService extends IntentService implements DownloadManager.DownloadListener {
	/**
	 * Shared singleton; its monitor is both waited on in syncModules and notified in onComplete,
	 * so both sides must lock the same instance.
	 */
	private DownloadManager taskManager;
	/**
	 * Chosen per intent in onHandleIntent: a fresh instance when from is 4, otherwise the shared
	 * instance; onComplete writes versions into whichever one is current.
	 */
	private SdkManager sdk;
	private BaseUtil baseUtil;
	/**
	 * Only read inside onStartCommand.
	 */
	private boolean startForeground = false;

	public BaseService() {
		super("BaseService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			startForeground = intent.getBooleanExtra("startForground", false);
			AppLog.log("BaseService", "onStartCommand:startForground= " + startForeground);
			if (startForeground == true) {
				startForegroundNotification();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * With checkVm true and buildCode equal to the current build code, module state is copied from
	 * the shared SdkManager and no request is made. For example, from 4 with sdkVersion equal to
	 * getBuildCode() takes that shortcut; any other value queries the server.
	 */
	private void syncModules(int buildCode, boolean checkVm) {
		if (checkVm && (buildCode == baseUtil.getBuildCode())) {
			AppLog.log("BaseService", "copy from cache");
			SdkManager mainSdk = SdkManager.getInstance(getApplicationContext());
			SdkManager.syncModules(mainSdk, sdk);
			return;
		}
		List<ModuleInfo> updateList = queryUpdateInfo(buildCode, checkVm);
		for (ModuleInfo moduleInfo : updateList) {
			String path = moduleInfo.url;
			// The local file is the last URL path segment plus ".dload", e.g. ".../mods/main7"
			// gives "main7.dload" in the download dir. With no '/' in the URL, lastIndexOf returns
			// -1 and the whole URL is used.
			path = path.substring(path.lastIndexOf('/') + 1) + ".dload";
			DownloadTask task = new DownloadTask(moduleInfo.type, moduleInfo.url, moduleInfo.md5,
					sdk.getDownloadDir() + path, this, moduleInfo);
			// On the checkVm path, tasks whose type is "zip" are not submitted; all other types
			// are.
			if (checkVm && TextUtils.equals("zip", moduleInfo.type)) {
			} else {
				taskManager.submit(task, this);
			}
		}

		// wait until no module task is pending any more
		boolean waiting;
		// notifyAll fires once per completed task, so after each wakeup every module type is
		// checked again, and a state other than 0 keeps the loop going. wait() releases the
		// monitor so onComplete can enter it. An empty list exits at once. An interrupt is only
		// logged and the loop checks again.
		do {
			waiting = false;
			synchronized (taskManager) {
				for (ModuleInfo moduleInfo : updateList) {
					AppLog.log("BaseService", "type=" + moduleInfo.type + " status=" + taskManager.getState(moduleInfo.type));
					if (taskManager.getState(moduleInfo.type) != 0) {
						waiting = true;
						break;
					}
				}
				if (waiting) {
					try {
						taskManager.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} while (waiting);

		// Runs after all downloads have settled, so installAll sees every module unzipped by
		// onComplete.
		if (!sdk.sdkExists()) {
			sdk.installAll();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// These fields must be set before syncModules, queryUpdateInfo or onComplete run, since
		// all of them read the fields.
		baseUtil = BaseUtil.getInstance(getApplicationContext());
		taskManager = DownloadManager.getInstance();

		int from = intent.getIntExtra("from", 0);
		String action = intent.getAction();
		AppLog.log("BaseService", "from=" + from + ", action=" + action);
		sdk = from == 4 ? SdkManager.newInstance(getApplicationContext(), true) : SdkManager
				.getInstance(getApplicationContext());
		if (from != 4) {
			if (from == 1) {
				// Captured before syncModules, which may call installAll, so the choice below
				// follows the state from before this sync.
				boolean sdkExists = sdk.sdkExists();
				if (NetworkUtil.isConnected(this)) {
					syncModules(baseUtil.getBuildCode(), false);
					if (!sdkExists) {
						Bundle extras = new Bundle();
						extras.putBoolean("startGame", true);
						if (GlobalSettingsHelper.getBoolSetting(this, "AUTO_CHECK_NEWVER_ONSTART", true)) {
							extras.putBoolean("startQuery", true);
						}
						sdk.startBg(extras);
					} else {
						try {
							// Forwarding waits three seconds when isBwbxEnabled returns true.
							if (BaseUtil.isBwbxEnabled(this)) {
								Thread.sleep(3000);
							}
							Intent actionIntent = new Intent("com.galtenor.assetsonly.action.BGService");
							ComponentName comp = new ComponentName(this,
									"com.galtenor.assetsonly.main.BGService");
							actionIntent.setComponent(comp);
							actionIntent.putExtra("target", "RescueService");
							actionIntent.putExtra("intent", intent);
							actionIntent.setPackage(getPackageName());
							BaseUtil.startService(actionIntent, this);
						} catch (Exception e) {
							AppLog.log("BaseService", "startBG ACTION_BGSERVICE_GENERIC e=" + e);
						}
					}
				}

				// The checks are joined with &&, so evaluation stops at the first one that fails,
				// and that one has already opened its prompt; at most one prompt appears per run.
				// The flag is stored only when all six pass, so the checks repeat on every from-1
				// intent until then.
				if (!PreferencesHelper.getBoolean(this,
						"lebian_module_base", "check_imploded", false)) {
					if (checkUseFlags() && checkPermissions() && checkAuthorities()
							&& checkFlagAsset() && checkAreaSelection(this) && checkSecId()) {
						PreferencesHelper.putBoolean(this,
								"lebian_module_base", "check_imploded", true);
					}
				}
			} else if (from == 2) {
				// The original broadcast comes in the "intent" extra; anything that is not an
				// Intent is ignored.
				Parcelable object = intent.getParcelableExtra("intent");
				if (object instanceof Intent) {
					Intent sourceIntent = (Intent) object;
					action = sourceIntent.getAction();
					AppLog.log("BaseService", "forwarded action=" + action);
					if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						boolean connected = NetworkUtil.isConnected(this);
						AppLog.log("BaseService", "connected=" + connected);
						if (connected) {
							long lastTime = PreferencesHelper.getLong(this,
									"lebian_module_base", "last_chk_nw", 0);
							long currentTime = System.currentTimeMillis();
							// nw_interval is in minutes (default 10), so 10 * 60 * 1000 = 600000
							// ms. A sync runs only when more than that has passed since
							// last_chk_nw. The stamp is written before the sync, so a failed sync
							// still waits a full interval before the next try.
							int interval = PreferencesHelper.getInt(this,
									"lebian_module_base", "nw_interval", 10) * 60 * 1000;
							if (currentTime - lastTime > interval) {
								PreferencesHelper.putLong(this,
										"lebian_module_base", "last_chk_nw", currentTime);
							} else {
								return;
							}
							syncModules(baseUtil.getBuildCode(), false);
							if (!sdk.sdkExists()) {
								return;
							}

							Bundle extras = new Bundle();
							extras.putBoolean("checkPeriod", true);
							sdk.startBg(extras);

							// The extra download start is sent only while the app is in the
							// foreground and the try flag is set.
							if (!BaseUtil.isAppInBackground(this) && BaseUtil.hasTryFlag(this)) {
								try {
									Intent downloadIntent = new Intent("com.galtenor.open.action.bwbxdla");
									downloadIntent.setPackage(getPackageName());
									ComponentName comp = new ComponentName(this,
											"com.galtenor.assetsonly.main.BGService");
									downloadIntent.setComponent(comp);
									downloadIntent.putExtra("netChange", true);
									BaseUtil.startService(downloadIntent, this);
								} catch (Exception e) {
									AppLog.log("BaseService", "startBG ACT_BWBX_DOWLOADALL e=" + e);
								}
							}
						}
						// Connectivity broadcasts always end here; every other wrapped action goes
						// on to ReceiverService below, and only when an SDK is installed.
						return;
					}

					if (!sdk.sdkExists()) {
						return;
					}
					try {
						Intent actionIntent = new Intent("com.galtenor.assetsonly.action.BGService");
						ComponentName comp = new ComponentName(this,
								"com.galtenor.assetsonly.main.BGService");
						actionIntent.setComponent(comp);
						actionIntent.putExtra("target", "ReceiverService");
						actionIntent.putExtra("intent", sourceIntent);
						actionIntent.setPackage(getPackageName());
						BaseUtil.startService(actionIntent, this);
					} catch (Exception e) {
						AppLog.log("BaseService", "startBG ACTION_BGSERVICE_GENERIC e=" + e);
					}
				}
			} else if (action == null
					|| !action.equals("com.galtenor.kxqp.platform.action.CRASH_REPORT")
					|| !sdk.sdkExists()) {
				// Reached when the action is not the crash-report action or no SDK is installed.
				// Of these cases, only the BaseService action with an installed SDK is forwarded;
				// all others return. The crash-report action with an installed SDK goes to the
				// final else instead.
				if (action == null || !action.equals("com.galtenor.assetsonly.action.BaseService")
						|| !sdk.sdkExists()) {
					return;
				}

				String reason = intent.getStringExtra("reason");
				String target = null;
				// A "wakeup" reason targets StartQueryService; otherwise no target extra is set,
				// and the whole original intent is forwarded.
				if (reason != null && reason.equals("wakeup")) {
					target = "StartQueryService";
				}

				try {
					Intent actionIntent = new Intent("com.galtenor.assetsonly.action.BGService");
					ComponentName comp = new ComponentName(this,
							"com.galtenor.assetsonly.main.BGService");
					actionIntent.setComponent(comp);
					if (target != null) {
						actionIntent.putExtra("target", target);
					}
					actionIntent.putExtra("intent", intent);
					actionIntent.setPackage(getPackageName());
					BaseUtil.startService(actionIntent, this);
				} catch (Exception e) {
					AppLog.log("BaseService", "startBG ACTION_BGSERVICE_GENERIC e=" + e);
				}
			} else {
				try {
					// Crash reports are forwarded only when an SDK exists, as the branch condition
					// above requires.
					Intent actionIntent = new Intent("com.galtenor.assetsonly.action.BGService");
					ComponentName comp = new ComponentName(this,
							"com.galtenor.assetsonly.main.BGService");
					actionIntent.setComponent(comp);
					actionIntent.putExtra("target", "CrashReportService");
					actionIntent.putExtra("intent", intent);
					actionIntent.setPackage(getPackageName());
					BaseUtil.startService(actionIntent, this);
				} catch (Exception e) {
					AppLog.log("BaseService", "startBG CRASH_REPORT_SERVICE_ACTION e=" + e);
				}
			}
		} else {
			// Unlike from 1, the sync here runs before the connectivity check, so the
			// copy-from-cache path works offline. The forwarded intent also carries "vm" set to
			// true.
			int sdkVersion = intent.getIntExtra("sdkVersion", 0);
			syncModules(sdkVersion, true);
			if (!NetworkUtil.isConnected(this)) {
				return;
			}
			if (!sdk.sdkExists()) {
				Bundle extras = new Bundle();
				extras.putBoolean("startGame", true);
				if (GlobalSettingsHelper.getBoolSetting(this, "AUTO_CHECK_NEWVER_ONSTART", true)) {
					extras.putBoolean("startQuery", true);
				}
				sdk.startBg(extras);
			} else {
				try {
					if (BaseUtil.isBwbxEnabled(this)) {
						Thread.sleep(3000);
					}
					Intent actionIntent = new Intent("com.galtenor.assetsonly.action.BGService");
					ComponentName comp = new ComponentName(this,
							"com.galtenor.assetsonly.main.BGService");
					actionIntent.setComponent(comp);
					actionIntent.putExtra("target", "RescueService");
					actionIntent.putExtra("intent", intent);
					actionIntent.putExtra("vm", true);
					actionIntent.setPackage(getPackageName());
					BaseUtil.startService(actionIntent, this);
				} catch (Exception e) {
					AppLog.log("BaseService", "startBG ACTION_BGSERVICE_GENERIC e=" + e);
				}
			}
		}
	}

	/**
	 * Builds a GET URL from device, channel and module versions, fetches it and turns each
	 * complete <info> element into a ModuleInfo. It returns an empty list when throttled or when
	 * the request fails. The "v2_" prefix gives the checkVm path its own timestamps.
	 */
	private List<ModuleInfo> queryUpdateInfo(int version, boolean checkVm) {
		final String vSyncActionPrefix = checkVm ? "v2_" : "";
		AppLog.log("BaseService", "queryUpdateInfo entered..");

		// 1.clean up
		long lastUpdate = PreferencesHelper.getLong(this, "lebian_module_base",
				vSyncActionPrefix + "last_time", 0);
		long currentTime = System.currentTimeMillis();
		// Stored domain overrides are removed once more than an hour (60 * 60 * 1000 = 3600000 ms)
		// has passed since the timestamp under the prefixed last_time key.
		if (currentTime - lastUpdate > 60 * 60 * 1000) {
			PreferencesHelper.remove(this, "lebian_module_base", "sDomain");
			PreferencesHelper.remove(this, "lebian_module_base", "lDomain");
		}

		// 2.chksdkupdate
		List<ModuleInfo> updateList = new ArrayList<ModuleInfo>();
		String url = null;

		long chkSdkInterval = PreferencesHelper.getLong(this, "lebian_module_base",
				"chksdk_interval", 10000);
		long nDiffTime = currentTime - PreferencesHelper.getLong(this, "lebian_module_base",
				vSyncActionPrefix + "last_chksdk", 0);
		// Math.abs makes a clock set backwards count as recent too. With the default 10000 ms,
		// calls 4 s after or 4 s before the stored stamp both return the empty list. The stamp is
		// written before the request, so a failed request is not retried within the interval.
		if (Math.abs(nDiffTime) < chkSdkInterval) {
			return updateList;
		}
		PreferencesHelper.putLong(this, "lebian_module_base",
				vSyncActionPrefix + "last_chksdk", currentTime);

		StringBuilder b = new StringBuilder(baseUtil.getUrlRoot() + "chksdkupdate.php");
		b.append("?chid=" + baseUtil.getMainChId());
		b.append("&sdkver=" + version);
		b.append("&mainver=" + sdk.getMainVer());
		b.append("&compver=" + sdk.getVMVer());
		b.append("&mustver=" + sdk.getMustVer());
		b.append("&uiver=" + sdk.getUIVer());
		try {
			// URLEncoder encodes spaces as '+'; the replaceAll turns them into %20, e.g. "a b"
			// becomes "a+b" and then "a%20b". The same is done for every encoded value below.
			b.append("&cpmeta=" + URLEncoder.encode(baseUtil.getClientChId(), "UTF-8")
                    .replaceAll("\\+", "%20"));
			b.append("&type=" + baseUtil.getPlatformCode());
			b.append("&pkg=" + getPackageName());
			b.append("&vercode=" + URLEncoder.encode(String.valueOf(baseUtil.getApkVersion(getPackageResourcePath())), "UTF-8")
                    .replaceAll("\\+", "%20"));
			b.append("&api=" + android.os.Build.VERSION.SDK_INT);
			b.append("&release=" + android.os.Build.VERSION.RELEASE);

			String uid = PreferencesHelper.getString(this, "lebian_module_userinfo", "uid", null);
			if (uid != null) {
				b.append("&uid=" + uid);
			}

			String abi = BaseUtil.getSystemProperty("ro.product.cpu.abi");
			// The system property is kept only when it reads "x86" in any case; any other value is
			// replaced by Build.CPU_ABI.
			if (!"x86".equalsIgnoreCase(abi)) {
				abi = Build.CPU_ABI;
			}
			b.append("&abi=" + URLEncoder.encode(abi, "UTF-8").replaceAll("\\+", "%20"));
			b.append("&abi2=" + URLEncoder.encode(Build.CPU_ABI2, "UTF-8").replaceAll("\\+", "%20"));
			b.append("&abilist=" + URLEncoder
					.encode(BaseUtil.getSystemProperty("ro.product.cpu.abilist"), "UTF-8")
					.replaceAll("\\+", "%20"));
			b.append("&abilist32=" + URLEncoder.encode(
					BaseUtil.getSystemProperty("ro.product.cpu.abilist32"), "UTF-8")
					.replaceAll("\\+", "%20"));
			b.append("&abilist64=" + URLEncoder.encode(
					BaseUtil.getSystemProperty("ro.product.cpu.abilist64"), "UTF-8")
					.replaceAll("\\+", "%20"));
			b.append("&brand=" + URLEncoder.encode(Build.BRAND, "UTF-8").replaceAll("\\+", "%20"));
			b.append("&manufacturer=" + URLEncoder
					.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
			b.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8").replaceAll("\\+", "%20"));
			b.append("&product=" + URLEncoder.encode(Build.PRODUCT, "UTF-8").replaceAll("\\+", "%20"));

			String imei = baseUtil.getImei(this);
			String imsi = baseUtil.getImsi(this);
			String andId = baseUtil.getAndroidId(this);
			if (imei != null && imei.length() > 0) {
				b.append("&imei=" + imei);
			}
			if (imsi != null && imsi.length() > 0) {
				b.append("&imsi=" + imsi);
			}
			if (andId != null && andId.length() > 0) {
				b.append("&andid=" + andId);
			}
			if (ClassLoaderFactory.isEnabled()) {
				b.append("&ename=" + ClassLoaderFactory.getEname());
			}
			url = b.toString();

			// Any exception from here on is caught at the end, so a failure partway through
			// parsing returns the modules already added.
			HttpResponse response = NetworkUtil.fetch(url, this);
			if (response.statusCode != 200) {
				// After checkDomain, the retry keeps everything from "chksdkupdate.php" onwards
				// and puts the current getUrlRoot() in front, so only the root changes:
				// "A/chksdkupdate.php?chid=..." becomes "B/chksdkupdate.php?chid=..." when the
				// root is now "B/".
				checkDomain();
				url = b.toString();
				url = url.substring(url.indexOf("chksdkupdate.php"), url.length());
				url = baseUtil.getUrlRoot() + url;
				response = NetworkUtil.fetch(url, this);
			}

			if (response.statusCode == 200) {
				InputStream is = new ByteArrayInputStream(response.body.getBytes());
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("info")) {
							String type = parser.getAttributeValue(null, "tp");
							String flag = parser.getAttributeValue(null, "flag");
							String urlv = parser.getAttributeValue(null, "source");
							String vcode = parser.getAttributeValue(null, "vcode");
							String filesize = parser.getAttributeValue(null, "vsize");
							String filemd5 = parser.getAttributeValue(null, "vmd5");
							// An info element missing any of the six attributes is skipped. A
							// non-numeric vcode or vsize throws and ends parsing through the outer
							// catch.
							if (type != null && flag != null && urlv != null && vcode != null
									&& filesize != null && filemd5 != null) {
								AppLog.log("BaseService", "queryUpdateInfo flag=" + flag
										+ ", source=" + urlv + ", vcode=" + vcode + ", vsize="
										+ filesize + ", vmd5=" + filemd5 + ", type=" + type);
								updateList.add(new ModuleInfo(type, flag, urlv, Integer
										.parseInt(vcode), Long.parseLong(filesize), filemd5));
							}
						}
						break;
					}
					event = parser.next();
				}
				is.close();
			}
		} catch (Exception e) {
			AppLog.log("BaseService", "queryUpdateInfo e=" + e);
			e.printStackTrace();
		}

		return updateList;
	}

	/**
	 * Asks the backup URL for replacement domains. On a 200 reply, the sn and ln attributes of a
	 * dlist element are stored as sDomain and lDomain, and only non-empty values are stored. All
	 * errors are logged and swallowed, so the caller always goes on to its retry.
	 */
	private void checkDomain() {
		AppLog.log("BaseService", "checkDomain entered");

		String url = null;

		StringBuilder b = new StringBuilder(baseUtil.getBkUrl());
		b.append("?chid=" + baseUtil.getMainChId());
		try {
			b.append("&cpmeta=" + URLEncoder.encode(baseUtil.getClientChId(), "UTF-8"));
		} catch (Exception e) {
		}
		b.append("&type=" + baseUtil.getPlatformCode());
		b.append("&sdkver=" + baseUtil.getBuildCode());

		String uid = PreferencesHelper.getString(this, "lebian_module_userinfo", "uid", null);
		if (uid != null) {
			b.append("&uid=" + uid);
		}

		// USE_HTTP_OR_HTTPS 0, which is the default, sends bssl=0; any other value sends bssl=1.
		boolean plainHttp = GlobalSettingsHelper.getIntSetting(this,
				"USE_HTTP_OR_HTTPS", 0) == 0;
		b.append(plainHttp ? "&bssl=0" : "&bssl=1");
		url = b.toString();

		HttpResponse response;
		try {
			response = NetworkUtil.fetch(url, this);
			if (response.statusCode == 200) {
				InputStream is = new ByteArrayInputStream(response.body.getBytes());
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(is, "UTF-8");
					int event = parser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT) {
						switch (event) {
						case XmlPullParser.START_TAG:
							if (parser.getName().equalsIgnoreCase("dlist")) {
								String sDomainBk = parser.getAttributeValue("", "sn");
								String lDomainBk = parser.getAttributeValue("", "ln");
								String sHTTPBk = parser.getAttributeValue("", "sl");
								AppLog.log("BaseService",
										"replace sDomain:" + sDomainBk + " lDomain:" + " sHTTP:" + sHTTPBk);

								if (sDomainBk != null && sDomainBk.length() > 0) {
									PreferencesHelper.putString(this,
											"lebian_module_base", "sDomain", sDomainBk);
								}
								if (lDomainBk != null && lDomainBk.length() > 0) {
									PreferencesHelper.putString(this,
											"lebian_module_base", "lDomain", lDomainBk);
								}
								// Stamped whenever a dlist element is seen, even when both
								// attributes were empty and nothing was stored.
								PreferencesHelper.putLong(this,
										"lebian_module_base", "last_time", System.currentTimeMillis());
							}
							break;
						}
						event = parser.next();
					}
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the main channel id with the SELECTED_AREA setting. Ids below 800000 fail with area
	 * 1 or 2; ids above 800000 fail with area 0. Exactly 800000 always passes. For example, chid
	 * 800001 with area 0 opens the prompt and returns false.
	 */
	private boolean checkAreaSelection(Context context) {
		boolean ret = true;
		int area = GlobalSettingsHelper.getIntSetting(context,
				"SELECTED_AREA",
				0);
		int chid = BaseUtil.getInstance(context).getMainChId();
		Intent intent = new Intent("com.galtenor.open.action.startPromptActivity");
		intent.setPackage(getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("dialogtype", 6);
		intent.putExtra("mergeErrType", 4);
		intent.putExtra("MainChId", chid);

		if (chid < 800000) {
			if (area == 1
					|| area == 2) {
				intent.putExtra("errContent", "LBConfig.AREA_CN");
				startActivity(intent);
				ret = false;
			}
		} else if (chid > 800000) {
			if (area == 0) {
				intent.putExtra("errContent", "LBConfig.AREA_OVS or LBConfig.AREA_TW");
				startActivity(intent);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Only checks that the asset can be opened; its contents are not read, and the stream is
	 * closed in finally.
	 */
	private boolean checkFlagAsset() {
		InputStream is = null;
		try {
			is = getAssets().open("lebianFlag.xml");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			Intent intent = new Intent("com.galtenor.open.action.startPromptActivity");
			intent.setPackage(getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("dialogtype", 6);
			intent.putExtra("mergeErrType", 3);
			intent.putExtra("errContent", "\r\nassets/lebianFlag.xml");
			startActivity(intent);
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each missing permission is added on its own "\r\n" line. GET_TASKS is also required below
	 * API 21 (LOLLIPOP). If reading package info throws, the list stays empty and the check
	 * passes.
	 */
	private boolean checkPermissions() {
		boolean ret = true;
		StringBuilder errorString = new StringBuilder();
		String[] permissionArray = { "android.permission.GET_DETAILED_TASKS",
				"android.permission.REORDER_TASKS", "android.permission.INTERNET",
				"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE" };

		ArrayList<String> particularPer = new ArrayList<String>();
		particularPer.addAll(Arrays.asList(permissionArray));
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			particularPer.add("android.permission.GET_TASKS");
		}
		String pkg = getPackageName();
		PackageManager pm = getPackageManager();
		if (pm != null) {
			try {
				PackageInfo packageinfo = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
				if (packageinfo != null) {
					List<String> allPer = Arrays.asList(packageinfo.requestedPermissions);
					for (String str : particularPer) {
						if (!allPer.contains(str)) {
							errorString.append("\r\n" + str);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(errorString.toString())) {
			Intent intent = new Intent("com.galtenor.open.action.startPromptActivity");
			intent.setPackage(pkg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("dialogtype", 6);
			intent.putExtra("mergeErrType", 1);
			intent.putExtra("errContent", errorString.toString());
			startActivity(intent);
			ret = false;
		}
		return ret;
	}

	/**
	 * Looks at providers whose class name starts with the prefix string, skipping the sub-prefix.
	 * The first one whose authority does not start with "<package>:" is reported, and scanning
	 * stops there. The report is cut before ":com", e.g. "x.y:com.z" is reported as "x.y". With no
	 * PackageManager the check passes.
	 */
	private boolean checkAuthorities() {
		StringBuilder errorString = new StringBuilder();
		String pkg = getPackageName();
		PackageManager pm = getPackageManager();
		if (pm != null) {
			PackageInfo packageinfo = null;
			try {
				packageinfo = pm.getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
			} catch (Exception e) {
				AppLog.log("BaseService", "checkAuthorities");
				e.printStackTrace();
			}
			if (packageinfo != null) {
				ProviderInfo[] providersAr = packageinfo.providers;
				if (providersAr != null) {
					String impFlag = "com.galtenor";
					for (ProviderInfo info : providersAr) {
						if (info.name != null && info.name.startsWith(impFlag)) {
							if (info.name.startsWith("com.galtenor.demohu")) {
								continue;
							}

							if (info.authority != null && !info.authority.startsWith(pkg + ":")) {
								int end = info.authority.indexOf(":com");
								errorString.append("\r\n"
										+ (end < 0 ? info.authority : info.authority.substring(0, end)));
								break;
							}
						}
					}
				}
			}

			if (!TextUtils.isEmpty(errorString.toString())) {
				Intent intent = new Intent("com.galtenor.open.action.startPromptActivity");
				intent.setPackage(pkg);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("dialogtype", 6);
				intent.putExtra("mergeErrType", 2);
				intent.putExtra("errContent", errorString.toString());
				startActivity(intent);
				return false;
			}
		}
		return true;
	}

	/**
	 * Passes when at least one of USE_BWBX and USE_REGENG is true; with both false it opens prompt
	 * type 5.
	 */
	private boolean checkUseFlags() {
		boolean ret = false;
		boolean ub = GlobalSettingsHelper.getBoolSetting(this, "USE_BWBX", false);
		boolean ur = GlobalSettingsHelper.getBoolSetting(this, "USE_REGENG", false);
		if (!ub && !ur) {
			Intent intent = new Intent("com.galtenor.open.action.startPromptActivity");
			intent.setPackage(getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("dialogtype", 6);
			intent.putExtra("mergeErrType", 5);
			startActivity(intent);
		} else {
			AppLog.log("BaseService", "ub is:" + ub + " ur is:" + ur);
			ret = true;
		}
		return ret;
	}

	private boolean checkSecId() {
		String secId = baseUtil.getSecId();
		// A null secId or the literal "def.d" counts as unset and opens prompt type 13.
		if (secId == null || secId.equals("def.d")) {
			Intent intent = new Intent("com.galtenor.open.action.startPromptActivity");
			intent.setPackage(getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("dialogtype", 13);
			intent.putExtra("errMsg", "LEBIAN_SECID");
			startActivity(intent);
			return false;
		}
		return true;
	}

	@Override
	public void onComplete(DownloadTask task) {
		if (task.state == 4) {
			ModuleInfo m = (ModuleInfo) task.userData;
			String targetDirectory = null;
			if (task.id.equals("main")) {
				targetDirectory = sdk.getDownloadDir() + "main/";
			} else if (task.id.equals("must")) {
				targetDirectory = sdk.getDownloadDir() + "must/";
			} else if (task.id.equals("ui")) {
				targetDirectory = sdk.getDownloadDir() + "ui/";
			} else {
				targetDirectory = sdk.getDownloadDir() + "vm/";
			}
			(new File(targetDirectory)).mkdirs();
			File zip = new File(task.path);
			try {
				// If unzipping throws, the setters below are skipped, so the old version stays
				// recorded and the next sync asks for this module again. The zip is deleted in
				// finally either way.
				BaseUtil.unzipFile(zip, targetDirectory);
				// the new version counts only once the module is unzipped
				if (task.id.equals("main")) {
					sdk.setMainVer(m.version);
					sdk.setMainFlag(m.flag);
				} else if (task.id.equals("must")) {
					sdk.setMustVer(m.version);
					sdk.setMustFlag(m.flag);
				} else if (task.id.equals("ui")) {
					sdk.setUIVer(m.version);
					sdk.setUIFlag(m.flag);
				} else {
					sdk.setVMVer(m.version);
					PreferencesHelper.putBoolean(this, "lebian_module_base", "vmupdate", true);
					sdk.setVMFlag(m.flag);
				}
				// Saved after each module, so every completed module is persisted even if later
				// ones fail.
				sdk.saveVersions(false);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				zip.delete();
			}
			AppLog.log("BaseService", "finish " + task.id);
		} else if (task.state == 5) {
			File zip = new File(task.path);
			zip.delete();
		}
		// Runs for every task state. Without the removal and notifyAll, the loop in syncModules
		// would stay in wait() and never check again.
		synchronized (taskManager) {
			taskManager.remove(task.id);
			taskManager.notifyAll();
		}
	}

	@Override
	public void onDestroy() {
		AppLog.log("BaseService", "onDestroy");
		// Called even when startForeground never ran; stopForeground then has no notification to
		// remove.
		stopForeground(true);
		super.onDestroy();
	}

	/**
	 * Uses reflection for NotificationChannel and the Builder(Context, String) constructor, so no
	 * direct reference to those API 26 types is needed. Where they do not exist, Class.forName
	 * throws, the catch logs it and no notification is shown. The channel "id" has low importance,
	 * the icon is the app icon, and the notification id is 97.
	 */
	private void startForegroundNotification() {
		try {
			String channelId = "id";
			String channelName = "notification";
			Object notificationChannel;
			Class clazzNotificationChannel = Class.forName("android.app.NotificationChannel");
			Constructor constructor = clazzNotificationChannel.getDeclaredConstructor(String.class, CharSequence.class, int.class);
			notificationChannel = constructor.newInstance(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Method createNotificationChannel = notificationManager.getClass().getDeclaredMethod("createNotificationChannel", clazzNotificationChannel);
			createNotificationChannel.setAccessible(true);
			createNotificationChannel.invoke(notificationManager, notificationChannel);
			Class notificationBuilder = Class.forName("android.app.Notification$Builder");
			Constructor notificationBuilderConstructor = notificationBuilder.getDeclaredConstructor(Context.class, String.class);
			Object notification = notificationBuilderConstructor.newInstance(BaseService.this, channelId);
			Method setSmallIcon = notificationBuilder.getDeclaredMethod("setSmallIcon", int.class);
			setSmallIcon.setAccessible(true);
			notification = setSmallIcon.invoke(notification, getPackageManager().getApplicationInfo(getPackageName(), 0).icon);
			Method build = notificationBuilder.getDeclaredMethod("build");
			build.setAccessible(true);
			notification = build.invoke(notification);
			startForeground(97, (Notification) notification);
		} catch (Exception e) {
			AppLog.log("BaseService", "startForeground err: " + e);
		}
	}
}
