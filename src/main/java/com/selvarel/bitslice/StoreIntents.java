/*
 * Builds intents that open an app's store listing or launch one of its activities, and starts them
 * with fallbacks. openAppOrStore launches the given activity class when the package is installed,
 * otherwise tries a market link and then the web store page. openMarketPage pins the market link
 * to the store app only when that app is installed. Failures at every step are swallowed, so
 * callers get no signal when nothing opens.
 */
package com.selvarel.bitslice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class StoreIntents {
	
	/**
	 * Setting the package means only the store app may resolve the link, so startActivity throws
	 * if that app is absent.
	 */
	public static Intent buildMarketIntentInStore(String pkg) {
		Intent i = new Intent(Intent.ACTION_VIEW)
			.setData(Uri.parse("market://details?id=" + pkg));
		i.setPackage(AppPackages.playStorePackage);
		return i;
	}
	
	public static Intent buildMarketIntent(String pkg) {
		return new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + pkg));
	}

	public static Intent buildWebStoreIntent(String pkg) {
		return new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://play.google.com/store/apps/details?id="+pkg));
	}

	public static Intent buildComponentIntent(String pkg, String initClass) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(pkg, initClass));
		return intent;
	}

	/**
	 * False for a null name or on NameNotFoundException; other exceptions still propagate.
	 */
	public static Boolean isPackageInstalled(Context ctx, String name) {
		if(name == null) {
			return false;
		}
		PackageInfo packageInfo = null;
    	try {
    		PackageManager packageManager = ctx.getPackageManager();        
    		packageInfo  = packageManager.getPackageInfo(name, 0);
    	} catch(PackageManager.NameNotFoundException e) {}
    	return packageInfo != null;    	
	}
	
	public static void openAppOrStore(Context ctx, String pkg, String initClass) {
		if(isPackageInstalled(ctx, pkg)) {
			ctx.startActivity(buildComponentIntent(pkg, initClass));
		} else {			
			// Falls back from the market app to the web store page
			try {
				ctx.startActivity(buildMarketIntent(pkg));
			} catch(Exception marketError) {
				try {
					ctx.startActivity(buildWebStoreIntent(pkg));
				} catch(Exception webError) {
				}	
			}
		}
	}
	
	public static void openMarketPage(Context ctx, String pkg) {
		try {
			if(isPackageInstalled(ctx, AppPackages.playStorePackage)) {
				ctx.startActivity(buildMarketIntentInStore(pkg));
			} else {
				ctx.startActivity(buildMarketIntent(pkg));
			}
		} catch(Exception e) {
			try {
				ctx.startActivity(buildWebStoreIntent(pkg));
			} catch(Throwable t) {
			}	
		} catch(Throwable t) {
			try {
				ctx.startActivity(buildWebStoreIntent(pkg));
			} catch(Throwable tt) {
			}	
		}
	}

}
