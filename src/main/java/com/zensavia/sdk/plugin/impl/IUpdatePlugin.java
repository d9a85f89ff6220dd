/*
 * Plugin contract whose one method takes update-check data wrapped in CustomData.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IUpdatePlugin extends IPlugin
{
	void checkUpdate(CustomData customData);
}
