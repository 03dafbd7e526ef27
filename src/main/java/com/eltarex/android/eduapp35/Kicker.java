/*
 * Entry points that each take the hosting Activity and either answer a query directly or post an
 * action onto its UI thread with runOnUiThread. Posted actions hand off to the activity's dialog,
 * share and follow methods, while kickMoreApps builds its own browser intent instead. The LINE
 * actions first check, on the caller's thread, that the LINE app is installed, and do nothing when
 * it is not.
 */
package com.eltarex.android.eduapp35;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Bridge whose methods each take an Activity. Every UI call casts it to EltarexUnityPlayerActivity,
 * so any other Activity type throws ClassCastException on the UI thread.
 */
public class Kicker {

  /**
   * Japanese and English variants of the more-apps URL; kickMoreApps picks one by device language.
   */
  public static final String EltarexAdBannerUrlJ = "http://vendor.example/?utm_source=app&utm_campaign=bnr&utm_medium=" + "ea35and";
  public static final String EltarexAdBannerUrlE = "http://vendor.example/?utm_source=app&utm_campaign=bnr&utm_medium=" + "ea35and";

  /**
   * 評価画面を起動する間隔時間
   */
  public int getPleaseRateInterval(final Activity acc) {
    // Always 60*20 = 1200; the acc argument is not used.
    return 60*20;
  }

  /**
   * Webブラウザ起動
   */
  public void kickMoreApps(final Activity acc) {
    // The language lookup and startActivity run inside the posted Runnable, possibly after this
    // method has already returned.
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          EltarexUnityPlayerActivity acc2 = (EltarexUnityPlayerActivity) acc;
          boolean isJp = acc2.getResources().getConfiguration().locale.getLanguage().equals("ja");
          String url = isJp ? EltarexAdBannerUrlJ : EltarexAdBannerUrlE;
          Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          acc2.startActivity(it);
        }
    });
  }

  /**
   * 評価画面
   */
  public void kickPlease(final Activity acc) {
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).showRateDialog();
        }
    });
  }

  /**
   * アプリ終了画面
   */
  public void kickQuitDialog(final Activity acc) {
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).showQuitDialog();
        }
    });
  }

  /**
   * LINEアプリインストール
   * @return 未インストール:0 インストール済:1
   */
  public int isLineReady(final Activity acc)
  {
    // Public wrapper, so callers get the same 0/1 result that the kick methods use internally.
    return _isLineReady(acc);
  }

  private int _isLineReady(final Activity acc)
  {
    String appName = "jp.naver.line.android";
    try{
      // getApplicationInfo throws NameNotFoundException when the package is not installed, which
      // maps to 0; any successful lookup means 1.
      acc.getPackageManager().getApplicationInfo(appName,PackageManager.GET_META_DATA);
      return 1; // インストール済み
    }catch(PackageManager.NameNotFoundException e){
      return 0;
    }
  }

  /**
   * LINEメッセージ送信
   */
  public void kickLineSend(final Activity acc) {
    // The check runs before posting, so when LINE is missing nothing is queued and the caller gets
    // no signal.
    if(_isLineReady(acc) == 0)
    {
      return;
    }

    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).lineSend();
        }
    });
  }

  /**
   * LINEアカウント登録
   */
  public void kickLineAddFriend(final Activity acc) {
    // Same install check as kickLineSend; without LINE this call does nothing.
    if(_isLineReady(acc) == 0)
    {
      return;
    }

    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).lineAddFriend();
        }
    });
  }

  /**
   * Twitterアカウント登録
   */
  public void kickTwitterFollow(final Activity acc) {
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).twitterFollow();
        }
    });
  }

  /**
   * facebookアカウント登録
   */
  public void kickFaceBookFollow(final Activity acc) {
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).facebookFollow();
        }
    });
  }

  /**
   * instagramアカウント登録
   */
  public void kickInstagramFollow(final Activity acc) {
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).instagramFollow();
        }
    });
  }

  /**
   * メッセージをコピー
   */
  public void kickCopySentence(final Activity acc) {
    // The clipboard write and the toast both happen on the UI thread through copySentence.
    acc.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((EltarexUnityPlayerActivity) acc).copySentence();
        }
    });
  }
}
