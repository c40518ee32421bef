/*
 * Runs one of several jobs chosen by kind, casting target and argument to the types that job
 * needs. Kind 6 builds the installed-app list for a Flutter call: three PackageManager queries are
 * merged without duplicate package names, each app becomes a map with label, system flag and a
 * Base64 WebP icon, and the list or an error goes to the result callback. Kinds 7 to 10 forward a
 * service event map to the owner's method channel under a fixed method name. Kind 23 handles a
 * command server under the proxy service's lock, kind 27 answers a pending method result, and
 * other kinds do nothing.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;

import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;

import io.flutter.plugin.common.MethodChannel;
import io.nekohasekai.libbox.CommandServer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;


public final class InstalledAppsTask implements Runnable {
	/**
	 * Picks the job in run() and with it the types that target and argument must have; for
	 * example, kind 6 needs a MainActivity and a MethodResultCallback.
	 */
	public final int kind;
	public final Object target;
	public final Object argument;

	public InstalledAppsTask(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		// Slice counter for the error-message loops of kinds 7 to 10.
		int chunk = 0;
		switch (kind) {
			case 6:
				MainActivity mainActivity = (MainActivity) this.target;
				MethodResultCallback resultDisplay = (MethodResultCallback) this.argument;
				// Failures outside the inner try blocks are reported through error with the
				// exception message instead of success.
				try {
					PackageManager packageManager = mainActivity.getPackageManager();
					String packageName = mainActivity.getPackageName();

					// 使用HashSet来确保包名唯一
					HashSet<String> processedPackages = new HashSet<>();
					// Keeps first-seen order: packages from the first query come first, and each
					// later query only adds names not yet seen.
					ArrayList<PackageInfo> uniquePackages = new ArrayList<>();

					// 方法1：尝试获取已安装包
					try {
						// Each of the three queries has its own try, so a failure in one still
						// keeps what the other queries found.
						int flags = 131072;
						List<PackageInfo> packages = packageManager.getInstalledPackages(flags);
						if (packages != null) {
							for (PackageInfo pkg : packages) {
								if (!processedPackages.contains(pkg.packageName)) {
									processedPackages.add(pkg.packageName);
									uniquePackages.add(pkg);
								}
							}
						}

						int originalCount = packages != null ? packages.size() : 0;
					} catch (Exception e) {
						String errorMsg = e.getMessage();
					}

					// 方法2：尝试获取所有包
					try {
						// Second query, without flags; it only adds packages the first query did
						// not return.
						List<PackageInfo> packages = packageManager.getInstalledPackages(0);
						if (packages != null) {
							for (PackageInfo pkg : packages) {
								if (!processedPackages.contains(pkg.packageName)) {
									processedPackages.add(pkg.packageName);
									uniquePackages.add(pkg);
								}
							}
						}

						int originalCount = packages != null ? packages.size() : 0;
					} catch (Exception e) {
						String errorMsg = e.getMessage();
					}

					// 方法3：通过LAUNCHER intent获取可启动应用
					try {
						Intent mainIntent = new Intent(Intent.ACTION_MAIN);
						mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

						List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
						if (resolveInfos != null) {
							for (ResolveInfo info : resolveInfos) {
								// Launcher entries give only a package name, so a PackageInfo is
								// looked up once for each new name.
								String launcherPackage = info.activityInfo.packageName;
								if (!processedPackages.contains(launcherPackage)) {
									// The name is marked as seen before the lookup, so a package
									// whose lookup throws NameNotFoundException is skipped and not
									// retried for later launcher entries of the same package.
									processedPackages.add(launcherPackage);
									try {
										PackageInfo pkg = packageManager.getPackageInfo(launcherPackage, 0);
										uniquePackages.add(pkg);
									} catch (PackageManager.NameNotFoundException ignored) {
									}
								}
							}
						}
					} catch (Exception e) {
						String errorMsg = e.getMessage();
					}

					int uniqueCount = uniquePackages.size();

					ArrayList<HashMap<String, Object>> appList = new ArrayList<>();

					for (PackageInfo packageInfo : uniquePackages) {

						// The calling app itself is left out of the result.
						if (packageInfo.packageName.equals(packageName)) {
							continue;
						}

						// 确保 applicationInfo 不为空
						ApplicationInfo appInfo = packageInfo.applicationInfo;
						// Entries without ApplicationInfo are skipped because the label, the flags
						// and the icon all come from it.
						if (appInfo == null) {
							continue;
						}

						// Updated system apps count as system too, so isSystem is true when either
						// flag bit is set.
						boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
								(appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

						// Each map carries packageName, appName, isSystem and iconBase64; the icon
						// key is set whether conversion succeeds or fails.
						HashMap<String, Object> appMap = new HashMap<>();
						appMap.put("packageName", packageInfo.packageName);
						appMap.put("appName", packageManager.getApplicationLabel(appInfo).toString());
						appMap.put("isSystem", isSystemApp);

						try {
							Drawable icon = packageManager.getApplicationIcon(appInfo);

							// 判断图标类型
							Bitmap originalBitmap;
							// Bitmap drawables are used directly; every other drawable is rendered
							// onto a new ARGB bitmap of its own size.
							if (icon instanceof BitmapDrawable) {
								originalBitmap = ((BitmapDrawable) icon).getBitmap();
							} else {
								// 确保图标有正确的尺寸
								int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 72;
								int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 72;
								originalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(originalBitmap);
								// Bounds must be set before draw, because a drawable with empty
								// bounds draws nothing and the bitmap would stay blank.
								icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
								icon.draw(canvas);
							}

							// 缩放图标，减少大小
							Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 72, 72, true);

							// 转换为 Base64 字符串
							ByteArrayOutputStream baos = new ByteArrayOutputStream();

							// WEBP_LOSSY exists only from API 30 (R), so older versions use WEBP;
							// both paths compress at quality 80.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								scaledBitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 80, baos);
							} else {
								scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 80, baos);
							}

							byte[] imageBytes = baos.toByteArray();
							// NO_WRAP keeps the Base64 text on a single line with no newline
							// characters.
							String base64Icon = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

							appMap.put("iconBase64", base64Icon);

							baos.close();
						} catch (Exception e) {
							// Any icon failure keeps the app in the list with an empty icon string
							// instead of dropping it.
							appMap.put("iconBase64", "");
						}

						appList.add(appMap);
					}

					// The whole list is sent in one reply after every package has been processed.
					resultDisplay.success(appList);
				} catch (Exception e) {
					resultDisplay.error("getInstalledApps-failed", e.getMessage(), null);
				}
				return;
			case 7:
				// Kinds 7 to 10 share one pattern: the argument map goes to a named method on the
				// owner's channel, and no result callback is used.
				ServiceEventReceiver networkReceiver = (ServiceEventReceiver) this.target;
				HashMap networkArgs = (HashMap) this.argument;
				try {
					networkReceiver.owner.methodChannel.invokeMethod("onNetworkUnstable", networkArgs, null);
					return;
				} catch (Exception e) {
					// For messages of 1000 characters or more, slice k covers [k*1000,
					// min((k+1)*1000, length)); a 2500-character message gives the slices 0-1000,
					// 1000-2000 and 2000-2500, and the loop stops once chunk exceeds length/1000.
					String networkMessage = MessageText.appendMessage(e, new StringBuilder("invokeMethod onNetworkUnstable error: "));
					if (networkMessage.length() >= 1000) {
						while (true) {
							int start = chunk * 1000;
							chunk++;
							int end = chunk * 1000;
							if (end > networkMessage.length()) {
								end = networkMessage.length();
							}
							networkMessage.substring(start, end);
							// For an exact multiple such as 2000 characters, an empty slice
							// 2000-2000 is taken at chunk 2 before chunk 3 exceeds 2 and the loop
							// ends.
							if (chunk > networkMessage.length() / 1000) {
								return;
							}
						}
					}
					return;
				}
			case 8:
				ServiceEventReceiver alertReceiver = (ServiceEventReceiver) this.target;
				HashMap alertArgs = (HashMap) this.argument;
				try {
					alertReceiver.owner.methodChannel.invokeMethod("onServiceAlert", alertArgs, null);
					return;
				} catch (Exception e) {
					// Same 1000-character slicing as the onNetworkUnstable error path.
					String alertMessage = MessageText.appendMessage(e, new StringBuilder("invokeMethod onServiceAlert error: "));
					if (alertMessage.length() >= 1000) {
						while (true) {
							int start = chunk * 1000;
							chunk++;
							int end = chunk * 1000;
							if (end > alertMessage.length()) {
								end = alertMessage.length();
							}
							alertMessage.substring(start, end);
							if (chunk > alertMessage.length() / 1000) {
								return;
							}
						}
					}
					return;
				}
			case 9:
				ServiceEventReceiver screenReceiver = (ServiceEventReceiver) this.target;
				HashMap screenArgs = (HashMap) this.argument;
				try {
					screenReceiver.owner.methodChannel.invokeMethod("onScreenStateChange", screenArgs, null);
					return;
				} catch (Exception e) {
					// Same 1000-character slicing as the onNetworkUnstable error path.
					String screenMessage = MessageText.appendMessage(e, new StringBuilder("invokeMethod onScreenStateChange error: "));
					if (screenMessage.length() >= 1000) {
						while (true) {
							int start = chunk * 1000;
							chunk++;
							int end = chunk * 1000;
							if (end > screenMessage.length()) {
								end = screenMessage.length();
							}
							screenMessage.substring(start, end);
							if (chunk > screenMessage.length() / 1000) {
								return;
							}
						}
					}
					return;
				}
			case 10:
				ServiceEventReceiver dozeReceiver = (ServiceEventReceiver) this.target;
				HashMap dozeArgs = (HashMap) this.argument;
				try {
					dozeReceiver.owner.methodChannel.invokeMethod("onDozeStateChange", dozeArgs, null);
					return;
				} catch (Exception e) {
					// Same 1000-character slicing as the onNetworkUnstable error path.
					String dozeMessage = MessageText.appendMessage(e, new StringBuilder("invokeMethod onDozeStateChange error: "));
					if (dozeMessage.length() >= 1000) {
						while (true) {
							int start = chunk * 1000;
							chunk++;
							int end = chunk * 1000;
							if (end > dozeMessage.length()) {
								end = dozeMessage.length();
							}
							dozeMessage.substring(start, end);
							if (chunk > dozeMessage.length() / 1000) {
								return;
							}
						}
					}
					return;
				}
			case 23:
				ProxyService proxyService = (ProxyService) this.target;
				CommandServer commandServer = (CommandServer) this.argument;
				// The command server is handled while holding the service's lock, so it cannot
				// overlap other code that synchronizes on that lock.
				synchronized (proxyService.lock) {
					ProxyService.handleCommandServer(commandServer);
				}
				return;
			case 27:
				MethodChannel.Result pendingResult = (MethodChannel.Result) this.target;
				Object pendingValue = this.argument;
				try {
					// An IllegalStateException thrown by success is caught and ignored, so it does
					// not propagate out of run.
					pendingResult.success(pendingValue);
					return;
				} catch (IllegalStateException e) {
					return;
				}
		}
	}
}
