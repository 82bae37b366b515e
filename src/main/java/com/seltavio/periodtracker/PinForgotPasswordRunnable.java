/*
 * Background task that POSTs the activity's email body as a form to the forgot-password endpoint,
 * which AppSettings supplies with a built-in default. It reports the outcome to the activity's
 * handler as message 4, with arg1 set to 0 for success and 1 for any failure. PinHandler reads
 * arg1 to choose between the success and failure dialogs.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class PinForgotPasswordRunnable implements Runnable {
    final PinActivity activity;

    PinForgotPasswordRunnable(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A single message is filled in and sent by whichever branch ends the request.
        Message msg = Message.obtain();
        HttpURLConnection conn = null;
        try {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "发送找回密码邮件", "", null);
            URL url = new URL(AppSettings.getForgotPasswordUrl(activity, "https://dev2.example/forgot.php"));
            conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Connect and read each wait at most 10 seconds; a timeout surfaces as an IOException
            // and is reported as failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            OutputStream os = conn.getOutputStream(); //获取输出流

            String msg2 = activity.buildEmailBody();
            // A null body aborts without writing anything and is reported as failure.
            if (msg2 == null) {
                os.close();
                //发送信息给PinActivity
                msg.what = 4;
                msg.arg1 = 1;
                activity.handler.sendMessage(msg);
            } else {
                os.write(msg2.getBytes());
                os.flush();
                os.close();
                // Only an HTTP 200 response is read; any other status code counts as failure.
                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                    InputStreamReader in = new InputStreamReader(
                            conn.getInputStream());
                    char[] buff = new char[1024];
                    int len = 0;
                    StringBuffer sb = new StringBuffer();
                    try {
                        // Reads the whole reply in 1024-char chunks; the reader is closed even if
                        // a read throws.
                        while ((len = in.read(buff)) != -1) {
                            sb.append(buff, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    // Success needs the trimmed reply to be exactly "success": " success\n"
                    // passes, "ok" fails.
                    if (sb.toString().trim().equals("success")) {
                        //发送信息给PinActivity
                        msg.what = 4;
                        msg.arg1 = 0;
                        activity.handler.sendMessage(msg);
                    } else {
                        //发送信息给PinActivity
                        msg.what = 4;
                        msg.arg1 = 1;
                        activity.handler.sendMessage(msg);
                    }

                } else {
                    //发送信息给PinActivity
                    msg.what = 4;
                    msg.arg1 = 1;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (MalformedURLException e) {
            // Malformed URL and I/O errors are logged with the distinct codes 9 and 10, and both
            // report failure.
            GaTracker.getInstance().logError(activity, "PinActivity", 9, e, "");
            e.printStackTrace();
            //发送信息给PinActivity
            msg.what = 4;
            msg.arg1 = 1;
            activity.handler.sendMessage(msg);
        } catch (IOException e) {
            GaTracker.getInstance().logError(activity, "PinActivity", 10, e, "");
            e.printStackTrace();
            //发送信息给PinActivity
            msg.what = 4;
            msg.arg1 = 1;
            activity.handler.sendMessage(msg);
        } finally {
            // Disconnect runs on every exit path once a connection has been opened.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }
}
