// Stand-in for the Unity engine's player, which is not to be had here: a plain view for the
// activity to show, and UnitySendMessage, which has no engine to deliver to and logs each message.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

  public UnityPlayer(Context context) {
    super(context);
  }

  /**
   * Only logs; real Unity calls the named GameObject's method.
   */
  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(\"" + message + "\")");
  }
}
