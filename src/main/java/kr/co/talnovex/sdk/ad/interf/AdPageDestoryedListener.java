/*
 * Callback interface with one method, which receives a nested list of AdInfo groups and a list of
 * installed-application info.
 */
package kr.co.talnovex.sdk.ad.interf;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

import kr.co.talnovex.sdk.ad.bank.AdInfo;

public interface AdPageDestoryedListener {
	public void nullException(ArrayList<ArrayList<AdInfo>> list, List<ApplicationInfo> installedAppList);
}
