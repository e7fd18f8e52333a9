/*
 * Runs the system ping command on a background PriorityAsyncTask with a configurable packet count,
 * then posts a success flag and condensed output to the inherited handler. It also checks ping
 * statistics against limits from a GamePingCfgBean2, or against fixed defaults.
 * startPingWithConfig stores the handler and config as fields, and the running task reads them
 * only when it uses them, so a later call changes what an earlier task still in flight sees.
 */
package com.sellemex.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sellemex.asynctask.PriorityAsyncTask;
import com.sellemex.bean.GamePingCfgBean2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingHelper extends PingUtils {

    private PingTask pingTask;
    /**
     * Read by the task when it builds the command, so the packet count comes from the latest call.
     */
    private GamePingCfgBean2 config;

    public PingHelper() {

    }

    /**
     * All three limits are inclusive. With no config they are 20 for loss, 150 for average and 200
     * for maximum; for example, loss 20, avg 150.0 and max 201.0 fails only on the maximum.
     */
    public static boolean isWithinThreshold(GamePingCfgBean2 pingCfg,
                                            int packetLoss, double avgRtt, double maxRtt) {
        int maxLossRate;
        int maxAvgRtt;
        int maxMaxRtt;
        if (pingCfg != null) {
            maxLossRate = pingCfg.getDroppedOut();
            maxAvgRtt = pingCfg.getAvgDelay();
            maxMaxRtt = pingCfg.getMaxDelay();
        } else {
            maxLossRate = 20;
            maxAvgRtt = 150;
            maxMaxRtt = 200;
        }
        return packetLoss <= maxLossRate && avgRtt <= maxAvgRtt && maxRtt <= maxMaxRtt;
    }

    public void startPingWithConfig(Handler handler, String ip, GamePingCfgBean2 pingCfg) {
        this.handler = handler;
        this.config = pingCfg;
        // An empty ip is logged and ignored, yet the handler and config above have already been
        // replaced.
        if (TextUtils.isEmpty(ip)) {
            Log.e("PingUtils", "ip/url地址为空");
            return;
        }
        // A new task is built on every call, with that call's ip. Later calls first cancel the
        // previous task if it is not already cancelled.
        if (pingTask == null) {
            pingTask = new PingTask(ip);
        } else {
            if (! pingTask.isCancelled()) {
                pingTask.cancel(false);
            }
            pingTask = new PingTask(ip);
        }
        TaskUtils.execute(pingTask);
    }

    /**
     * The result is whether ping exited with status 0. The text is kept in the output field so
     * notifyResult can format it after doInBackground returns.
     */
    protected class PingTask extends PriorityAsyncTask<String, String, Boolean> {
        private String host;
        private StringBuilder output = new StringBuilder();

        public PingTask(String host) {
            this.host = host;
        }

        private Boolean ping(String ip) {
            int times = 3;
            if (config != null) {
                times = config.getTimes();
            }
            // -c sets the packet count (the config value, or 3 without one), and -w 100 ends the
            // whole run after at most 100 seconds.
            String pingCommand = "ping -c " + times + " -w 100 " + ip;
            String inputLine;
            Boolean result = false;
            Process process = null;
            BufferedReader in = null;
            try {
                process = Runtime.getRuntime().exec(pingCommand);
                int status = process.waitFor();
                InputStream input = process.getInputStream();
                in = new BufferedReader(new InputStreamReader(input));
                // A fresh builder per run means notifyResult sees only this run's lines. The lines
                // are joined without separators.
                output = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    output.append(inputLine);
                }
                // Only exit status 0 counts as success; an IOException or interruption leaves the
                // result false.
                result = status == 0 ? true : false;
                System.out.println("Ping Return ============" + result);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
            return result;
        }

        private void notifyResult(boolean success) {
            if (handler != null) {
                Message msg = Message.obtain();
                // what is 1 for success and 2 for failure, and obj carries the formatted ping text
                // in both cases. Nothing is sent when no handler is set.
                msg.what = success ? 1 : 2;
                msg.obj = StringUtils2.formatPingOutput(output.toString());
                handler.sendMessage(msg);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return ping(host);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            notifyResult(success);
        }
    }
}
