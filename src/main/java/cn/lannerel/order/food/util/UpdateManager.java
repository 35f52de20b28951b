/*
 * Checks the server for a newer app build and, if the user agrees, downloads and installs it.
 * checkUpdate starts an AsyncTask that posts the version request through BapUtil. onPostExecute
 * parses the reply, and showDetailsData compares the server versionCode with the installed one
 * before showing the update dialog. Choosing download opens a progress dialog and starts a thread
 * that writes the APK to external storage and reports progress through the handler. The handler
 * updates the bar and launches the installer when the stream ends, while the fields progress and
 * isInterceptDownload are shared between the download thread and the dialogs.
 */
package cn.lannerel.order.food.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.bean.commonModel.VersionInfoData;
import cn.lannerel.order.food.common.base.AppManager;
import cn.lannerel.order.food.common.constant.MainConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    /**
     * Set by the cancel button; the download loop checks it after each chunk and stops writing.
     */
    private boolean isInterceptDownload = false;//是否停止下载
    /**
     * A percentage from 0 to 100, computed on the download thread and read by the handler when it
     * receives message 1.
     */
    private int progress = 0;                   //下载的进度
    private VersionInfoData versionData = new VersionInfoData();
    private ProgressBar progressBar;
    private Context mContext;

    AlertDialog.Builder builder = null;
    /**
     * Only the update prompt is kept, so destroyDialog can dismiss it; the progress dialog is not
     * stored.
     */
    private AlertDialog noticeDialog;           //显示中的更新提示框

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 检测更新
     */
    public void checkUpdate() {
        getVersionInfoFromServer();
    }

    /**
     * 从服务器端获取相应数据。
     */
    private void getVersionInfoFromServer() {
        VersionInfoFromServerAsyncTask versionInfo = new VersionInfoFromServerAsyncTask();
        // The network call runs in doInBackground, and its reply is handled in onPostExecute.
        versionInfo.execute("");
    }

    /**
     * 从服务器获取版本信息
     */
    private String getVersionInfo() {
        String res = null;
        VersionInfoData request = new VersionInfoData();
        request.setAccess_token(MainConstant.UUid);
        // The request carries the session token from MainConstant.UUid and the type "user".
        request.setType("user");  //用户端

        try {
            // res stays null if an exception escapes; otherwise it holds the server text or
            // "connection_error".
            res = setHttpResult(request);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return res;
    }

    /**
     * 获取服务器通信请求访问
     * @param contentObject
     * @return
     */
    public String setHttpResult(Object contentObject) {
        // Requests always go to MainConstant.VERSION, whatever object is passed.
        String path = MainConstant.VERSION;
        String res = null;
        //请求服务器
        try {
            //根据数据生成请求消息
            String msg = BapUtil.generateRequestMessages(contentObject);
            //与服务器交互，获取处理返回结果
            res = BapUtil.httpSendJson(path, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 进行相关信息的设置操作
     *
     * @param info
     */
    private void showDetailsData(VersionInfoData info) {
        String versionName = info.getVersionName();
        // A missing versionCode counts as 0, and a missing name or a code of 0 or less ends the
        // check without a dialog.
        int versionCode = info.getVersionCode() == null ? 0 : info.getVersionCode();
        if (StringUtils.isEmpty(versionName) || versionCode <= 0) {
            return;
        }

        int ownVersionCode = 0;
        PackageInfo packageInfo = null;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            synchronized (mContext) {
                // Reads the installed package's versionCode and also stores its versionName in
                // MainConstant.
                packageInfo = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                ownVersionCode = packageInfo.versionCode;
                MainConstant.versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // The dialog appears only when the installed code is known and lower. For example,
        // installed 10 against server 12 shows it; 12 against 12 does not, and neither does a
        // failed lookup, which leaves the code at 0.
        if (ownVersionCode < versionCode && ownVersionCode != 0) {
            showUpdateDialog();
        } else {
            return;
        }
    }

    /**
     * 显示提示更新对话框
     */

    private void showUpdateDialog() {
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage("校捷生活");
        // Download closes this prompt and opens the progress dialog, which starts the download at
        // once.
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//下载
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        // Later only closes the prompt; nothing is recorded, so the next checkUpdate asks again.
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        noticeDialog = builder.create();
        noticeDialog.show();
    }

    public void destroyDialog() {
        if (noticeDialog != null)
            noticeDialog.dismiss();
    }

    /**
     * 显示更新进度条对话框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新中...");
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_progress, null);
        // progressBar is assigned before downloadApk starts the thread, so the handler's messages
        // always find it set.
        progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel only sets the flag: the thread finishes its current chunk, closes the
                // file and returns, and no install message is sent.
                isInterceptDownload = true;
            }
        });
        AlertDialog downloadDialog = builder.create();
        downloadDialog.show();
        downloadApk();
    }

    private Runnable downApkRunnable = new Runnable() {

        @Override
        public void run() {

            // Without mounted external storage nothing is downloaded, and the thread ends after
            // posting the notice.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // This runs on the download thread; the notice is shown on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("当前设备无SD卡，数据无法下载");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                        builder.show();
                    }
                });

                return;
            } else {
                try {
                    URL url = new URL(MainConstant.HOST + "App/apk/u/orderFood.apk");
                    HttpURLConnection conn = null;
                    int length = 0;
                    InputStream is = null;
                    try {
                        conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // length is the server's Content-Length and serves as the divisor for
                        // progress.
                        length = conn.getContentLength();
                        is = conn.getInputStream();
                    } catch (Exception e) {
                        // A connection failure ends the thread without sending message 0, so the
                        // installer is not started.
                        e.printStackTrace();
                        return;
                    }

                    // The folder is created one level deep, and the APK is always written to
                    // updateApkFile/orderFood.apk, the same path installApk reads.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");

                    if (!file.exists()) {
                        file.mkdir();
                    }

                    String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/orderFood.apk";
                    File apkFile = new File(apkPath);
                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(apkFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        conn.disconnect();
                        return;
                    }

                    int count = 0;
                    // Data is copied in 1024-byte chunks.
                    byte buf[] = new byte[1024];

                    do {
                        int numRead = is.read(buf);
                        count += numRead;
                        // Example: with a Content-Length of 4096 and two chunks read, count is
                        // 2048 and progress is 50; message 1 asks the handler to show it.
                        progress = (int) (((float) count / length) * 100);
                        handler.sendEmptyMessage(1);
                        // A read of zero or less marks the end of the stream, and message 0 hides
                        // the bar and starts installation.
                        if (numRead <= 0) {
                            handler.sendEmptyMessage(0);
                            break;
                        }
                        fos.write(buf, 0, numRead);

                    } while (!isInterceptDownload);/* 点击取消就停止下载. */
                    fos.close();
                    conn.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created when UpdateManager is constructed, so messages run on that thread's looper: what 0
     * means the download finished, and 1 means progress changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    installApk();
                    break;
                case 1:
                    progressBar.setProgress(progress);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk() {
        Thread downLoadThread = new Thread(downApkRunnable);
        downLoadThread.start();
    }


    /**
     * 安装apk
     */
    private void installApk() {
        // Uses the fixed path the download thread wrote; if the file is absent, nothing happens.
        File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/orderFood.apk");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())),
                "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a Context that may not be an
        // Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
        // After handing the APK to the installer, all tracked activities are closed and the
        // process ends.
        AppManager.getInstance().finishAllActivity();
        System.exit(0);
    }


    /**
     * 取得版本更新的结果
     */
    class VersionInfoFromServerAsyncTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            String result = "";
            try {
                result = getVersionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Closes the progress dialog managed by UIHelperUtils before the reply is handled.
            UIHelperUtils.closeProgressDialog(mContext);
            String str = null;
            try {
                str = (String) result;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // An empty reply or the BapUtil "connection_error" string ends the check silently.
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                return;
            }
            Result res = null;
            String resultRes = "";
            try {
                res = BapUtil.parseRes(str);
            } catch (Exception e) {
                resultRes = "获取版本号失败";
            }
            // resultRes is non-empty only when parseRes threw, and the && short-circuit then keeps
            // the null res from being used; only a resultCode of "SUCCESS" goes on.
            if ("".equals(resultRes) && res.getResultCode().equals("SUCCESS")) {
                // versionData is replaced with the parsed bean, which is null if parsing failed.
                versionData = ParseResultUtils.parseResultVersionInfoData(res);
                if (versionData != null) {
                    showDetailsData(versionData);
                }
            }
            super.onPostExecute(result);
        }
    }
}
