package com.tortatix.dfga.sdk.netcheck.util;

import android.annotation.TargetApi;

import com.tortatix.dfga.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Library to test network connectivity. Uses ping and curl.
 */
public class NetworkConnectivity {

    public static int checkDomainNetEnv(String domain) {
        return checkNetEnv(domain);
    }

    /**
     * Api check net env.
     *
     * @return the int
     */
    public static int checkNetEnv() {
        // Probes a fixed host name through the same curl path.
        return checkNetEnv("get.host.example");
    }

    /**
     * Check net env.
     *
     * @param domain the domain
     * @return the int
     */
    private static int checkNetEnv(String domain) {
        int res = -1;
        // Runtime.exec splits the command on whitespace and uses no shell, so domain must be a
        // single token with no quoting.
        String command = "curl -I -v " + domain;
        Logger.d(NetworkConnectivity.execKeepingLineBreaks(command));
        return res;
    }

    /**
     * Exec.
     *
     * @param command the command
     * @return the string
     */
    private static String exec(String command) {
        StringBuffer sb = new StringBuffer();
        Process process = null;
        try {
            Logger.d(command);
            process = Runtime.getRuntime().exec(command);
            // Output is read only after the process exits; the exit status is logged, not
            // returned.
            int status = process.waitFor();
            Logger.e("status = " + status);

            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String str;
            while ((str = reader.readLine()) != null) {
                Logger.d(str);
                // Lines are joined with no separator and decoded with the platform default
                // charset.
                sb.append(str);
            }
            Logger.d(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Empty or partial text comes back when exec, waitFor or reading throws.
        return sb.toString();
    }

    /**
     * Exec, keeping the output's line breaks.
     *
     * @param command the command
     * @return the string
     */
    @TargetApi(19)
    private static String execKeepingLineBreaks(String command) {
        StringBuffer sb = new StringBuffer();
        Process process = null;
        try {
            Logger.d(command);
            process = Runtime.getRuntime().exec(command);
            int status = process.waitFor();
            Logger.e("status = " + status);
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Unlike exec, raw 1024-byte chunks are appended, so line breaks stay in the output.
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                String str = new String(buffer, 0, length, StandardCharsets.UTF_8);
                Logger.d(str);
                sb.append(str);
            }
            Logger.d(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return sb.toString();
    }

    /**
     * Is support ipv6 boolean.
     *
     * @return the boolean
     */
    public static boolean isSupportIpv6() {
        boolean support = false;
        // One ping6 probe, with no -t or -w option.
        ping6("www.qq.com", 1, 0, 0);
        return support;
    }

    /**
     * Ping string.
     *
     * @param domain   the domain
     * @param count    the count
     * @param ttl      the ttl
     * @param deadLine the dead line
     * @return the string
     */
    public static String ping(String domain, int count, int ttl, int deadLine) {
        return ping(domain, count, ttl, deadLine, NetEnv.IPV4);
    }

    /**
     * Ping string.
     *
     * @param domain   the domain
     * @param count    the count
     * @param ttl      the ttl
     * @param deadLine the dead line
     * @param ipv      the ipv
     * @return the string
     */
    private static String ping(String domain, int count, int ttl, int deadLine, NetEnv ipv) {
        String program = "ping ";
        // Only IPV6 (60) and IPV6_4 (64) exceed IPV4_6's 46 and use ping6; IPV4 and IPV4_6 use
        // ping.
        if (ipv.value > NetEnv.IPV4_6.value) { // use ping6
            program = "ping6 ";
        }
        StringBuilder sb = new StringBuilder(program);
        // Non-positive values leave out their option; e.g. count 3, ttl 0, deadLine 5 gives "ping
        // -c 3 -w 5 host".
        if (count > 0) {
            sb.append("-c ").append(count).append(" ");
        }
        if (ttl > 0) {
            sb.append("-t ").append(ttl).append(" ");
        }
        if (deadLine > 0) {
            sb.append("-w ").append(deadLine).append(" ");
        }
        sb.append(domain);
        // With count and deadLine both 0, ping keeps running and exec blocks in waitFor.
        return exec(sb.toString());
    }

    /**
     * Ping 6 string.
     *
     * @param domain   the domain
     * @param count    the count
     * @param ttl      the ttl
     * @param deadLine the dead line
     * @return the string
     */
    public static String ping6(String domain, int count, int ttl, int deadLine) {
        return ping(domain, count, ttl, deadLine, NetEnv.IPV6);
    }

    /**
     * The enum Net env.
     */
    enum NetEnv {
        /**
         * Ipv 4 net env.
         */
        IPV4(40),
        /**
         * Ipv 4 6 net env.
         */
        IPV4_6(46),
        /**
         * Ipv 6 4 net env.
         */
        IPV6_4(64),
        /**
         * Ipv 6 net env.
         */
        IPV6(60);

        /**
         * The Value.
         */
        int value;

        /**
         * Instantiates a new Net env.
         *
         * @param value the value
         */
        NetEnv(int value) {
            this.value = value;
        }
    }
}
