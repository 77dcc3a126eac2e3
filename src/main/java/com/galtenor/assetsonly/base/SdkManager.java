package com.galtenor.assetsonly.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.common.AppLog;
import com.galtenor.assetsonly.common.ClassLoaderFactory;
import com.galtenor.assetsonly.common.VmDetector;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

public class SdkManager implements Serializable {

	public static final String MUST_JAR = "lbmust.jar";

	public static final String MAIN_JAR = "assetsonly.jar";

	public static final String VM_JAR = "lbvmrt.jar";

	public static final String UI_JAR = "lbui.jar";

	public static final String BGSERVICE_CLASS_NAME = "com.galtenor.assetsonly.main.BGService";

	public static ClassLoader MUST_CL;

	private Context context;

	private static SdkManager instance;

	private int mustVer;

	private int mustFlag;

	private int mainVer;

	private int mainFlag;

	private int vmVer;

	private int vmFlag;

	private int uiVer;

	private int uiFlag;

	private String sdkDir;

	private String dataDir;

	private String dataPath;

	private String prefix;

	private boolean newVersion;

	public static final String NEWVER_SDK_DIR = "newver/";

	public static SdkManager getInstance(Context context) {
		synchronized (SdkManager.class) {
			if (instance == null) {
				instance = new SdkManager(context);
			}
		}
		return instance;
	}

	public static SdkManager newInstance(Context context, boolean newVersion) {
		return new SdkManager(context, newVersion);
	}

	private SdkManager(Context context) {
		this(context, VmDetector.isRunningOnVm());
	}

	private SdkManager(Context context, boolean newVersion) {
		this.context = context;
		this.newVersion = newVersion;

		this.dataDir = this.context.getApplicationInfo().dataDir;
		this.dataPath = "/Android/data/" + this.context.getApplicationInfo().packageName;
		this.sdkDir = dataDir + "/.lebiansdk/" + (newVersion ? NEWVER_SDK_DIR : "");
		this.prefix = newVersion ? "v2" : "";
	}

	private String getModuleName(String jar) {
		return jar.equals(MAIN_JAR) ? "main" : (jar.equals(VM_JAR) ? "vm" : (jar.equals(UI_JAR) ? "ui" : "must"));
	}

	private static boolean updateModule(SdkManager old, SdkManager newM, String module) {
		boolean needCopy = false;
		String jar = null;
		int newVer = 0;
		int newFlag = 0;

		if ("ui".equals(module)) {
			newVer = old.getUIVer();
			needCopy = newVer > newM.getUIVer();
			newFlag = PreferencesHelper.getInt(old.context, "lebian_module_base", old.prefix
					+ "uiflag", 0);
			jar = UI_JAR;
		} else if ("main".equals(module)) {
			newVer = old.getMainVer();
			needCopy = newVer > newM.getMainVer();
			newFlag = PreferencesHelper.getInt(old.context, "lebian_module_base", old.prefix
					+ "mainflag", 0);
			jar = MAIN_JAR;
		} else if ("must".equals(module)) {
			newVer = old.getMustVer();
			needCopy = newVer > newM.getMustVer();
			newFlag = PreferencesHelper.getInt(old.context, "lebian_module_base", old.prefix
					+ "mustflag", 0);
			jar = MUST_JAR;
		} else {
			return true;
		}

		if (needCopy) {
			File oldFile = new File(old.getDownloadDir() + module, jar);
			String file = newM.getDownloadDir() + module + File.separator + jar;
			File newFile = new File(file);
			String newFilePrivate = file + ".tmp";
			boolean success = true;

			if (!newFile.getParentFile().exists()) {
				newFile.getParentFile().mkdirs();
			}

			if (!oldFile.exists()) {
				oldFile = new File(old.sdkDir, jar);
			}

			if (!(oldFile.exists() && oldFile.canRead())) {
				return false;
			}

			File parentFile = new File(newM.getDownloadDir());
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			FileChannel srcChannel = null, dstChannel = null;
			try {
				srcChannel = new FileInputStream(oldFile.getPath()).getChannel();
				dstChannel = new FileOutputStream(newFilePrivate).getChannel();
				dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
			} catch (Exception e) {
				success = false;
				e.printStackTrace();
			} finally {
				try {
					if (null != srcChannel) {
						srcChannel.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					if (null != dstChannel) {
						dstChannel.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}

			if (success) {
				success = new File(newFilePrivate).renameTo(newFile);
			}

			if (!success) {
				new File(newFilePrivate).delete();
			} else {
				PreferencesHelper.putInt(old.context, "lebian_module_base", newM.prefix + "new"
						+ module, newVer);
				PreferencesHelper.putInt(old.context, "lebian_module_base", newM.prefix + module
						+ "flag", newFlag);
			}

			return success;
		}

		return false;
	}

	/**
	 * 删除目录下与jar同名的odex和vdex文件
	 */
	private void deleteOdex(File dir, String file) {
		String odex = file.substring(0, file.lastIndexOf('.')) + ".odex";
		String vdex = file.substring(0, file.lastIndexOf('.')) + ".vdex";
		File[] files = dir.listFiles();
		if (null != files) {
			int i = 0;
			for (File f : files) {
				if (f.isDirectory()) {
					deleteOdex(f, file);
				} else {
					if (f.getName().equals(odex) || f.getName().equals(vdex)) {
						AppLog.log("LBSMC", "remove " + f.getPath());
						f.delete();
						if (++i == 2) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 安装指定的jar
	 * 
	 * @param jar
	 *            lbmust, assetsonly, lbvmrt, lbui
	 */
	private void installModule(String jar) {
		String m = getModuleName(jar);
		File jarFile = new File(sdkDir + "new/" + m, jar);

		if (jarFile.exists()) {
			if (jar.equals(UI_JAR)) {
				String lebianDir = context.getApplicationInfo().dataDir + "/lebian/";
				File lebianFile = new File(lebianDir);

				BaseUtil.deleteBackgroundImages(lebianFile);

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdcardLebiDir = Environment.getExternalStorageDirectory().toString()
							+ "/Android/data/" + context.getPackageName() + "/files/" + "lebian/";
					File sdcardLebiFile = new File(sdcardLebiDir);

					BaseUtil.deleteBackgroundImages(sdcardLebiFile);
				}

				BaseUtil.unzipBackgroundImages(jarFile.getAbsolutePath(), lebianDir);
			}

			try {
				new ZipFile(jarFile).close();
				File oldf = new File(sdkDir, jar);
				if (oldf.exists()) {
					oldf.delete();

					File dex = new File(oldf.getPath().substring(0, oldf.getPath()
							.lastIndexOf('.'))
							+ ".dex");

					if (dex.exists()) {
						AppLog.log("LBSMC", "remove " + dex.getPath());
						dex.delete();
					} else {
						File oatDir = new File(oldf.getParentFile(), "oat");
						if (oatDir.exists() && oatDir.isDirectory()) {
							deleteOdex(oatDir, jar);
						}
					}

					// 删除原有的so目录
					String soDir = sdkDir + "lib" + jar.substring(0, jar.indexOf('.'));
					File soFile = new File(soDir);
					BaseUtil.deleteRecursively(soFile);
				}
				jarFile.renameTo(oldf);

				BaseUtil.deleteRecursively(new File(sdkDir + "new/" + m));
			} catch (Exception e) {
				jarFile.delete();
				PreferencesHelper.remove(context, "lebian_module_base", prefix + "new" + m);
				e.printStackTrace();
			}
		}
	}

	private boolean hasMainJar() {
		return new File(sdkDir, MAIN_JAR).exists();
	}

	private boolean hasMustJar() {
		return new File(sdkDir, MUST_JAR).exists();
	}

	private boolean hasUiJar() {
		return new File(sdkDir, UI_JAR).exists();
	}

	private boolean hasVmJar() {
		return new File(sdkDir, VM_JAR).exists();
	}

	private void readObject(ObjectInputStream input) throws IOException {
		mainVer = input.readInt();
		vmVer = input.readInt();
		uiVer = input.readInt();
	}

	private void writeObject(ObjectOutputStream output) throws IOException {
		output.writeInt(mainVer);
		output.writeInt(vmVer);
		output.writeInt(uiVer);
	}

	/**
	 * 释放jar
	 */
	protected void extractJars() {
		String[] jars = { MUST_JAR, MAIN_JAR, VM_JAR, UI_JAR };

		File sdk = new File(sdkDir);
		if (!sdk.exists()) {
			sdk.mkdirs();
		}

		String baseSdkPath;

		if (sdkDir.endsWith(NEWVER_SDK_DIR)) {
			baseSdkPath = sdkDir.substring(0, sdkDir.indexOf(NEWVER_SDK_DIR));
		} else {
			baseSdkPath = sdkDir;
		}

		for (String jar : jars) {
			String path = sdkDir + jar;

			byte[] buf = new byte[1024];
			int len = 0;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getAssets().open(jar);
				fos = new FileOutputStream(path + ".ext");
				while ((len = is.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				fos.flush();
				fos.close();
				is.close();

				File newFile = new File(path + ".ext");
				try {
					new ZipFile(newFile).close();

					File oldFile = new File(path);
					oldFile.delete();
					newFile.renameTo(oldFile);
				} catch (Exception e) {
					AppLog.log("LBSMC", "invalid " + jar);
					e.printStackTrace();
					newFile.delete();
				}
			} catch (Exception e) {
				AppLog.log("LBSMC", "extract jar failed: " + jar);
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e1) {
				}
				new File(path + ".ext").delete();
			}
		}

		boolean overrideVersions = false;
		vmVer = -1;

		BaseUtil baseUtil = BaseUtil.getInstance(context);
		if (new File(baseSdkPath, VM_JAR).exists()) {
			vmVer = baseUtil.getApkVersion(baseSdkPath + VM_JAR);
		}

		int version = -1;
		if (new File(sdkDir, VM_JAR).exists()) {
			version = baseUtil.getApkVersion(sdkDir + VM_JAR);
		}

		if (sdkDir.endsWith(NEWVER_SDK_DIR)) {
			if (sdkDir.endsWith(NEWVER_SDK_DIR) && vmVer != version
					&& !PreferencesHelper.getBoolean(context, "lebian_module_base", "vmupdate",
							false)) {
				vmVer = version;
				overrideVersions = true;
			}
		} else {
			vmVer = version;
			overrideVersions = true;
		}

		if (overrideVersions) {
			mustVer = mainVer = uiVer = -1;

			if (new File(baseSdkPath, MUST_JAR).exists()) {
				mustVer = baseUtil.getApkVersion(baseSdkPath + MUST_JAR);
			}

			if (new File(baseSdkPath, MAIN_JAR).exists()) {
				mainVer = baseUtil.getApkVersion(baseSdkPath + MAIN_JAR);
			}

			if (new File(baseSdkPath, UI_JAR).exists()) {
				uiVer = baseUtil.getApkVersion(baseSdkPath + UI_JAR);
			}
			saveVersions(true);
		}

		if (hasUiJar()) {
			String lebianDir = context.getApplicationInfo().dataDir + "/lebian/";
			File lebianFile = new File(lebianDir);

			BaseUtil.deleteBackgroundImages(lebianFile);

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String sdcardLebiAnDir = Environment.getExternalStorageDirectory().toString()
						+ "/Android/data/" + context.getPackageName() + "/files/" + "lebian/";
				File sdcardLebiAnFile = new File(sdcardLebiAnDir);

				BaseUtil.deleteBackgroundImages(sdcardLebiAnFile);
			}

			BaseUtil.unzipBackgroundImages(sdkDir + UI_JAR, lebianDir);
		}
	}

	public int getMustVer() {
		int ver = -1;
		if (new File(sdkDir + "new/must/", MUST_JAR).exists() || hasMustJar()) {
			ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "newmust", -1);
			if (ver == -1) {
				ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "defmust",
						-1);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + "new/must/" + MUST_JAR,
						true);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + MUST_JAR, true);
			}
		}
		mustVer = ver;
		return ver;
	}

	public int getUIVer() {
		int ver = -1;
		if (new File(sdkDir + "new/ui/", UI_JAR).exists() || hasUiJar()) {
			ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "newui", -1);
			if (ver == -1) {
				ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "defui", -1);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + "new/ui/" + UI_JAR,
						true);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + UI_JAR, true);
			}
		}

		uiVer = ver;
		return ver;
	}

	public int getMainVer() {
		int ver = -1;
		if (new File(sdkDir + "new/main/", MAIN_JAR).exists() || hasMainJar()) {
			ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "newmain", -1);
			if (ver == -1) {
				ver = PreferencesHelper
						.getInt(context, "lebian_module_base", prefix + "defmain", -1);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(
						sdkDir + "new/main/" + MAIN_JAR, true);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + MAIN_JAR, true);
			}
		}
		mainVer = ver;
		return ver;
	}

	public int getVMVer() {
		int ver = -1;
		if (new File(sdkDir + "new/vm/", VM_JAR).exists() || hasVmJar()) {
			if (PreferencesHelper.getBoolean(context, "lebian_module_base", "vmupdate", false)) {
				ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "newvm", -1);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + "new/vm/" + VM_JAR,
						true);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + "newver/" + VM_JAR,
						true);
			}

			if (ver == -1) {
				ver = PreferencesHelper.getInt(context, "lebian_module_base", prefix + "defvm", -1);
			}

			if (ver == -1) {
				ver = BaseUtil.getInstance(context).getApkVersion(sdkDir + VM_JAR, true);
			}
		}

		vmVer = ver;
		return ver;
	}

	public void setMustVer(int mustVer) {
		this.mustVer = mustVer;
	}

	public void setMainVer(int mainVer) {
		this.mainVer = mainVer;
	}

	public void setVMVer(int vmVer) {
		this.vmVer = vmVer;
	}

	public void setUIVer(int uiVer) {
		this.uiVer = uiVer;
	}

	public void setMustFlag(String flag) {
		try {
			this.mustFlag = Integer.valueOf(flag);
		} catch (NumberFormatException e) {
			this.mustFlag = 0;
		}
	}

	public void setMainFlag(String flag) {
		try {
			this.mainFlag = Integer.valueOf(flag);
		} catch (NumberFormatException e) {
			this.mainFlag = 0;
		}
	}

	public void setVMFlag(String flag) {
		try {
			this.vmFlag = Integer.valueOf(flag);
		} catch (NumberFormatException e) {
			this.vmFlag = 0;
		}
	}

	public void setUIFlag(String flag) {
		try {
			this.uiFlag = Integer.valueOf(flag);
		} catch (NumberFormatException e) {
			this.uiFlag = 0;
		}
	}

	protected void saveVersions(boolean def) {
		if (def) {
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "defmust",
					this.mustVer);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "defmain",
					this.mainVer);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "defvm", this.vmVer);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "defui", this.uiVer);
		} else {
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "newmust",
					this.mustVer);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "newmain",
					this.mainVer);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "newvm", this.vmVer);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "newui", this.uiVer);

			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "mustflag",
					this.mustFlag);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "mainflag",
					this.mainFlag);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "vmflag", this.vmFlag);
			PreferencesHelper.putInt(context, "lebian_module_base", prefix + "uiflag", this.uiFlag);
		}

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdcardSdkInfo = new File(Environment.getExternalStorageDirectory(), dataPath
						+ "/" + "sdkinfo" + "_v2" + ".txt");

				sdcardSdkInfo.getParentFile().mkdirs();

				if (sdcardSdkInfo.exists()) {
					sdcardSdkInfo.delete();
				}

				PrintWriter pw = new PrintWriter(new FileOutputStream(sdcardSdkInfo));
				pw.println(mustVer);
				pw.println(mainVer);
				pw.println(vmVer);
				pw.println(uiVer);
				pw.flush();
				pw.close();
			}
		} catch (Exception e) {
			AppLog.log("LBSMC", "save sdkinf to sdcard failed, main=" + mainVer + ", vm=" + vmVer
					+ ", ui=" + uiVer);
		}
	}

	protected void installAll() {
		installModule(MUST_JAR);
		installModule(MAIN_JAR);
		installModule(VM_JAR);
		installModule(UI_JAR);
	}

	static void syncModules(SdkManager old, SdkManager newM) {
		updateModule(old, newM, "main");
		updateModule(old, newM, "ui");
		updateModule(old, newM, "must");
	}

	public String getDownloadDir() {
		return sdkDir + "new/";
	}

	public void init() {
		String apkPath = context.getPackageResourcePath();
		long lastModified = new File(apkPath).lastModified();
		// 以apk修改时间命名的标记文件不存在时视为重新安装
		File lastModifiedFlag = new File(sdkDir, String.valueOf(lastModified));
		if (!lastModifiedFlag.exists()) {
			AppLog.log("LBSMC", "reinstalled, runningOnVm=" + VmDetector.isRunningOnVm());
			BaseUtil.deleteRecursively(new File(sdkDir));

			if (!VmDetector.isRunningOnVm()) {
				long firstInstalled = (Long) (new BaseUtil.SharedPrefs(context, "lebian_base"))
						.get("lastVersionSdk", 0L);

				if (firstInstalled == 0) {
					new BaseUtil.SharedPrefs(context, "lebian_base").put("firstInstalled",
							lastModified);
				}

				new BaseUtil.SharedPrefs(context, "lebian_base").put("lastVersionSdk",
						lastModified);
				PreferencesHelper.clear(context, "lebian_module_base");
				PreferencesHelper.putBoolean(context, "lebian_module_base", "reinstalled", true);
			}

			extractJars();

			try {
				lastModifiedFlag.getParentFile().mkdirs();
				lastModifiedFlag.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!sdkExists()) {
			extractJars();
		}

		installModule(MUST_JAR);
	}

	public void load(String processName) {
		if (!sdkExists()) {
			extractJars();
		}

		File mustFile = new File(sdkDir, MUST_JAR);
		try {
			new ZipFile(mustFile).close();
		} catch (Exception e) {
			extractJars();
			AppLog.log("LBSMC", "load: after " + mustFile.exists() + " error" + e);
		}

		if (mustFile.exists()) {
			String libPath = mustFile.getParent() + "/lib"
					+ MUST_JAR.substring(0, MUST_JAR.indexOf('.'));

			boolean loadCode = !processName.endsWith(":lebian.bugreport")
					&& !processName.endsWith(":lbmain");

			if (!loadCode) {
				MUST_CL = ClassLoaderFactory.create(mustFile.getPath(), mustFile.getParent(), libPath,
						context.getClassLoader(), false, false);
			} else {
				MUST_CL = new DexClassLoader(mustFile.getPath(), mustFile.getParent(), libPath,
						context.getClassLoader());
			}
			LebianSdk.MUST_CL = MUST_CL;
		}
	}

	public boolean sdkExists() {
		if (GlobalSettingsHelper.getBoolSetting(context, "USE_REGENG", true)) {
			return hasMainJar() && hasMustJar() && hasUiJar() && hasVmJar();
		} else {
			return hasMainJar() && hasMustJar() && hasUiJar();
		}
	}

	public void startBase() {
		try {
			AppLog.log("LBSMC", "start base");

			Intent intent;
			int from = 0;

			if (VmDetector.isRunningOnVm()) {
				from = 4;
				intent = new Intent("com.galtenor.assetsonly.action.BaseService");
				intent.setPackage(context.getPackageName());
				intent.setComponent(new ComponentName(context, BaseService.class.getName()));
				intent.putExtra("extra.lbsdk.hostintent", true);
				intent.putExtra("sdkVersion", 240205);
			} else {
				from = 1;
				intent = new Intent(context, BaseService.class);
			}

			intent.putExtra("from", from);

			IntentDispatcher.getInstance(context).dispatch(intent);
		} catch (Exception e) {
			AppLog.log("LBSMC", "startBase e=" + e);
		}
	}

	public void startBg(Bundle extras) {
		if (sdkExists()) {
			AppLog.log("LBSMC", "start dns");
			try {
				Intent i = new Intent("com.galtenor.open.action.gameverchk");
				i.setComponent(new ComponentName(context, BGSERVICE_CLASS_NAME));
				if (extras != null) {
					i.replaceExtras(extras);
				}
				i.setPackage(context.getPackageName());
				BaseUtil.startService(i, context);
			} catch (Exception e) {
				AppLog.log("LBSMC", "startBg e=" + e);
			}
		}
	}

}
