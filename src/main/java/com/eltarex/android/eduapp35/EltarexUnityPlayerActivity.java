/*
 * Android activity, built on the Unity player activity, that shows localized rate and quit dialogs
 * and opens share, follow and store pages through view intents. Each dialog checks whether the
 * device language is Japanese and picks Japanese or English labels to match. The rate dialog's
 * buttons report the user's choice back to Unity by sending a message to the PleaseListener game
 * object. The share text in line_send_str feeds both the LINE message intent and the clipboard
 * copy. Kicker posts each of these calls onto the UI thread.
 */
package com.eltarex.android.eduapp35;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EltarexUnityPlayerActivity extends UnityPlayerActivity {
  /**
   * Market-scheme URI that the positive rate button hands to an ACTION_VIEW intent, so whichever
   * app handles market links opens the store page.
   */
  public static final String GooglePlayURL="market://details?id=com.eltarex.android.eduapp35";
  /**
   * 評価ダイアログを出す。
   */
  public void showRateDialog() {
    // Only the language code is compared, so any Japanese locale such as ja_JP selects Japanese
    // text, and every other language falls back to English.
    boolean isJp = getResources().getConfiguration().locale.getLanguage().equals("ja");
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EltarexUnityPlayerActivity.this);
    alertDialog.setTitle(isJp ? "ぬりえワールドの評価のお願い" : "Rate Nurie World");
    alertDialog.setMessage(
      isJp ? "いつも遊んでいただきありがとうございます。"
      +"ぬりえワールドの評価にご協力ください。評価は簡単に完了します。\n"
      +"ご協力お願いいたします。" :
      "If you enjoy using Nurie World, would you mind taking a moment to rate it? "
      +"It wont' take more than a minute.\n"
      +"Thanks for your support!"
    );
    // The positive button opens the store page first and then sends PleaseNow; the neutral and
    // negative buttons send PleaseRater and PleaseNever instead, so Unity learns which of the
    // three choices was made.
    alertDialog.setPositiveButton(isJp ? "評価する" : "Rate It Now", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent( Intent.ACTION_VIEW, Uri.parse(GooglePlayURL) );
        startActivity(it);
        UnityPlayer.UnitySendMessage("PleaseListener", "PleaseNow", "");
      }
    });
    alertDialog.setNeutralButton(isJp ? "あとでする" : "Remind Me Later", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        UnityPlayer.UnitySendMessage("PleaseListener", "PleaseRater", "");
      }
    });
    alertDialog.setNegativeButton(isJp ? "評価しない" : "No,Thanks", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        UnityPlayer.UnitySendMessage("PleaseListener", "PleaseNever", "");
      }
    });
    alertDialog.show();
  }

  public void showQuitDialog() {
    boolean isJp = getResources().getConfiguration().locale.getLanguage().equals("ja");
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EltarexUnityPlayerActivity.this);
    alertDialog.setTitle(isJp ? "アプリを終了しますか？" : "Quit this game?" );
    alertDialog.setPositiveButton(isJp ? "はい" : "Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // Finishing the activity closes the Unity player hosted in it; the Cancel button's empty
        // listener only lets the dialog dismiss.
        finish();
      }
    });
    alertDialog.setNegativeButton( isJp ? "キャンセル" : "Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    alertDialog.show();
  }

  /**
   * Returns the app's versionCode as a string, e.g. a versionCode of 7 gives "7"; if the package
   * lookup fails, the stack trace is printed and "0" is returned.
   */
  public static String getVersionCode(Context context) {
    PackageManager pm = context.getPackageManager();
    int versionCode = 0;
    try {
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return String.valueOf(versionCode);
  }

  /**
   * Shared by lineSend and copySentence, so editing it changes both the LINE message and the
   * copied text.
   */
  String line_send_str = "「ぬりえワールド」\nhttp://vendor.example/l/35\nベンダーの知育アプリ";

  public void lineSend()
  {
      Log.d("kick", "lineSend");
			try{
				// UTF-8 URL encoding makes the Japanese text and line breaks safe inside a single
				// URI path segment, e.g. each newline becomes %0A.
				String encodedStr = URLEncoder.encode(line_send_str, "UTF-8");
				Intent intent = new Intent();
				intent.setAction( Intent.ACTION_VIEW );
				intent.setData(Uri.parse("line://msg/text/"+ encodedStr));
				startActivity(intent);
			}catch(UnsupportedEncodingException e)
      {
      }
  }

  public void lineAddFriend()
  {
    Intent intent = new Intent();
    intent.setAction( Intent.ACTION_VIEW );
    intent.setData(Uri.parse("https://line.me/R/ti/p/%40examplevendor"));
    startActivity(intent);
  }

  public void twitterFollow()
  {
    Intent intent = new Intent();
    intent.setAction( Intent.ACTION_VIEW );
    intent.setData(Uri.parse("https://twitter.com/intent/follow?screen_name=example_vendor"));
    startActivity(intent);
  }

  public void facebookFollow()
  {
    Intent intent = new Intent();
    intent.setAction( Intent.ACTION_VIEW );
    intent.setData(Uri.parse("https://www.facebook.com/example.vendor"));
    startActivity(intent);
  }

  public void instagramFollow()
  {
    Intent intent = new Intent();
    intent.setAction( Intent.ACTION_VIEW );
    intent.setData(Uri.parse("https://www.instagram.com/example.vendor/?ref=badge"));
    startActivity(intent);
  }

  @SuppressWarnings("deprecation")
  public void copySentence()
  {
    Log.d("kick", "copySentence");
    // Below API 11 only the older text ClipboardManager exists, so the text is set directly; from
    // API 11 on, the content ClipboardManager takes a ClipData labelled "text".
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
      clipboard.setText(line_send_str);
    } else {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("text", line_send_str);
      clipboard.setPrimaryClip(clip);
    }
    // Unlike the dialogs, this toast is always in Japanese, whatever the device language.
    Toast.makeText(this, "コピーしました。", Toast.LENGTH_LONG).show();
  }

}
