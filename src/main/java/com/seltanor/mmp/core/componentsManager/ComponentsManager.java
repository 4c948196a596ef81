/*
 * Routes calls to components by service name, caching one instance per name in a concurrent map.
 * On a miss, exec treats the name as a fully qualified class name, builds it reflectively, calls
 * init and caches it, then runs the action and turns the result into a reply string; onDestroy
 * tears every cached instance down.
 */
package com.seltanor.mmp.core.componentsManager;

import android.content.Context;

import com.seltanor.mmp.core.webcore.BrowserCore;
import com.seltanor.util.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentsManager {
	private static final String tag = ComponentsManager.class.getSimpleName();
	private Context context;
	private BrowserCore browserCore;
	private ConcurrentHashMap<String, Components> componentsMap = new ConcurrentHashMap<String, Components>();

	public ComponentsManager(Context context, BrowserCore browserCore) {
		this.context = context;
		this.browserCore = browserCore;
	}

	public String exec(String serviceName, String action, String args) {
		LogUtil.i(tag, "exec begin, serviceName and aciton is " + serviceName + " , " + action + " , args is " + args);
		Components components = componentsMap.get(serviceName);
		String callbackResult = null;
		try {
			if (components == null) {
				// Any failure here (unknown class, a class that does not implement Components, no
				// accessible no-argument constructor, or init throwing) lands in the catch below
				// and yields {code:"Error",message:"Error"}; nothing is cached, so the next call
				// tries again.
				Class<?> clazz = Class.forName(serviceName, false, ComponentsManager.class.getClassLoader());
				components = clazz.asSubclass(Components.class).newInstance();
				components.init(context, this.browserCore);
				componentsMap.put(serviceName, components);
			}
		} catch (Exception e) {
			LogUtil.w(tag, "exec faile", e);
			return new ComponentsResult(Components.ERROR, Components.ERROR).getJSONString();
		} // 实例化

		if (components != null) {
			ComponentsResult cr = components.exec(action, args);
			if (cr != null) {
				callbackResult = cr.getJSONString();
			} else {
				callbackResult = "{ code: 'OK', message: 'OK' }";
			}
		}
		LogUtil.i(tag, "exec end, result is " + callbackResult);
		return callbackResult;
	}

	public void addComponents(String serviceName, Components components) {
		// Instances added here skip init; exec calls init only on the ones it creates itself.
		this.componentsMap.put(serviceName, components);
	}

	public void removeComponents(String serviceName) {
		this.componentsMap.remove(serviceName);
	}

	public void onDestroy() {
		Iterator<Map.Entry<String, Components>> it = componentsMap.entrySet().iterator();
		// Entries are not removed, so the map still holds the destroyed instances afterward.
		while (it.hasNext()) {
			Map.Entry<String, Components> entry = it .next();
			Components components = entry.getValue();
			components.onDestroy();
		}
	}

	public ConcurrentHashMap<String, Components> getComponentsMap() {
		return componentsMap;
	}
}
