/*
 * Base ping runner: startPing stores a Handler, then a raw AsyncTask runs a four-packet ping in
 * the background and posts either the formatted text or a fixed failure message to that Handler.
 * Only the text travels, so the message's what stays at its default 0. PingHelper extends this
 * class and shares its handler field.
 */
package com.sellemex.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtils {

    protected Handler handler;
    private PingAsyncTask pingTask;
    private final String tag = "PingUtils";

    public PingUtils() {

    }

    /**
     * Each call replaces the handler and cancels a previous task that is not yet cancelled.
     * cancel(false) does not interrupt a ping already running, but a cancelled task skips
     * onPostExecute, so its result is never posted.
     */
    public void startPing(Handler handler, String ip) {
        this.handler = handler;
        if (TextUtils.isEmpty(ip)) {
            Log.e(tag, "ip/url地址为空");
            return;
        }
        if (pingTask == null) {
            pingTask = new PingAsyncTask(ip);
        } else {
            if (! pingTask.isCancelled()) {
                pingTask.cancel(false);
            }
            pingTask = new PingAsyncTask(ip);
        }
        // The empty array is passed because the host comes from the constructor.
        pingTask.execute(new String[0]);
    }

    /**
     * Declared with the raw AsyncTask type, so doInBackground and onPostExecute work with Object
     * and cast to String.
     */
    protected class PingAsyncTask extends AsyncTask {
        private String host;

        public PingAsyncTask(String host) {
            this.host = host;
        }

        private String ping(String ip) {
            // Always sends four packets, and -w 100 ends the run after at most 100 seconds.
            String pingCommand = "ping -c 4 -w 100 " + ip;
            String inputLine;
            String output = "";
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(pingCommand);
                int status = process.waitFor();
                InputStream input = process.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(input));
                StringBuilder sb = new StringBuilder();
                // The joined lines go to formatPingOutput, which keeps only the text before the
                // first colon and the text after the last "---".
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                output = StringUtils2.formatPingOutput(sb.toString());
                System.out.println(output);
                // A nonzero exit replaces the text with a fixed failure message. If exec or
                // waitFor throws, the result is the same failure message.
                if (status == 0){
                    return output;
                }else{
                    return "获取ping结果失败";
                }
            }catch (Exception e) {
                e.printStackTrace();
                output = "获取ping结果失败";
            } finally {
                // Destroying the process also closes its streams.
                if (process != null) {
                    process.destroy();
                }
            }
            return output;
        }

        private void sendToHandler(String output) {
            if (handler != null) {
                Message msg = Message.obtain();
                msg.obj = output;
                handler.sendMessage(msg);
            }
        }

        protected String pingInBackground(String...params) {
            String result = ping(host);
            Log.i("ping result: ", result);
            return result;
        }

        /**
         * Runs from onPostExecute: logs the result, then posts it to the handler.
         */
        protected void onPingResult(String result) {
            Log.e(tag, result);
            sendToHandler(result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return pingInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String) o;
            onPingResult(result);
        }
    }
}
