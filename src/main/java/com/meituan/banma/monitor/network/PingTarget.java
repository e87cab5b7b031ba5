/*
 * Represents one host to probe and the bit it adds to a result mask. ping runs the system ping
 * command for a single packet and waits for it to exit. It then logs the exit status with the
 * captured output and counts only exit code 0 as success.
 */
package com.meituan.banma.monitor.network;

import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ping
 */
public class PingTarget {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String host;
    public int weight;

    public PingTarget(String host, int weight) {
        Object[] args = {host, Integer.valueOf(weight)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 745521)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 745521);
            return;
        }
        this.host = host;
        this.weight = weight;
    }

    public boolean ping() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9082774)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9082774);
        }
        // Sends one packet (-c 1) with no payload (-s 0) and prints only the summary (-q).
        String mPingCmd    = "ping" + " -c 1 -s 0 -q " + host;
        // Stays -1 if exec fails or the wait is interrupted, so both cases return false.
        int status = -1;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(mPingCmd);
            // Blocks the calling thread until the ping process ends.
            int exitCode = process.waitFor();
            // readOutput runs after the process has exited and reads whatever it wrote to standard
            // output.
            LogUtils2.logInfo("Ping", (Object) ("status=" + exitCode + "\n" + readOutput(process)));
            status = exitCode;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Closes the process's remaining pipes and ends it if it is still running.
                process.destroy();
            }
        }

        // 0：成功
        return status == 0;
    }

    /**
     * Collects the process's standard output in 4096-char chunks until read reports end of stream.
     * On an IOException it returns an empty string, and it closes the reader and the stream either
     * way.
     */
    private String readOutput(Process process) {
        Object[] args = {process};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15370127)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15370127);
        }
        InputStream inputStream = process.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer stringBuffer = new StringBuffer();

        char[] buf = new char[4096];
        int len = -1;
        try {
            while ((len = reader.read(buf)) > 0) {
                stringBuffer.append(buf, 0, len);
            }
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public int getWeight() {
        return weight;
    }

}
