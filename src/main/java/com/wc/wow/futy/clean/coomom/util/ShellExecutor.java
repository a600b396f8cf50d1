/*
 * Sends single command lines to a shell process held in a static field, starting that process on
 * demand and dropping the reference after each command. runCommand writes the command, starts two
 * StreamGobbler threads to drain the error and output streams, and then blocks until the process
 * exits. Because the field is cleared in finally, each command runs in a newly started shell.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Runs commands through a shared shell process; a finished one is replaced on the next call.
 */
public final class ShellExecutor {

    /**
     * Shared by all callers without synchronization. A null value means the next getShell call
     * starts a new process.
     */
    public static Process shellProcess = null;

    public static Process getShell() {
        if (shellProcess == null) {
            try {
                // If the process cannot be started, the field stays null and getShell returns
                // null, which runCommand treats as nothing to do.
                shellProcess = Runtime.getRuntime().exec(XorDecoder.decode(""));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return shellProcess;
    }

    public static void runCommand(String command) {
        // Null or empty commands are ignored, and no shell is started for them.
        if (!TextUtils.isEmpty(command)) {
            Process process = getShell();
            if (process != null) {
                DataOutputStream dataOutputStream = null;
                try {
                    dataOutputStream = new DataOutputStream(process.getOutputStream());
                    dataOutputStream.write(command.getBytes());
                    dataOutputStream.writeBytes("\n");
                    dataOutputStream.writeBytes("");
                    dataOutputStream.flush();
                    // Both streams are drained on separate threads so the child cannot stall on a
                    // full pipe while waitFor is blocking.
                    StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), XorDecoder.decode(""));
                    StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), XorDecoder.decode(""));
                    errorGobbler.start();
                    outputGobbler.start();
                    // Blocks the calling thread until the shell process exits, so calling this
                    // from the UI thread freezes it for that long.
                    process.waitFor();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared whether the command succeeded or threw, so the next call starts a
                    // new process.
                    shellProcess = null;
                }
            }
        }
    }
}
