/*
 * Measures TCP connect times to a host and port over up to four attempts, and streams text about
 * each attempt to a listener. execTelnet stores the listener, checks its inputs and calls
 * telnetIP, which loops over execSocket. execSocket writes each attempt's time, or a negative
 * flag, into RTT_TIMES, and telnetIP reads those slots back to decide reachability and an average.
 * The listener and RTT_TIMES live on one shared instance, so each call overwrites what the
 * previous call left.
 */
package com.tortatix.dfga.sdk.netcheck.module;

import android.text.TextUtils;

import com.tortatix.dfga.sdk.netcheck.module.listener.NetTelnetListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class NetTelnet {

    /**
     * Number of connect attempts per run, and the size of RTT_TIMES.
     */
    private static final int CONN_TIMES = 4;

    public static final String DNS_FAIL = "DNS解析失败,主机地址不可达";

    private static NetTelnet mInstance;

    private NetTelnetListener mListener;

    /**
     * Initial connect timeout in ms for each run; each timeout within a run adds 4000 to that run's
     * own value, so every run starts from this value.
     */
    private int mTimeOut = 6000;

    /**
     * One slot per attempt, holding a duration in ms or FLAG_TIME_OUT / FLAG_IO_EXCEPTION; slots
     * are overwritten between runs, not cleared.
     */
    private final long RTT_TIMES[] = new long[CONN_TIMES];

    private final int FLAG_TIME_OUT = -1;
    private final int FLAG_IO_EXCEPTION = -2;

    private static class NetTelnetHolder {
        private static final NetTelnet instance = new NetTelnet();
    }

    private NetTelnet() {

    }

    public static NetTelnet getInstance() {
        return NetTelnetHolder.instance;
    }

    private boolean telnetIP(final InetAddress hostAddr, final int port) {
        boolean reachable = true;
        final StringBuilder result = new StringBuilder();
        int validPackets = 0;
        int errors = 0;
        if (hostAddr == null || port == 0) {
            reachable = false;
        } else {
            int timeOutPackets = 0;
            int ioExceptionPackets = 0;
            final InetSocketAddress socketAddress = new InetSocketAddress(hostAddr, port);
            // A local copy, so the 4000 ms increments below never change mTimeOut; e.g. a timeout
            // on attempt 1 at 6000 makes attempt 2 wait 10000.
            int timeOut = mTimeOut;
            mListener.onNetTelnetUpdated("Connect to host: " + hostAddr.getHostAddress() + "\n...\n");

            for (int i = 0; i < CONN_TIMES; i++) {
                execSocket(socketAddress, timeOut, i);
                //连接超时, 小于0的判断都是错误情况
                if (RTT_TIMES[i] == FLAG_TIME_OUT) {
                    mListener.onNetTelnetUpdated(((i + 1) + "'s time=TimeOut,  "));
                    ++timeOutPackets;
                    //每次超时后将超时时间增加4s
                    timeOut += 4000;
                    //连续两次超时，直接不可达
                    if (i > 0 && RTT_TIMES[i - 1] == FLAG_TIME_OUT) {
                        // Two timeouts in a row end the run early, and the -1 marker forces errors
                        // to CONN_TIMES below, so the host is reported unreachable. A timeout
                        // followed by an IO error, or the reverse, does not stop the run.
                        timeOutPackets = FLAG_TIME_OUT;
                        break;
                    }
                } else if (RTT_TIMES[i] == FLAG_IO_EXCEPTION) {
                    mListener.onNetTelnetUpdated((i + 1) + "'s time=IOException");
                    ++ioExceptionPackets;
                    if (i > 0 && RTT_TIMES[i - 1] == FLAG_IO_EXCEPTION) {
                        //连续两次IO异常，直接不可达
                        ioExceptionPackets = FLAG_IO_EXCEPTION;
                        break;
                    }
                } else {
                    mListener.onNetTelnetUpdated((i + 1) + "'s time=" + RTT_TIMES[i] + "ms,  ");
                    validPackets++;
                }
            }

            // Only the back-to-back cases set these markers, so isolated failures still leave
            // reachable true.
            if (timeOutPackets == FLAG_TIME_OUT || ioExceptionPackets == FLAG_IO_EXCEPTION) {
                errors = CONN_TIMES;
            }

            if (errors > 0) {
                reachable = false;
            } else if (validPackets > 0) {
                long RTTSum = 0;
                int RTTCount = 0;
                for (int i = 0; i < CONN_TIMES; ++i) {
                    // Only positive slots count, so failures and any 0 ms connect are left out;
                    // e.g. 30, 50, IO error, 40 gives 120 / 3 = 40. If every valid attempt took 0
                    // ms, no average is appended.
                    if (RTT_TIMES[i] > 0) {
                        RTTSum += RTT_TIMES[i];
                        ++RTTCount;
                    }
                }
                if (RTTCount > 0) {
                    long RTTAverage = RTTSum / RTTCount;
                    result.append("average=").append(RTTAverage).append("ms");
                }
            }
        }

        mListener.onNetTelnetUpdated(result.toString());
        return reachable;
    }

    private void execSocket(final InetSocketAddress socketAddress, final int timeOut, final int index) {
        Socket socket = null;
        try {
            //将Socket的创建放在try catch 里面
            socket = new Socket();
            // The timing covers only connect(), not socket creation or close.
            final long startTime = System.currentTimeMillis();
            socket.connect(socketAddress, timeOut);
            final long endTime = System.currentTimeMillis();
            RTT_TIMES[index] = (endTime - startTime);
        } catch (SocketTimeoutException ste) {
            RTT_TIMES[index] = FLAG_TIME_OUT;
            ste.printStackTrace();
        } catch (IOException e) {
            RTT_TIMES[index] = FLAG_IO_EXCEPTION;
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The listener gets all updates and then onNetTelnetFinished("\n") last, unless parseInt
     * throws NumberFormatException on a non-numeric port. Port "0" passes this check, but telnetIP
     * treats it as unreachable and sends an empty result.
     */
    public void execTelnet(final InetAddress inetAddress, final String port, NetTelnetListener listener) {
        mListener = listener;
        // 域名解析失败，请求失败
        if (inetAddress == null || TextUtils.isEmpty(port)) {
            mListener.onNetTelnetUpdated(DNS_FAIL);
        } else {
            telnetIP(inetAddress, Integer.parseInt(port));
        }
        mListener.onNetTelnetFinished("\n");
    }

    public void resetInstance() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

}
