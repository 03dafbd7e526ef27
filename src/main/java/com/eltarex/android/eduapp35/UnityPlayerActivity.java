/*
 * Makes a UnityPlayer the activity's whole content view and keeps it in the protected mUnityPlayer
 * field for subclasses.
 */
package com.eltarex.android.eduapp35;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Creates the Unity player view for this activity and shows it.
 */
public class UnityPlayerActivity extends Activity {
  protected UnityPlayer mUnityPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The player needs this activity as its context.
    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
  }
}
