/*
 * Opens a mail app with a feedback message to a fixed support address, attaching existing log
 * files and a zip of further logs. sendFeedbackEmail gathers the attachments and appends
 * CrashInfoHelper's device and reminder summaries to the body. It then prefixes the subject with a
 * length count and starts an ACTION_SEND_MULTIPLE intent. If no app handles it, a second intent
 * without the package restriction is tried; if that also fails, a toast is shown.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.content.Intent;

import com.tiexin.smallyl.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FeedbackMailer {

    public static void sendFeedbackEmail(Context context, String subject, String body) {
        ArrayList<android.net.Uri> uriList = new ArrayList<>();

        // debug.log comes from the log directory, while crash.log, track.log and the zip come from
        // the separate log path; each file is attached only if it exists.
        String path = BackupFileUtil.getInstance().getLogDir(context);
        File backupFile = new File(path + "/debug.log");
        if (backupFile != null && backupFile.exists()) {
            uriList.add(android.net.Uri.fromFile(backupFile));
        }

        path = BackupFileUtil.getInstance().getLogPath(context);
        backupFile = new File(path + "/crash.log");
        if (backupFile != null && backupFile.exists()) {
            uriList.add(android.net.Uri.fromFile(backupFile));
        }

        backupFile = new File(path + "/track.log");
        if (backupFile != null && backupFile.exists()) {
            uriList.add(android.net.Uri.fromFile(backupFile));
        }

        String zipPath = zipLogFiles(context);
        if (zipPath != null) {
            backupFile = new File(zipPath);
            if (backupFile != null && backupFile.exists()) {
                uriList.add(android.net.Uri.fromFile(backupFile));
            }
        }

        // The body is the user text, a blank line, the tip string, then the device and reminder
        // summaries.
        StringBuffer messageText = new StringBuffer();
        messageText.append(body);
        messageText.append("\n\n");
        messageText.append(context.getString(R.string.feedback_mail_tip));
        messageText.append(CrashInfoHelper.getInstance(context).getDeviceInfo(context));
        messageText.append(CrashInfoHelper.getInstance(context).getReminderInfo(context));

        try {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("application/octet-stream");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                // A missing or empty subject falls back to the localized feedback title before the
                // count prefix is added.
                if (subject == null || subject.equals("")) {
                    subject = context.getString(R.string.feedback_title);
                }
                if (body != null) {
                    String lan = context.getResources().getConfiguration().locale.getLanguage();
                    // For these languages the prefix is the body's character count, so a
                    // 12-character body gives "(12)". Elsewhere it counts spaces plus one as
                    // words, so "app stops on launch" gives "(4)". A null body leaves the subject
                    // without a prefix.
                    if (lan.equals("ja") || lan.equals("ko") || lan.equals("th") || lan.equals("zh")) {
                        subject = "(" + body.length() + ")" + subject;
                    } else {
                        if (body.equals("")) {
                            subject = "(0)" + subject;
                        } else {
                            int count = 0;
                            for (int i = 0; i < body.length(); i++) {
                                if (body.charAt(i) == ' ') {
                                    count++;
                                }
                            }

                            count++;
                            subject = "(" + count + ")" + subject;
                        }
                    }
                }
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                emailIntent.putExtra(Intent.EXTRA_TEXT, messageText.toString());
                // When AppUtils.isGmailInstalled reports true, the intent is limited to the Gmail
                // package, so that app alone must handle it or ActivityNotFoundException is
                // thrown.
                if (AppUtils.isGmailInstalled(context)) {
                    emailIntent.setPackage("com.google.android.gm");
                }
                context.startActivity(emailIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                GaTracker.getInstance().logError(context, "FeedBackUtil", 1, ex, "");
                ex.printStackTrace();
                // Retry without a package restriction; subject already carries any count prefix
                // set above, because the exception comes from startActivity.
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("application/octet-stream");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                if (subject != null && !subject.equals("")) {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                } else {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_title));
                }
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                emailIntent.putExtra(Intent.EXTRA_TEXT, messageText.toString());
                context.startActivity(emailIntent);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            GaTracker.getInstance().logError(context, "FeedBackUtil", 2, ex, "");
            // Reached only when the retry also finds no handler; the user then sees the localized
            // failure tip.
            ToastUtils.showToast(new WeakReference<>(context),
                    context.getString(R.string.feedback_failed_tip), "显示toast/feedback失败");
        }

    }


    /**
     * Zips the log files into Debug1.log in the log directory.
     *
     * @return the path of the zip file, or null if it does not exist
     */
    private static String zipLogFiles(Context context) {
        // The zip target is Debug1.log in the log path, not the Debug1.log in the log directory
        // that is read as an input below.
        File f = new File(BackupFileUtil.getInstance().getLogPath(context) + "/Debug1.log");
        ZipOutputStream zos = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            ArrayList<File> logFiles = new ArrayList<>();

            String path = BackupFileUtil.getInstance().getLogDir(context);

            // Debug1.log and Debug2.log from the log directory are listed first, so they come
            // first in the zip.
            File backupFile = new File(path + "/Debug1.log");
            if (backupFile != null && backupFile.exists()) {
                logFiles.add(backupFile);
            }
            backupFile = new File(path + "/Debug2.log");
            if (backupFile != null && backupFile.exists()) {
                logFiles.add(backupFile);
            }

            backupFile = new File(BackupFileUtil.getInstance().getLogPath(context));
            File[] files = backupFile.listFiles();
            // Every other file in the log path is added, except crash.log and track.log, which are
            // attached separately, and the previous zip Debug1.log, which is deleted so it is not
            // packed into the new one.
            for (File file : files) {
                if (file.getName().equals("crash.log") || file.getName().equals("track.log")) {
                    continue;
                }
                if (file.getName().equals("Debug1.log")) {
                    file.delete();
                    continue;
                }
                logFiles.add(file);
            }
            if (logFiles != null && logFiles.size() > 0) {
                // The zip is only written when at least one log was found; with none, nothing is
                // written here.
                if (!f.exists()) {
                    f.createNewFile();
                }
                fos = new FileOutputStream(f);
                bos = new BufferedOutputStream(fos);
                zos = new ZipOutputStream(bos);

                for (File file : logFiles) {
                    // Empty files get no entry, and each entry is named by file name only, without
                    // its directory.
                    if (file.length() > 0) {
                        ZipEntry ze = new ZipEntry(file.getName());
                        zos.putNextEntry(ze);
                        FileInputStream in = new FileInputStream(file);
                        try {
                            byte[] b = new byte[8192];
                            int len = 0;
                            while ((len = in.read(b)) != -1) {
                                zos.write(b, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                        zos.closeEntry();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zos != null)
                    zos.close();
                if (bos != null)
                    bos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whenever the file exists, even after an exception was caught while
        // writing it.
        if (f.exists()) {
            return f.getAbsolutePath();
        } else {
            return null;
        }
    }
}
