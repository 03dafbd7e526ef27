/*
 * A single Robolectric run that plays the Unity side by hand, as set by system properties, and
 * prints what each step leaves behind. It first sets the language and LINE presence, because both
 * must be in place before the activity is built. Then it launches the manifest's launcher activity
 * and calls the Kicker methods named in -Dkick. Last it reports the latest dialog, optionally
 * presses one of its buttons or back, and lists the started intents, the clipboard, the toast and
 * the finishing flag.
 */
package com.eltarex.android.eduapp35;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays Android, which launches the app from its manifest, and this plays
 * the Unity scripts, which call Kicker's methods with the activity. Run it as the README says:
 * -Dkick=method[,method...] [-Dlang=ja] [-Dline=installed] [-Dpress=positive|neutral|negative|back]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

  @Test
  public void run() throws Exception {
    // Sends log output, including the "Unity" messages of the UnityPlayer stub, to standard
    // output, in step with the println lines.
    ShadowLog.stream = System.out;
    if ("ja".equals(System.getProperty("lang"))) {
      RuntimeEnvironment.setQualifiers("ja");
    }
    Context context = RuntimeEnvironment.getApplication();
    if ("installed".equals(System.getProperty("line"))) {
      shadowOf(context.getPackageManager()).addPackage("jp.naver.line.android");
    }

    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    System.out.println("activity: " + activity.getClass().getName());
    System.out.println("content view: " + content.getChildAt(0).getClass().getName());
    System.out.println("versionCode: " + EltarexUnityPlayerActivity.getVersionCode(activity));

    Kicker kicker = new Kicker();
    // With no kick property the split gives one empty name, which is skipped. For example
    // -Dkick=kickPlease,,isLineReady calls two methods.
    for (String name : System.getProperty("kick", "").split(",")) {
      if (!name.isEmpty()) {
        // Each name must be a public Kicker method taking just an Activity, else getMethod throws.
        // Void methods return null and print only their name; isLineReady prints, for example,
        // "isLineReady returned 0".
        Object result = Kicker.class.getMethod(name, Activity.class).invoke(kicker, activity);
        System.out.println(name + (result == null ? "" : " returned " + result));
      }
    }
    shadowOf(Looper.getMainLooper()).idle();

    // Only the latest dialog is reported, so if several kicks each open one, the earlier dialogs
    // are not shown here.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
      TextView message = dialog.findViewById(android.R.id.message);
      System.out.println("dialog title: " + title.getText());
      // The message view is hidden when the dialog was built without a message, so an empty text
      // is printed then.
      System.out.println("dialog message: " + (message.isShown() ? message.getText() : ""));
      String[] names = {"positive", "neutral", "negative"};
      int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
      for (int i = 0; i < names.length; i++) {
        Button button = dialog.getButton(which[i]);
        // Buttons the dialog never set are not shown, so only real choices are listed.
        if (button.isShown()) {
          System.out.println("dialog " + names[i] + " button: " + button.getText());
        }
      }
      String press = System.getProperty("press");
      if (press != null) {
        System.out.println("pressing " + press);
        if (press.equals("back")) {
          dialog.onBackPressed();
        } else {
          // A press value other than the three names gives index -1, and the lookup throws.
          dialog.getButton(which[Arrays.asList(names).indexOf(press)]).performClick();
        }
      }
      // Lets the click or back take effect before asking whether the dialog is still showing.
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("dialog showing: " + dialog.isShowing());
    }

    // getNextStartedActivity yields the newest intent first. Pushing each one onto the front of
    // the deque turns the order around, so the loop below prints them in the order they were
    // started.
    Deque<Intent> started = new ArrayDeque<>();
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      started.push(next);
    }
    for (Intent intent : started) {
      System.out.println("started: " + intent.getAction() + " " + intent.getData());
    }
    // The clip is null when nothing was copied.
    ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    System.out.println("clipboard: " + (clip == null ? "" : clip.getItemAt(0).getText()));
    System.out.println("toast: " + (ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast()));
    System.out.println("finishing: " + activity.isFinishing());
  }
}
