/*
 * Routes exit-game requests. When plugin slot 7 supports exitGame, it is invoked with directExit.
 * Otherwise the SDK shows its own exit dialog on the current activity.
 */
package com.zensavia.sdk.plugin.support;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.PluginSdk;
import com.zensavia.ui.helper.DialogHelper;

public class DkGame
{
    private DkGame() {

    }

    public static void exitGame(boolean directExit)
    {
            if (PluginSdk.isSupportMethod(7, "exitGame")) // 退出游戏
            {
                CustomData customData = new CustomData();
                customData.put("directExit", directExit);
                PluginSdk.invokeMethod(7, "exitGame", customData);

            } else {
                // The fallback dialog uses the exit listener registered on the Sdk singleton and
                // gets the same directExit flag.
                DialogHelper.showExitGameDialog(Sdk.getInstance().getActivity(), directExit, Sdk.getInstance().getExitGameListener());
            }
        }
}
