/*
 * Robolectric tests that start whatever launcher activity the manifest declares and call Kicker's
 * methods on it, as Unity scripts would. Each test then checks what those calls left behind: the
 * dialog showing, the intents started, the messages logged under the tag "Unity", the clipboard,
 * the toast and whether the activity is finishing. The helpers idle the main looper before reading
 * state, because showing and dismissing dialogs goes through queued work. A new activity is built
 * before every test, so no test sees another's dialogs or intents.
 */
package com.eltarex.android.eduapp35;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KickerTest {
  /**
   * JUnit makes a new test object for each test, so every test gets its own Kicker.
   */
  private final Kicker kicker = new Kicker();
  private EltarexUnityPlayerActivity activity;

  @Before
  public void launch() throws Exception {
    // The launcher is read from the manifest rather than named here, so these tests follow
    // whatever activity the manifest starts; the cast fails if that is not an
    // EltarexUnityPlayerActivity.
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    activity = (EltarexUnityPlayerActivity) Robolectric.buildActivity(launcher, launch).setup().get();
  }

  /**
   * Runs the queued main-thread work so a dialog a kick has just requested is really shown; with
   * no dialog at all the latest one is null and isShowing throws.
   */
  private AlertDialog showing() {
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  private static String title(AlertDialog dialog) {
    // The title lives in the appcompat alertTitle view, since the dialogs are support-library
    // AlertDialogs.
    return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
  }

  /**
   * Every button pressed through this helper must also dismiss its dialog, or the assertion fails.
   */
  private static void press(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
  }

  /**
   * The UnityPlayer stub logs each UnitySendMessage under the tag "Unity", so this list holds what
   * was sent to Unity, in order.
   */
  private static List<String> unityMessages() {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
      messages.add(item.msg);
    }
    return messages;
  }

  /**
   * Robolectric returns and removes the most recently started intent, or null when none is left,
   * so repeated calls walk backwards through the starts.
   */
  private Intent nextStarted() {
    return shadowOf(activity).getNextStartedActivity();
  }

  private void assertViews(String url) {
    Intent intent = nextStarted();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(url, intent.getDataString());
  }

  @Test
  public void launcherShowsTheUnityPlayer() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(0) instanceof UnityPlayer);
  }

  @Test
  public void rateNowOpensTheMarketAndTellsUnity() {
    // 1200 is the interval the app is expected to report for the rating prompt.
    assertEquals(1200, kicker.getPleaseRateInterval(activity));
    kicker.kickPlease(activity);
    AlertDialog dialog = showing();
    assertEquals("Rate Nurie World", title(dialog));
    assertEquals("Rate It Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertViews("market://details?id=com.eltarex.android.eduapp35");
    assertEquals(1, unityMessages().size());
    assertTrue(unityMessages().get(0).contains("PleaseListener.PleaseNow"));
  }

  @Test
  public void laterAndNeverTellUnityAndBackSaysNothing() {
    kicker.kickPlease(activity);
    press(showing(), DialogInterface.BUTTON_NEUTRAL);
    kicker.kickPlease(activity);
    press(showing(), DialogInterface.BUTTON_NEGATIVE);
    kicker.kickPlease(activity);
    AlertDialog dialog = showing();
    // Back cancels without pressing a button, so it must send nothing and start nothing; only
    // Later and Never add messages, two in all.
    dialog.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());

    List<String> messages = unityMessages();
    assertEquals(2, messages.size());
    assertTrue(messages.get(0).contains("PleaseListener.PleaseRater"));
    assertTrue(messages.get(1).contains("PleaseListener.PleaseNever"));
    assertNull(nextStarted());
  }

  @Test
  @Config(qualifiers = "ja")
  public void dialogsAreJapaneseOnJa() {
    kicker.kickPlease(activity);
    assertEquals("ぬりえワールドの評価のお願い", title(showing()));
    kicker.kickQuitDialog(activity);
    assertEquals("アプリを終了しますか？", title(showing()));
  }

  @Test
  public void quitYesFinishesAndCancelStays() {
    kicker.kickQuitDialog(activity);
    AlertDialog dialog = showing();
    assertEquals("Quit this game?", title(dialog));
    // Cancel is the negative button; only the positive one finishes the activity.
    press(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(activity.isFinishing());

    kicker.kickQuitDialog(activity);
    press(showing(), DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void lineOpensOnlyWhenInstalled() throws Exception {
    // LINE is not installed yet, so both kicks must start nothing and isLineReady reports 0 rather
    // than false.
    assertEquals(0, kicker.isLineReady(activity));
    kicker.kickLineSend(activity);
    kicker.kickLineAddFriend(activity);
    assertNull(nextStarted());

    shadowOf(activity.getPackageManager()).addPackage("jp.naver.line.android");
    assertEquals(1, kicker.isLineReady(activity));
    kicker.kickLineSend(activity);
    String data = nextStarted().getDataString();
    assertTrue(data.startsWith("line://msg/text/"));
    String encoded = data.substring("line://msg/text/".length());
    assertFalse(encoded.contains("\n") || encoded.contains("/") || encoded.contains(":"));
    assertEquals(activity.line_send_str, URLDecoder.decode(encoded, "UTF-8"));
    kicker.kickLineAddFriend(activity);
    // %40 is the encoded @ of the account id.
    assertViews("https://line.me/R/ti/p/%40examplevendor");
  }

  @Test
  public void moreAppsAndFollowOpenTheirPages() {
    kicker.kickMoreApps(activity);
    kicker.kickTwitterFollow(activity);
    kicker.kickFaceBookFollow(activity);
    kicker.kickInstagramFollow(activity);
    // Asserted in reverse call order because nextStarted gives the newest intent first.
    assertViews("https://www.instagram.com/example.vendor/?ref=badge");
    assertViews("https://www.facebook.com/example.vendor");
    assertViews("https://twitter.com/intent/follow?screen_name=example_vendor");
    assertViews(Kicker.EltarexAdBannerUrlE);
  }

  @Test
  public void copyPutsTheMessageOnTheClipboard() {
    kicker.kickCopySentence(activity);
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(activity.line_send_str, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // The toast is expected in Japanese even though this test sets no ja qualifier.
    assertEquals("コピーしました。", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void versionCodeComesFromTheManifestOrIsZero() {
    assertEquals("1", EltarexUnityPlayerActivity.getVersionCode(activity));
    // A package name the package manager does not know makes the version lookup fail, and
    // getVersionCode must then give "0" instead of throwing.
    Context unknown = new ContextWrapper(activity) {
      @Override
      public String getPackageName() {
        return "no.such.package";
      }
    };
    assertEquals("0", EltarexUnityPlayerActivity.getVersionCode(unknown));
  }
}
